package com.ixmenex.common.model;

/**
 * One shop's stock row; Stock.getINFO returns a list of these.
 */
public class Shop_Qty {
    public String ds_shop; //매장명
    public int qt_stock; //재고수량
    public String ds_tell; //매장TEL

}
