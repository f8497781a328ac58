/*
 * Product list of T that starts empty, with an apply flag and a remark.
 */
package com.ixmenex.common.model;

import java.util.ArrayList;
import java.util.List;

public class Info_TransProducts<T> implements Info {
    public List<T> PRODUCTS = new ArrayList<>();
    public boolean YN_APPLY;
    public String DS_REMARK;
}
