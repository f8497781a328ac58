/*
 * Builds a code and description pair from a JSON row using CD_WORK and DS_WORK, parses TP_WORK
 * into TpWork and YN_USE into a flag, and getJsonElement serializes it back with Gson.
 */
package com.ixmenex.common.domain;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class WorkType extends CDS {

    public TpWork TP_WORK;
    public boolean YN_USE;
    
    public WorkType(JsonElement jsonObject) {
        super(DefRest.getString(jsonObject, "CD_WORK"), DefRest.getString(jsonObject, "DS_WORK"));
        TP_WORK = TpWork.valueOf(DefRest.getStringIfNotNull(jsonObject, "TP_WORK"));
        YN_USE = DefRest.getBool(jsonObject, "YN_USE");
    }

    public JsonElement getJsonElement() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

}
