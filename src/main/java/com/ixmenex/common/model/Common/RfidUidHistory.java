/*
 * History of one RFID item, identified by product code and serial, with its entries.
 */
package com.ixmenex.common.model.Common;

import com.ixmenex.common.domain.UsList;

public class RfidUidHistory {
    public String CD_PROD;
    public String DS_SERIAL;
    public String DS_REMARK;
    public UsList<RfidUidHistoryRow> rfidUidHistoryRows;
}
