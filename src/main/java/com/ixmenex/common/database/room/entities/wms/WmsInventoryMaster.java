/*
 * Header record for an inventory bill, made empty or from a date and bill code, with all other
 * fields except the DefSetting defaults null at first.
 */
package com.ixmenex.common.database.room.entities.wms;

import com.ixmenex.common.utils.DefSetting;

public class WmsInventoryMaster {

    public String DT_INVENTORY;

    public String CD_INVENTORYBILL;

    public String CD_SENDBILL;
    public String CD_ORDERBILL;
    public String CD_WAREHOUSE;
    public String DS_WAREHOUSE;
    public String CD_TYPE1;
    public String CD_TYPE2;
    public String CD_BRAND;
    public String DS_REMARK;
    public String DS_TRANS;
    public String YN_TRANS;
    public String DT_TRANS;

    /**
     * Defaults copied from DefSetting once per instance.
     */
    public String CD_COMPANY = DefSetting.CD_COMPANY;
    public String CD_DEPART = DefSetting.CD_DEPART;
    public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;
    public String CD_USER = DefSetting.CD_USER;
    public String DS_MACHINE = DefSetting.EQUIP_NUM;

    public WmsInventoryMaster(){

    }

    /**
     * Stores only the date and bill code; this() leaves the DefSetting defaults in place.
     */
    public  WmsInventoryMaster(String dt_inventory, String cd_inventorybill){
        this();
        this.DT_INVENTORY = dt_inventory;
        this.CD_INVENTORYBILL = cd_inventorybill;
    }
}
