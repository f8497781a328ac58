package com.zebra.sdk.printer;

/**
 * Printer SDK stand-in (not the maker's code): the printer's state as it answered the status query
 * ("READY", or the reason it cannot print).
 */
public class PrinterStatus {
    public final boolean isReadyToPrint;
    public final String state;

    PrinterStatus(String state) {
        this.state = state;
        this.isReadyToPrint = "READY".equals(state);
    }
}
