/*
 * Scans one product twice and another once on the hand-written scan screen. It then checks that
 * the save empties the screen's list, and that Data transmission sends a single bill whose total
 * and per-product lines match the scans.
 */
package com.ixmenex.bobsangRFID.form.pat;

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

/** Hand-written 1:1 scan, PAT (Sub.WMS_HAND_WRITTEN_SCAN_PAT): barcodes counted per product, saved, sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_HandWritten_ScanTest {
    @Rule
    public final App app = new App();

    @Test
    public void countedProductsAreSavedAndSentFromDataTransmission() {
        Pat.open(app, Sub.WMS_HAND_WRITTEN_SCAN_PAT);
        app.barcode("8801234000017").barcode("8801234000017").barcode("8801234000024");
        Form_Wms_HandWritten_Scan screen = app.screen();
        assertEquals(2, screen.mProductList.size());
        app.assertShows("총 수량: 3");

        app.confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");
        // The save clears mProductList, so the bill sent below can come only from what was stored
        // at save time.
        assertEquals(0, screen.mProductList.size());

        Pat.sendFromDataTransmission(app, Form_Wms_HandWritten_Scan.class);
        app.assertShows(app.activity.getString(R.string.msg_trans_success));
        List<JsonObject> sent = app.server.data().bills("WMS_HAND_WRITTEN_SCAN");
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).get("QTY").getAsInt());
        // The first INFO entry of the sent body is the product scanned twice: TEMP0 holds its
        // barcode and QTY is 2, while the header's 3 is that 2 plus the other product's 1.
        JsonObject first = sent.get(0).getAsJsonObject("SEND").getAsJsonArray("INFO").get(0).getAsJsonObject();
        assertEquals("8801234000017", first.getAsJsonObject("INFO").get("TEMP0").getAsString());
        assertEquals(2, first.getAsJsonObject("INFO").get("QTY").getAsInt());
    }
}
