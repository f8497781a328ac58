/*
 * Entry search filters: work type, warehouse, a date range from DT_FROM to DT_TO, brand, four type
 * codes and supplier.
 */
package com.ixmenex.common.model.Wms;

/**
 * WMS입고 검색 조건 Model
 */
public class WmsEnterInquiry {
    public String TP_WORK;
    public String CD_WAREHOUSE;
    public String DT_FROM;
    public String DT_TO;
    public String CD_BRAND;
    public String CD_TYPE1;
    public String CD_TYPE2;
    public String CD_TYPE3;
    public String CD_TYPE4;
    public String CD_SUPPLIER;
}
