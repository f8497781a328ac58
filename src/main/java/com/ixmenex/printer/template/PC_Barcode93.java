/*
 * Barcode command whose ZEBRA form is ^BA, with a check-digit flag that defaults to false and goes
 * in the suffix slot through the inherited toString(boolean). The prefix is always null, and other
 * printer types get null in every slot.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_Barcode93 extends PC_BarcodeDefault<PC_Barcode93> {
    boolean checkDigit = false;

    public PC_Barcode93() {
        super();
    }

    public PC_Barcode93(boolean checkDigit) {
        this.checkDigit = checkDigit;
    }

    /**Check digit enabled*/
    public PC_Barcode93 checkDigit(boolean checkDigit) {
        this.checkDigit = checkDigit;
        return this;
    }

    @Override
    protected String _command(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return "^BA";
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
        switch (printerType) {
            case ZEBRA:
                return toString(checkDigit);
            default:
                return null;
        }
    }
}
