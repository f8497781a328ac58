/*
 * Tests a warehouse RFID count from the reading of tags through to the bill on the server. Two
 * tags are read and applied, and the bill is saved on the device. Data transmission then opens the
 * unsent bills, searches them again through the work-number icon, checks them all and sends them.
 * The last checks read the bill that `app.server` received.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RFID stock count of warehouse W001 (Sub.WMS_INVENTORY_REGISTER_RFID), saved and sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Inventory_Register_RfidTest {
    @Rule
    public final App app = new App();

    @Test
    public void readTagsAreAppliedSavedAndSent() {
        WmsScreens.open(app, Sub.WMS_INVENTORY_REGISTER_RFID);
        // Both tags carry the same style, colour and size with serials 1 and 2, so the bill's `QT`
        // below is 2.
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", "095", 1));
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", "095", 2));
        // The first click applies the read tags, OK confirms, and the follow-up dialogs are
        // closed.
        app.click("검수반영").click(app.activity.getString(R.string.common_ok)).closeDialogs();
        // Saving keeps the bill on the device only; the server receives nothing until the send
        // below.
        app.confirm(R.string.btn_save);
        assertEquals("저장되었습니다.", app.toast());

        app.open(Sub.CMN_DATA_TRANS);
        UsListView works = app.activity.findViewById(R.id.us_listView);
        // The row is the one whose tag is an instance of the RFID count form. It is null when no
        // row matches, which the next assert reports.
        Row row = works.row(r -> r.getTag() instanceof Form_Wms_Inventory_Register_Rfid);
        assertTrue("no WMS RFID inventory in Data transmission", row != null);
        // The count cell's click listener is called directly instead of tapping a view. `follow`
        // then lets the bill list dialog open.
        works.getAdapter().getColumnHeaders().get(DefHeader.QT_TRANS_NO).getCellClickListener().onCellClick(DefHeader.QT_TRANS_NO, row, row.cell(DefHeader.QT_TRANS_NO));
        app.follow();
        // searching the unsent list again (the work number's search icon) still lists the saved bill
        app.icon(app.activity.getString(R.string.common_work_number));
        assertEquals(1, App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0).getCount());
        App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0).setCheckedAll(true);
        // Buttons are matched by their text, not by id.
        for (UsThemedButton b : App.views(app.dialog().getWindow().getDecorView(), UsThemedButton.class)) {
            if (b.getText().toString().equals(app.activity.getString(R.string.btn_trans))) b.performClick();
        }
        app.follow().click(app.activity.getString(R.string.common_ok));

        // `get(0)` throws when the send left no `INVENTORY_WMS` bill.
        JsonObject bill = app.server.data().bills("INVENTORY_WMS").get(0);
        assertEquals("W001", bill.get("CD_WAREHOUSE").getAsString());
        assertEquals("01", bill.get("CD_TYPE1").getAsString());
        assertEquals(2, bill.get("QT").getAsInt());
    }
}
