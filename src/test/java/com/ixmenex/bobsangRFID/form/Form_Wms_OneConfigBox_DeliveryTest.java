/*
 * Picks shop S003 from the shop spinner, scans an enter box number and then a waybill, sends, and
 * checks the single WMS_ONECONFIGBOX_DELIVERY bill.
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

/** One-config box delivery (WMS01, Sub.WMS_ONECONFIGBOX_DELIVERY): an enter box sent on to a real shop under a real waybill. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_OneConfigBox_DeliveryTest {
    @Rule
    public final App app = new App();

    @Test
    public void enterBoxIsSentOnToTheRealShopUnderItsWaybill() {
        WmsTests.open(app, Sub.WMS_ONECONFIGBOX_DELIVERY);
        app.click(R.id.spnShop);
        app.pickRow("S003");
        app.scan("EB0000000001");
        // Scanned after the box number; the bill is expected to hold it as NO_REAL_WAYBILL.
        app.scan("RW0000000001");

        app.confirm(R.string.btn_trans);

        JsonObject box = app.server.data().bills("WMS_ONECONFIGBOX_DELIVERY").get(0);
        assertEquals("EB0000000001", box.get("DS_BOXNUMBER").getAsString());
        assertEquals("RW0000000001", box.get("NO_REAL_WAYBILL").getAsString());
        assertEquals("S003", box.get("CD_REALSHOP").getAsString());
        // Neither scan is a product, so QTY 12 comes from the box's contents held by the server.
        assertEquals(12, box.get("QTY").getAsInt());
    }
}
