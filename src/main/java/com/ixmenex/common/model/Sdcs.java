/*
 * Style, degree, colour and size key that can also act as a pattern: isTarget matches it against a
 * Product field by field. equals and hashCode compare all four keys plus INFO, so two patterns
 * with the same codes but different payloads count as different map keys.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.webservice.DefRest;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class Sdcs<T> implements Model_Product {
    public String CD_STYLE;
    public String DS_DEGREE;
    public String CD_COLOR;
    public String CD_SIZE;

    public T INFO;

    public Sdcs() { }

    public Sdcs(T INFO) {
        this.INFO = INFO;
    }

    public Sdcs(String CD_STYLE, String DS_DEGREE, String CD_COLOR, String CD_SIZE) {
        this.CD_STYLE = CD_STYLE;
        this.DS_DEGREE = DS_DEGREE;
        this.CD_COLOR = CD_COLOR;
        this.CD_SIZE = CD_SIZE;
    }

    public Sdcs(JsonElement jsonElement) {
        this.CD_STYLE = DefRest.getString(jsonElement, "CD_STYLE");
        this.DS_DEGREE = DefRest.getString(jsonElement, "DS_DEGREE");
        this.CD_COLOR = DefRest.getString(jsonElement, "CD_COLOR");
        this.CD_SIZE = DefRest.getString(jsonElement, "CD_SIZE");
    }

    /**
     * Each key that is null, empty or "*" matches anything; otherwise it must equal the product's
     * field exactly. Example: CD_STYLE "A1", DS_DEGREE "*", and empty colour and size match any
     * product whose style is "A1". Because of short-circuiting, target is dereferenced only when
     * some key holds a concrete code.
     */
    public boolean isTarget(Product target) {
        return (StringUtils.isEmpty(CD_STYLE) || CD_STYLE.equals("*") || CD_STYLE.equals(target.style)) &&
                (StringUtils.isEmpty(DS_DEGREE) || DS_DEGREE.equals("*") || DS_DEGREE.equals(target.degree)) &&
                (StringUtils.isEmpty(CD_COLOR) || CD_COLOR.equals("*") || CD_COLOR.equals(target.color)) &&
                (StringUtils.isEmpty(CD_SIZE) || CD_SIZE.equals("*") || CD_SIZE.equals(target.size));
    }

    /**
     * Requires exactly the same runtime class, so a subclass instance never equals a Sdcs; the
     * type parameter is not checked, only INFO's own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        Sdcs<?> sdcs = (Sdcs<?>) other;
        return Objects.equals(CD_STYLE, sdcs.CD_STYLE) && Objects.equals(DS_DEGREE, sdcs.DS_DEGREE) && Objects.equals(CD_COLOR, sdcs.CD_COLOR) && Objects.equals(CD_SIZE, sdcs.CD_SIZE) && Objects.equals(INFO, sdcs.INFO);
    }

    /**
     * Hashes the same five fields equals compares, so equal objects always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE, INFO);
    }
}
