/*
 * Flat request and order record: codes and dates are kept as strings, request and result
 * quantities as ints, and three flags as booleans, while YN_TRANS stays a string. The same type
 * parameter T types both the INFO payload and the elements of PRODUCTS, which starts empty.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.ProductList;

public class RTBill<T> {
    public String CD_RTBILL;
    public String CD_REQUEST;
    public String DT_REQUEST;
    public String DT_ORDER;
    public String DT_WORK;
    public String NO_POUCHES;
    public String TP_ORDER;
    public String NO_SEQ;
    public String CD_SEASON;
    public String CD_PROD;
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;
    public int QT_REQUEST;
    public int QT_RT;
    public String CD_TSHOP;
    public String DS_SHOP;
    public String TP_REQUEST;
    public boolean YN_DIRECT;
    public String YN_TRANS;
    public boolean YN_RFID;

    //info
    public T INFO;
    //제품 GTIN 정보 (1장당 제품수와 , 같음)
    public ProductList<T> PRODUCTS = new ProductList<>();

}
