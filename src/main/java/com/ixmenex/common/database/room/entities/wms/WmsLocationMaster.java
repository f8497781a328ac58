/*
 * Header record for a work bill, built empty or from a date and a bill code.
 */
package com.ixmenex.common.database.room.entities.wms;

import com.ixmenex.common.utils.DefSetting;

public class WmsLocationMaster {

    public String DT_WORK;

    public String CD_WORKBILL;

    public String CD_WAREHOUSE;
    public String CD_TYPE1;
    public String ENTER_LOC;
    public String DELI_LOC;
    public String CD_SENDBILL;
    public String TP_WORK;
    public String DS_REMARK;
    public String DS_TRANS;
    public String YN_TRANS;
    public String DT_TRANS;

    /**
     * DefSetting values copied into each new instance.
     */
    public String CD_COMPANY = DefSetting.CD_COMPANY;
    public String CD_DEPART = DefSetting.CD_DEPART;
    public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;
    public String CD_USER = DefSetting.CD_USER;
    public String DS_MACHINE = DefSetting.EQUIP_NUM;

    public WmsLocationMaster(){

    }

    /**
     * The parameters land in DT_WORK and CD_WORKBILL, since there are no separate location date or
     * bill fields; all other non-default fields stay null.
     */
    public  WmsLocationMaster(String dt_location, String cd_locationbill){
        this();
        this.DT_WORK = dt_location;
        this.CD_WORKBILL = cd_locationbill;
    }
}
