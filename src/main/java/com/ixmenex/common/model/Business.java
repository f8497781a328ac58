/*
 * Pairs a business code with an INFO payload of type T.
 */
package com.ixmenex.common.model;

public class Business<T> {
    public String CD_BUSINESS;
    public T INFO;
    public Business() {}
}
