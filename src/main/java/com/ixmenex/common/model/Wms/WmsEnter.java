/*
 * Entry bill with supplier, brand, type, dates, bill and assort codes, box id, order, work type
 * and status. It also carries RFID and mixed box flags, the inherited YN_CONFIRM flag and a
 * generic payload.
 */
package com.ixmenex.common.model.Wms;

/**
 * WMS입고 Model
 */
public class WmsEnter<T> extends ForceConfirm {
    public boolean YN_RFIDBOX;         // RFID 여부
    public boolean YN_EXIST;
    public String CD_SUPPLIER;
    public String DS_SUPPLIER;
    public String DT_PREENT;
    public String CD_BRAND;
    public String CD_TYPE1;
    public String DT_ENTER;
    public String CD_ENTERBILL;
    public String CD_ASSORT;
    public String TP_WORK;
    public String DT_RFIDENT;
    public String BOX_ID;
    public String NO_ORDER;
    public String TP_STATUS;

    public boolean YN_ASSORT_BOX;      // 혼입 여부

    public T INFO;
}
