/*
 * Unchecked base error for printer work, built from a message or from a wrapped cause.
 */
package com.ixmenex.printer;

public class PrinterException extends RuntimeException {
    public PrinterException(String message) {
        super(message);
    }

    public PrinterException(Throwable cause) {
        super(cause);
    }
}
