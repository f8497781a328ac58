package com.ixmenex.common.form;

/**
 * Default listener with no overrides; it only keeps its helper.
 */
class IShopEnterSQLiteHelper$1 implements IShopEnterSQLiteHelper.FormListener {
    final IShopEnterSQLiteHelper helper;

    IShopEnterSQLiteHelper$1(IShopEnterSQLiteHelper helper) {
        super();
        this.helper = helper;
    }
}
