/*
 * Delivery bill state with shop, dates, waybill, pouches, machine type, remarks, box list, work
 * type and status. It also holds YN_CONFIRM, inherited from ForceConfirm, and a generic payload.
 */
package com.ixmenex.common.model.Wms;

/**
 * WMS Delivery Model
 */
public class WmsDelivery<T> extends ForceConfirm {
    public boolean YN_EXIST;
    public String CD_SHOP;
    public String DS_SHOP;
    public String DT_PAS;
    public String DT_RFID;
    public String NO_WAYBILL;
    public String NO_POUCHES;
    public String CD_DELIVERYBILL;
    public String TP_MACHINE;
    public String DS_REMARK;
    public String DS_BOXSEQ;  // 입고처리가 안된 거래처BOX 리스트
    public String TP_ASSORT;
    public String CD_BRAND;
    public String ERRMSG;

    public String TP_WORK;        // 출고 작업구분
    public String TP_STATUS;      // 반출증 조회 status
    public String DT_DELIVERY;    // 출고일자 (출고 조회)

    public T INFO;

    public WmsDelivery() {
    }

    /**
     * Copies fields in place from source, YN_CONFIRM included. CD_BRAND, ERRMSG, TP_WORK,
     * TP_STATUS, DT_DELIVERY and INFO keep their current values. The parameter is a raw type, so
     * any WmsDelivery can be the source. A null source throws NullPointerException.
     */
    public void clone(WmsDelivery source) {
        this.YN_EXIST = source.YN_EXIST;
        this.CD_SHOP = source.CD_SHOP;
        this.DS_SHOP = source.DS_SHOP;
        this.DT_PAS = source.DT_PAS;
        this.DT_RFID = source.DT_RFID;

        this.NO_WAYBILL = source.NO_WAYBILL;
        this.CD_DELIVERYBILL = source.CD_DELIVERYBILL;
        this.NO_POUCHES = source.NO_POUCHES;
        this.TP_MACHINE = source.TP_MACHINE;
        this.YN_CONFIRM = source.YN_CONFIRM;

        this.DS_REMARK = source.DS_REMARK;
        this.DS_BOXSEQ = source.DS_BOXSEQ;
        this.TP_ASSORT = source.TP_ASSORT;
    }
}
