/*
 * Groups a price, per-size stock rows and an image URL; price and stocks start non-null.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class ShopProdInquiry {
    public Price price = new Price();
    public UsList<Stock> stocks = new UsList<>();
    public String imageUrl;
}
