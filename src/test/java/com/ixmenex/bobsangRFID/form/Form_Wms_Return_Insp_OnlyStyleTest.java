package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Return inspection per style (BLSKOREA BLS01, Sub.WMS_RETURN_INSPECTION_ONLY_STYLE): any colour or size of the style counts. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Return_Insp_OnlyStyleTest {
    @Rule
    public final App app = new App();

    @Test
    public void productsOfTheBoxStyleAreCountedOnItsLineAndTheBoxIsSentWithALabel() {
        WmsTests.open(app, "BLSKOREA", "BLS01", Sub.WMS_RETURN_INSPECTION_ONLY_STYLE);
        app.printer();
        app.scan("RB0000000002");
        // the box plans 3 of BL24STS001A01 BK 100; another size of the style counts on that line
        app.scan("BL24STS001A01BK0950");
        app.scan("BL24STS001A01BK1000");
        app.scan("BL24STS001A01BK1000");

        app.confirm(R.string.btn_trans).click(app.activity.getString(R.string.common_ok));

        JsonObject kept = app.server.data().bills("WMS_RETURN_INSPECTION").get(0);
        assertEquals("RB0000000002", kept.get("CD_BILL").getAsString());
        assertEquals(3, kept.get("QTY").getAsInt());
        String label = WmsTests.labels(app, 1).get(0);
        assertTrue(label, label.contains("BL24S-TS0-01A-01"));
    }
}
