/*
 * Style and degree pair with a generic payload, built from two strings or from JSON; both
 * constructors leave INFO null, and there is no no-argument constructor.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class StyleDegree<T> {
    public String CD_STYLE;
    public String DS_DEGREE;

    public T INFO;

    public StyleDegree(String CD_STYLE, String DS_DEGREE) {
        this.CD_STYLE = CD_STYLE;
        this.DS_DEGREE = DS_DEGREE;
    }

    public StyleDegree(JsonElement jsonElement) {
        this.CD_STYLE = DefRest.getString(jsonElement, "CD_STYLE");
        this.DS_DEGREE = DefRest.getString(jsonElement, "DS_DEGREE");
    }
}
