/*
 * Holds an RFID history type, the history text and a status code.
 */
package com.ixmenex.common.model;

public class Info_RfidStatus implements Info {
    public String TP_HISTORY;
    public String DS_HISTORY;
    public String TP_STATUS;
}
