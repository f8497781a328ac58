/*
 * Reads return box RB0000000001 against its plan on the BLS return screen. The first test sends
 * it, checks the bill, one stock row and the printed label, then reads the box again and deletes
 * the send. The second turns free scanning off through the MOB_W0012 option row before the screen
 * opens, then counts the toasts that refused scans raise.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Return box inspection (BLSKOREA BLS01, Sub.WMS_RETURN_INSPECTION): a shop's return box read against its plan, sent, its label printed,
 * read again and its send cancelled; without free scanning (option MOB_W0012), what the box does not plan is refused. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Return_InspTest {
    @Rule
    public final App app = new App();

    @Test
    public void returnBoxReadAsPlannedIsTakenIntoStockAndItsLabelPrinted() {
        WmsTests.open(app, "BLSKOREA", "BLS01", Sub.WMS_RETURN_INSPECTION);
        app.printer();
        app.scan("RB0000000001");
        // Reading the box shows its shop, S101, on screen before any item is scanned.
        assertTrue(app.texts().contains("S101 : 명동점"));
        app.scan("BL24STS001A01BK0950");
        app.scan("BL24STS001A01BK0950");
        app.scan("BL24SPT002A01NV0300");

        // The OK dismisses the dialog that follows the send.
        app.confirm(R.string.btn_trans).click(app.activity.getString(R.string.common_ok));

        List<JsonObject> kept = app.server.data().bills("WMS_RETURN_INSPECTION");
        assertEquals(1, kept.size());
        assertEquals(3, kept.get(0).get("QTY").getAsInt());
        // Two pieces of this row come back in, so 22 here and 20 after the delete mean the row
        // held 20 before.
        assertEquals("22", app.server.data().first("wms_stock", "CD_COMPANY", "BLSKOREA", "CD_STYLE", "BL24STS001A01", "CD_SIZE", "095").get("QTY"));
        String label = WmsTests.labels(app, 1).get(0);
        assertTrue(label, label.contains("RB0000000001"));
        assertTrue(label, label.contains("BL24S-TS0-01A-01"));
        assertTrue(label, label.contains("BL24S-PT0-02A-01"));
        // read again and its send cancelled, the box's items leave the stock again
        app.scan("RB0000000001");
        app.confirm(R.string.btn_delete);
        // kept was fetched before the delete, and the test expects that same list to be emptied.
        assertTrue(kept.isEmpty());
        assertEquals("20", app.server.data().first("wms_stock", "CD_COMPANY", "BLSKOREA", "CD_STYLE", "BL24STS001A01", "CD_SIZE", "095").get("QTY"));
    }

    @Test
    public void withoutFreeScanningProductsBeyondTheBoxPlanAreRefused() {
        Map<String, String> option = app.server.data().first("options", "CD_COMPANY", "BLSKOREA", "CD_OPTION", "MOB_W0012");
        // DS_VALUE1 "Y" with DS_VALUE2 "N" turns free scanning off; the row is changed before the
        // screen opens, so it is in place when the screen loads.
        option.put("DS_VALUE1", "Y");
        option.put("DS_VALUE2", "N");
        WmsTests.open(app, "BLSKOREA", "BLS01", Sub.WMS_RETURN_INSPECTION);
        app.scan("RB0000000001");
        // The count is taken after the box is read, so only toasts from the item scans below are
        // compared.
        int toasts = ShadowToast.shownToastCount();

        app.scan("BL24STS001A01BK1000");
        assertEquals("유효하지 않은 바코드입니다.", app.toast());
        for (int i = 0; i < 3; i++) app.scan("BL24STS001A01BK0950");
        assertEquals(toasts + 2, ShadowToast.shownToastCount()); // the third of a line planned twice
        app.scan("BL24SPT002A01NV0300");
        app.confirm(R.string.btn_trans).click(app.activity.getString(R.string.common_ok));

        // Refused scans add nothing: 2 of the planned size plus 1 other piece give QTY 3.
        assertEquals(3, app.server.data().bills("WMS_RETURN_INSPECTION").get(0).get("QTY").getAsInt());
    }
}
