/*
 * One RFID history entry: bill number and date, registration time, customer and history text.
 */
package com.ixmenex.common.model;

public class Info_RfidHistory implements Info {
    public String CD_BILL;
    public String DT_BILL;
    public String DM_REGISTER;
    public String DS_CUSTOMER;
    public String DS_HISTORY;
}
