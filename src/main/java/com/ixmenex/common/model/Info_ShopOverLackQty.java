/*
 * Pairs an INFO payload with stock, work and difference counts, none of which are computed here.
 */
package com.ixmenex.common.model;

public class Info_ShopOverLackQty<T> {
    public T INFO;
    public int qt_stock;
    public int qt_work;
    public int qt_diff;
}
