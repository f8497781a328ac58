/*
 * Warehouse code and name pair with no logic attached.
 */
package com.ixmenex.common.model;

public class WareHouse {
    public String CD_WAREHOUSE;
    public String DS_WAREHOUSE;
}
