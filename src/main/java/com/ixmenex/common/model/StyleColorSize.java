/*
 * Style, colour and size key with a stock quantity; neither constructor sets QT_STOCK, so it stays
 * 0 until assigned.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class StyleColorSize {
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;
    public int QT_STOCK; //수량

    public StyleColorSize(String CD_STYLE, String CD_COLOR, String CD_SIZE) {
        this.CD_STYLE = CD_STYLE;
        this.CD_COLOR = CD_COLOR;
        this.CD_SIZE = CD_SIZE;
    }

    /**
     * Reads only the three codes from JSON through DefRest.getString.
     */
    public StyleColorSize(JsonElement jsonElement) {
        this.CD_STYLE = DefRest.getString(jsonElement, "CD_STYLE");
        this.CD_COLOR = DefRest.getString(jsonElement, "CD_COLOR");
        this.CD_SIZE = DefRest.getString(jsonElement, "CD_SIZE");
    }
}
