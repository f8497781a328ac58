/*
 * Plain mutable holder for one stock row: four string fields (noLine, cdStyle, cdColor, cdSize),
 * two int counts (qtStock and qty) and a ynCorrect string. Each field has a getter and a setter
 * that assign without validation. Strings start as null and counts as 0 until set.
 */
package com.ixmenex.common.views.old.recycler.model;

public class InventoryStockItem {
    private String noLine;
    private String cdStyle;
    private String cdColor;
    private String cdSize;
    /**
     * The setters accept any int, negatives included, and nothing ties qtStock to qty.
     */
    private int qtStock;
    private int qty;
    /**
     * Kept as a String rather than a boolean, with no restriction on its value.
     */
    private String ynCorrect;

    public String getNoLine() {
        return noLine;
    }

    public void setNoLine(String noLine) {
        this.noLine = noLine;
    }

    public String getCdStyle() {
        return cdStyle;
    }

    public void setCdStyle(String cdStyle) {
        this.cdStyle = cdStyle;
    }

    public String getCdColor() {
        return cdColor;
    }

    public void setCdColor(String cdColor) {
        this.cdColor = cdColor;
    }

    public String getCdSize() {
        return cdSize;
    }

    public void setCdSize(String cdSize) {
        this.cdSize = cdSize;
    }

    public int getQtStock() {
        return qtStock;
    }

    public void setQtStock(int qtStock) {
        this.qtStock = qtStock;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getYnCorrect() {
        return ynCorrect;
    }

    public void setYnCorrect(String ynCorrect) {
        this.ynCorrect = ynCorrect;
    }
}
