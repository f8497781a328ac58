/*
 * Text justification options. toString(PrinterType) renders each as the digit the ZEBRA dialect
 * takes, so RIGHT becomes "1" and AUTO becomes "2", and any other printer type gets null.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public enum Justification{
    /** Left justified */
    LEFT,
    /** Right justified */
    RIGHT,
    /** Auto justified */
    AUTO
    ;

    public String toString(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                switch (this) {
                    case LEFT:
                        return "0";
                    case RIGHT:
                        return "1";
                    case AUTO:
                        return "2";
                    default:
                        return null;
                }
            default:
                return null;
        }
    }
}
