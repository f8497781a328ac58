package com.zebra.sdk.comm;

/**
 * Printer SDK stand-in (not the maker's code): a connection to the printer failed.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
