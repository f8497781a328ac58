package com.zebra.sdk.printer.discovery;

/**
 * Printer SDK stand-in (not the maker's code): receives the results of a printer search.
 */
public interface DiscoveryHandler {
    void foundPrinter(DiscoveredPrinter printer);

    void discoveryFinished();

    void discoveryError(String message);
}
