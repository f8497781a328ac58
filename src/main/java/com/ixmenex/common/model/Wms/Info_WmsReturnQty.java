/*
 * Return quantities with an RFID flag and two UID lists, both starting empty.
 */
package com.ixmenex.common.model.Wms;

import com.ixmenex.common.domain.UsList;

public class Info_WmsReturnQty {
    public int QTY;
    public int QT_TARGET;
    public boolean YN_RFID;

    public UsList<String> INSP_LIST = new UsList<>();
    public UsList<String> LIST = new UsList<>();
}
