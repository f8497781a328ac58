/*
 * Barcode command whose ZEBRA form is ^B3, with a mod 42 check-digit flag that is false by
 * default. Unlike the interleaved 2 of 5 and 93 commands, this one puts its flag in the prefix
 * slot through the inherited toString(boolean); the suffix is always null, and other types get
 * null.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_Barcode39 extends PC_BarcodeDefault<PC_Barcode39> {

    boolean mod42CheckDigit = false; //default Value

    public PC_Barcode39() {
        super();
    }

    public PC_Barcode39(boolean mod42CheckDigit) {
        this.mod42CheckDigit = mod42CheckDigit;
    }

    /**Mod 42 check digit enabled*/
    public PC_Barcode39 mod42CheckDigit(boolean mod42CheckDigit){
        this.mod42CheckDigit = mod42CheckDigit;
        return this;
    }

    @Override
    protected String _command(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return "^B3";
            default:
                return null;
        }
    }

    @Override
    protected String _prefix(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return toString(mod42CheckDigit);
            default:
                return null;
        }
    }

    @Override
    protected String _suffix(PrinterType printerType) {
        return null;
    }
}
