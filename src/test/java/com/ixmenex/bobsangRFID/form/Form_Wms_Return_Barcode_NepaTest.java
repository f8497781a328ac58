/*
 * Switches the Nepa return screen to manual mode, picks shop S001, scans the same product twice
 * and sends. It then checks the WMS_RETURN bill and a DEMO stock row.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Return by barcode, Nepa (WMS01, Sub.WMS_RETURN_INSPECTION_BARCODE_NEPA): a shop's return under a box number made on the device, sent. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Return_Barcode_NepaTest {
    @Rule
    public final App app = new App();

    @Test
    public void shopReturnIsScannedIntoANewBoxAndSentIntoStock() {
        WmsTests.open(app, Sub.WMS_RETURN_INSPECTION_BARCODE_NEPA);
        // Manual mode is set first; no box number is scanned anywhere in this test.
        app.click(R.id.rbManual);
        app.icon(R.id.tfShop).pickRow("S001");
        app.scan("8801234000086");
        app.scan("8801234000086");

        app.confirm(R.string.btn_trans);

        JsonObject sent = app.server.data().bills("WMS_RETURN").get(0);
        // The bill is filed under work A2, the work the return inquiry screen lists.
        assertEquals("A2", sent.get("DS_WORK").getAsString());
        assertEquals("S001", sent.get("CD_SHOP").getAsString());
        assertEquals(2, sent.get("QTY").getAsInt());
        // Two pieces in bring this row to 10.
        assertEquals("10", app.server.data().first("wms_stock", "CD_COMPANY", "DEMO", "CD_STYLE", "DM24PT002", "CD_SIZE", "030").get("QTY"));
    }
}
