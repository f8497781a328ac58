/*
 * Pairs a barcode string with a count.
 */
package com.ixmenex.common.model;

public class Barcode_Qty {
    public String DS_BARCODE;
    public int QTY;
}
