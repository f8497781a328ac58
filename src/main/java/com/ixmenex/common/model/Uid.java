/*
 * Implements Info by wrapping a CD_UID code and a generic payload; the JSON constructor reads only
 * CD_UID and takes the payload as a separate argument.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class Uid<T> implements Info {
    public String CD_UID;

    public T INFO;

    public Uid() {
    }

    public Uid(JsonElement jsonElement, T info) {
        this.CD_UID = DefRest.getString(jsonElement, "CD_UID");
        this.INFO = info;
    }

    public Uid(T info) {
        this.INFO = info;
    }

    public Uid(String cdUid, T info) {
        this.CD_UID = cdUid;
        this.INFO = info;
    }
}
