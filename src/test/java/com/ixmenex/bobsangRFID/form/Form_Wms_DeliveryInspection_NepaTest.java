/*
 * Drives the Nepa barcode delivery screen under Robolectric through one planned order: the order
 * is picked from the order search, one barcode is scanned four times, the send is confirmed, and
 * the server's WMS_DELIVERY bills are read back.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delivery by barcode, Nepa (WMS01, Sub.WMS_DELIVERY_INSPECTION_BARCODE_NEPA): a planned delivery order scanned and sent. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_DeliveryInspection_NepaTest {
    @Rule
    public final App app = new App();

    @Test
    public void plannedOrderIsScannedAndSentForItsShop() {
        WmsTests.open(app, Sub.WMS_DELIVERY_INSPECTION_BARCODE_NEPA);
        app.icon(R.id.tfOrder);
        app.icon("작업전표");
        app.pickRow("S002");
        // Each scan counts one piece, so four scans of the same barcode must arrive as QTY 4 on
        // the single bill.
        for (int i = 0; i < 4; i++) app.scan("8801234000031");

        app.confirm(R.string.btn_trans);

        List<JsonObject> sent = app.server.data().bills("WMS_DELIVERY");
        assertEquals(1, sent.size());
        assertEquals("S002", sent.get(0).get("CD_SHOP").getAsString());
        assertEquals("DO0002", sent.get(0).get("CD_ORDER").getAsString());
        assertEquals(4, sent.get(0).get("QTY").getAsInt());
    }
}
