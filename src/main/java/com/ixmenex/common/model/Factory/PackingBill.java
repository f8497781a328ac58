/*
 * Packing bill keyed by bill date and code, with order, transport, quantity, box and assort fields
 * and a generic payload. Its three constructors set no fields, only the key pair, or only the
 * payload.
 */
package com.ixmenex.common.model.Factory;

public class PackingBill<T> {
    public String DT_BILL;
    public String CD_BILL;
    public String DT_ENTER;
    public String CD_ASSORT;
    public String CD_PROD;
    public String NO_ORDER;
    public String DS_TRANS;
    public String DT_TRANS;
    public int QTY;
    public String TP_BOX;
    public String TP_ASSORT;

    public T INFO;

    public PackingBill() {
    }

    public PackingBill(String dtBill, String cdBill) {
        this.DT_BILL = dtBill;
        this.CD_BILL = cdBill;
    }

    public PackingBill(T info) {
        this.INFO = info;
    }
}
