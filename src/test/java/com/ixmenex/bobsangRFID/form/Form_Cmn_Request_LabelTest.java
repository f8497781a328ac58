/*
 * Tests SHOP01 label re-issue requests. Lost requests take a product barcode, a quantity and a
 * label type, and they create new request rows with newly issued UIDs. Bad requests take a scanned
 * QR and keep that tag's UID and TID. requested() reads the server's label_request table without
 * the preloaded RL0001, so only the rows sent by the test remain; apply() fills the inputs and
 * send() transmits.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Label re-issue requests (SHOP01, Sub.CMN_REQUEST_LABEL): lost labels by product, bad ones by their QR code. */
@RunWith(RobolectricTestRunner.class)
public class Form_Cmn_Request_LabelTest {
    @Rule
    public final App app = new App();

    @Before
    public void openScreen() {
        app.login("SHOP01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).open(Sub.CMN_REQUEST_LABEL);
        // The screen must open in barcode mode, because both tests call barcode() without
        // switching modes.
        assertEquals(MODE.BARCODE, ScannerHelper.getMode());
    }

    private List<Map<String, String>> requested() {
        List<Map<String, String>> out = new ArrayList<>();
        // Skipping the existing RL0001 rows leaves only what this test sent, and the indexes 0, 1
        // and 2 used below depend on the table keeping the order in which rows were sent.
        for (Map<String, String> r : app.server.data().table("label_request")) if (!"RL0001".equals(r.get("CD_REQUESTBILL"))) out.add(r);
        return out;
    }

    private void apply(String qty, String labelType) {
        ((UsEditText) app.activity.findViewById(R.id.et_qt)).setText(qty);
        // The label type is picked by its visible row text, and the same apply button serves the
        // bad request too.
        app.click(R.id.spn_labelType).pickRow(labelType).click(R.id.btn_lost_apply);
    }

    private void send() {
        app.confirm(R.string.btn_trans);
    }

    @Test
    public void lostLabelsGetNewTagsAndBadOnesKeepTheirs() {
        app.click(R.id.rb_request_type_lost).barcode("8801234000024"); // DM24TS001-BK-095, degree 1
        apply("2", "케어라벨");
        send();
        List<Map<String, String>> lost = requested();
        // A quantity of 2 gives two rows, each of type A and with the label type code 01 that
        // matches the picked row.
        assertEquals(2, lost.size());
        for (Map<String, String> r : lost) {
            assertEquals("A", r.get("TP_REQUEST"));
            assertEquals("01", r.get("CD_LABELTYPE"));
            assertEquals("DM24TS001BK095", r.get("CD_STYLE") + r.get("CD_COLOR") + r.get("CD_SIZE"));
        }
        // serials 1 and 2 were issued before: the lost labels are serials 3 and 4
        assertEquals(List.of("440000000B825DE2FB8ECE42C17B3883", "44C88B4946A4F8185F495092020E802F"),
                List.of(lost.get(0).get("CD_RFIDUID"), lost.get(1).get("CD_RFIDUID")));

        app.click(R.id.rb_request_type_bad).barcode("440000000B825DE2FB8ECE42FEEF0842"); // QR of DM24TS001-BK-100 serial 2
        apply("1", "행택");
        send();
        // The two lost rows come first, so the bad request is the third row, at index 2.
        Map<String, String> bad = requested().get(2);
        assertEquals("B", bad.get("TP_REQUEST"));
        assertEquals("440000000B825DE2FB8ECE42FEEF0842", bad.get("CD_RFIDUID"));
        // The bad request keeps the scanned UID and carries that tag's TID from the data, unlike
        // lost requests, which get new serials.
        assertEquals("E2801160200000000000A006", bad.get("DS_RFIDTID"));
    }

    @Test
    public void aDegreeWithAFixedLabelTypeTakesNoOther() {
        app.click(R.id.rb_request_type_lost).barcode("8801234000109"); // DM24JK003-NV-095, degree 2: label type 02
        UsSpinner labelType = app.activity.findViewById(R.id.spn_labelType);
        // For a degree with a fixed label type, the spinner is preset to code 02 and disabled, so
        // no other type can be picked.
        assertEquals("02", labelType.getSelectedCDS().getCode());
        assertFalse(labelType.isEnabled());
    }
}
