/*
 * Printer error for network failures, keeping the host:port text of the failed connection
 * alongside the cause.
 */
package com.ixmenex.printer;

public class PrinterConnectionException extends PrinterException {
    String connectionInfo;

    public PrinterConnectionException(String connectionInfo, Throwable cause) {
        super(cause);
        this.connectionInfo = connectionInfo;
    }

    public String getConnectionInfo() {
        return connectionInfo;
    }
}
