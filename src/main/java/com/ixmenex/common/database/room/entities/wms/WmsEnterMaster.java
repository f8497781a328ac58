/*
 * Header record for an enter bill, created empty or with its date and bill code; the remaining
 * strings stay null until set.
 */
package com.ixmenex.common.database.room.entities.wms;

import com.ixmenex.common.utils.DefSetting;

public class WmsEnterMaster {

    public String DT_ENTER;

    public String CD_ENTERBILL;

    public String CD_ORDER;
    public String CD_SUPPLIER;
    public String DS_SUPPLIER;
    public String DS_REMARK;
    public String TP_ORDER;
    public String DT_ORDER;
    public String TP_WORK;
    public String CD_SENDBILL;
    public String CD_WAREHOUSE;
    public String DS_LOCATION;
    public String DS_TRANS;
    public String NO_WAYBILL;
    public String YN_TRANS;
    public String DT_TRANS;


    /**
     * Each value is taken from DefSetting at construction time.
     */
    public String CD_COMPANY = DefSetting.CD_COMPANY;
    public String CD_DEPART = DefSetting.CD_DEPART;
    public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;
    public String CD_USER = DefSetting.CD_USER;
    public String DS_MACHINE = DefSetting.EQUIP_NUM;

    public WmsEnterMaster(){

    }

    /**
     * Assigns the date and bill code after this() has run the empty constructor, when the
     * DefSetting defaults are already in place.
     */
    public  WmsEnterMaster(String dt_enter,String cd_enterbill){
        this();
        this.DT_ENTER = dt_enter;
        this.CD_ENTERBILL = cd_enterbill;
    }


}
