/*
 * Record of one line of an enter bill with public fields only; its three int fields start at zero
 * until assigned.
 */
package com.ixmenex.common.database.room.entities.wms;

import com.ixmenex.common.utils.DefSetting;

public class WmsEnterDetail {

    public String CD_ENTERBILL;

    public int NO_LINE;

    public String DT_ENTER;
    public String DS_BARCODE;
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;
    public String DS_DEGREE;
    public int QT_ORDER;
    public int QT_ENTER;
    public int NO_WEIGHT;

    /**
     * Copied from DefSetting whenever an instance is created, and not looked up again afterwards.
     */
    public String CD_COMPANY = DefSetting.CD_COMPANY;
    public String CD_DEPART = DefSetting.CD_DEPART;
    public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;
    public String CD_USER = DefSetting.CD_USER;
    public String DS_MACHINE = DefSetting.EQUIP_NUM;
}
