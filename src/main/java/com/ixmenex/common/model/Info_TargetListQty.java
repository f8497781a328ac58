/*
 * Fixes Info_ListQty to String items and adds a second String list that starts empty.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class Info_TargetListQty extends Info_ListQty<String> {
    // 검사대상 Inspection
    public UsList<String> INSP_LIST = new UsList<>();
}
