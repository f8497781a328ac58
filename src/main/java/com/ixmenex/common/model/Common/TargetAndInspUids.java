/*
 * Target and inspected UID lists, starting empty, with counts kept as separate fields rather than
 * computed from the lists.
 */
package com.ixmenex.common.model.Common;

import com.ixmenex.common.domain.UsList;

public class TargetAndInspUids {
    public int TARGET_QTY;
    public int INSP_QTY;

    public UsList<String> TARGET_UIDS = new UsList<>();
    public UsList<String> INSP_UIDS = new UsList<>();
}
