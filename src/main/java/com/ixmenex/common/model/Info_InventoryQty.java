/*
 * Pairs an INFO payload with two counts; the one-argument constructor sets INFO and leaves both
 * counts at 0.
 */
package com.ixmenex.common.model;

public class Info_InventoryQty<T> {
    public T INFO;
    // 현매대QTY
    public int QTY;
    // 재고형태_재고조사
    public int QT_STOCK;

    public Info_InventoryQty() {

    }

    public Info_InventoryQty(T origin) {
        this.INFO = origin;
    }
}
