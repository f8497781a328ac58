/*
 * Sale line with UN_TAG and UN_CURRENT strings, margin code and name, a UsList of UID strings that
 * starts empty, a quantity and an RFID flag.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class Info_SaleProduct implements Info {
    public String UN_TAG;
    public UsList<String> uids = new UsList<>();
    public String CD_MARGIN;
    public String DS_MARGIN;
    public String UN_CURRENT;
    public int QTY;
    public boolean YN_RFID;
}
