package com.ixmenex.common.form;

/**
 * Listener with no overrides; every callback keeps the FormListener defaults.
 */
class IShopReturnHelper$1 implements IShopReturnHelper.FormListener {

    final IShopReturnHelper helper;

    IShopReturnHelper$1(IShopReturnHelper helper) {
        this.helper = helper;
    }

}
