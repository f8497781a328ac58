/*
 * Manages one Bluetooth RFCOMM link to a device and turns its byte stream into framed messages for
 * a BTProtocol. connect() starts a ConnectionThread that opens the socket and posts success or
 * failure to StateHandler. On success, handleStateMessage starts a CommunicationThread, which
 * reads the socket, rebuilds frames, checks their length and checksum, and hands them to its
 * PacketAnalyzer, which routes each frame type to protocol callbacks. Connection state is kept in
 * state under this object's monitor, and each change is reported to both the protocol and the
 * caller's Handler. Until protocol.sledAck is set, frames are parsed only from the start of each
 * joined block.
 */
package co.kr.veldazo.sled;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

class BluetoothInterface
{
    private static final String TAG = BluetoothInterface.class.getSimpleName();
    /**
     * Service record UUID passed to createInsecureRfcommSocketToServiceRecord when each
     * ConnectionThread builds its socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Default adapter, used so that ConnectionThread can cancel discovery before it connects.
     */
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Caller's Handler for events: what 1 (arg1 new state, arg2 previous state), 4 connected with
     * device_name and device_addr, 5 lost while not idle, 6 connect attempt failed, 7 lost while
     * already idle.
     */
    private final Handler handler;
    /**
     * Reader for the open socket. It is set only in handleStateMessage on a success message and
     * cleared by killCommunicationThread.
     */
    protected CommunicationThread communicationThread;
    /**
     * Thread of the current connect attempt. handleStateMessage compares msg.obj against this
     * field, so results from any other ConnectionThread instance are ignored.
     */
    private ConnectionThread connectionThread;
    // 0: none, 1: connecting, 2: connected
    private int state;
    /**
     * State before the latest change, sent as arg2 of the what-1 message.
     */
    private int previousState;
    /**
     * Receives every state change and all parsed frames. Its sledAck flag decides which parser
     * run() uses for each block.
     */
    private BTProtocol protocol;
    /**
     * Receives ConnectionThread results, so handleStateMessage runs on this handler's thread
     * rather than on the connecting thread.
     */
    private final StateHandler stateHandler;

