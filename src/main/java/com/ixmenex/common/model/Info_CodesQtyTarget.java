/*
 * Adds target and counted quantities to the inherited CODES list.
 */
package com.ixmenex.common.model;

public class Info_CodesQtyTarget extends Info_Codes {
    public int QT_TARGET;
    public int QTY;
}
