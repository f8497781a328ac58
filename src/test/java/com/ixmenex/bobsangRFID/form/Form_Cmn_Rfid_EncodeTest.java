/*
 * Robolectric tests of the tag-encoding screen, driven through the App rule. Each test logs in,
 * opens Sub.CMN_TAG_ENCODING, loads a product by scanned barcode, then asks for encoding on one of
 * the listed rows. The assertions check the exact sequence of reader commands that
 * Reader.written() records, and the TID that the server's RFID_UID row keyed by the written UID
 * ends up holding. One test checks that the scanner returns to barcode mode after the dialog is
 * refused or cancelled, so that later scans still reach the screen.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.UsEditText;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.kr.veldazo.sled.Reader;

/** Tag re-encoding (Sub.CMN_TAG_ENCODING): a product's tag by barcode and serial written to a blank tag, locked, the server told its TID. */
@RunWith(RobolectricTestRunner.class)
public class Form_Cmn_Rfid_EncodeTest {
    /**
     * Used as the EPC of the tag shown to the encoding dialog; each test pairs it with its own
     * TID, and every write command is addressed to that TID.
     */
    static final String BLANK = "E2000000000000000000000000000001";

    @Rule
    public final App app = new App();

    /** The encoding dialog on the selected row: a blank tag is read, written, given passwords and locked. */
    private void encodeOnto(String row, String tid) {
        // The row must already be listed, so callers load the product first; pickRow matches the
        // row by its label text.
        app.pickRow(row).click(app.activity.getString(R.string.btn_encoding));
        // The tag is presented only after the dialog opens; the tid given here is the one that
        // every write and lock command below names.
        app.tag(BLANK, tid);
    }

    @Test
    public void aSerialsTagIsWrittenLockedAndItsNewTidSent() {
        app.login("CS01").closeDialogs().open(Sub.CMN_TAG_ENCODING);
        app.barcode("8801234000017").barcode("3"); // DM24TS001-BK-090 serial 3
        ((UsEditText) app.activity.findViewById(R.id.et_serial)).performButtonClick();
        app.idle();
        encodeOnto("DM24TS001-BK-090(1)", "E2801160200000000000E001");

        String uid = "440000000B825DE2FB8ECE42C12EED43";
        // The order matters: the UID is written first, then the access and kill passwords, and the
        // lock comes last, each addressed by the tag's TID.
        assertEquals(List.of("RF_WriteTagID E2801160200000000000E001 4000" + uid,
                "RF_WriteAccessPassword E2801160200000000000E001 1A2B3C4D",
                "RF_WriteKillPassword E2801160200000000000E001 5E6F7A8B",
                "RF_LOCK E2801160200000000000E001 0030 0020"), Reader.written());
        // The server row found by the written UID must now carry the TID of the tag it was written
        // to.
        assertEquals("E2801160200000000000E001", app.server.data().first("RFID_UID", "CD_UID", uid).get("DS_TID"));
    }

    @Test
    public void theScannerReadsBarcodesAgainAfterTheEncodingIsRefusedOrClosed() {
        app.login("CS01").closeDialogs().open(Sub.CMN_TAG_ENCODING);
        // With no row chosen the screen refuses the encoding, and the scanner must still be in
        // BARCODE mode afterwards.
        app.click(app.activity.getString(R.string.btn_encoding)); // no row chosen: refused
        assertEquals(MODE.BARCODE, ScannerHelper.getMode());

        app.barcode("8801234000017").barcode("3");
        ((UsEditText) app.activity.findViewById(R.id.et_serial)).performButtonClick();
        app.idle();
        app.pickRow("DM24TS001-BK-090(1)").click(app.activity.getString(R.string.btn_encoding));
        // Cancelling the opened dialog must restore barcode mode as well.
        app.click(app.activity.getString(R.string.common_cancel));
        assertEquals(MODE.BARCODE, ScannerHelper.getMode());
    }

    @Test
    public void theNaturesTagIsMadeFromItsBarcodeAndRegisteredByItsFirstEncoding() {
        app.login("THENATURE", "NATURE01").closeDialogs().open(Sub.CMN_TAG_ENCODING);
        // One scan is enough here, unlike the serial flow above, because this barcode itself
        // carries the serial.
        app.barcode("240123456700109500001"); // NG + product 2401234567, variant 001, size 095, serial 00001
        encodeOnto("2401234567-001-095", "E2801160200000000000E002");

        String uid = "062401234567001095000010E5555555"; // CompanyUtils.TheNature's code of the barcode
        assertEquals(List.of("RF_WriteTagID E2801160200000000000E002 4000" + uid,
                "RF_WriteAccessPassword E2801160200000000000E002 11223344",
                "RF_WriteKillPassword E2801160200000000000E002 55667788",
                "RF_LOCK E2801160200000000000E002 0030 0020"), Reader.written());
        // The first encoding registers the tag, so the row found by the UID holds the TID and the
        // style, colour and size parts of the barcode.
        Map<String, String> tag = app.server.data().first("RFID_UID", "CD_UID", uid);
        assertEquals(List.of("E2801160200000000000E002", "2401234567", "001", "095"),
                List.of(tag.get("DS_TID"), tag.get("CD_STYLE"), tag.get("CD_COLOR"), tag.get("CD_SIZE")));
    }
}
