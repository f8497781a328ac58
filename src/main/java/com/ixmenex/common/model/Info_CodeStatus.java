/*
 * Pairs an RFID UID with a status code; the single-argument constructor leaves TP_STATUS null.
 */
package com.ixmenex.common.model;

public class Info_CodeStatus implements Info {
    public String CD_RFIDUID;
    public String TP_STATUS;
    public Info_CodeStatus(String CD_RFIDUID) {
        this.CD_RFIDUID = CD_RFIDUID;
    }
    public Info_CodeStatus(String CD_RFIDUID, String TP_STATUS) {
        this.CD_RFIDUID = CD_RFIDUID;
        this.TP_STATUS = TP_STATUS;
    }
}
