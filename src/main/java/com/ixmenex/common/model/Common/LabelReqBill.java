/*
 * Request bill header (code, type, date) carrying a UsList of generic T rows.
 */
package com.ixmenex.common.model.Common;

import com.ixmenex.common.domain.UsList;

public class LabelReqBill<T> {

    public String CD_REQUESTBILL;
    public String TP_REQUEST;
    public String DT_REQUEST;

    public UsList<T> INFO;
}
