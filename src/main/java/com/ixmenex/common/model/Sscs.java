/*
 * Sequenced style, colour and size key with a generic payload and a TEMP0 field that no
 * constructor sets. The JSON and four-string constructors fill the keys; the single-argument one
 * sets only INFO.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class Sscs<T> implements Model_Product {
    public String SEQ;
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;
    public String TEMP0;
    public T INFO;

    /**
     * SEQ is read from the NO_LINE member, not from a member named SEQ; INFO and TEMP0 stay null.
     */
    public Sscs(JsonElement jsonElement) {
        this.SEQ = DefRest.getString(jsonElement, "NO_LINE");
        this.CD_STYLE = DefRest.getString(jsonElement, "CD_STYLE");
        this.CD_COLOR = DefRest.getString(jsonElement, "CD_COLOR");
        this.CD_SIZE = DefRest.getString(jsonElement, "CD_SIZE");
    }

    public Sscs(T INFO) {
        this.INFO = INFO;
    }

    public Sscs(String SEQ,String CD_STYLE, String CD_COLOR, String CD_SIZE) {
        this.SEQ = SEQ;
        this.CD_STYLE = CD_STYLE;
        this.CD_COLOR = CD_COLOR;
        this.CD_SIZE = CD_SIZE;
    }

    /**
     * Prints INFO through its own toString; TEMP0 is left out of the output.
     */
    @Override
    public String toString() {
        return "Sscs{" +
                "SEQ='" + SEQ + '\'' +
                ", CD_STYLE='" + CD_STYLE + '\'' +
                ", CD_COLOR='" + CD_COLOR + '\'' +
                ", CD_SIZE='" + CD_SIZE + '\'' +
                ", INFO=" + INFO +
                '}';
    }
}
