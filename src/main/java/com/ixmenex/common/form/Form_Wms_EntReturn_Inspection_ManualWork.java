/*
 * A manual-work variant of return inspection that only fixes tpWork to "2".
 */
package com.ixmenex.common.form;

public class Form_Wms_EntReturn_Inspection_ManualWork extends Form_Wms_EntReturn_Inspection {
    @Override
    protected String tpWork() {
        return "2";
    }
}
