/*
 * Holds a business name with a list of local bills; LOCAL_BILLS starts as an empty UsList, so
 * callers can add bills without a null check.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class CheckOnlineWork {
    public String DS_BUSINESS;
    public UsList<Bill> LOCAL_BILLS = new UsList<>();

    public CheckOnlineWork() {
    }

    public CheckOnlineWork(String ds_business) {
        this.DS_BUSINESS = ds_business;
    }
}
