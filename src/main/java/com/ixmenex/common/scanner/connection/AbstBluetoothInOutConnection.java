/*
 * Manages a Bluetooth socket that sends raw bytes and receives packets ended by a terminator byte.
 * A reader thread collects incoming bytes until it sees that byte, then passes the packet to
 * parse(). sync_update() copies a response into the thread's shared buffer. The outer methods
 * responseClear(), responseUpdated() and responseObtain() read that buffer from the caller's
 * thread. Each outer method first takes mConnectedThread under the object lock and acts only when
 * mState is 3, then works on the thread object outside the lock.
 */
package com.ixmenex.common.scanner.connection;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.ixmenex.common.scanner.OnScannerListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public abstract class AbstBluetoothInOutConnection extends AbstBluetoothConection<AbstBluetoothInOutConnection.AbstInOutConnectedThread> {

    /**
     * Set to false when startTimer begins and to true once its sleep returns; nothing else in this
     * class resets it.
     */
    protected boolean mTimerEnded = false;


    public AbstBluetoothInOutConnection(Context context, OnScannerListener listener, String address) {
        super(context, listener, address);
    }

    /**
     * Factory override: every socket passed in gets an AbstInOutConnectedThread bound to this
     * connection, so the thread reports connectionLost() back to this object.
     */
    @Override
    final AbstInOutConnectedThread get(BluetoothSocket socket) {
        return new AbstInOutConnectedThread(this, socket);
    }

    /**
     * Zeroes the shared response, so a following responseObtain() returns an empty array until
     * sync_update() runs again; does nothing unless mState is 3.
     */
    protected void responseClear() {
        AbstInOutConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != 3) return;
            r = mConnectedThread;
        }
        // Perform the write unsynchronized
        r.mResponseUpdated = false;
        r.mResponseLength = 0;
        Arrays.fill(r.mResponse, (byte) 0);
    }

    /**
     * Returns false both when no response has been published and when mState is not 3, so callers
     * cannot tell these two cases apart.
     */
    protected boolean responseUpdated() {
        AbstInOutConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != 3) return false;
            r = mConnectedThread;
        }
        return r.mResponseUpdated;
    }

    /**
     * Returns a copy of exactly mResponseLength bytes: after sync_update with 5 bytes it returns a
     * 5-byte array. Returns null when mState is not 3.
     */
    protected byte[] responseObtain() {
        AbstInOutConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != 3) return null;
            r = mConnectedThread;
        }
        byte[] list = new byte[r.mResponseLength];

        System.arraycopy(r.mResponse, 0, list, 0, r.mResponseLength);
        return list;
    }

    protected void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException during sleep", e);
        }
    }

    /**
     * Blocks the calling thread for millis and then sets mTimerEnded; an interrupt only ends the
     * wait early, because sleep() logs it and swallows it.
     */
    protected void startTimer(long millis) {
        mTimerEnded = false;
        sleep(millis);
        mTimerEnded = true;
    }

    /**
     * Drops the data without notice unless mState is 3; the thread logs write errors and does not
     * pass them to the caller.
     */
    protected void write(byte[] out) {
        // Create temporary object
        AbstInOutConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != 3) return;
            r = mConnectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }

    protected void write(byte out) {
        // Create temporary object
        AbstInOutConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != 3) return;
            r = mConnectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }


    /**
     * Reader thread that owns the socket's streams and the 256-byte response area, which
     * sync_update() fills and the outer class reads.
     */
    class AbstInOutConnectedThread extends BaseConnectedThread {
        private AbstBluetoothConection abstBluetoothConection;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;


        private final BluetoothSocket mmSocket;
        /**
         * Volatile because cancel() sets it from another thread while run() polls it.
         */
        private volatile boolean stopThread = false;
        public boolean mResponseUpdated = false;
        public byte[] mResponse = new byte[256];
        public int mResponseLength = 0;
        private byte mEtx;

        public AbstInOutConnectedThread(AbstBluetoothConection conn,
                                        BluetoothSocket socket) {
            abstBluetoothConection = conn;
            Log.i(TAG, "create ConnectedThread" + this);
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
            // 0x0A is the byte that marks the end of an incoming packet in run().
            mEtx = 0x0A;
        }

        @Override
        public void run() {
            Log.i(TAG, "BEGIN mConnectedThread");
            byte[] buffer = new byte[256];
            stopThread = false;

            int pnt = 0;
            int etxPos = 0;
            boolean check = false;
            // Keep listening to the InputStream while connected
            while (stopThread == false) {
                try {
                    // Polls available() and waits 1 ms when nothing is queued instead of blocking
                    // in read(), so stopThread is checked between bytes; an InterruptedException
                    // from this sleep is logged and the loop goes on.
                    if (mmInStream.available() == 0) {
                        sleep(1);
                        continue;
                    }
                    // Read from the InputStream one byte at a time
                    int n = mmInStream.read(buffer, pnt, 1);
                    if (n < 0) {
                        throw new IOException("end of stream");
                    }
                    pnt += n;
                    // Rescans the whole buffer after each byte; etxPos is the terminator's index
                    // and doubles as the packet length passed to parse(). For example, bytes
                    // 'A','B',0x0A give pnt 3 and etxPos 2, and parse sees "AB".
                    for (int i = 0; i < pnt; i++) {
                        if (buffer[i] == mEtx) {
                            etxPos = i;
                            check = true; //TAG가 구성된 경우, 수행
                            break;
                        }
                    }
                    // After a packet, the buffer is zeroed and the indices reset, so the next
                    // packet starts at index 0; if no terminator arrives, 256 bytes fill the
                    // buffer and are discarded.
                    if (check) {
                        parse(buffer, etxPos);
                        Arrays.fill(buffer, (byte) 0);
                        pnt = 0;
                        etxPos = 0;
                        check = false;
                    } else if (pnt >= buffer.length) {
                        // No ETX within the buffer: drop the incomplete packet
                        Log.w(TAG, "rx packet exceeds buffer, discarded");
                        Arrays.fill(buffer, (byte) 0);
                        pnt = 0;
                    }
                    sleep(0);
                } catch (IOException e) {
                    Log.e(TAG, "disconnected", e);
                    // cancel() sets stopThread before closing the streams, so the IOException
                    // caused by its own close does not report a lost connection.
                    if (!stopThread) abstBluetoothConection.connectionLost();
                    break;
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage());
                    continue;
                }
            }
            Log.i(TAG, "Stop mConnectedThread");
        }

        @Override
        public void cancel() {
            try {
                stopThread = true;
                mmInStream.close();
                mmOutStream.close();
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connectDialog socket failed", e);
            }
        }

        public void write(byte[] buffer) {

            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        public void write(byte buffer) {

            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        /**
         * Default handling only logs the packet as a string; len counts the bytes before the
         * terminator.
         */
        protected void parse(byte[] resp, int len) {
            String tmpTag = new String(resp, 0, len);
            Log.i(TAG, String.format("rx packet = %s", tmpTag));
        }



        /**
         * respLen must be at most 256, the size of mResponse, or arraycopy throws; the updated
         * flag is set last, after the bytes and the length.
         */
        protected void sync_update(byte[] resp, int respLen) {
            System.arraycopy(resp, 0, mResponse, 0, respLen);
            mResponseLength = respLen;
            mResponseUpdated = true;
        }

    }
}
