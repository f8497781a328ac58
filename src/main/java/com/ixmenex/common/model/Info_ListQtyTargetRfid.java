/*
 * Has the same fields as Info_ListQty but is a separate type, so neither can be assigned to the
 * other.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class Info_ListQtyTargetRfid<T> {
    public UsList<T> LIST = new UsList<>();
    public int QT_TARGET;
    public int QTY;
    public boolean YN_RFID;
}
