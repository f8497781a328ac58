/*
 * Barcode command whose ZEBRA form is ^BC, with a UCC check-digit flag and a Mode that both go in
 * the suffix slot, while the prefix is always null. The defaults are false and N, and each setter
 * returns this for chaining.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_Barcode128 extends PC_BarcodeDefault<PC_Barcode128>{
    boolean uccCheckDigit = false; //default Value
    Mode mode = Mode.N;

    public PC_Barcode128() {
        super();
    }

    public PC_Barcode128(Mode mode) {
        this.mode = mode;
    }

    public PC_Barcode128(boolean uccCheckDigit) {
        this.uccCheckDigit = uccCheckDigit;
    }

    public PC_Barcode128(boolean uccCheckDigit, Mode mode) {
        this.uccCheckDigit = uccCheckDigit;
        this.mode = mode;
    }

    public PC_Barcode128 uccCheckDigit(boolean uccCheckDigit){
        this.uccCheckDigit = uccCheckDigit;
        return this;
    }

    public PC_Barcode128 mode(Mode mode){
        this.mode = mode;
        return this;
    }

    @Override
    protected String _command(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                return "^BC";
            default:
                return null;
        }
    }

    @Override
    protected String _suffix(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                // Joins the inherited flag text and the mode's enum name with a comma, so the
                // default mode ends the text with ",N".
                return toString(uccCheckDigit)+","+mode;
            default:
                return null;
        }
    }

    @Override
    protected String _prefix(PrinterType printerType) {
        return null;
    }

    /**
     * Each mode is written out by its constant name as it stands.
     */
    public enum Mode{
        N,
        U,
        A,
        D
    }
}
