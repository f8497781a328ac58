/*
 * Stock query parameters: date, tpGubun, style, color, size, account and location.
 */
package com.ixmenex.common.model.Wms;

public class WmsStockRequest {
    public String dtDate;
    public String tpGubun;
    public String cdStyle;
    public String cdColor;
    public String cdSize;
    public String cdAccount;
    public String cdLoc;

    public WmsStockRequest() {
    }

}
