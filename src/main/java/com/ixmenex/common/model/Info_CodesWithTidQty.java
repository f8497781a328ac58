/*
 * Holds Uid<String> entries in a UsList that starts empty, with a separate QTY count.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

// 바코드, QTY
public class Info_CodesWithTidQty {
    public UsList<Uid<String>> CODES = new UsList<>();
    public int QTY;

    public Info_CodesWithTidQty() {}
}
