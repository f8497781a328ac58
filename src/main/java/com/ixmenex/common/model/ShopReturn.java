/*
 * Return record with shop, order and transfer fields and a product list typed by T that starts
 * empty. It has no no-argument constructor, so every caller must pass the return and order date
 * and code pairs.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;

public class ShopReturn<T> {
    public String CD_SHOP;
    public String DS_SHOP;
    public String CD_SUBSHOP;
    public String DT_RETURN;
    public String CD_RETURN;
    public String TP_RETURN;
    public String TP_RETURN2;
    public String TP_RETURN3;
    public String DT_ORDER;
    public String CD_ORDER; // (14-OR000109, 17-001))
    public String DT_TRANS;
    public boolean YN_TRANS;
    public String DS_ORDER; // (상품화면 > 쇼핑백 > 반품정보 > 0번 라디오버튼 > 사유선택 화면리스트 )
    public String DS_REMARK; // (18-기타사유 입력)

    public UsList<Product<T>> PRODUCTlIST = new UsList<>();

    /**
     * Sets only the two date and code pairs; shop fields, types and remarks stay null and YN_TRANS
     * stays false.
     */
    public ShopReturn(String DT_RETURN, String CD_RETURN, String DT_ORDER, String CD_ORDER) {
        this.DT_RETURN = DT_RETURN;
        this.CD_RETURN = CD_RETURN;
        this.DT_ORDER = DT_ORDER;
        this.CD_ORDER = CD_ORDER;
    }
}
