package com.zebra.sdk.comm;

/**
 * Printer SDK stand-in (not the maker's code): a connection to a label printer.
 */
public interface Connection {
    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ConnectionException;

    /** Sends a command and reads the printer's one-line answer (the stand-ins' own status query). */
    String query(String command) throws ConnectionException;
}
