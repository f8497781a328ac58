/*
 * Plain holder pairing a stock quantity with a sale price, both kept as ints.
 */
package com.ixmenex.bobsangRFID.webservice;

public class StockSalePrice {
    //재고수량
    public int QT_STOCK;
    //판매가
    public int UN_PRICE;
}
