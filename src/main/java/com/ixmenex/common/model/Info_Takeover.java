/*
 * Order line with style, degree, order number, date and sequence, plus counted and target
 * quantities and an INFO payload.
 */
package com.ixmenex.common.model;

public class Info_Takeover<T> {
    public T INFO;
    public String CD_STYLE;
    public String DS_DEGREE;
    public String NO_ORDER;
    public String DT_ORDER;
    public String NO_ORDERSEQ;
    public int QTY;
    public int TARGET_QTY;

}
