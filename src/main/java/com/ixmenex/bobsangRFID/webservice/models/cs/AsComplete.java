/*
 * Customer A/S completion record holding the customer, A/S type, sale type and tag TID, filled
 * either field by field or from a JSON element.
 */
package com.ixmenex.bobsangRFID.webservice.models.cs;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class AsComplete {
    /**
     * 고객코드 : CD_CUSTOMER
     * 고객명 : DS_CUSTOMER
     */
    public String CD_CUSTOMER, DS_CUSTOMER;

    /**
     * A/S 상태 : TP_AS_TYPE
     * 판매구분 : TP_AS_SALE
     */
    public String TP_AS_TYPE, TP_AS_SALE;

    /**
     * TID : DS_TID
     */
    public String DS_TID;


    public AsComplete() {
    }

    public AsComplete(JsonElement json) {
        CD_CUSTOMER = DefRest.getString(json, "CD_CUSTOMER");
        DS_CUSTOMER = DefRest.getString(json, "DS_CUSTOMER");
        TP_AS_TYPE = DefRest.getString(json, "TP_AS_TYPE");
        TP_AS_SALE = DefRest.getString(json, "TP_AS_SALE");
        // The TID comes from the DS_RFIDTID key, so here the JSON key and the field name differ.
        DS_TID = DefRest.getString(json, "DS_RFIDTID");
    }
}
