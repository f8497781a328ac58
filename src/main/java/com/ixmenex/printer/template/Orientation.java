package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public enum Orientation{
    /** Normal orientation */
    NORMAL,
    /** Rotate the text 90 degrees clockwise */
    ROTATE_90,
    /** Rotate the text 180 degrees clockwise */
    ROTATE_180,
    /** Rotate the text 270 degrees clockwise */
    ROTATE_270
    ;

    /**
     * Zebra rotation letters: N normal, R 90, I 180, B 270 degrees clockwise. Other printer types
     * give null.
     */
    public String toString(PrinterType printerType) {
        switch (printerType) {
            case ZEBRA:
                switch (this) {
                    case NORMAL:
                        return "N";
                    case ROTATE_90:
                        return "R";
                    case ROTATE_180:
                        return "I";
                    case ROTATE_270:
                        return "B";
                    default:
                        return null;
                }
            default:
                return null;
        }
    }
}
