/*
 * Holds one row of a pre-distribution scan list: a waybill, a shop code, a temporary shop barcode
 * and a flag for whether the row was already scanned. Its background colour is derived from the
 * waybill only.
 */
package com.ixmenex.common.views.newV2.recycler.itemModel;

import android.graphics.Color;

import org.apache.commons.lang3.StringUtils;

public class WmsPreDistributeItem {

    private String NO_WAYBILL;
    private String CD_SHOP;
    private String CD_TEMPSHOP_BARCODE;
    /**
     * Stored and returned as set; nothing in this class reads it.
     */
    private boolean YN_ALREADY_SCAN;

    public String getCdTempShopBarcode() {
        return CD_TEMPSHOP_BARCODE;
    }

    public void setCdTempShopBarcode(String CdTempShopBarcode) {
        CD_TEMPSHOP_BARCODE = CdTempShopBarcode;
    }

    public String getNoWaybill() {
        return NO_WAYBILL;
    }

    public void setNoWaybill(String NoWaybill) {
        NO_WAYBILL = NoWaybill;
    }

    public void setCdShop(String CdShop) {
        CD_SHOP = CdShop;
    }

    public String getCdShop() {
        return CD_SHOP;
    }

    /**
     * A null, empty or whitespace-only waybill gives pink, anything else white, the same rule as
     * the gift delivery rows.
     */
    public int getItemBackgroundColor(){
        return Color.parseColor(StringUtils.isBlank(NO_WAYBILL) ? "#F5A9BC" : "#FFFFFF");
    }

    public void setYnAlreadyScan(boolean value){
        YN_ALREADY_SCAN = value;
    }

    public boolean getYnAlreadyScan(){
        return YN_ALREADY_SCAN;
    }
}
