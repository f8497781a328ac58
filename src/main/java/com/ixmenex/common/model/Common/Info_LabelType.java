/*
 * Pairs a label type code with its description string.
 */
package com.ixmenex.common.model.Common;

public class Info_LabelType {
    public String CD_LABELTYPE;
    public String DS_LABELTYPE;
}
