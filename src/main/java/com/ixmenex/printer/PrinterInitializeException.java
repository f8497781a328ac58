/*
 * Raised when sending the setup files from the app assets fails, and wraps the cause.
 */
package com.ixmenex.printer;

public class PrinterInitializeException extends PrinterException {
    public PrinterInitializeException(Throwable cause) {
        super(cause);
    }
}
