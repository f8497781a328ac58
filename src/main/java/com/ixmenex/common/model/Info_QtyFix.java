/*
 * Holds fixed and counted quantities.
 */
package com.ixmenex.common.model;

public class Info_QtyFix implements Info {
    public int QT_FIX;
    public int QTY;
}
