/*
 * Adds an SKU, an in/out quantity, a customer name, a waybill flag and text slots to
 * Cmn_Insp_Bill, passing INFO to the parent constructor. Here TEMP0 is Boolean, while TEMP1 and
 * TEMP2 are String.
 */
package com.ixmenex.common.model;

public class Insp_Bill<T> extends Cmn_Insp_Bill<T> implements Info {
    public String CD_SKU;
    public int QT_INOUT;
    public String DS_CUSTOMER; // 거래처명
    public String TEMP1;
    public String TEMP2;
    public Boolean TEMP0;
    public String YN_WAYBILL_USED;
    public Insp_Bill(T info) {
        super(info);
    }
}
