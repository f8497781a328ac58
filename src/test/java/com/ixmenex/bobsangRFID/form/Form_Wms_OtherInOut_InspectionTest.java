/*
 * Each test opens the enter order OI0001 through order() and scans against it. One sends it
 * complete and checks the bill and the stock. One sends it short, walks the two dialogs that
 * follow the refusal, and checks the forced bill. One watches the first row's status as its scans
 * reach, and then pass, the ordered quantity.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Other-division enter by order (WMS01, Sub.WMS_OTHERINOUT_INSPECTION): an enter order picked, its products scanned and taken in;
 * scanned short of the order, the server refuses it and the user may force it. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_OtherInOut_InspectionTest {
    @Rule
    public final App app = new App();

    /** The enter order OI0001 (2 of 8801234000086, 1 of 8801234000093) picked from the order search. */
    private void order() {
        WmsTests.open(app, Sub.WMS_OTHERINOUT_INSPECTION);
        app.icon(R.id.tfOrder);
        app.icon(app.activity.getString(R.string.text_ordnum));
        app.pickRow("OI0001").click(app.activity.getString(R.string.common_ok));
    }

    @Test
    public void enterOrderScannedAsOrderedIsTakenIntoStock() {
        order();
        app.scan("8801234000086");
        app.scan("8801234000086");
        app.scan("8801234000093");

        app.confirm(R.string.btn_trans);

        JsonObject kept = app.server.data().bills("WMS_OTHER_INOUT").get(0);
        assertEquals("OI0001", kept.get("CD_ORDER").getAsString());
        assertEquals("1", kept.get("TP_INOUT").getAsString());
        assertEquals(3, kept.get("QTY").getAsInt());
        assertEquals("10", app.server.data().first("wms_stock", "CD_WAREHOUSE", "W001", "CD_STYLE", "DM24PT002", "CD_SIZE", "030").get("QTY"));
    }

    @Test
    public void orderScannedShortIsRefusedAndKeptOnlyWhenForced() {
        order();
        app.scan("8801234000086");

        app.confirm(R.string.btn_trans);
        // The short send leaves no bill; only the forced send below creates one.
        assertTrue(app.server.data().bills("WMS_OTHER_INOUT").isEmpty());
        assertTrue(app.dialogTexts().contains(app.activity.getString(R.string.dlg_title_trans_result)));
        // The first OK closes the send-result dialog and brings up the force-confirm question, and
        // the second OK answers it.
        app.click(app.activity.getString(R.string.common_ok));
        assertTrue(app.dialogTexts().contains("강제확정으로 전송 하시겠습니까?"));
        app.click(app.activity.getString(R.string.common_ok));

        JsonObject kept = app.server.data().bills("WMS_OTHER_INOUT").get(0);
        // The forced bill is marked YN_CONFIRM "Y" and keeps only the one scanned piece as QTY 1,
        // short of the 3 ordered.
        assertEquals("Y", kept.get("YN_CONFIRM").getAsString());
        assertEquals(1, kept.get("QTY").getAsInt());
    }

    @Test
    public void lineScannedBeyondItsOrderLosesTheSuccessColour() {
        order();
        app.scan("8801234000086");
        app.scan("8801234000086");
        UsListView list = app.activity.findViewById(R.id.listView);
        // Two scans equal the 2 ordered of this product, so the row shows SUCCESS.
        assertEquals(Row.Status.SUCCESS, list.row(0).getRowStatus());

        app.scan("8801234000086");
        // A third scan goes past the order and the row falls back to NORMAL.
        assertEquals(Row.Status.NORMAL, list.row(0).getRowStatus());
    }
}
