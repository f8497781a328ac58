/*
 * Extends Sdcs with an integer quantity, zero until set.
 */
package com.ixmenex.common.model.Common;

import com.ixmenex.common.model.Sdcs;

public class SdcsQty<T> extends Sdcs<T> {
    public int QTY;
}
