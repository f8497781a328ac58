package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.TcpConnection;

/**
 * Printer SDK stand-in (not the maker's code): a printer found on the network.
 */
public class DiscoveredPrinter {
    public final String address;
    private final int port;

    public DiscoveredPrinter(String address, int port) {
        this.address = address;
        this.port = port;
    }

    public Connection getConnection() {
        return new TcpConnection(address, port);
    }
}
