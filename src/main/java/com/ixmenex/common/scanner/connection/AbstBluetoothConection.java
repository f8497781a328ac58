/*
 * Manages the Bluetooth link to a scanner as a small state machine. connect starts a
 * ConnectThread; once a socket is ready, manageConnectedSocket replaces any old threads with a
 * connected thread that the subclass builds through get, and moves to the connected state. Every
 * state change and event goes out as an ordered broadcast limited to the app's own package,
 * carrying a message code and optional integer and string extras. The methods that touch the
 * threads are synchronized on this object, so the connect, connected and teardown paths do not
 * interleave.
 */
package com.ixmenex.common.scanner.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.ScannerHelper;

import java.util.UUID;

/**
 * bluetooth 접속
 *
 */
@SuppressWarnings("UnusedParameters")
public abstract class AbstBluetoothConection<T extends BaseConnectedThread> extends AbstScanner {
    // Debugging
    protected static final boolean D = false;
    protected static final String TAG = AbstBluetoothConection.class.getSimpleName();
    /**
     * These sentinel tag counts sit at the top of the int range, so they cannot clash with a real
     * count; isError tests for exactly these two.
     */
    public static final int ERRCODE_READ_TIME_OUT = Integer.MAX_VALUE;
    public static final int ERRCODE_INVALID_RESPONSE = Integer.MAX_VALUE - 1;
    // Message types sent as broadcast events
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * Message codes travel in the broadcast's "WHAT" extra and must stay unique, because receivers
     * switch on them.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_ADDRESS = 4;
    public static final int MESSAGE_LOST = 5;
    public static final int MESSAGE_TOAST = 6;
    public static final int MESSAGE_START = 7;
    public static final int MESSAGE_STOP = 8;
    public static final int MESSAGE_BATTERY = 9;
    public static final int MESSAGE_VOLUME = 10;
    public static final int MESSAGE_CONTINUOUS = 11;
    public static final int MESSAGE_REPORT = 12;
    public static final int MESSAGE_RFPOWER = 13;
    public static final int MESSAGE_FOUND = 14;
    public static final int MESSAGE_THRESHOLD = 15;
    public static final int MESSAGE_UNIT = 16;
    public static final int MESSAGE_TAG = 17;
    public static final int MESSAGE_CLEAR = 18;
    public static final int MESSAGE_FIND = 19;
    public static final int MESSAGE_SEARCH_FINISH = 20;
    public static final int MESSAGE_ERROR = 21;
    public static final int MESSAGE_BARCODE = 22;
    public static final int MESSAGE_TAG_COUNT = 23;
    public static final int MESSAGE_CONNECT_FAIL = 24;
    public static final int MESSAGE_MENU_ENABLE = 25;

    // Process States
    public static final int STATE_NONE = 0; // we're doing nothing
    /**
     * State values go out as ARG1 of MESSAGE_STATE_CHANGE, and ARG2 is always -1.
     */
    public static final int STATE_LISTEN = 1; // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3; // now connected to a remote device

    // Member fields
    protected int mState = STATE_NONE;
    protected static final String NAME = AbstBluetoothConection.class.getSimpleName();
    // Serial Port Profile UUID
    public static final UUID SPP_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The thread that opens the socket; connect sets it, and it is cleared once a connection is
     * handed over or torn down.
     */
    protected ConnectThread mConnectThread;

    /**
     * Non-null while a connection is being serviced, which is what isConnected reports.
     */
    protected T mConnectedThread;
    /**
     * Static and non-final, so changing it redirects every later broadcast and any receiver
     * registered afterwards.
     */
    public static String ACTION_MESSAGE = "android.intent.action.scanner.message";

    public AbstBluetoothConection(Context context, OnScannerListener listener, String address) {
        super(context, listener, address);
    }

    /**
     * 상태 처리
     */
    protected synchronized void setState(int state) {
        // The field is written before the broadcast, so a receiver that calls getState sees the
        // new value.
        mState = state;
        // broadcast the new state so the UI can update
        sendEvent(MESSAGE_STATE_CHANGE, state, -1);
    }

    /**
     * 상태 조회
     */
    public synchronized int getState() {
        return mState;
    }

