/*
 * Shop and sub-shop codes, names and phone number, with a generic payload.
 */
package com.ixmenex.common.model;

public class Shop<T> {
    public String CD_SHOP;
    public String DS_SHOP;
    public String CD_SUBSHOP;
    public String DS_SUBSHOP;
    public String DS_TELL;

    public T INFO;
}
