/*
 * Pairs a code with its description.
 */
package com.ixmenex.common.model;

public class Delivery {
    public String CD_CODE;
    public String DS_CODE;
}