    /**
     * Starts idle, with previousState equal to state. Both handlers use Handler's no-argument
     * constructor, which binds to the Looper of the current thread, so the interface must be
     * created on a thread that has a Looper.
     */
    BluetoothInterface(BTProtocol protocol, Handler handler)
    {
        this.state = 0;
        this.previousState = state;
        this.stateHandler = new StateHandler(this);
        new DataHandler(this);
        SledLog.log(3, false, TAG, "BluetoothInterface");
        this.protocol = protocol;
        this.handler = handler;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns early when the state is unchanged, so repeated teardown calls send a single event.
     * Otherwise it records previousState, calls protocol.onConnectionStateChanged first and then
     * posts what 1. Example: going from 2 to 0 posts (1, arg1 0, arg2 2).
     */
    private synchronized void setState(int state)
    {
        SledLog.log(3, false, TAG, "setState");
        if (this.state == state) return;
        previousState = this.state;
        this.state = state;
        SledLog.log(3, false, TAG, "setState changed "+previousState+" -> "+this.state);

        protocol.onConnectionStateChanged();
        handler.obtainMessage(1, this.state, previousState).sendToTarget();
    }

    /**
     * Synchronized read, so a value set on another thread through setState is seen here.
     */
    protected final synchronized int getState()
    {
        SledLog.log(3, false, TAG, "getState");
        return state;
    }

    /**
     * Stops both threads and moves to state 0 before calling connectionLost. Because the state is
     * already 0 by then, connectionLost posts what 7 rather than 5 and finds communicationThread
     * already null. Its reset repeats the kills as no-ops. From state 2 the caller therefore sees
     * the what-1 event (0, 2) followed by what 7.
     */
    protected final synchronized void disconnect()
    {
        SledLog.log(3, false, TAG, "disconnect");
        killCommunicationThread();
        killConnectionThread();
        setState(0);
        connectionLost();
    }

    /**
     * Tears down both threads, goes idle and clears protocol.sledAck, so the next
     * CommunicationThread starts out using parseHeaderPackets. Apart from the state change, it
     * posts no lost or failed event.
     */
    protected final synchronized void reset()
    {
        SledLog.log(3, false, TAG, "reset");
        killCommunicationThread();
        killConnectionThread();
        setState(0);
        protocol.sledAck = false;
    }

    /**
     * Closes the attempt's socket, so a connect() blocked in that thread throws. The failure it
     * then posts is ignored, because this field no longer points at that thread.
     */
    private void killConnectionThread()
    {
        SledLog.log(3, false, TAG, "killConnectionThread");
        if (connectionThread != null) {
            connectionThread.cancel();
            connectionThread = null;
        }
    }

    /**
     * Ends the reader loops and closes the streams, then drops the reference so that later calls
     * see no reader.
     */
    private void killCommunicationThread()
    {
        SledLog.log(3, false, TAG, "killCommunicationThread");
        if (communicationThread != null) {
            communicationThread.cancel();
            communicationThread = null;
        }
    }

    /**
     * reset runs first, so any earlier attempt or open link is torn down and sledAck is cleared
     * before the new thread starts. State becomes 1 after start(). The result arrives later as a
     * StateHandler message.
     */
    protected final synchronized void connect(BluetoothDevice device)
    {
        SledLog.log(3, false, TAG, "connect");

        reset();
        connectionThread = new ConnectionThread(device);
        connectionThread.setName("ConnectionThread");
        connectionThread.start();
        setState(1);
    }

    /**
     * Handles the two results a ConnectionThread posts: what 1 for failure and what 2 for a
     * connected socket. Each is acted on only when msg.obj is the current connectionThread, so a
     * result from an attempt already replaced by connect or reset is dropped. This method is not
     * synchronized.
     */
    public final void handleStateMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
                if (msg.obj != connectionThread) break;
                // reset drops the failed thread and returns to state 0 before the caller is told
                // with what 6.
                reset();
                // 연결시도 실패
                handler.obtainMessage(6).sendToTarget();
                break;
            case 2:
                if (msg.obj != connectionThread) break;
                // The reader takes over the socket the connection thread opened. connectionThread
                // stays set so its device can be reported below, and a later reset closes that
                // shared socket through it.
                communicationThread = new CommunicationThread(connectionThread.getSocket(), false);
                if (connectionThread == null) {
                    communicationThread = null;
                    break;
                }
                communicationThread.setPriority(Thread.MAX_PRIORITY);
                communicationThread.setName("CommunicationThread");
                communicationThread.start();
                // write() and resetIgnoreAbort() act only from this point, since both return early
                // unless state is 2.
                setState(2);
                // 연결된 장치 정보를 보낸다.
                Message connectedMessage = handler.obtainMessage(4);
                Bundle bundle = new Bundle();
                BluetoothDevice device = connectionThread.getDevice();
                bundle.putString("device_name", device.getName());
                bundle.putString("device_addr", device.getAddress());
                connectedMessage.setData(bundle);
                handler.sendMessage(connectedMessage);
                break;
        }
    }

    /**
     * Feeds a message straight into the current reader's PacketAnalyzer, using msg.what as the
     * frame type (4 to 8 in dispatchMessages) and msg.obj as the bytes. It does nothing before a
     * link exists, or after run() has ended and set packetAnalyzer to null.
     */
    public final void handleDataMessage(Message msg)
    {
        if (msg != null && communicationThread != null && communicationThread.packetAnalyzer != null) {
            communicationThread.packetAnalyzer.enqueue(msg.what, (byte[]) msg.obj);
        }
    }

    /**
     * Sends only while state is 2; otherwise the bytes are dropped. The check and the write share
     * this object's monitor, so a concurrent reset cannot null communicationThread between them.
     */
    protected final void write(byte[] buffer)
    {
        synchronized (this) {
            if (state != 2) return;
            communicationThread.write(buffer);
        }
    }

    /**
     * Clears the analyzer's one-shot flag so that the next abort pattern is forwarded. This
     * happens only while connected.
     */
    protected final void resetIgnoreAbort()
    {
        synchronized (this) {
            if (state != 2) return;
            communicationThread.resetIgnoreAbort();
        }
    }

    /**
     * Reports the loss and returns to idle. If the state was not 0, setState(0) sends the what-1
     * change and what 5 follows; if it was already 0, only what 7 is sent. It then empties the
     * reader's buffers and calls reset, which also cancels the calling CommunicationThread when
     * that thread is the one reporting the error.
     */
    protected final void connectionLost()
    {
        SledLog.log(3, false, TAG, "lostConnnection");
        if (getState() != 0) {
            setState(0);
            if (handler != null) handler.obtainMessage(5).sendToTarget();
        }
        else {
            if (handler != null) handler.obtainMessage(7).sendToTarget();
        }
        if (communicationThread != null) communicationThread.clearCollections();
        reset();
    }

    /**
     * Owns the socket streams once connected. run() first discards whatever is already arriving,
     * then reads blocks of up to 4096 bytes. Each block is joined with bytes left from earlier
     * reads in pendingData, and frames cut from the result go to packetAnalyzer. After a parse
     * error it discards input until the line has been quiet for 100 ms, using rescheduleTimer to
     * clear running.
     */
    public class CommunicationThread extends Thread
    {
        private BluetoothSocket socket;
        private InputStream inputStream;
        private OutputStream outputStream;
        /**
         * Raw read target. Each read is copied into a second buffer before parsing.
         */
        private byte[] readBuffer;
        /**
         * Bytes of an incomplete frame, or a short tail, carried from one read to the next. Both
         * parsers put them in front of the new bytes and then clear the list.
         */
        private CopyOnWriteArrayList<byte[]> pendingData;
        private final Object writeLock = new Object();
        /**
         * Cleared by cancel to stop every read loop. It is volatile because cancel runs on another
         * thread.
         */
        private volatile boolean active;
        /**
         * Current idle timer, replaced by each rescheduleTimer call.
         */
        private Timer timer;
        private TimerTask timerTask;
        /**
         * Idle flag: set true before a drain and cleared by the timer task 100 ms after the last
         * rescheduleTimer call.
         */
        volatile boolean running;
        /**
         * Set to null when run() ends, which makes later handleDataMessage calls no-ops.
         */
        protected PacketAnalyzer packetAnalyzer;

        /**
         * packetAnalyzer is created before clearCollections, so that call empties both lists. If
         * either stream cannot be obtained, connectionLost runs at once on the constructing
         * thread.
         */
        public CommunicationThread(BluetoothSocket socket, boolean isSecureConnect)
        {
            SledLog.log(3, false, TAG, "CommunicationThread");
            this.socket = socket;
            readBuffer = new byte[4096];
            active = false;

            pendingData = new CopyOnWriteArrayList<>();
            packetAnalyzer = new PacketAnalyzer();
            clearCollections();
            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                SledLog.log(0, true, TAG, "CommunicationThread IOException");
                connectionLost();
            }
        }

        public void resetIgnoreAbort()
        {
            if (packetAnalyzer != null) packetAnalyzer.resetIgnoreAbort();
        }

        @Override
        public void run()
        {
            SledLog.log(3, false, TAG, "CommunicationThread run");

            // Repeats the constructor's clear, so nothing queued between construction and start is
            // parsed.
            clearCollections();

            running = true;
            active = true;

            // Initial drain: available bytes are read and thrown away until 100 ms pass with no
            // new data, so parsing begins after a quiet gap.
            rescheduleTimer();
            try {
                // Polls available() instead of blocking in read, so the loop can notice running
                // turning false.
                while (running && active) {
                    if (inputStream.available() > 0) {
                        inputStream.read(readBuffer);
                        rescheduleTimer();
                    }
                }
            } catch (IOException e) {
                // An error raised after cancel has cleared active is not reported as a lost
                // connection.
                if (active) connectionLost();
                return;
            }

            int nReceive;
            byte[] buffer = new byte[4096];

            // Main loop. read blocks until data arrives; each block is copied into buffer and
            // handed to one of two parsers, chosen by protocol.sledAck at that moment.
            while (active) {
                try {
                    nReceive = inputStream.read(readBuffer);
                    if (nReceive > 0) {
                        System.arraycopy(readBuffer, 0, buffer, 0, nReceive);
                        // The switch to parsePackets happens when dispatchMessages sees a type-6
                        // frame whose byte 5 is 0x0C. reset clears the flag again.
                        if (!protocol.sledAck) {
                            nReceive = parseHeaderPackets(buffer, nReceive);
                            // 실패시 입력이 100ms 동안 없을 때까지 남은 데이터를 버린다.
                            if (nReceive < 0) {
                                // The flag must be set again before the drain, because the earlier
                                // timer has already cleared it.
                                running = true;
                                rescheduleTimer();
                                while (running && active) {
                                    if (inputStream.available() > 0) {
                                        rescheduleTimer();
                                        inputStream.read(readBuffer);
                                    }
                                }
                                // Header state is cleared only after the drain, so header parsing
                                // starts over with the next block.
                                protocol.setHeaderReceived(false);
                            }
                        }
                        else {
                            // SLED 연결 이후 데이터 통신 시작
                            nReceive = parsePackets(buffer, nReceive);
                            // 실패시 입력이 100ms 동안 없을 때까지 남은 데이터를 버린다.
                            if (nReceive < 0) {
                                // Any negative result, including the -2 of an index error, leads
                                // to the same discard drain. The header flag is left as it is
                                // here.
                                running = true;
                                rescheduleTimer();
                                while (running && active) {
                                    if (inputStream.available() > 0) {
                                        rescheduleTimer();
                                        inputStream.read(readBuffer);
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException ioe) {
                    // A read failure while active reports a lost connection, whose reset then
                    // cancels this thread. The loop ends in either case.
                    if (active) connectionLost();
                    break;
                }
            }

            if (packetAnalyzer != null) {
                SledLog.log(3, false, TAG, "PacketAnalyzerThread cancel");
            }

            // Clearing and nulling the analyzer on exit makes any later handleDataMessage call do
            // nothing.
            clearCollections();
            packetAnalyzer = null;
        }

        /**
         * Acts as a restartable 100 ms idle timeout: each call cancels the previous Timer and
         * schedules a new one whose task sets running to false. A drain that keeps receiving bytes
         * keeps pushing the deadline back; for example, reads at 0, 60 and 130 ms end the drain at
         * about 230 ms. Each new Timer starts its own background thread.
         */
        private void rescheduleTimer()
        {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timerTask = new TimerTask() {
                @Override
                public void run()
                {
                    running = false;
                }
            };
            timer = new Timer();
            // 타임아웃 설정 시간을 100ms로 한다.
            timer.schedule(timerTask, 100);
        }

        /**
         * Scans the joined bytes for frames anywhere in the buffer. A frame starts with one of
         * five two-byte headers and mode 0x04, carries a 16-bit total length at offsets 3 (high)
         * and 4 (low), and ends with a 16-bit checksum, high byte first. Bytes that do not start a
         * frame are skipped one by one and lost. Returns 0, -1 on a bad length or checksum, or -2
         * on an index error. After -1 or -2 the joined bytes are gone, since pendingData was
         * already cleared.
         */
        private int parsePackets(byte[] buffer, int nReceive)
        {
            SledLog.log(3, false, TAG, "makePacket");

            // A read of zero bytes returns at once and leaves pendingData untouched.
            if (nReceive <= 0) {
                return 0;
            }

            // Example: 3 pending bytes and a 10-byte read give nReceive 13, and buf holds the
            // pending bytes first, then the new ones.
            int nPending = 0;
            if (pendingData.size() > 0) {
                for (byte[] temp : pendingData) {
                    nPending += temp.length;
                }

                nReceive += nPending;
            }

            byte[] buf = new byte[nReceive];
            int checksum;
            if (nPending > 0) {
                int i = 0;
                for (byte[] b : pendingData) {
                    System.arraycopy(b, 0, buf, i, b.length);
                    i += b.length;
                }

                System.arraycopy(buffer, 0, buf, nPending, nReceive - nPending);
                pendingData.clear();
            }
            else {
                System.arraycopy(buffer, 0, buf, 0, nReceive);
            }

            // Six or more bytes are needed to scan. A shorter buf is stored whole and joined to
            // the next read.
            if (buf.length > 5) {

                int i = 0;
                // The bound stops the scan with at most five bytes left, fewer than the seven-byte
                // minimum frame. Those bytes become pendingData below.
                while (i < buf.length - 5) {
                    try {
                        // header 가 SP, C@, c`, sp 또는 0x83 0x80 이고 mode 가 0x04 이다
                        if (((buf[i] == 0x53 && buf[i + 1] == 0x50) || (buf[i] == 0x43 && buf[i + 1] == 0x40) || (buf[i] == 0x63 && buf[i + 1] == 0x60) || (buf[i] == 0x73 && buf[i + 1] == 0x70) || (buf[i] == (byte)0x83 && buf[i + 1] == (byte)0x80)) && buf[i + 2] == 0x04) {
                            // for multiple packets
                            int nLength = (buf[i + 4] & 0xFF) + (buf[i + 3] & 0xFF) * 256;
                            // nLength counts the whole frame. Example: length bytes 0x00 0x09 give
                            // 9, which is five header bytes, two payload bytes and two checksum
                            // bytes.
                            if (nLength < 7) {
                                // length is shorter than header and checksum
                                return -1;
                            }
                            if (i + nLength > buf.length) {
                                // data length is more than buffer size, so wait remains
                                break;
                            }

                            //check if data is ok
                            int nChecksum = 0;
                            // The checksum is the sum of every byte before the two checksum bytes,
                            // header included. Example: the 7-byte frame 0x53 0x50 0x04 0x00 0x07
                            // sums to 0xAE, so it must end with 0x00 0xAE.
                            for (int nJ = 0; nJ < nLength - 2; nJ++) {
                                nChecksum += buf[i + nJ] & 0xFF;
                            }

                            String strValue = Integer.toHexString(nChecksum);
                            // A sum above 0xFFFF keeps only its last four hex digits, which are
                            // its low 16 bits; for example, 0x12345 becomes 0x2345. Smaller sums
                            // are compared unchanged.
                            if (strValue.length() > 4) {
                                strValue = strValue.substring(strValue.length() - 4, strValue.length());
                                nChecksum = SledUtil.parseIntWithRadix(strValue, 16);
                            }
                            checksum = (buf[i + nLength - 1] & 0xFF) + (buf[i + nLength - 2] & 0xFF) * 256;

                            // checksum is wrong
                            // drop the data
                            if (nChecksum != checksum) {
                                return -1;
                            }

                            // send data to analyze
                            if (buf[i] == 0x43) {
                                // Frames whose first byte is 0x43 are queued as type 4 with header
                                // and checksum stripped: nLength minus 7 bytes, taken from offset
                                // 5.
                                byte[] copyData = new byte[nLength - 7];
                                System.arraycopy(buf, i + 5, copyData, 0, nLength - 7);
                                packetAnalyzer.enqueue(4, copyData);
                            } else {
                                // Other headers keep the whole frame, header and checksum
                                // included, and map to types 5 to 8 by first byte.
                                // dispatchMessages therefore reads their fields from offset 5.
                                byte[] copyData = new byte[nLength];
                                System.arraycopy(buf, i, copyData, 0, nLength);
                                if (buf[i] == 0x53) {
                                    packetAnalyzer.enqueue(5, copyData);
                                } else if (buf[i] == 0x63) {
                                    packetAnalyzer.enqueue(6, copyData);
                                } else if (buf[i] == 0x73) {
                                    packetAnalyzer.enqueue(7, copyData);
                                } else if (buf[i] == (byte)0x83) {
                                    packetAnalyzer.enqueue(8, copyData);
                                }
                            }

                            // Together with the i++ below, this moves i to the first byte after
                            // the frame.
                            i += nLength - 1;

                        }

                        i++;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // drop the data and exit function
                        e.printStackTrace();
                        // -2 also drops the joined bytes, which were already removed from
                        // pendingData.
                        return -2;
                    }
                }

                // Leftover bytes are kept for the next read, including a frame whose declared
                // length exceeds what has arrived. Example: in 20 bytes with a 9-byte frame at 0
                // and a 14-byte frame starting at 9, the loop breaks with i at 9, so 11 bytes are
                // saved.
                if (i < buf.length) {
                    byte[] copyData = new byte[buf.length - i];
                    for (int j = 0; j < copyData.length; j++) {
                        copyData[j] = buf[i + j];
                    }
                    pendingData.add(copyData);
                }

            }
            else {
                // temporarily add to data.
                pendingData.add(buf);
            }

            return 0;
        }

        // header packet 은 심플하게 먼저 들어온 기준으로 길이만 비교해서 처리한다.
        private int parseHeaderPackets(byte[] buffer, int nReceive)
        {
            // Only a frame starting at offset 0 is considered here. It is accepted once the
            // accumulated bytes reach nLength, and any bytes after it are kept in pendingData;
            // with fewer bytes the whole accumulation is kept there.
            int nPending = 0;
            // The same joining of pendingData and new bytes as in parsePackets.
            if (pendingData.size() > 0) {
                for (byte[] temp : pendingData) {
                    nPending += temp.length;
                }

                nReceive += nPending;
            }

            byte[] buf = new byte[nReceive];
            int checksum;
            if (nPending > 0) {
                int i = 0;
                for (byte[] b : pendingData) {
                    System.arraycopy(b, 0, buf, i, b.length);
                    i += b.length;
                }

                System.arraycopy(buffer, 0, buf, nPending, nReceive - nPending);
                pendingData.clear();
            }
            else {
                System.arraycopy(buffer, 0, buf, 0, nReceive);
            }

            if (buf.length > 5) {
                try {
                    // header 가 C@, SP, c`, sp, 0x83 0x80 이 아니다
                    if (!((buf[0] == 0x43 && buf[1] == 0x40) || (buf[0] == 0x53 && buf[1] == 0x50) || (buf[0] == 0x63 && buf[1] == 0x60) || (buf[0] == 0x73 && buf[1] == 0x70) || (buf[0] == (byte)0x83 && buf[1] == (byte)0x80))) {
                        // Returning 0 discards the joined bytes without a drain, because
                        // pendingData was already cleared above.
                        SledLog.log(0, true, TAG, "header error");
                        return 0;
                    }

                    // mode 가 0x04 가 아니다
                    if (!(buf[2] == 0x04)) {
                        // Same outcome as a header error: the bytes are dropped and parsing
                        // continues with the next read.
                        SledLog.log(0, true, TAG, "mode error");
                        return 0;
                    }

                    // header data 처리
                    int i = 0;

                    int nLength = (buf[i + 4] & 0xFF) + (buf[i + 3] & 0xFF) * 256;
                    // Only length and checksum errors return -1, which makes run() drain the line
                    // and then clear the header flag.
                    if (nLength < 7) {
                        SledLog.log(0, true, TAG, "length error");
                        return -1;
                    }
                    if ((i + nLength) <= buf.length) {
                        //check if data is ok
                        int nChecksum = 0;
                        // Same checksum rule as in parsePackets: the sum of all bytes before the
                        // last two, reduced to 16 bits.
                        for (int nJ = 0; nJ < nLength - 2; nJ++) {
                            nChecksum += buf[i + nJ] & 255;
                        }

                        String strValue = Integer.toHexString(nChecksum);
                        if (strValue.length() > 4) {
                            strValue = strValue.substring(strValue.length() - 4, strValue.length());
                            nChecksum = SledUtil.parseIntWithRadix(strValue, 16);
                        }
                        checksum = (buf[i + nLength - 1] & 0xFF) + (buf[i + nLength - 2] & 0xFF) * 256;

                        // checksum is wrong
                        // drop the data
                        if (nChecksum != checksum) {
                            SledLog.log(0, true, TAG, "checksum error");
                            return -1;
                        }

                        // The protocol is marked before the frame is queued, so the flag is
                        // already set when its callbacks run.
                        protocol.setHeaderReceived(true);

                        // send data to analyze
                        if (buf[0] == 0x43) {
                            // Same type mapping as in parsePackets: 0x43 frames lose their header
                            // and checksum, and the rest are queued whole.
                            byte[] copyData = new byte[nLength - 7];
                            System.arraycopy(buf, 5, copyData, 0, nLength - 7);
                            packetAnalyzer.enqueue(4, copyData);
                        }
                        else {
                            byte[] copyData = new byte[nLength];
                            System.arraycopy(buf, 0, copyData, 0, nLength);
                            if (buf[0] == 0x53) {
                                packetAnalyzer.enqueue(5, copyData);
                            }
                            else if (buf[0] == 0x63) {
                                packetAnalyzer.enqueue(6, copyData);
                            }
                            else if (buf[0] == 0x73) {
                                packetAnalyzer.enqueue(7, copyData);
                            }
                            else if (buf[0] == (byte)0x83) {
                                packetAnalyzer.enqueue(8, copyData);
                            }
                        }
                        // Bytes after the first frame are put in front of the next read. They must
                        // then start with a valid header or they are dropped.
                        if (nLength < buf.length) {
                            byte[] rest = new byte[buf.length - nLength];
                            System.arraycopy(buf, nLength, rest, 0, rest.length);
                            pendingData.add(rest);
                        }
                    }
                    else {
                        // 차후 들어오는 패킷과 합쳐야 한다
                        pendingData.add(buf);
                    }
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    // drop the data and exit function
                    e.printStackTrace();
                    // An index error also returns 0, so the bytes are lost but no drain follows.
                    SledLog.log(0, true, TAG, "index error");
                    return 0;
                }
            }
            else {
                // temporarily add to data.
                pendingData.add(buf);
            }

            return 0;
        }

        /**
         * Serialized both on this thread object and on writeLock. A failed write reports the link
         * lost, which resets the interface.
         */
        public synchronized void write(byte[] buffer)
        {
            // Write to OutputStream
            try {
                synchronized (writeLock) {
                    outputStream.write(buffer);
                }
            } catch (IOException e) {
                SledLog.log(0, true, TAG, "write io Exceptioon");
                connectionLost();
            }
        }

        /**
         * Clearing active first ends every read loop. It also keeps run() from reporting an
         * IOException that follows this close as a lost connection.
         */
        public void cancel()
        {
            SledLog.log(3, false, TAG, "CommunicationThread cancel");
            try {
                active = false;

                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                    outputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            }
            catch (IOException e) {
                // close failed
                SledLog.log(0, true, TAG, "CommunicationThread cancel Exception");
            }
        }

        /**
         * Empties the carried bytes and the analyzer's queues. It is called from run(), from
         * connectionLost, and from the analyzer on buffer-clear and resume replies.
         */
        protected final void clearCollections()
        {
            SledLog.log(3, false, TAG, "clearCollections");
            if (pendingData != null) pendingData.clear();
            if (packetAnalyzer != null) packetAnalyzer.clearDataList();
        }

        /**
         * Routes typed frames to the protocol. enqueue copies the data, appends it to messages and
         * dispatches at once on the calling thread: the reader thread for parsed frames, the
         * DataHandler thread for handleDataMessage. Both methods share the analyzer's monitor.
         * Type 4 data is rebuilt in pendingPackets before it is passed on, while types 5 to 8 go
         * straight to protocol callbacks.
         */
        public class PacketAnalyzer
        {
            /**
             * Work queue. Each entry is removed after dispatch, so it normally holds only the
             * message just enqueued.
             */
            private CopyOnWriteArrayList<PacketMessage> messages;
            /**
             * Type 4 bytes waiting for more data, kept apart from the reader's pendingData.
             */
            private CopyOnWriteArrayList<byte[]> pendingPackets;
            /**
             * One-shot flag: when set, the next abort pattern is swallowed and the flag is
             * cleared. It is set or cleared by type-6 replies whose byte 5 is 0x07, and cleared by
             * resetIgnoreAbort.
             */
            private boolean ignoreAbort;
            private CommunicationThread owner = CommunicationThread.this;
            /**
             * Separate locks serialize calls to onDataReceived, onResponse and onBbbcDataReceived.
             */
            private final Object sendLock;
            private final Object receiveLock;
            private final Object bbbcLock;

            public PacketAnalyzer()
            {
                this.sendLock = new Object();
                this.receiveLock = new Object();
                this.bbbcLock = new Object();

                SledLog.log(3, false, TAG, "PacketAnalyzerThread");
                pendingPackets = new CopyOnWriteArrayList<>();
                this.messages = new CopyOnWriteArrayList<>();
                setIgnoreAbort(false);
            }

            public void resetIgnoreAbort()
            {
                SledLog.log(3, false, TAG, "PacketAnalyzerThread resetIgnoreAbort");
                ignoreAbort = false;
            }

            private synchronized void setIgnoreAbort(boolean value)
            {
                SledLog.log(3, false, TAG, "PacketAnalyzerThread setIgnoreAbort");
                ignoreAbort = value;
            }

            private synchronized boolean getIgnoreAbort()
            {
                SledLog.log(3, false, TAG, "PacketAnalyzerThread getIgnoreAbort");
                return ignoreAbort;
            }

            /**
             * Also blanks each queued message's type and data before clearing. A dispatch loop
             * already walking a snapshot of messages then meets type 0 for them and calls nothing.
             */
            public void clearDataList()
            {
                SledLog.log(3, false, TAG, "PacketAnalyzerThread clearDataList");
                if (pendingPackets != null) {
                    pendingPackets.clear();
                }

                if (this.messages != null && this.messages.size() > 0) {
                    for (PacketMessage message : this.messages) {
                        message.data = null;
                        message.type = 0;
                    }

                    this.messages.clear();
                }
            }

            /**
             * Processes every queued message in order. A break inside a case leaves only the
             * switch, so the message is still removed at the end of the loop. CopyOnWriteArrayList
             * iterates over a snapshot, so clearing the list from a callback does not disturb the
             * loop.
             */
            private synchronized void dispatchMessages()
            {
                if (this.messages != null && this.messages.size() > 0) {
                    for (PacketMessage message : this.messages) {
                        switch (message.type) {
                            // Type 4 payloads. For the seven device types checked below, pieces
                            // are buffered until a per-type total is reached, then joined and sent
                            // whole. For any other type, the bytes are cut into sub-frames.
                            case 4:
                                byte[] buffer = message.data;
                                SledLog.log(3, false, TAG, "GetDataForRF");
                                int nReceive = buffer.length;
                                // For 0x800 and 0x1000 the payload is appended and the total
                                // measured. Below 48 or 32 bytes it stays buffered and this
                                // message ends. Once the total is reached, the piece just added is
                                // taken off again, because the join below appends buffer itself.
                                // Example for 0x1000: pieces of 20 and 20 bytes; the first waits,
                                // the second brings the total to 40 and is taken back off, and the
                                // two are sent as one 40-byte packet.
                                if (owner.getOuter().protocol.getDeviceType() == 0x800 || owner.getOuter().protocol.getDeviceType() == 0x1000) {
                                    byte[] temp = new byte[nReceive];
                                    System.arraycopy(buffer, 0, temp, 0, nReceive);
                                    pendingPackets.add(temp);

                                    int nSize = 0;
                                    for (byte[] data : pendingPackets) {
                                        nSize += data.length;
                                    }

                                    if (owner.getOuter().protocol.getDeviceType() == 0x800) {
                                        if (nSize < 48) {
                                            break;
                                        }
                                        pendingPackets.remove(pendingPackets.size() - 1);
                                    }
                                    else if (owner.getOuter().protocol.getDeviceType() == 0x1000) {
                                        if (nSize < 32) {
                                            break;
                                        }
                                        pendingPackets.remove(pendingPackets.size() - 1);
                                    }
                                }

                                // Same scheme for 0x200 and 0x400, with an 8-byte minimum.
                                if (owner.getOuter().protocol.getDeviceType() == 0x200 || owner.getOuter().protocol.getDeviceType() == 0x400) {
                                    byte[] temp = new byte[nReceive];
                                    System.arraycopy(buffer, 0, temp, 0, nReceive);
                                    pendingPackets.add(temp);

                                    int nSize = 0;
                                    for (byte[] data : pendingPackets) {
                                        nSize += data.length;
                                    }

                                    if (nSize < 8) {
                                        break;
                                    }
                                    pendingPackets.remove(pendingPackets.size() - 1);
                                }

                                // Same scheme: 0x2000 waits for 64 bytes, while 0x4000 and 0x8000
                                // wait for 16.
                                if (owner.getOuter().protocol.getDeviceType() == 0x2000 || owner.getOuter().protocol.getDeviceType() == 0x4000 || owner.getOuter().protocol.getDeviceType() == 0x8000) {
                                    byte[] temp = new byte[nReceive];
                                    System.arraycopy(buffer, 0, temp, 0, nReceive);
                                    pendingPackets.add(temp);

                                    int nSize = 0;
                                    for (byte[] data : pendingPackets) {
                                        nSize += data.length;
                                    }

                                    if (owner.getOuter().protocol.getDeviceType() == 0x2000) {
                                        if (nSize < 64) {
                                            break;
                                        }
                                        pendingPackets.remove(pendingPackets.size() - 1);
                                    }
                                    else if (owner.getOuter().protocol.getDeviceType() == 0x4000) {
                                        if (nSize < 16) {
                                            break;
                                        }
                                        pendingPackets.remove(pendingPackets.size() - 1);
                                    }
                                    else if (owner.getOuter().protocol.getDeviceType() == 0x8000) {
                                        if (nSize < 16) {
                                            break;
                                        }
                                        pendingPackets.remove(pendingPackets.size() - 1);
                                    }
                                }

                                // Puts anything left in pendingPackets in front of this payload.
                                // For the types above, that is the earlier pieces; for other
                                // types, it is the tail kept by the previous call.
                                int nPending = 0;
                                if (pendingPackets.size() > 0) {
                                    for (byte[] temp : pendingPackets) {
                                        nPending += temp.length;
                                    }

                                    nReceive += nPending;
                                }

                                byte[] buf = new byte[nReceive];

                                if (nPending > 0) {
                                    int i = 0;
                                    for (byte[] b : pendingPackets) {
                                        System.arraycopy(b, 0, buf, i, b.length);
                                        i += b.length;
                                    }

                                    System.arraycopy(buffer, 0, buf, nPending, nReceive - nPending);
                                    pendingPackets.clear();
                                }
                                else {
                                    System.arraycopy(buffer, 0, buf, 0, nReceive);
                                }

                                // All seven buffered device types deliver the joined bytes as one
                                // packet and stop here.
                                if (owner.getOuter().protocol.getDeviceType() == 0x200 || owner.getOuter().protocol.getDeviceType() == 0x400 || owner.getOuter().protocol.getDeviceType() == 0x800 || owner.getOuter().protocol.getDeviceType() == 0x1000
                                        || owner.getOuter().protocol.getDeviceType() == 0x2000 || owner.getOuter().protocol.getDeviceType() == 0x4000 || owner.getOuter().protocol.getDeviceType() == 0x8000) {
                                    sendPacket(buf);
                                    break;
                                }

                                // Other device types: the bytes are split into sub-frames whose
                                // length is four times the 16-bit value
                                // SledUtil.bytesToShortBigEndian reads at offset 5, plus 8.
                                // Example: a value of 3 gives a 20-byte sub-frame. The scan stops
                                // at the first sub-frame that has not fully arrived.
                                if (buf.length > 5) {
                                    int i = 0;
                                    // The bound keeps both count bytes, at offsets 5 and 6, inside
                                    // buf.
                                    while (i < buf.length - 6) {

                                        int nLength = (SledUtil.bytesToShortBigEndian(buf, i + 5) & 0xFFFF) * 4 + 8;
                                        if ((i + nLength) <= buf.length) {
                                            byte[] copyData = new byte[nLength];
                                            System.arraycopy(buf, i, copyData, 0, nLength);
                                            sendPacket(copyData);

                                            i += nLength;
                                        }
                                        else {
                                            break;
                                        }
                                    }

                                    // Only a remainder of at least 8 bytes is checked for the
                                    // abort pattern. abortPattern and abortPatternAlt differ only
                                    // at index 6, and either one matches.
                                    if ((buf.length - i) >= 8) {
                                        byte[] abortPattern = {0x40, 0x03, (byte)0xBF, (byte)0xFC, (byte)0xBF, (byte)0xFC, (byte)0xBF, (byte)0xFC};
                                        byte[] abortPatternAlt = {0x40, 0x03, (byte)0xBF, (byte)0xFC, (byte)0xBF, (byte)0xFC, (byte)0xBE, (byte)0xFC};

                                        boolean isAbort = false;
                                        if ((buf[i] == abortPattern[0] && buf[i + 1] == abortPattern[1] && buf[i + 2] == abortPattern[2] && buf[i + 3] == abortPattern[3] && buf[i + 4] == abortPattern[4] && buf[i + 5] == abortPattern[5] && (buf[i + 6] == abortPattern[6] || buf[i + 6] == abortPatternAlt[6]) && buf[i + 7] == abortPattern[7])) {
                                            isAbort = true;
                                        }

                                        if (isAbort) {
                                            // abort 처리
                                            boolean ignoreAbort = getIgnoreAbort();
                                            // A set flag swallows exactly one abort and is then
                                            // cleared. Otherwise the 8 bytes go to the protocol
                                            // like any other packet.
                                            if (ignoreAbort) {
                                                setIgnoreAbort(false);
                                            }
                                            else {
                                                byte[] copyData = new byte[8];
                                                System.arraycopy(buf, i, copyData, 0, 8);
                                                sendPacket(copyData);
                                            }

                                            // The abort bytes are consumed in both cases, so they
                                            // are never kept as a tail.
                                            i += 8;
                                        }
                                        else {
                                            // An exact 8-byte match of this pattern is consumed
                                            // without being sent. Any other remainder of 8 or more
                                            // bytes stays in place and is kept below.
                                            byte[] skipPattern = {0x00, 0x00, 0x09, 0x00, 0x00, 0x00, 0x00, 0x00};
                                            boolean isData = false;
                                            if ((buf[i] == skipPattern[0] && buf[i + 1] == skipPattern[1] && buf[i + 2] == skipPattern[2] && buf[i + 3] == skipPattern[3] && buf[i + 4] == skipPattern[4] && buf[i + 5] == skipPattern[5] && buf[i + 6] == skipPattern[6] && buf[i + 7] == skipPattern[7])) {
                                                isData = true;
                                            }

                                            if (isData) {
                                                // 건너뛴다
                                                i += 8;
                                            }
                                        }
                                    }

                                    // Whatever was not consumed is kept and joined in front of the
                                    // next type 4 payload.
                                    if (i < buf.length) {
                                        byte[] copyData = new byte[buf.length - i];
                                        System.arraycopy(buf, i, copyData, 0, buf.length - i);
                                        pendingPackets.add(copyData);
                                    }

                                }
                                else {
                                    // temporarily add to data.
                                    pendingPackets.add(buf);
                                }
                                break;
                            // Whole response frames, header and checksum included, go to
                            // onResponse under receiveLock.
                            case 5:
                                buffer = message.data;
                                nReceive = buffer.length;
                                SledLog.log(3, false, TAG, "nReceive = " + nReceive);
                                synchronized (receiveLock) {
                                    // 응답결과
                                    owner.getOuter().protocol.onResponse(buffer);
                                }
                                break;
                            // Status frames: byte 5 selects the report and bytes 6 and 7 give the
                            // result. Frames of 8 bytes or fewer are ignored.
                            case 6:
                                // 장치 상태데이터
                                buffer = message.data;
                                if (buffer.length > 8) {
                                    // For sub-codes 0x00 and 0x01, the results 00 00, 01 00 and 02
                                    // 00 call the success, rejected and no-action callbacks. A
                                    // rejection goes to statusListener directly, and only when it
                                    // is set. Other byte pairs do nothing.
                                    if (buffer[5] == 0x00) {
                                        if (buffer[6] == 0x00 && buffer[7] == 0x00) {
                                            if (owner.getOuter().protocol != null) owner.getOuter().protocol.onResetSuccess();
                                        }
                                        else if (buffer[6] == 0x01 && buffer[7] == 0x00) {
                                            if (owner.getOuter().protocol != null) {
                                                if (owner.getOuter().protocol.statusListener != null) {
                                                    owner.getOuter().protocol.statusListener.onResetRejected();
                                                }
                                            }
                                        }
                                        else if (buffer[6] == 0x02 && buffer[7] == 0x00) {
                                            if (owner.getOuter().protocol != null) owner.getOuter().protocol.onResetNoAction();
                                        }
                                    }
                                    else if (buffer[5] == 0x01) {
                                        if (buffer[6] == 0x00 && buffer[7] == 0x00) {
                                            if (owner.getOuter().protocol != null) owner.getOuter().protocol.onPowerSuccess();
                                        }
                                        else if (buffer[6] == 0x01 && buffer[7] == 0x00) {
                                            if (owner.getOuter().protocol != null) {
                                                if (owner.getOuter().protocol.statusListener != null) {
                                                    owner.getOuter().protocol.statusListener.onPowerResult(false);
                                                }
                                            }
                                        }
                                        else if (buffer[6] == 0x02 && buffer[7] == 0x00) {
                                            if (owner.getOuter().protocol != null) owner.getOuter().protocol.onPowerNoAction();
                                        }
                                    }
                                    else if (buffer[5] == 0x02) {
                                        // The byte is passed to setFeatures sign-extended. Because
                                        // mask is a signed byte, values from 0x80 up are negative
                                        // and also pass the <= 0x07 test. When the device type is
                                        // 2, this posts what 2 with arg1 2 to protocol.btHandler.
                                        byte mask = buffer[6];
                                        if (owner.getOuter().protocol != null) owner.getOuter().protocol.setFeatures((int)buffer[6]);
                                        if (mask <= 0x07) {
                                            if (owner.getOuter().protocol != null && owner.getOuter().protocol.getDeviceType() == 2) {
                                                if (owner.getOuter().protocol != null) owner.getOuter().protocol.btHandler.obtainMessage(2, 2, 0).sendToTarget();
                                            }
                                        }
                                    }
                                    else if (buffer[5] == 0x03) {
                                        if (buffer[6] == 0x00) {
                                            if (owner.getOuter().protocol != null) {
                                                owner.getOuter().protocol.setDetailStatusReceived(true);
                                                owner.getOuter().protocol.onDetailStatusResult(0);
                                            }
                                        }
                                        else if (buffer[6] == 0x01) {
                                            if (owner.getOuter().protocol != null) owner.getOuter().protocol.onDetailStatusResult(1);
                                        }
                                    }
                                    else if (buffer[5] == 0x05) {
                                        // After onBufferCleared, clearCollections empties the
                                        // reader's pendingData and this analyzer's queues, so
                                        // messages queued behind this one are blanked and skipped.
                                        if (owner.getOuter().protocol != null) owner.getOuter().protocol.onBufferCleared(buffer[6]);
                                        owner.clearCollections();
                                    }
                                    else if (buffer[5] == 0x07) {
                                        if (buffer[6] == 0x00) {
                                            // 무시
                                            setIgnoreAbort(true);
                                        }
                                        if (buffer[6] == 0x01) {
                                            // 무시 않함
                                            setIgnoreAbort(false);
                                        }
                                    }
                                    else if (buffer[5] == 0x0B) {
                                        // Result 1 clears buffered data before reporting; result 0
                                        // only reports.
                                        if (buffer[6] == 0x00) {
                                            owner.getOuter().protocol.onResumeResult(0);
                                        }
                                        if (buffer[6] == 0x01) {
                                            owner.clearCollections();
                                            owner.getOuter().protocol.onResumeResult(1);
                                        }
                                    }
                                    else if (buffer[5] == 0x08) {
                                        // Any 0x08 status calls onUntrusted, whatever bytes 6 and
                                        // 7 hold.
                                        owner.getOuter().protocol.onUntrusted();
                                    }
                                    else if (buffer[5] == 0x0C) {
                                        // SLED 에서  SLED ACK 가 왔다
                                        owner.getOuter().protocol.sledAck = true;
                                        // From the next read on, run() hands blocks to
                                        // parsePackets instead of parseHeaderPackets.
                                        SledLog.log(3, false, TAG,"============== SET SLED ACK = "+ owner.getOuter().protocol.sledAck +" ==============");
                                    }
                                }
                                break;
                            // Types 7 and 8 are both passed whole to onBbbcDataReceived under
                            // bbbcLock.
                            case 7:
                                buffer = message.data;
                                nReceive = buffer.length;
                                SledLog.log(3, false, TAG, "GetDataForBBBCNotification::nReceive = " + nReceive);
                                sendBbbcPacket(buffer);
                                break;
                            case 8:
                                buffer = message.data;
                                nReceive = buffer.length;
                                SledLog.log(3, false, TAG, "GetDataForBBBC::nReceive = " + nReceive);
                                sendBbbcPacket(buffer);
                                break;
                        }

                        // Removal is by object. After a clearDataList inside a callback the list
                        // is already empty, so this does nothing.
                        messages.remove(message);
                    }
                }
            }

            /**
             * Uses the enclosing interface's protocol, the same object the dispatch code reaches
             * through owner.getOuter().
             */
            private void sendPacket(byte[] buffer)
            {
                synchronized (sendLock) {
                    protocol.onDataReceived(buffer);
                }
            }

            /** BBBC 패킷을 프로토콜로 전달 */
            private void sendBbbcPacket(byte[] buffer)
            {
                synchronized (bbbcLock) {
                    protocol.onBbbcDataReceived(buffer);
                }
            }

            /**
             * Ignores null data and stores a copy, so the caller may reuse its array. Dispatch
             * happens before enqueue returns. Because it is synchronized on the analyzer, a second
             * producer waits until the first message has been fully dispatched.
             */
            protected final synchronized void enqueue(int type, byte[] data)
            {
                if (data == null) return;
                PacketMessage message = new PacketMessage();
                message.type = type;
                message.data = new byte[data.length];
                System.arraycopy(data, 0, message.data, 0, data.length);
                messages.add(message);
                this.dispatchMessages();
            }
        }

        /**
         * Gives the analyzer access to the enclosing interface and its protocol.
         */
        final BluetoothInterface getOuter()
        {
            return BluetoothInterface.this;
        }
    }

    /**
     * Makes one blocking connect attempt and reports the outcome to stateHandler with itself as
     * msg.obj: what 2 on success, 1 on failure. handleStateMessage uses msg.obj to tell the
     * current attempt from stale ones.
     */
    final class ConnectionThread extends Thread
    {
        private BluetoothSocket socket;
        private BluetoothDevice device;
        private BluetoothInterface owner;

        /**
         * An IOException leaves socket null, which run() then reports as a failure.
         */
        public ConnectionThread(BluetoothDevice device)
        {
            super();
            owner = BluetoothInterface.this;
            SledLog.log(3, false, TAG, "ConnectionThread");
            this.device = device;

            try {
                this.socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            }
            catch (IOException e) {
                SledLog.log(0, true, TAG, "ConnectionThread init failed");
                e.printStackTrace();
            }
        }

        @Override
        public final void run()
        {
            SledLog.log(3, false, TAG, "ConnectionThread run");
            // Discovery is stopped before connecting, since an ongoing discovery slows the
            // connection.
            owner.bluetoothAdapter.cancelDiscovery();

            // Local copy, since cancel() may set the field to null from another thread while
            // connect() blocks.
            BluetoothSocket socket = this.socket;
            if (socket == null) {
                notifyConnectionFailed();
                return;
            }

            try {
                // Blocks until connected or failed. cancel() closing the socket makes it throw.
                socket.connect();
            }
            catch (IOException e) {
                notifyConnectionFailed();
                return;
            }

            // If cancel ran after connect returned, the field is null and no success is posted.
            if (this.socket != null) {
                // 연결 성공
                owner.stateHandler.obtainMessage(2, this).sendToTarget();
            }
        }

        /**
         * Closing the socket ends a pending connect. It also closes a link already handed to
         * CommunicationThread, since both threads share this socket.
         */
        public final void cancel()
        {
            SledLog.log(3, false, TAG, "ConnectionThread cancel");
            try {
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            }
            catch (IOException e) {
                SledLog.log(0, true, TAG, "ConnectionThread cancel IOException");
            }
        }

        private void notifyConnectionFailed()
        {
            owner.stateHandler.obtainMessage(1, this).sendToTarget();
        }

        /**
         * Returns null once cancel() has run.
         */
        protected final BluetoothSocket getSocket()
        {
            return this.socket;
        }

        protected final BluetoothDevice getDevice()
        {
            return device;
        }
    }

    /**
     * Forwards each message to handleDataMessage through a weak reference, so the handler does not
     * keep the interface alive. Messages that arrive after the interface has been collected are
     * dropped.
     */
    static final class DataHandler extends Handler
    {
        private WeakReference<BluetoothInterface> interfaceRef;

        public DataHandler(BluetoothInterface bi)
        {
            this.interfaceRef = new WeakReference<BluetoothInterface>(bi);
        }

        @Override
        public final void handleMessage(Message msg)
        {
            BluetoothInterface bi = interfaceRef.get();
            if (bi != null) {
                bi.handleDataMessage(msg);
            }
        }
    }

    /**
     * Delivers ConnectionThread results to handleStateMessage, with the same weak-reference rule
     * as DataHandler.
     */
    static final class StateHandler extends Handler
    {
        private final WeakReference<BluetoothInterface> interfaceRef;

        StateHandler(BluetoothInterface bi)
        {
            interfaceRef = new WeakReference<>(bi);
        }

        @Override
        public final void handleMessage(Message msg)
        {
            BluetoothInterface bi = interfaceRef.get();
            if (bi != null) {
                bi.handleStateMessage(msg);
            }
        }
    }
}
