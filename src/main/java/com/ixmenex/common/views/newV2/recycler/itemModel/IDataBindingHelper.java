/*
 * Gives list rows a set of binding callbacks whose defaults do nothing, colour the row white,
 * return empty text and keep the quantity labels visible, so an implementer overrides only what
 * its screen needs.
 */
package com.ixmenex.common.views.newV2.recycler.itemModel;

import android.graphics.Color;
import android.view.View;

public interface IDataBindingHelper<T> {

    default void onClickEvent(T item, Object object){ }

    default int getRowBackgroundColor(T item){
        return Color.WHITE;
    }

    default String getWaybill(T item){
        return "";
    }

    default String getBill(T item) { return ""; }

    default String getTargetQty(T item) { return ""; }

    default String getReadQty(T item){ return ""; }

    default String getStockQty(T item) { return ""; }

    /**
     * These two visibility defaults take no item, so they apply the same way to every row.
     */
    default int getReadQtyTextVisibility(){
        return View.VISIBLE;
    }

    default int getTargetQtyTextVisibility() {
        return View.VISIBLE;
    }

}
