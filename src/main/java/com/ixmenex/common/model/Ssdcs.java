/*
 * Sequenced style, degree, colour and size key with a generic payload, built from JSON, from the
 * four codes, or around a payload alone.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

public class Ssdcs<T> implements Model_Product {
    public String SEQ;
    public String CD_STYLE;
    public String DS_DEGREE;
    public String CD_COLOR;
    public String CD_SIZE;

    public T INFO;

    public Ssdcs(T INFO) {
        this.INFO = INFO;
    }

    public Ssdcs(JsonElement jsonElement) {
        // NO_LINE이 없으면 NO_SEQ 사용
        String SEQ = DefRest.getString(jsonElement, "NO_LINE");
        // isNotEmpty treats both null and "" as missing, so an empty NO_LINE also falls back; if
        // NO_SEQ is absent too, SEQ takes whatever DefRest returns for it.
        this.SEQ = StringUtils.isNotEmpty(SEQ) ? SEQ : DefRest.getString(jsonElement, "NO_SEQ");
        this.CD_STYLE = DefRest.getString(jsonElement, "CD_STYLE");
        this.DS_DEGREE = DefRest.getString(jsonElement, "DS_DEGREE");
        this.CD_COLOR = DefRest.getString(jsonElement, "CD_COLOR");
        this.CD_SIZE = DefRest.getString(jsonElement, "CD_SIZE");
    }

    /**
     * Leaves SEQ and INFO null, unlike the JSON path, which fills SEQ.
     */
    public Ssdcs(String CD_STYLE, String DS_DEGREE, String CD_COLOR, String CD_SIZE) {
        this.CD_STYLE = CD_STYLE;
        this.DS_DEGREE = DS_DEGREE;
        this.CD_COLOR = CD_COLOR;
        this.CD_SIZE = CD_SIZE;
    }
}
