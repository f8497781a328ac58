/*
 * Three integer price amounts for one item; all start at zero and no logic is attached.
 */
package com.ixmenex.common.model;

public class Price {
    // 현재가
    public int un_current;
    public int un_tag;
    // 정상가
    public int un_retail;
}
