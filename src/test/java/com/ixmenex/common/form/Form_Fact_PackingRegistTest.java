package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Factory packing (FACT01): a box's targets (info FACT_BOX_TARGET) filled by tags (box work) or product barcodes
 * (manual work), saved on the device and sent from Data transmission (business FACT_DELIVERY).
 */
@RunWith(RobolectricTestRunner.class)
public class Form_Fact_PackingRegistTest {
    /** DM24TS001-BK-090 serial 1 and BK-095 serial 1: targets of box FB00000002. */
    static final String BK090_1 = "440000000B825DE2FB8ECE42C12EED41", BK095_1 = "440000000B825DE2FB8ECE42C17B3881";

    @Rule
    public final App app = new App();

    @Before
    public void download() {
        app.login("FACT01").closeDialogs();
        downloadStyles(app, "DM24TS001");
    }

    /** The work data (info.db), then the factory's style download (master.db, stylies.db) of one style. */
    static void downloadStyles(App app, String style) {
        app.open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).closeDialogs().open(Sub.FACT_DOWNLOAD);
        ((UsEditText) app.activity.findViewById(R.id.et_qt_total)).performButtonClick();
        app.idle();
        UsTextField search = App.views(app.dialog().getWindow().getDecorView(), UsTextField.class).get(0);
        search.setText(style);
        search.performButtonClick();
        app.idle();
        App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0).setCheckedAll(true);
        app.click(app.activity.getString(R.string.common_ok));
        button(app, null, R.string.btn_download);
    }

    /** Presses the last shown button with this text (a screen's title or a radio button may show the same word). */
    static void button(App app, Dialog dialog, int text) {
        TextView last = null;
        View root = dialog != null ? dialog.getWindow().getDecorView() : app.activity.getWindow().getDecorView();
        for (TextView tv : App.views(root, TextView.class)) {
            if (tv.isShown() && tv.hasOnClickListeners() && app.activity.getString(text).contentEquals(tv.getText())) last = tv;
        }
        assertNotNull(last);
        last.performClick();
        app.idle();
    }

    /** Data transmission: the work's unsent count opens its bills; all are checked and sent. */
    static void sendFromDataTransmission(App app, String work) {
        app.open(Sub.CMN_DATA_TRANS);
        ListView works = App.views(app.activity.findViewById(R.id.us_listView), ListView.class).get(0);
        View row = null;
        for (int i = 0; i < works.getChildCount(); i++) {
            if (App.texts(works.getChildAt(i)).contains(work)) row = works.getChildAt(i);
        }
        assertNotNull(row);
        for (View cell : App.views(row, View.class)) {
            if (cell.hasOnClickListeners()) {
                cell.performClick();
                break;
            }
        }
        app.idle();
        App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0).setCheckedAll(true);
        button(app, app.dialog(), R.string.btn_trans);
        app.click(app.activity.getString(R.string.common_ok));
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains(app.activity.getString(R.string.msg_trans_success)));
        app.closeDialogs();
    }

    private void save() {
        button(app, null, R.string.btn_save);
        app.click(app.activity.getString(R.string.common_ok));
    }

    private List<JsonObject> sent() {
        return app.server.data().bills("FACT_DELIVERY");
    }

    @Test
    public void aBoxsTagsAreSavedAndSent() {
        app.open(Sub.FACT_PACKING_REGIST_BOXWORK).barcode("FB00000002");
        app.tag(BK090_1, "E2801160200000000000A001").tag(BK095_1, "E2801160200000000000A003").tag(BK090_1, "E2801160200000000000A001");
        save();
        sendFromDataTransmission(app, "패킹 등록");

        JsonObject box = sent().get(0);
        assertEquals("FB00000002", box.get("CD_BILL").getAsString());
        assertEquals(2, box.get("QTY").getAsInt());
        assertEquals("[\"" + BK090_1 + "\",\"" + BK095_1 + "\"]", box.get("TAGS").toString());
    }

    @Test
    public void aBarcodeBoxIsPackedByHand() {
        app.open(Sub.FACT_PACKING_REGIST_MANUAL).barcode("FB00000003");
        // the box turned the sled to RFID; the top bar's switch turns it back to barcodes
        for (int i = 0; i < 2 && ScannerHelper.getMode() != MODE.BARCODE; i++) app.click(R.id.top_btn_scanner_mode);
        assertEquals(MODE.BARCODE, ScannerHelper.getMode());
        app.barcode("8801234000086").barcode("8801234000086"); // DM24PT002-IN-030 twice, the box's target
        save();
        sendFromDataTransmission(app, "패킹 등록");

        JsonObject box = sent().get(0);
        assertEquals("FB00000003", box.get("CD_BILL").getAsString());
        assertEquals(2, box.get("QTY").getAsInt());
    }

    @Test
    public void aTagNotInTheBoxKeepsItFromBeingSaved() {
        app.open(Sub.FACT_PACKING_REGIST_BOXWORK).barcode("FB00000002");
        app.tag(BK090_1, "E2801160200000000000A001").tag("440000000B825D9B01C833F65CC1BD41", "E2801160200000000000C001"); // DM24JK003-NV-095
        save();

        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains(app.activity.getString(R.string.msg_not_target_packing_product)));
    }
}
