/*
 * Barcode command whose ZEBRA form is ^BK, with a check-digit flag in the prefix slot and the
 * start and end character selections in the suffix. Both selections default to A and the flag to
 * false, and each setter returns this, so options chain after construction. Other printer types
 * get null in every slot.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_BarcodeCodabarANSI extends PC_BarcodeDefault<PC_BarcodeCodabarANSI>{
    boolean checkDigit = false;
    SelectionAbcd designatesCharStart = SelectionAbcd.A;
    SelectionAbcd designatesCharEnd = SelectionAbcd.A;

    public PC_BarcodeCodabarANSI() {
        super();
    }

    public PC_BarcodeCodabarANSI(boolean checkDigit) {
        this.checkDigit = checkDigit;
    }

    /**
     * Sets all three options at once; the explicit super() matches what the other constructors get
     * implicitly.
     */
    public PC_BarcodeCodabarANSI(boolean checkDigit, SelectionAbcd designatesCharStart, SelectionAbcd designatesCharEnd) {
        super();
        this.checkDigit = checkDigit;
        this.designatesCharStart = designatesCharStart;
        this.designatesCharEnd = designatesCharEnd;
    }

    /**Check digit enabled*/
    public PC_BarcodeCodabarANSI checkDigit(boolean checkDigit){
        this.checkDigit = checkDigit;
        return this;
    }

    /**Designates the character for the end of text.*/
    public PC_BarcodeCodabarANSI designatesCharEnd(SelectionAbcd designatesCharEnd){
        this.designatesCharEnd = designatesCharEnd;
        return this;
    }

    public PC_BarcodeCodabarANSI designatesCharStart(SelectionAbcd designatesCharStart){
        this.designatesCharStart = designatesCharStart;
        return this;
    }

    @Override
    protected String _command(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return "^BK";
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
        switch (printerType) {
            case ZEBRA:
                // Writes the start selection first, then a comma, then the end selection, each as
                // the text SelectionAbcd gives for its value.
                return designatesCharStart+","+designatesCharEnd;
            default:
                return null;
        }
    }
}
