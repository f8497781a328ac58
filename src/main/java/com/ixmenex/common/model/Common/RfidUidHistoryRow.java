/*
 * One history event with its type, text, related bill and customer.
 */
package com.ixmenex.common.model.Common;

public class RfidUidHistoryRow {
    public String DM_REGISTER;
    public String TP_HISTORY;
    public String DS_HISTORY;
    public String CD_BILL;
    public String DT_BILL;
    public String DS_CUSTOMER;
}
