/*
 * Holds one waybill row with an optional order number and a work type. Setting a waybill or order
 * number also builds its display label, so the label getters stay in step only when the numbers
 * are set through these setters. The row keeps the binding helper passed to it so the layout can
 * reach screen callbacks.
 */
package com.ixmenex.common.views.newV2.recycler.itemModel;

import android.view.View;

public class WaybillItem {
    private int TP_WORK;

    private String DS_WAYBILL;
    private String DS_ORDER;
    private String NO_WAYBILL;
    private String NO_ORDER;

    private IDataBindingHelper<WaybillItem> mDataBindingHelper;

    public String getNoWaybill() {
        return NO_WAYBILL;
    }

    public String getDsWaybill() {
        return DS_WAYBILL;
    }

    public void setNoWaybill(String noWaybill) {
        // The label is a fixed prefix plus the number; a null number becomes the text "null"
        // through string concatenation.
        NO_WAYBILL = noWaybill;
        DS_WAYBILL = "운송장 : " + noWaybill;
    }

    public String getNoOrder() {
        return NO_ORDER;
    }

    public String getDsOrder() {
        return DS_ORDER;
    }

    public void setNoOrder(String noOrder){
        NO_ORDER = noOrder;
        DS_ORDER = "주문번호 : " + noOrder;
    }

    public int getTpWork() {
        return TP_WORK;
    }

    public void setTpWork(int tpWork) {
        TP_WORK = tpWork;
    }

    /**
     * Only work type 2 shows the order line; every other value hides it with GONE, so no layout
     * space is kept for it.
     */
    public int getOrderVisibility(){
        return getTpWork() == 2 ? View.VISIBLE : View.GONE;
    }

    public void setDataBindingHelper(IDataBindingHelper<WaybillItem> dataBindingHelper){
        mDataBindingHelper = dataBindingHelper;
    }

    public IDataBindingHelper<WaybillItem> getDataBindingHelper(){
        return mDataBindingHelper;
    }
}
