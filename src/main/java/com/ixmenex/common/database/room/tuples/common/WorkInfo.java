package com.ixmenex.common.database.room.tuples.common;

/**
 * All three fields are Strings, DT_BILL included; no date parsing happens here.
 */
public class WorkInfo {

    // bill code
    public String CD_BILL;
    // bill describe
    public String DS_BILL;
    // bill time
    public String DT_BILL;
}
