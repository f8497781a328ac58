package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

/**
 * Printer SDK stand-in (not the maker's code): a printer over an open connection.
 */
public class ZebraPrinterFactory {
    public static ZebraPrinter getInstance(Connection connection) throws ConnectionException {
        if (connection == null || !connection.isConnected()) {
            throw new ConnectionException("Connection is not open", null);
        }
        return new ZebraPrinter(connection);
    }
}
