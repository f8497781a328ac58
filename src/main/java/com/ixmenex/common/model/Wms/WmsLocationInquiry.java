/*
 * One listed row with status, bill number, location, work date and quantity.
 */
package com.ixmenex.common.model.Wms;

/**
 * WMS재고이동과 반출증 첫화면 조회
 */
public class WmsLocationInquiry {

    public String TP_STATUS;
    public String CD_BILLNO;
    public String CD_LOC;
    public String DT_WORK;
    public int    QTY;

}
