/*
 * Per style, color and size, holds enter and delivery locations, an order reference, and entered,
 * delivered and stock quantities, as an Info.
 */
package com.ixmenex.common.model.Wms;

import com.ixmenex.common.model.Info;

public class Info_Location implements Info {

    public String cdStyle;
    public String cdColor;
    public String cdSize;

    public String cdEnterLocation;
    public String cdDeliLocation;
    public String cdOrder;
    public String dtOrder;
    public int qtEnter;
    public int qtDeli;
    public int qtStock;

}
