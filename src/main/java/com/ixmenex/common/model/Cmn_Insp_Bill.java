/*
 * Inspection bill header with customer, dates, barcode counts, flags, an order and an INFO
 * payload. The only constructor takes INFO, so subclasses such as Insp_Bill must pass it up.
 */
package com.ixmenex.common.model;

import java.util.List;

public class Cmn_Insp_Bill<T> implements Info {
    public String CD_BILL;
    public String CD_CUSTOMER; // 거래처(출하처)
    public String DT_RFID;
    public String DT_WORK;
    public List<Barcode_Qty> INFO_BARCODE;
    public Boolean YN_AUTO;
    public Boolean YN_RFID;
    public Info_WmsOrder ORDER;
    public T INFO;

    public Cmn_Insp_Bill(T info) {
        this.INFO = info;
    }
}
