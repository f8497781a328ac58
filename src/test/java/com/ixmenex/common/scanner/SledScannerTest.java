/*
 * Drives the sled through ScannerHelper, the way the app does, and records every callback it gives
 * a screen. Setup initialises preferences and sound, connects, and runs the main looper so the
 * connection completes. It then registers the listener and clears what setup recorded. Each test
 * places tags or barcodes on Reader, pulls the trigger and runs the looper, then compares the
 * recorded calls in order. The write test chains write, access password and lock, then shows that
 * a write after locking does not succeed and the tag still reads back its first UID.
 */
package com.ixmenex.common.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.usLibrary.utils.RfidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import co.kr.veldazo.sled.Reader;

/**
 * The sled (BLUEBIRD) as the app drives it: connected through ScannerHelper, a form's listener
 * registered with ScannerHelper.Initialize, tags and barcodes given to the sled stand-in and read by
 * pulling its trigger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SledScannerTest {
    /**
     * The TID every placed tag reports; the screen gets it beside the EPC.
     */
    private static final String TID = "E28011602000711A2B3C4D5E";

    /** What a screen is told by the scanner. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Records each callback as one string, so a test can compare the whole sequence with one
     * assertEquals. Returning true from the RFID callback tells the scanner the read was handled.
     */
    private final OnScannerListener screen = new OnScannerListener() {
        @Override
        public boolean onScannerRfidcode(String epc, String tid) {
            calls.add("rfid " + epc + " " + tid);
            return true;
        }

        @Override
        public void onScannerBarcode(String barcode) {
            calls.add("barcode " + barcode);
        }

        @Override
        public void onScannerWrite(boolean success, String error) {
            calls.add("write " + success + " " + error);
        }

        @Override
        public void onScannerWriteAccessPw(boolean success, String error) {
            calls.add("access " + success);
        }

        @Override
        public void onScannerTagLock(boolean result, String code) {
            calls.add("lock " + result);
        }
    };

    @Before
    public void connectSled() {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences and sound are set up before the helper, as the app's startup does, since
        // connecting uses them.
        DefPref.init(app);
        SoundHelper.Init(app); // as AbstApp.onCreate does
        DefSetting.CD_COMPANY = "UBOBDEMO";
        DefSetting.CD_DEPART = "M";
        // Clears tags left in the field by an earlier test.
        Reader.removeTags();

        ScannerHelper.initHelper(app);
        ScannerHelper.connect(EQUIPMENT.BLUEBIRD, "", screen);
        // The connection completes in posted main-looper work, so the looper must run before
        // Initialize.
        idle(); // the sled wakes up and is connected
        ScannerHelper.Initialize(screen);
        // Drops anything recorded while connecting, so each test sees only its own calls.
        calls.clear();
    }

    @After
    public void release() {
        // Releases the helper so the next test can connect again.
        ScannerHelper.Release(true);
    }

    /**
     * Runs all work posted to the main looper. Sled results reach the listener only through it, so
     * each sled action is followed by idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tagInTheFieldReachesTheScreenWithEpcAndTid() {
        assertTrue(ScannerHelper.IsConnected());
        Reader.placeTag("4D00112233445566778899AABBCCDDEE", TID);

        // A read happens only while the trigger is pulled.
        Reader.pullTrigger();
        idle();

        // the sled reports PC + EPC; the screen gets the EPC and the TID read with it
        assertEquals(List.of("rfid 4D00112233445566778899AABBCCDDEE " + TID), calls);
    }

    @Test
    public void connectionTimeIsSavedWithItsMonth() {
        // saved on connect and sent to the server with the reader's connection report
        String saved = DefPref.START_READER_CONNECTION_TIME.get();
        // The saved time uses Korean year, month, day, hour, minute and second markers, so only
        // the pattern is checked.
        assertTrue(saved, saved.matches("\\d{4}년 \\d{2}월 \\d{2}일 \\d{2}시\\d{2}분\\d{2}초"));
    }

    @Test
    public void barcodeReachesTheScreenInBarcodeMode() {
        ScannerHelper.SetMode(MODE.BARCODE);
        // The mode change is applied through the looper, so it has to run before the barcode is
        // presented.
        idle();
        // The sled delivers the barcode with CR LF; the screen gets it without the line ending.
        Reader.presentBarcode("8801234567893\r\n");

        Reader.pullTrigger();
        idle();

        assertEquals(List.of("barcode 8801234567893"), calls);
        assertEquals(MODE.BARCODE, ScannerHelper.getMode());
    }

    @Test
    public void encodedTagReadsBackAsItsProductAndLockedTagKeepsIt() throws Exception {
        String uid = RfidUtils.Default.getInstance().encodeRfid("UBOBDEMO_RFID1", "M", "ABCDE12345678BK095", "000007");
        // The tag starts with an all-zero EPC, so the read after the writes shows what the writes
        // left.
        Reader.placeTag("000000000000000000000000", TID);

        // Form_Cmn_RfidTag_Encode: write "4000" + UID, then the access password, then lock
        ScannerHelper.WriteTag("00000000", "4000" + uid);
        idle();
        ScannerHelper.writeAccessPassword("00000000", "12345678");
        idle();
        // Locks the tag with the access password set just before. The write that follows uses the
        // default password and different data.
        ScannerHelper.tagLock("0030", "0020", "12345678");
        idle();
        ScannerHelper.WriteTag("00000000", "4000" + "4D".repeat(16));
        idle();
        Reader.pullTrigger();
        idle();

        assertEquals("write true 성공 !", calls.get(0));
        assertEquals(List.of("access true", "lock true"), calls.subList(1, 3));
        // After locking, the second write must not report success.
        assertFalse(calls.get(3), calls.get(3).startsWith("write true"));
        // The read gives the UID of the first write, so the locked tag kept it.
        assertEquals("rfid " + uid + " " + TID, calls.get(4));
        // Decoding the UID gives style, colour and size joined, a dash, then the 6-digit serial
        // 000007.
        assertEquals("ABCDE12345678BK095-000007", RfidUtils.Default.getInstance().decodeRfid("UBOBDEMO_RFID1", "M", uid));
    }
}
