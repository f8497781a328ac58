/*
 * Style, colour and size key with an optional generic payload, built directly or from a JSON
 * element through DefRest.getString. Each constructor fills only its own subset; fields it leaves
 * out stay null.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class Scs<T> implements Model_Product {
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;

    public T INFO;

    public Scs() { }

    public Scs(T INFO) {
        this.INFO = INFO;
    }

    public Scs(String CD_STYLE, String CD_COLOR, String CD_SIZE) {
        this.CD_STYLE = CD_STYLE;
        this.CD_COLOR = CD_COLOR;
        this.CD_SIZE = CD_SIZE;
    }

    public Scs(String CD_STYLE, String CD_COLOR, String CD_SIZE, T INFO) {
        this(CD_STYLE, CD_COLOR, CD_SIZE);
        this.INFO = INFO;
    }

    /**
     * Reads only the three key fields; INFO stays null and must be set afterwards if it is needed.
     */
    public Scs(JsonElement jsonElement) {
        this.CD_STYLE = DefRest.getString(jsonElement, "CD_STYLE");
        this.CD_COLOR = DefRest.getString(jsonElement, "CD_COLOR");
        this.CD_SIZE = DefRest.getString(jsonElement, "CD_SIZE");
    }
}
