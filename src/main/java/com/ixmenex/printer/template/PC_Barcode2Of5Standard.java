/*
 * Barcode command with no options: its ZEBRA form is ^BJ, its prefix and suffix are always null,
 * and other printer types get a null command.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_Barcode2Of5Standard extends PC_BarcodeDefault<PC_Barcode2Of5Standard> {
    @Override
    protected String _command(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return "^BJ";
            default:
                return null;
        }
    }

    @Override
    protected String _prefix(PrinterType printerType) {
        return null;
    }

    @Override
    protected String _suffix(PrinterType printerType) {
        return null;
    }
}
