/*
 * Bill header whose Y/N flags are kept as strings; unlike its sibling models, INFO here is a
 * product list, created empty, not a single payload.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.ProductList;

public class ShopEnter<T> {
    public String CD_BILL;
    public String DT_BILL;
    public String DT_WORK;
    public String YN_CLOSE;
    public String YN_SAVE;
    public String YN_MISMATCH;
    public String YN_TRANS;

    public ProductList<T> INFO = new ProductList<>();
}
