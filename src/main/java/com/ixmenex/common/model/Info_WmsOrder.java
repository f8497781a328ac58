/*
 * Order interface record of string fields for department, date, number, supplier, company,
 * division, warehouse, assortment, in/out and box-type codes, plus a TARGET of type Scs and an
 * INFO payload of type T. The INFO constructor leaves every other field null, and no code here
 * fills TARGET.
 */
package com.ixmenex.common.model;

public class Info_WmsOrder<T> {
    public String IF_CD_DEPART;         // 창고
    public String IF_DT_WMSORDER;       // 출하예정일
    public String IF_NO_WMSORDER;       // 출하전표번호
    public String IF_CD_SUPPLIER;       // 거래처
    public String IF_CD_COMPANY;        // 회사
    public String IF_CD_DIVISION;       // 사업부
    public String IF_CD_WAREHOUSE;      // 창고
    public String IF_CD_ASSORT;         // 품번
    public String IF_TP_ASSORT;         // 출고유형
    public String IF_TP_INOUT;          // 입출고유형
    public String IF_TP_BOXTYPE;        // 박스타입
    public String IF_CD_WMSORDER;       // 출고 관리번호

    public Scs TARGET;
    public T INFO;

    public Info_WmsOrder() {
    }

    public Info_WmsOrder(T info) {
        this.INFO = info;
    }
}
