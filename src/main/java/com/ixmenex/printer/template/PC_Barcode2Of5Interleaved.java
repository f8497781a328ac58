/*
 * Barcode command whose ZEBRA form is ^B2, with a mod 10 check-digit flag that defaults to false.
 * The flag goes in the suffix slot through the inherited toString(boolean), the prefix is always
 * null, and other printer types get null in every slot.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_Barcode2Of5Interleaved extends PC_BarcodeDefault<PC_Barcode2Of5Interleaved> {
    boolean mod10CheckDigit = false; //default Value

    public PC_Barcode2Of5Interleaved() {
        super();
    }

    public PC_Barcode2Of5Interleaved(boolean mod10CheckDigit) {
        this.mod10CheckDigit = mod10CheckDigit;
    }

    /**Mod 10 check digit enabled*/
    public PC_Barcode2Of5Interleaved mod10CheckDigit(boolean mod10CheckDigit){
        // Returns this, so the option can be chained after construction.
        this.mod10CheckDigit = mod10CheckDigit;
        return this;
    }

    @Override
    protected String _command(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return "^B2";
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
                return toString(mod10CheckDigit);
            default:
                return null;
        }
    }
}
