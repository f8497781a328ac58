/*
 * Receives barcode data over a Bluetooth serial link. Construction registers a receiver for the
 * shared message broadcast and at once tries to connect to the stored address. The connected
 * thread then reads the socket one byte at a time and hands the growing buffer to the subclass's
 * onRun, which decides when a barcode is complete. Completed barcodes, lost links and other events
 * come back through the broadcast to onRead on the main thread, which notifies the listener. The
 * settings methods return fixed defaults.
 */
package com.ixmenex.common.scanner.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.scanner.option.Power;
import com.ixmenex.common.scanner.option.ScannerCustomPref;
import com.ixmenex.common.utils.DefConst;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public abstract class AbstBluetoothInConection extends AbstBluetoothConection<AbstBluetoothInConection.AbstConnectedThread> {

    /**
     * Routes every broadcast that carries the message action to onRead by its WHAT code; codes
     * with no case in the switch are ignored.
     */
    private final BroadcastReceiver receiverScannerMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRead(intent.getIntExtra("WHAT", -1), intent);
        }
    };

    public AbstBluetoothInConection(Context context, OnScannerListener listener, String address) {
        super(context, listener, address);
        // Undone by release, which unregisters this receiver.
        mContext.registerReceiver(receiverScannerMessage, new IntentFilter(AbstBluetoothConection.ACTION_MESSAGE));
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address; the
            // exception is caught and printed, and the object is left unconnected.
            BluetoothDevice device = DefConst.BLUETOOTH_ADAPTER.getRemoteDevice(mBluetoothAddress);
            if (device != null && !isConnected()) {
                connect(device);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after each byte is appended, with bytes counting the bytes so far. Return the
     * completed barcode to broadcast it and clear the buffer, or null to keep collecting.
     */
    public abstract String onRun(InputStream input, byte[] buf, int bytes);

    @Override
    public void release(boolean disconnect) {
        try {
            // Unregistering a receiver that is not registered throws, so repeated release calls
            // only log.
            mContext.unregisterReceiver(receiverScannerMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (disconnect)
            disconnect();
    }

    @Override
    final AbstConnectedThread get(BluetoothSocket socket) {
        return new AbstConnectedThread(this, socket);
    }

    /**
     * Runs on the main thread, because the receiver was registered without a handler.
     */
    public void onRead(int message, Intent intent) {
        switch (message) {
            case MESSAGE_LOST:
                if (mListener != null)
                    mListener.onScannerLost();
                // Releases the scanner and, after 3000 ms, restarts discovery so the reader can
                // reconnect.
                ScannerHelper.Release(true);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ScannerHelper.startDiscovery();
                }, 3000);
                break;
            case MESSAGE_START:
                if (mListener != null)
                    mListener.onScannerStart();
                break;
            case MESSAGE_STOP:
                if (mListener != null)
                    mListener.onScannerStop();
                break;
            case MESSAGE_CLEAR:
                if (mListener != null)
                    mListener.onScannerClear();
                break;
            case MESSAGE_BARCODE:
                if (mListener != null) {
                    // Carriage returns are stripped, so "ABC123\r" becomes "ABC123". A dialog
                    // registered through ScannerHelper gets first refusal, and the listener sees
                    // the barcode only when that dialog declines it.
                    String barcode = intent.getStringExtra("STRING_DATA").replace("\r", "");
                    if (!ScannerHelper.listenDlg(MODE.BARCODE, barcode)) {
                        mListener.onScannerBarcode(barcode);
                    }
                }
                break;
        }
    }

    @Override
    public int getPowerValue(Power power) {
        return 0;
    }

    @Override
    public boolean setScannerSetting(AbstFormScannerOption option) {
        return false;
    }

    @Override
    protected List<ScannerCustomPref> getCustomSettings() {
        return null;
    }

    @Override
    protected void applyCustomSetting(ScannerCustomPref customPref) {
        // override method
    }

    /**
     * Reads the socket on its own thread; stopThread is volatile so that the loop sees the write
     * made by cancel.
     */
    class AbstConnectedThread extends BaseConnectedThread {

        private AbstBluetoothInConection bluetoothConection;
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private volatile boolean stopThread = false;
        public boolean mResponseUpdated = false;
        public byte[] mResponse = new byte[256];
        public int mResponseLength = 0;

        public AbstConnectedThread(AbstBluetoothInConection serial, BluetoothSocket socket) {
            bluetoothConection = serial;
            Log.i(TAG, "create ConnectedThread" + this);
            mmSocket = socket;
            InputStream tmpIn = null;
            // Get the BluetoothSocket input stream
            try {
                tmpIn = socket.getInputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }
            mmInStream = tmpIn;
        }

        public void run() {
            Log.i(TAG, "BEGIN mConnectedThread");
            byte buffer[] = new byte[256];
            int length = 0;
            // Keep listening to the InputStream while connected
            while (!stopThread) {
                try {
                    // Read from the InputStream
                    if (mmInStream.available() == 0) {
                        sleep(1);
                        continue;
                    }
                    // If onRun never accepts a full 256-byte buffer, for example a stream with no
                    // terminator, the whole buffer is dropped before the next byte would go past
                    // its end.
                    if (length >= buffer.length) {
                        Log.w(TAG, "discard unterminated data : " + length);
                        Arrays.fill(buffer, (byte) 0);
                        length = 0;
                    }
                    // Asks for one byte at offset length, so onRun sees the data grow byte by
                    // byte.
                    length += mmInStream.read(buffer, length, 1);
                    String barcode = onRun(mmInStream, buffer, length);
                    if (barcode != null) {
                        Log.d(TAG, "receive barcode : " + barcode);
                        sendEvent(MESSAGE_BARCODE, barcode);
                        Arrays.fill(buffer, (byte) 0);
                        length = 0;
                    }
                    sleep(0);
                } catch (IOException e) {
                    Log.e(TAG, "disconnected", e);
                    // After cancel, closing the stream raises IOException here; the flag keeps
                    // that shutdown from being reported as a lost connection.
                    if (!stopThread)
                        bluetoothConection.connectionLost();
                    break;
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            Log.i(TAG, "Stop mConnectedThread");
        }

        public void cancel() {
            try {
                // The flag is set before closing, so the read loop treats the resulting exception
                // as a shutdown.
                stopThread = true;
                mmInStream.close();
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connectDialog socket failed", e);
            }
        }

        /**
         * length must not exceed 256, the size of mResponse, or arraycopy throws.
         */
        protected void sync_update(byte[] data, int length) {
            System.arraycopy(data, 0, mResponse, 0, length);
            mResponseLength = length;
            mResponseUpdated = true;
        }
    }
}
