/*
 * Opens a TCP socket to the address and port with a five-second connect and read timeout, writes
 * raw bytes, and answers a query with the next UTF-8 line, failing at end of stream; I/O errors
 * become ConnectionException.
 */
package com.zebra.sdk.comm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Printer SDK stand-in (not the maker's code): a TCP socket to the printer's address and port.
 */
public class TcpConnection implements Connection {
    private static final int TIMEOUT_MILLIS = 5000;

    private final String address;
    private final int port;
    private Socket socket;
    private BufferedReader reader;

    public TcpConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void open() throws ConnectionException {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(address, port), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException e) {
            throw new ConnectionException("Could not connect to " + address + ":" + port, e);
        }
    }

    @Override
    public void close() throws ConnectionException {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            throw new ConnectionException("Could not close " + address + ":" + port, e);
        } finally {
            socket = null;
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
        } catch (IOException | NullPointerException e) {
            throw new ConnectionException("Could not write to " + address + ":" + port, e);
        }
    }

    @Override
    public String query(String command) throws ConnectionException {
        write(command.getBytes(StandardCharsets.UTF_8));
        try {
            String line = reader.readLine();
            if (line == null) throw new IOException("closed by the printer");
            return line;
        } catch (IOException e) {
            throw new ConnectionException("No answer from " + address + ":" + port, e);
        }
    }
}
