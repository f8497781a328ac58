/*
 * Adds a style description to the text slots and quantities of Info_QtyTarget.
 */
package com.ixmenex.common.model;

public class Info_DsStyleQty extends Info_QtyTarget {
    public String DS_STYLE;
}
