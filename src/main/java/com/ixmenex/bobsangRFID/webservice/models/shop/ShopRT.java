package com.ixmenex.bobsangRFID.webservice.models.shop;

import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_ListQty;

/**
 * Return bill header plus its product list. YN_CONFIRM and YN_RFID are primitive booleans, so they
 * read false unless set.
 */
public class ShopRT {

    /**
     * 반품번호 : CD_RTBILL
     * 주문번호 : NO_ORDER
     */
    public String CD_RTBILL, NO_ORDER;

    /**
     * 출고매장명 : DS_FSHOP
     * 출고매장코드 : CD_FSHOP
     */
    public String DS_FSHOP, CD_FSHOP;

    /**
     * 반품매장명 : DS_TSHOP
     * 반품매장코드 : CD_TSHOP
     */
    public String DS_TSHOP, CD_TSHOP;

    /**
     * 반품일자 : DT_RT
     * 주문일자 : DT_ORDER
     * 확정일자 : DT_CONFIRM
     */
    public String DT_RT, DT_ORDER, DT_CONFIRM;

    /**
     * 반품자동확정여부 : YN_CONFIRM
     */
    public boolean YN_CONFIRM;

    /**
     * 주문구분 : TP_ORDER
     * 반품구분 : TP_RT
     */
    public String TP_ORDER, TP_RT;

    /**
     * RFID 사용여부 : YN_RFID
     */
    public boolean YN_RFID;

    /**
     * 반품상품 목록 : PRODUCTS
     */
    public UsList<Product<Info_ListQty<String>>> PRODUCTS;

}
