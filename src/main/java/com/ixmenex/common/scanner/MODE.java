package com.ixmenex.common.scanner;

/**
 * RFID 모드, BARCODE(바코드리더기), BOTH(RFID + Barcode)
 */
public enum MODE {
    RFID,
    BARCODE,
    BOTH;
}
