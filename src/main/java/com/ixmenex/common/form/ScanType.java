/*
 * Enumerates the two scan modes, RFID and BARCODE.
 */
package com.ixmenex.common.form;

public enum ScanType {
    RFID, BARCODE
}
