/*
 * Flat record of one work line with public fields only; its strings start null and its int fields
 * QT_TARGET, QTY and NO_LINE start at zero.
 */
package com.ixmenex.common.database.room.tuples.common;

public class WorkTempTuple {

    /**
     * 单据号码
     */
    public String CD_SENDBILL;

    public String CD_SHOP;

    /**
     * 商品码
     */
    public String DS_PROD_BARCODE;

    /**
     * 色系
     */
    public String CD_COLOR;

    /**
     * 尺码
     */
    public String CD_SIZE;

    public String CD_STYLE;

    public String DS_DEGREE;

    /**
     * 目标数量
     */
    public int QT_TARGET;

    /**
     * 实际作业数量
     */
    public int QTY;

    public String CD_WAREHOUSE;

    public String DT_TRANS;

    public String DT_WORK;

    public String CD_WORKBILL;

    public String CD_WORKTYPE;

    public String YN_TRANS;

    public String DS_TRANS;

    public String DS_REMARK;

    public String CD_TEMP1;

    public String CD_TEMP2;

    public String CD_TEMP3;

    public String CD_TEMP4;

    /**
     * NO_LINE is an int, so an unset value reads as zero rather than null.
     */
    public int NO_LINE;

}
