/*
 * Keys an Info_CodesWithTidQty payload by a label type code.
 */
package com.ixmenex.common.model.Common;

import com.ixmenex.common.model.Info_CodesWithTidQty;

public class Info_LabelTypeCodes {
    public String CD_LABELTYPE;
    public Info_CodesWithTidQty INFO;
}
