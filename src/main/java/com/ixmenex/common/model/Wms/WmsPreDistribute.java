package com.ixmenex.common.model.Wms;

/**
 * WMS 사전배분 반출 매장 정보 Model
 */
public class WmsPreDistribute {
    public String NO_WAYBILL;
    public String CD_DELIVERY_SHOP;
    public String CD_TEMP_SHOP_BARCODE;

    /**
     * The constructor sets nothing, so all three fields start null.
     */
    public WmsPreDistribute() {
    }
}
