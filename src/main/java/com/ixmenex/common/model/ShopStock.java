/*
 * Fourteen string fields describing a shop stock entry, including the YN_OWN flag and CD_YEAR kept
 * as text; all start null and no logic is attached.
 */
package com.ixmenex.common.model;

public class ShopStock {
    public String DT_DATE;
    public String CD_BRAND;
    public String CD_ITEM;
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;
    public String CD_SEASON;
    public String CD_SHOP;
    public String CD_SUBSHOP;
    public String YN_OWN;
    public String CD_GENDER;
    public String CD_YEAR;
    public String TP_STOCK;
    public String TP_INVENTORY;
}
