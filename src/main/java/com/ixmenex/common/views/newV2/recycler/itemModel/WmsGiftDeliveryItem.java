/*
 * Holds one order line of a gift delivery list: waybill, order date and code, two sequence
 * numbers, goods code and name, brand, shop and ordered quantity. Every field is a plain value set
 * and read through its accessor, except the goods name, which is cleaned when set.
 * getItemBackgroundColor derives the row colour from the waybill alone, so rows still waiting for
 * a waybill stand out in the list.
 */
package com.ixmenex.common.views.newV2.recycler.itemModel;

import android.graphics.Color;

import org.apache.commons.lang3.StringUtils;

public class WmsGiftDeliveryItem {
    private String NO_WAYBILL;
    private String DT_ORDER;
    private String CD_ORDER;
    private int NO_SEQ;
    private int NO_DSEQ;
    private String CD_CGDS;
    private String DS_CGDS;
    private String CD_BRAND;
    private String CD_SHOP;
    private String DS_SHOP;
    private int QT_ORDER;

    public String getDtOrder() {
        return DT_ORDER;
    }

    public void setDtOrder(String DtOrder) {
        DT_ORDER = DtOrder;
    }

    public String getCdOrder() {
        return CD_ORDER;
    }

    public void setCdOrder(String CdOrder) {
        CD_ORDER = CdOrder;
    }

    public int getNoSeq() {
        return NO_SEQ;
    }

    public void setNoSeq(int NoSeq) {
        NO_SEQ = NoSeq;
    }

    public int getDNoSeq(){
        return NO_DSEQ;
    }
    public void setDNoSeq(int NoDSeq){
        NO_DSEQ = NoDSeq;
    }

    public String getCdBrand() {
        return CD_BRAND;
    }

    public void setCdBrand(String CdBrand) {
        CD_BRAND = CdBrand;
    }

    public String getCdCgds() {
        return CD_CGDS;
    }

    public void setCdCgds(String CdCgds) {
        CD_CGDS = CdCgds;
    }

    public String getDsCgds() {
        return DS_CGDS;
    }

    public void setDsCgds(String DsCgds) {
        // Every single quote is removed from the goods name. The argument must not be null, since
        // replace is called on it directly.
        DS_CGDS = DsCgds.replace("'", "");
    }

    public String getNoWaybill() {
        return NO_WAYBILL;
    }

    public void setNoWaybill(String NoWaybill) {
        NO_WAYBILL = NoWaybill;
    }

    public String getCdShop() {
        return CD_SHOP;
    }

    public void setCdShop(String CdShop) {
        CD_SHOP = CdShop;
    }

    public String getDsShop() {
        return DS_SHOP;
    }

    public void setDsShop(String DsShop) {
        DS_SHOP = DsShop;
    }

    public int getQtOrder() {
        return QT_ORDER;
    }

    public void setQtOrder(int QtOrder) {
        QT_ORDER = QtOrder;
    }

    /**
     * isBlank is true for null, empty or whitespace-only text, so any of these gives the pink
     * colour and any other waybill gives white. Both colour strings are fixed, so parseColor
     * cannot fail here.
     */
    public int getItemBackgroundColor(){
        return Color.parseColor(StringUtils.isBlank(NO_WAYBILL) ? "#F5A9BC" : "#FFFFFF");
    }
}
