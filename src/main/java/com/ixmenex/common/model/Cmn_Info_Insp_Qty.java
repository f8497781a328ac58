/*
 * Inherits the CODES list and adds a customer name, an assortment type, and target and counted
 * quantities.
 */
package com.ixmenex.common.model;

public class Cmn_Info_Insp_Qty extends Info_Codes implements Info {
    public String DS_CUSTOMER;
    public String TP_ASSORT;
    public int QT_TARGET;
    public int QTY;
}
