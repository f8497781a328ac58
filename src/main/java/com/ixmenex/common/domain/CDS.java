/*
 * Holds a code paired with its display text, read from JSON by Gson or built from strings, an int
 * or a JSON element, with an optional attached object for extra data. Callers can read or write
 * either side through the Type enum instead of the named accessors.
 */
package com.ixmenex.common.domain;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.ixmenex.common.webservice.DefRest;

/**
 * CODE, DISPLAY로 변환 한다.
 */
public class CDS {
    /**
     * Gson reads either key spelling into this field and writes the lowercase name.
     */
    @SerializedName(value = "code", alternate = {"CODE"})
    private String code;
    @SerializedName(value = "display", alternate = {"DISPLAY"})
    private String display;
    private Object mObject; // 추가 데이터 처리용 변수
    public enum Type {CODE, DISPLAY}

    /**
     * With one value, code and display hold the same string.
     */
    public CDS(String value) {
        this.code = value;
        this.display = value;
    }

    public CDS(String code, String display) {
        this.code = code;
        this.display = display;
    }

    /**
     * An int code is stored as its decimal text, so 7 becomes "7".
     */
    public CDS(int code, String display) {
        this.code= String.valueOf(code);
        this.display = display;
    }

    public CDS(JsonElement jsonObject,String codeTag, String displayTag) {
        this.code = DefRest.getStringIfNotNull(jsonObject,codeTag);
        this.display = DefRest.getStringIfNotNull(jsonObject,displayTag);
    }

    public CDS(Object object, String code, String display) {
        this.mObject = object;
        this.code = code;
        this.display = display;
    }

    public String getCode() {
        return code;
    }
    public int getIntCode(){
        // Integer.parseInt throws NumberFormatException when code is null, empty or not a decimal
        // integer.
        return Integer.parseInt(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String get(Type type) {
        // Any type other than CODE, including null, yields the display.
        return type == Type.CODE ? getCode() : getDisplay();
    }
    public void set(Type type, String value) {
        // As in get, a null type or DISPLAY writes the display side.
        if (type == Type.CODE) {
            this.code = value;
        }
        else {
            this.display = value;
        }
    }

    public void setObject(Object object){
        this.mObject = object;
    }

    public Object getObject(){
        return mObject;
    }

    @Override
    public String toString() {
        return "CDS{" +
                "code='" + code + '\'' +
                ", display='" + display + '\'' +
                '}';
    }
}
