/*
 * Floor and room strings plus type fields, with a product list of Info_QtyTarget items that starts
 * empty rather than null.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.ProductList;

public class ShopFittingRoomInfo {
    public String CD_FLOOR;
    public String DS_FLOOR;
    public String DS_ROOM;
    public String CURRENT_IP;
    public String TP_INOUT;
    public String TP_GENDER;
    public String TP_AGE;

    public ProductList<Info_QtyTarget> PRODUCTS = new ProductList<>();
}
