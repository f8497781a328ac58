/*
 * Return bill with customer code and name, bill code, RFID date, two TEMP strings and a generic
 * payload.
 */
package com.ixmenex.common.model.Wms;

/**
 * WMS반품 Model
 */
public class WmsReturn<T> {
    public boolean YN_EXIST;
    public String CD_CUSTOMER;
    public String DS_CUSTOMER;
    public String CD_BILL;
    public String DT_RFID;

    public String TEMP1;
    public String TEMP2;

    public T INFO;
}
