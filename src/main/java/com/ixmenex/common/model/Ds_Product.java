/*
 * Pairs a product description with an INFO payload of type T.
 */
package com.ixmenex.common.model;

public class Ds_Product<T> {
    public String DS_PRODUCT;
    public T INFO;

    public Ds_Product() {
    }
}
