/*
 * Marker interface with no members that bounds the product lists in Info_Products and
 * Info_InventoryProducts.
 */
package com.ixmenex.common.model;

public interface Model_Product {
}
