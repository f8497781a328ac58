/*
 * Entry return bill with supplier, order, box count, bill code, dates, box list and a generic
 * payload, plus the inherited YN_CONFIRM flag.
 */
package com.ixmenex.common.model.Wms;

/**
 * WMS입고반품 Model
 */
public class WmsEntReturn<T> extends ForceConfirm {
    public boolean YN_EXIST;
    public String CD_SUPPLIER;
    public String DS_SUPPLIER;
    public String NO_ORDER;
    public int QT_BOX;
    public String CD_ENTRETURNBILL;
    public String DS_BOXSEQ;
    public String DT_ENTRETURN;
    public String DT_ORDER;

    public T INFO;
}
