/*
 * Header record for a delivery bill, built empty or from a date and a bill code; every other field
 * except the DefSetting defaults starts null until set.
 */
package com.ixmenex.common.database.room.entities.wms;

import com.ixmenex.common.utils.DefSetting;

public class WmsDeliveryMaster {

    public String DT_DELIVERY;

    public String CD_DELIVERYBILL;

    public String CD_ORDER;
    public String CD_SHOP;
    public String DS_SHOP;
    public String CD_BRAND;
    public String DS_REMARK;
    public String TP_ORDER;
    public String DT_ORDER;
    public String CD_TYPE1;
    public String CD_TYPE2;
    public String CD_TYPE3;
    public String CD_TYPE4;
    public String TP_WORK;
    public String CD_SENDBILL;
    public String CD_WAREHOUSE;
    public String DS_LOCATION;
    public String DS_TRANS;
    public String NO_WAYBILL;
    public String YN_TRANS;
    public String DT_TRANS;


    /**
     * Filled from DefSetting at construction, so each instance keeps the values that were current
     * at that moment.
     */
    public String CD_COMPANY = DefSetting.CD_COMPANY;
    public String CD_DEPART = DefSetting.CD_DEPART;
    public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;
    public String CD_USER = DefSetting.CD_USER;
    public String DS_MACHINE = DefSetting.EQUIP_NUM;

    public WmsDeliveryMaster(){

    }

    /**
     * Sets only the date and bill code; this() runs the empty constructor, and the field
     * initializers have already copied the DefSetting defaults before these two assignments.
     */
    public  WmsDeliveryMaster(String dt_delivery,String cd_deliverybill){
        this();
        this.DT_DELIVERY = dt_delivery;
        this.CD_DELIVERYBILL = cd_deliverybill;
    }


}
