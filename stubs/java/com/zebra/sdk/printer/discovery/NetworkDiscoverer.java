package com.zebra.sdk.printer.discovery;

/**
 * Printer SDK stand-in (not the maker's code). No printer answers a network search here (the
 * printer stand-in is reached at the address set in the app's printer setting), so a search finishes
 * on its own thread with none found.
 */
public class NetworkDiscoverer {
    public static void multicast(DiscoveryHandler handler, int hops, int waitForResponsesTimeout) {
        new Thread(handler::discoveryFinished, "NetworkDiscoverer").start();
    }
}
