/*
 * Covers two ways a BLS box delivery reaches the server: packed by hand for a picked shop, and
 * inspected against a planned box whose waybill is scanned first. The first test also follows the
 * sent box through its label, a refused resend and its deletion, reading the bill list and one
 * stock row after each step. JUnit builds a new instance for every test method, so each test gets
 * its own App rule.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BLS box delivery inspection (BLSKOREA BLS01, Sub.WMS_DELIVERY_INSPECTION): a box packed by hand for a shop, sent, its label printed; read again, it is not sent twice
 * and may be deleted. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Delivery_InspectionTest {
    @Rule
    public final App app = new App();

    @Test
    public void boxPackedForAShopIsSentAndItsDeliveryLabelPrinted() {
        WmsTests.open(app, "BLSKOREA", "BLS01", Sub.WMS_DELIVERY_INSPECTION);
        // Set up before any scan so the label printed after the send can be read back through
        // WmsTests.labels.
        app.printer();
        app.icon(R.id.tfShop).pickRow("S101").click(app.activity.getString(R.string.common_ok));
        app.scan("BL24STS001A01BK0950");
        app.scan("BL24STS001A01BK0950");
        app.scan("BL24SPT002A01NV0300");

        app.confirm(R.string.btn_trans);
        app.click(app.activity.getString(R.string.common_ok));

        List<JsonObject> sent = app.server.data().bills("WMS_BLS_DELIVERY");
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).get("QTY").getAsInt());
        assertEquals("S101", sent.get(0).get("CD_SHOP").getAsString());
        // 18 here and 20 after the deletion below differ by the two pieces the deletion puts back
        // into stock.
        assertEquals("18", app.server.data().first("wms_stock", "CD_COMPANY", "BLSKOREA", "CD_STYLE", "BL24STS001A01", "CD_SIZE", "095").get("QTY"));
        String label = WmsTests.labels(app, 1).get(0);
        assertTrue(label, label.contains("BL24S-TS0-01A-01"));
        assertTrue(label, label.contains(sent.get(0).get("NO_WAYBILL").getAsString()));

        // the sent box, read again by its waybill, is not sent twice
        app.scan(sent.get(0).get("NO_WAYBILL").getAsString());
        // A plain click, not confirm: the resend is expected to end in the toast below, with the
        // bill count still 1.
        app.click(app.activity.getString(R.string.btn_trans));
        assertEquals("이미 작업된 출고 자료는 전송할 수 없습니다.", app.toast());
        assertEquals(1, app.server.data().bills("WMS_BLS_DELIVERY").size());
        // deleted, its items go back into stock
        app.confirm(R.string.btn_delete);
        assertTrue(app.server.data().bills("WMS_BLS_DELIVERY").isEmpty());
        assertEquals("20", app.server.data().first("wms_stock", "CD_COMPANY", "BLSKOREA", "CD_STYLE", "BL24STS001A01", "CD_SIZE", "095").get("QTY"));
    }

    @Test
    public void plannedBoxInspectedByBarcodeIsSentWithItsItems() {
        WmsTests.open(app, "BLSKOREA", "BLS01", Sub.WMS_DELIVERY_INSPECTION);
        // The planned box's waybill is read before its items, and the sent bill keeps that number
        // as NO_WAYBILL.
        app.scan("61000000000000000001");
        app.scan("BL24STS001A01BK0950");
        app.scan("BL24STS001A01BK0950");
        app.scan("BL24SPT002A01NV0300");

        app.confirm(R.string.btn_trans);

        List<JsonObject> sent = app.server.data().bills("WMS_BLS_DELIVERY");
        assertEquals(1, sent.size());
        assertEquals("61000000000000000001", sent.get(0).get("NO_WAYBILL").getAsString());
        assertEquals(3, sent.get(0).get("QTY").getAsInt());
    }
}
