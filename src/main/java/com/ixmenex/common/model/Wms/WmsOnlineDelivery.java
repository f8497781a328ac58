/*
 * Online delivery bill with shop, work and delivery dates, waybill, gate bill code, machine type,
 * remarks, box list and error message. It also holds the inherited YN_CONFIRM flag and a generic
 * payload.
 */
package com.ixmenex.common.model.Wms;

/**
 * WMS 온라인 반출
 */
public class WmsOnlineDelivery<T> extends ForceConfirm {
    public boolean YN_EXIST;
    public String CD_SHOP;
    public String DS_SHOP;
    public String DT_WORK;
    public String DT_DELIVERY;
    public String NO_WAYBILL;
    public String CD_GATEBILL;
    public String TP_MACHINE;
    public String DS_REMARK;
    public String DS_BOXSEQ;           // 입고처리가 안된 거래처BOX 리스트
    public String ERRMSG;

    public String TP_WORK;             // 출고 작업구분
    public String TP_STATUS;           // 반출증 조회 status

    public T INFO;

    public WmsOnlineDelivery() {
    }

    /**
     * Copies fields in place from source, YN_CONFIRM included. ERRMSG, TP_WORK, TP_STATUS and INFO
     * keep their current values. A null source throws NullPointerException.
     */
    public void clone(WmsOnlineDelivery source) {
        this.YN_EXIST = source.YN_EXIST;
        this.CD_SHOP = source.CD_SHOP;
        this.DS_SHOP = source.DS_SHOP;
        this.DT_WORK = source.DT_WORK;
        this.DT_DELIVERY = source.DT_DELIVERY;

        this.NO_WAYBILL = source.NO_WAYBILL;
        this.CD_GATEBILL = source.CD_GATEBILL;
        this.TP_MACHINE = source.TP_MACHINE;
        this.YN_CONFIRM = source.YN_CONFIRM;

        this.DS_REMARK = source.DS_REMARK;
        this.DS_BOXSEQ = source.DS_BOXSEQ;
    }
}
