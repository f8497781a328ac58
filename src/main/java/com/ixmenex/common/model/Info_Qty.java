/*
 * Holds counted and confirmed quantities.
 */
package com.ixmenex.common.model;

public class Info_Qty implements Info {
    public int QTY;
    public int QT_CONFIRM;
}
