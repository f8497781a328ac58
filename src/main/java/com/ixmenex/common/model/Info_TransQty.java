/*
 * Holds three counts named QT_TRANS_NO, QT_TRANS_YES and QT_TRANS_CONFIRM.
 */
package com.ixmenex.common.model;

public class Info_TransQty implements Info {
    public int QT_TRANS_NO;
    public int QT_TRANS_YES;
    public int QT_TRANS_CONFIRM;
}
