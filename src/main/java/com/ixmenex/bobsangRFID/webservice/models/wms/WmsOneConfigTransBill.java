/*
 * Transfer bill that groups box bills under a type code.
 */
package com.ixmenex.bobsangRFID.webservice.models.wms;

import com.ixmenex.common.domain.UsList;

public class WmsOneConfigTransBill {
    public String TP_TYPE;
    public UsList<WmsOneConfigBoxBill> BOX_LIST;
}
