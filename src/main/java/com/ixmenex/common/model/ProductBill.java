/*
 * Extends Bill with a product list that starts empty rather than null.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.ProductList;

public class ProductBill<T, PRODUCT_INFO> extends Bill<T> {
    public ProductList<PRODUCT_INFO> PRODUCTS = new ProductList<>();
}
