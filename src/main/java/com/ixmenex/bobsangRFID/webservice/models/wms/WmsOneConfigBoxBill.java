/*
 * Box bill record for a shipment, holding the box barcode, the customer, the mall that actually
 * handles it, the customer waybill number and a quantity; the second constructor duplicates an
 * existing record.
 */
package com.ixmenex.bobsangRFID.webservice.models.wms;

public class WmsOneConfigBoxBill {

    /**
     * 박스바코드 : DS_BOXNUMBER
     */
    public String DS_BOXNUMBER;

    /**
     * 고객사코드 : CD_CUSTOMER
     * 고객사명 : DS_CUSTOMER
     */
    public String CD_CUSTOMER, DS_CUSTOMER;

    /**
     * 실제취급몰코드 : CD_REALSHOP
     * 실제취급몰명 : DS_REALSHOP
     */
    public String CD_REALSHOP, DS_REALSHOP;

    /**
     * 고객사 송장번호 : NO_REAL_WAYBILL
     */
    public String NO_REAL_WAYBILL;

    /**
     * 수량 : QTY
     */
    public int QTY;

    public WmsOneConfigBoxBill(){}

    /**
     * Copies the fields one by one, so a field added to the class must also be added here or
     * copies will lose it.
     */
    public WmsOneConfigBoxBill(WmsOneConfigBoxBill boxBill){
        DS_BOXNUMBER = boxBill.DS_BOXNUMBER;
        CD_CUSTOMER = boxBill.CD_CUSTOMER;
        DS_CUSTOMER = boxBill.DS_CUSTOMER;
        CD_REALSHOP = boxBill.CD_REALSHOP;
        DS_REALSHOP = boxBill.DS_REALSHOP;
        NO_REAL_WAYBILL = boxBill.NO_REAL_WAYBILL;
        QTY = boxBill.QTY;
    }
}
