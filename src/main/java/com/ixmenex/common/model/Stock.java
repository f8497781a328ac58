/*
 * Android ViewModel for one colour and size stock row, holding a total quantity and a per-shop
 * Shop_Qty list. Display text for the quantity comes from an injected IDataBindingHelper, which
 * must be set through setDataBindingHelper before getDataBindingStockQty gives real output.
 */
package com.ixmenex.common.model;

import androidx.lifecycle.ViewModel;

import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;

import java.util.List;

public class Stock extends ViewModel {
    private String cd_color; //색상
    private String cd_size; //사이즈
    private int qt_stock; //전체재고수량
    private List<Shop_Qty> INFO;
    private int no_sizeseq;

    private IDataBindingHelper<Stock> mDataBindingHelper;

    public String getCdColor() {
        return cd_color;
    }

    public void setCdColor(String cd_color) {
        this.cd_color = cd_color;
    }

    public String getCdSize() {
        return cd_size;
    }

    public void setCdSize(String cd_size) {
        this.cd_size = cd_size;
    }

    public int getQtStock() {
        return qt_stock;
    }

    public void setQtStock(int qt_stock) {
        this.qt_stock = qt_stock;
    }

    public List<Shop_Qty> getINFO() {
        return INFO;
    }

    public int getNoSizeSeq() {
        return no_sizeseq;
    }

    public void setDataBindingHelper(IDataBindingHelper<Stock> dataBindingHelper) {
        mDataBindingHelper = dataBindingHelper;
    }

    /**
     * Passes the given stock, not necessarily this one, to the helper; with no helper set it
     * returns the literal "no implement" instead of failing.
     */
    public String getDataBindingStockQty(Stock stock) {
        return mDataBindingHelper != null ? mDataBindingHelper.getStockQty(stock) : "no implement";
    }
}
