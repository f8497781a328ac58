package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inventory register, PAT (Sub.WMS_INVENTORY_REGISTER_PAT): a count order (the warehouse's stock by location), a location scanned then its products (barcode = style colour size), saved, sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Inventory_RegisterTest {
    @Rule
    public final App app = new App();

    @Test
    public void productsCountedAtScannedLocationsAreSavedAndSent() {
        // The product lies at two locations: A010101 (10) and B010101 (5).
        app.server.data().table("wms_stock").add(new HashMap<>(Map.of("CD_COMPANY", "DEMO", "CD_WAREHOUSE", "W001", "CD_LOC", "B010101",
                "CD_STYLE", "DM24TS001", "CD_COLOR", "WH", "CD_SIZE", "095", "QTY", "5")));
        Pat.open(app, Sub.WMS_INVENTORY_REGISTER_PAT);
        app.icon(R.id.tfBillNum);
        app.icon(app.activity.getString(R.string.common_location)).pickRow("IO0003").click(app.activity.getString(R.string.common_ok));

        app.barcode("A010101").barcode("DM24TS001WH095").barcode("DM24TS001WH095");
        app.assertShows("LOC재고: 16 / LOC실적: 2");
        app.barcode("B010101");
        for (int i = 0; i < 5; i++) app.barcode("DM24TS001WH095");

        app.closeDialogs().confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");
        // works of one name share one row in Data transmission: the warehouse inventory counts (one table)
        Pat.sendFromDataTransmission(app, com.ixmenex.common.form.Form_Wms_Inventory_Register.class);
        List<JsonObject> sent = app.server.data().bills("WMS_INVENTORY");
        assertEquals(1, sent.size());
        assertEquals(7, sent.get(0).get("QTY").getAsInt());
        // The count names no location: 7 of the warehouse's 15 are counted, the 8 fewer taken from A010101.
        assertEquals("2", app.server.data().first("wms_stock", "CD_LOC", "A010101", "CD_STYLE", "DM24TS001", "CD_COLOR", "WH").get("QTY"));
        assertEquals("5", app.server.data().first("wms_stock", "CD_LOC", "B010101", "CD_STYLE", "DM24TS001", "CD_COLOR", "WH").get("QTY"));
    }
}
