/*
 * Header record for a return bill, created empty or with its date and bill code; its other strings
 * start null.
 */
package com.ixmenex.common.database.room.entities.wms;

import com.ixmenex.common.utils.DefSetting;

public class WmsReturnMaster {

    public String DT_RETURN;

    public String CD_RETURNBILL;

    public String CD_ORDER;
    public String CD_SHOP;
    public String DS_SHOP;
    public String CD_WAREHOUSE;
    public String DS_LOCATION;
    public String DS_REMARK;
    public String TP_ORDER;
    public String DT_ORDER;
    public String TP_WORK;
    public String CD_SENDBILL;
    public String DS_TRANS;
    public String NO_WAYBILL;
    public String DS_ORDER;
    public String YN_TRANS;
    public String DT_TRANS;


    /**
     * Each instance copies these DefSetting values when it is constructed.
     */
    public String CD_COMPANY = DefSetting.CD_COMPANY;
    public String CD_DEPART = DefSetting.CD_DEPART;
    public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;
    public String CD_USER = DefSetting.CD_USER;
    public String DS_MACHINE = DefSetting.EQUIP_NUM;

    public WmsReturnMaster(){

    }

    /**
     * this() runs the empty constructor first, so the DefSetting defaults are set before the date
     * and bill code are assigned.
     */
    public  WmsReturnMaster(String dt_return,String cd_returnbill){
        this();
        this.DT_RETURN = dt_return;
        this.CD_RETURNBILL = cd_returnbill;
    }
}
