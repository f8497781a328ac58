/*
 * Target and counted quantities with three text slots, built empty, from two ints, or from a JSON
 * element.
 */
package com.ixmenex.common.model;

import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

public class Info_QtyTarget implements Info {
    public String TEMP0;
    public String TEMP1;
    public String TEMP2;
    public int QT_TARGET;
    public int QTY;

    public Info_QtyTarget() {}

    /**
     * Reads QT_TARGET and QTY through DefRest.getInt; TEMP0 to TEMP2 are not read and stay null.
     */
    public Info_QtyTarget(JsonElement info_parser) {
        this.QT_TARGET = DefRest.getInt(info_parser, "QT_TARGET");
        this.QTY = DefRest.getInt(info_parser, "QTY");
    }

    public Info_QtyTarget(int qt_target, int qty) {
        this.QT_TARGET = qt_target;
        this.QTY = qty;
    }
}
