/*
 * Holds quantity, stock and difference counts; nothing here derives DIFF from the other two.
 */
package com.ixmenex.common.model;

public class Info_InquiryQty implements Info {
    public int QTY;
    public int QT_STOCK;
    public int DIFF;
}
