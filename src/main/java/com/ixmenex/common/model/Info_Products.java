/*
 * Info payload with a PRODUCTS list of Model_Product types that starts empty.
 */
package com.ixmenex.common.model;

import java.util.ArrayList;
import java.util.List;

public class Info_Products<T extends Model_Product> implements Info {
    public List<T> PRODUCTS = new ArrayList<>();
}
