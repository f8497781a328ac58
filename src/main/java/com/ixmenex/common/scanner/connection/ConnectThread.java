/*
 * Opens an insecure RFCOMM connection to one Bluetooth device on a background thread and reports
 * the outcome to the owning connection object. The constructor creates the socket with the SPP
 * UUID. run cancels discovery and connects. On success it clears the owner's mConnectThread under
 * the owner's lock, then passes the socket and device to manageConnectedSocket. Each failure calls
 * connectionFailed instead.
 */
package com.ixmenex.common.scanner.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

class ConnectThread extends Thread {
    private final BluetoothSocket mmSocket;
    private final BluetoothDevice mmDevice;
    private AbstBluetoothConection abstBluetoothConection;

    public ConnectThread(AbstBluetoothConection abstBluetoothConection, BluetoothDevice device) {
        this.abstBluetoothConection = abstBluetoothConection;
        mmDevice = device;
        BluetoothSocket tmp = null;
        try {
            tmp = device.createInsecureRfcommSocketToServiceRecord(AbstBluetoothInConection.SPP_UUID);
        } catch (IOException e) {
            Log.e(AbstBluetoothConection.TAG, "create() failed", e);
        }
        // mmSocket stays null if creation failed; both run and cancel check for that.
        mmSocket = tmp;
    }

    @Override
    public void run() {
        Log.i(AbstBluetoothConection.TAG, "BEGIN mConnectThread");

        // An active discovery scan slows connecting, so it is stopped first.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        if (mmSocket == null) {
            abstBluetoothConection.connectionFailed();
            return;
        }
        try {
            // Blocks until connected or failed; closing the socket through cancel makes it throw
            // and take the failure path.
            mmSocket.connect();
        } catch (IOException e) {
            Log.e(AbstBluetoothConection.TAG, "connectDialog socket failed", e);
            try {
                mmSocket.close();
            } catch (IOException e2) {
                Log.e(AbstBluetoothConection.TAG, "unable to close() socket during connection failure", e2);
            }
            abstBluetoothConection.connectionFailed();
            return;
        }

        synchronized (abstBluetoothConection) {
            abstBluetoothConection.mConnectThread = null;
        }

        // Ownership of the open socket passes to the owner here; this thread does not close it
        // afterwards.
        abstBluetoothConection.manageConnectedSocket(mmSocket, mmDevice);
    }

    public void cancel() {
        if (mmSocket == null) return;
        try {
            mmSocket.close();
        } catch (IOException e) {
            Log.e(AbstBluetoothConection.TAG, "close() of connectDialog socket failed", e);
        }
    }
}
