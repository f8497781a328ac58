/*
 * Puts one sent inventory count, a header with a single DETAILS line, straight into the server's
 * WMS_INVENTORY bills. It then runs the search and checks which list column each field of the line
 * lands in.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Data;

/** WMS inventory inquiry, Nepa (WMS01, Sub.WMS_INVENTORY_INQUIRY_NEPA): the counted lines of the warehouse's sent counts. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Inventory_Inquiry_NepaTest {
    @Rule
    public final App app = new App();

    @Test
    public void countedLinesOfTheDaysCountsAreListed() {
        WmsTests.open(app, Sub.WMS_INVENTORY_INQUIRY_NEPA);
        JsonObject count = new JsonObject();
        // DT_BILL is today's date and the search runs without any filter being changed, so the
        // screen's initial criteria must take in today's counts.
        for (String[] kv : new String[][]{{"DT_BILL", Data.today()}, {"CD_BILL", "IV-0001"}, {"CD_COMPANY", "DEMO"}, {"CD_CUSTOMER", "W001"}, {"CD_TYPE1", "01"}})
            count.addProperty(kv[0], kv[1]);
        JsonObject line = new JsonObject();
        line.addProperty("CD_STYLE", "DM24TS001");
        line.addProperty("CD_COLOR", "BK");
        line.addProperty("CD_SIZE", "100");
        line.addProperty("CD_LOC", "A010101");
        line.addProperty("QT_TARGET", 6);
        line.addProperty("QTY", 5);
        JsonArray lines = new JsonArray();
        lines.add(line);
        count.add("DETAILS", lines);
        // Added to the bills the server answers with, so the search reads it as a count already
        // sent.
        app.server.data().bills("WMS_INVENTORY").add(count);

        app.click(R.id.btnSearch);

        UsListView list = app.activity.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertEquals("IV-0001", list.row(0).cell(DefHeader.CD_BILL).getText());
        assertEquals("A010101", list.row(0).cell(DefHeader.DS_LOCATION).getText());
        // Column names differ from the fields: QT_TARGET 6 shows under QT_STOCK, QTY 5 under
        // QT_DELI, and CD_LOC under DS_LOCATION.
        assertEquals("6", list.row(0).cell(DefHeader.QT_STOCK).getText());
        assertEquals("5", list.row(0).cell(DefHeader.QT_DELI).getText());
    }
}
