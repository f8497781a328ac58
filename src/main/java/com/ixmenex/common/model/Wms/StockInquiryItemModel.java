/*
 * One stock row per account and location, with stock, expected location move and expected delivery
 * quantities.
 */
package com.ixmenex.common.model.Wms;

public class StockInquiryItemModel {
    public String cdAccount;
    public String dsAccount;
    public String cdLoc;
    public int qtStock;
    public int qtLocationMoveExpect;
    public int qtDeliveryExpect;

    public StockInquiryItemModel() {
    }
}
