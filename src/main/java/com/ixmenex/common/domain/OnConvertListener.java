/*
 * Hooks through which Product.convert lets a caller replace the Product it built from an RFID or a
 * barcode.
 */
package com.ixmenex.common.domain;

import com.google.gson.JsonObject;

public interface OnConvertListener<T> {
    @Deprecated
    default void onAfterConvertRfidByJsonObject(String rfid, JsonObject info, Product<T> product){}
    Product<T> onConvertRfid(String rfid, Product<T> product);
    Product<T> onConvertBarcode(String barcode, JsonObject info, Product<T> product);
}
