/*
 * Customer type, code and name as an Info payload.
 */
package com.ixmenex.common.model;

public class Customer implements Info {
    public String TP_CUSTOMER;
    public String CD_CUSTOMER;
    public String DS_CUSTOMER;
}
