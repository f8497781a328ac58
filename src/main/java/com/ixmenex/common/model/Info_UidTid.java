/*
 * UsList of Uid<String> entries that starts empty, with a quantity and two text slots; the
 * no-argument constructor adds nothing.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class Info_UidTid implements Info {
    public UsList<Uid<String>> uidTids = new UsList<>();
    public int QTY;
    public String TEMP0;
    public String TEMP1;

    public Info_UidTid() {}
}
