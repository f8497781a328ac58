/*
 * Serializable holder for a location move, with warehouse, location and product data kept as a
 * JSON string, reached only through getters and setters. Because the product data is kept as a
 * String, every field of the class is Serializable.
 */
package com.ixmenex.common.model.Wms;

import java.io.Serializable;

public class LocationMoveSerialize implements Serializable {
    private String warehouse;
    private String location;
    private String productJson;

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public String getProductJson() {
        return productJson;
    }
}
