/*
 * Inventory count bill with date, stock type, target, zone, codes and descriptions, counted and
 * stock quantities, RFID and transmission flags, and an INFO payload. Unlike the Boolean flags on
 * the other bills, YN_RFID and YN_TRANS here are String.
 */
package com.ixmenex.common.model;

public class Inventory_Bill<T> {
    // 재고조사일자
    public String DT_INVENTORY;
    // 대상구분
    public String TP_STOCK;
    // 대상일자
    public String DT_TARGET;
    // 대상코드
    public String CD_TARGET;

    /**
     * QTY and QT_STOCK are int, so they read 0 when never set.
     */
    public int QTY;
    // RFID
    public String YN_RFID;
    public String YN_TRANS;
    public String DS_ZONE;
    public String DS_TARGET;
    public String DS_BILL;
    // 존코드
    public String CD_ZONE;
    public String CD_INVENTORY;
    public String DT_TRANS;
    public int QT_STOCK;
    public T INFO;

    public Inventory_Bill() {
    }

    public Inventory_Bill(T info) {
        this.INFO = info;
    }
}
