/*
 * Barcode command whose ZEBRA form is ^B1. Its check-digit flag, false by default, goes in the
 * prefix slot, and the suffix is always null; other printer types get null in every slot.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_Barcode11 extends PC_BarcodeDefault<PC_Barcode11> {

    boolean checkDigit = false;

    public PC_Barcode11() {
        super();
    }

    public PC_Barcode11(boolean checkDigit) {
        this.checkDigit = checkDigit;
    }

    /**Check digit enabled*/
    public PC_Barcode11 checkDigit(boolean checkDigit) {
        this.checkDigit = checkDigit;
        return this;
    }

    @Override
    protected String _command(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return "^B1";
            default:
                return null;
        }
    }

    @Override
    protected String _prefix(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                // The flag text comes from the inherited toString(boolean).
                return toString(checkDigit);
            default:
                return null;
        }
    }

    @Override
    protected String _suffix(PrinterType printerType) {
        return null;
    }
}
