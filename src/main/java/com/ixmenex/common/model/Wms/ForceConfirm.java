package com.ixmenex.common.model.Wms;

/**
 * 강제 확정을 위한 추가된 필드
 */
public class ForceConfirm {
    /**
     * This starts as "N" unless set, and every subclass here inherits it.
     */
    public String YN_CONFIRM = "N";  // Y
}
