/*
 * Bill record with a bill number, entry and work types, four type codes, warehouse and brand. It
 * also carries a reference bill given by date, number and sequence, plus waybill, send bill,
 * weight, location, remark, a generic payload and style quantity detail rows.
 */
package com.ixmenex.common.model.Wms;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;

public class BarcodeSend<T> {
    public String CD_BILLNO;

    public String TP_ENTER;
    public String DT_YYMMDD;
    public String CD_TYPE1;
    public String CD_TYPE2;
    public String CD_TYPE3;
    public String CD_TYPE4;
    public String CD_WAREHOUSE;
    public String REF_DT_YYMMDD;
    public String REF_CD_BILLNO;
    public String REF_SEQ;
    public String TP_WORK;
    public String CD_ACCOUNT;
    public String DS_WORK;
    public String CD_BRAND;

    public String NO_WAYBILL;
    public String CD_SENDBILL;
    public int NO_WEIGHT;
    public String DS_LOCATION;
    public String DS_REMARK;

    public T INFO;

    /**
     * Starts empty, so rows can be added without a null check.
     */
    public UsList<Sdcs<Info_DsStyleQty>> DETAILS = new UsList<>();
}
