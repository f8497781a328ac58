/*
 * UsList of T that starts empty, with target and counted quantities and an RFID flag.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class Info_ListQty<T> {
    public UsList<T> LIST = new UsList<>();
    public int QT_TARGET;
    public int QTY;
    public boolean YN_RFID;
}