    @Override
    public synchronized void start() {
        // Tears down both threads and returns to listening; exceptions are only logged, which
        // leaves the state wherever the steps had reached.
        try {
            // Cancel any thread attempting to make a connection
            if (mConnectThread != null) {
                mConnectThread.cancel();
                mConnectThread = null;
            }
            // Cancel any thread currently running a connection
            if (mConnectedThread != null) {
                mConnectedThread.cancel();
                mConnectedThread = null;
            }
            // Discovery is restarted so the scanner can be found again after a failure or a lost
            // link.
            ScannerHelper.startDiscovery();
            setState(STATE_LISTEN);
        } catch (Exception e) {
            Log.e(TAG, "start: " + e.getMessage());
        }
    }

    @Override
    public synchronized boolean isConnected() {
        // Reports only that a connected thread exists, not the state of its socket.
        return mConnectedThread != null;
    }

    public synchronized void connect(BluetoothDevice device) {
        // Cancel any thread attempting to make a connection
        if (mState == STATE_CONNECTING && mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // Cancel any thread currently running a connection
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // Start the thread to connect with the given device
        mConnectThread = new ConnectThread(this, device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    public synchronized void manageConnectedSocket(BluetoothSocket socket,
                                                   BluetoothDevice device) {
        // Cancel the thread that established the connection
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // Cancel any thread currently running a connection
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // Start the thread to manage the connection and perform transmissions
        mConnectedThread = get(socket);
        mConnectedThread.start();
        // Sends the device's hardware address as STRING_DATA.
        sendEvent(MESSAGE_DEVICE_ADDRESS, device.getAddress());
        Log.i(TAG, String.valueOf(device.getName()));
        setState(STATE_CONNECTED);
    }

    abstract T get(BluetoothSocket socket);

    @Override
    public void stop() {
    }

    /**
     * 접속해지...
     */
    @Override
    public synchronized void disconnect() {
        // Cancels both threads in the same order as start, but ends in STATE_NONE without
        // restarting discovery.
        try {
            Log.d(TAG, "stop begin");
            if (mConnectThread != null) {
                mConnectThread.cancel();
                mConnectThread = null;
            }
            if (mConnectedThread != null) {
                mConnectedThread.cancel();
                mConnectedThread = null;
            }
            setState(STATE_NONE);
        } catch (Exception e) {
            Log.e(TAG, "stop: " + e.getMessage());
        }
        Log.d(TAG, "stop end");
    }

    protected void connectionFailed() {
        sendEvent(MESSAGE_CONNECT_FAIL);
        // Retries by restarting, which relaunches discovery.
        AbstBluetoothConection.this.start();
    }

    /**
     * Indicate that the connection was lost and notify the UI Activity.
     */
    protected void connectionLost() {
        // Send a failure message
        sendEvent(MESSAGE_LOST);
        // Start the service over to restart listening mode
        AbstBluetoothConection.this.start();
    }

    protected void sendEvent(int what) {
        sendEvent(what, null, null, null);
    }

    protected void sendEvent(int what, String data) {
        sendEvent(what, null, null, data);
    }

    protected void sendEvent(int what, int arg1, int arg2) {
        sendEvent(what, arg1, arg2, null);
    }

    /**
     * Null extras are left out, so receivers that read ARG1 or ARG2 with getIntExtra get their own
     * default, such as -1.
     */
    protected void sendEvent(int what, Integer arg1, Integer arg2, String data) {
        Intent intent = new Intent(ACTION_MESSAGE);
        // Restricting the broadcast to this package keeps it inside the app.
        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WHAT", what);
        if (arg1 != null) intent.putExtra("ARG1", arg1);
        if (arg2 != null) intent.putExtra("ARG2", arg2);
        if (data != null) intent.putExtra("STRING_DATA", data);
        // Ordered, so the registered receivers get it one at a time.
        mContext.sendOrderedBroadcast(intent, null);
    }

    public static boolean isError(int tagCount) {
        // For example, a count of Integer.MAX_VALUE means a read timeout, and Integer.MAX_VALUE -
        // 1 means an invalid response.
        return tagCount == ERRCODE_READ_TIME_OUT || tagCount == ERRCODE_INVALID_RESPONSE;
    }
}
