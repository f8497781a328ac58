/*
 * Exercises the Nepa inventory count screen against the count order IO0001. One test scans and
 * sends, then reads warehouse W001 stock through stock(). The other saves a partial count, reloads
 * it from the work-number dropdown and sends it, then checks that the reloaded line keeps its
 * location.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WMS inventory count, Nepa (WMS01, Sub.WMS_INVENTORY_REGISTER_NEPA): a count order's locations counted and sent, setting the stock. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Inventory_Register_NepaTest {
    @Rule
    public final App app = new App();

    /**
     * Returns, as a string, the QTY of the first wms_stock row of company DEMO and warehouse W001
     * that matches the style, colour and size.
     */
    private String stock(String style, String color, String size) {
        return app.server.data().first("wms_stock", "CD_COMPANY", "DEMO", "CD_WAREHOUSE", "W001", "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size).get("QTY");
    }

    @Test
    public void countOfTheOrderIsSentAndBecomesTheLocationsStock() {
        WmsTests.open(app, Sub.WMS_INVENTORY_REGISTER_NEPA);
        // The order is found through the search opened from tfBillNum, on its common_location
        // entry, and picked by its number before any scan.
        app.icon(R.id.tfBillNum);
        app.icon(app.activity.getString(R.string.common_location));
        app.pickRow("IO0001").click(app.activity.getString(R.string.common_ok));
        app.scan("DM24TS001BK100");
        app.scan("DM24TS001BK100");

        app.confirm(R.string.btn_trans);

        JsonObject sent = app.server.data().bills("WMS_INVENTORY").get(0);
        assertEquals("IO0001", sent.get("CD_ORDERBILL").getAsString());
        assertEquals(2, sent.get("QTY").getAsInt());
        // counted: 2 of the 6 in stock; the lines of the order not counted are none
        assertEquals("2", stock("DM24TS001", "BK", "100"));
        assertEquals("0", stock("DM24PT002", "IN", "030"));
    }

    @Test
    public void aSavedCountReloadedAndSentKeepsItsLocations() {
        WmsTests.open(app, Sub.WMS_INVENTORY_REGISTER_NEPA);
        app.icon(R.id.tfBillNum);
        app.icon(app.activity.getString(R.string.common_location));
        app.pickRow("IO0001").click(app.activity.getString(R.string.common_ok));
        app.scan("DM24TS001BK100");
        // closeDialogs clears what the save leaves open, so the dropdown below can be used.
        app.confirm(R.string.btn_save).closeDialogs();
        // the saved work number (after "(NEW)") loaded again, then sent
        AutoCompleteTextView works = app.activity.findViewById(R.id.dropDownWorkNum).findViewById(R.id.textItem);
        // The listener is called directly with position and id 1, which picks the second entry;
        // parent is passed as null.
        works.getOnItemClickListener().onItemClick(null, works, 1, 1);
        app.follow().confirm(R.string.btn_trans);

        // The counted line is read from index 1 of DETAILS, so the send is expected to place it
        // second.
        JsonObject line = app.server.data().bills("WMS_INVENTORY").get(0).getAsJsonArray("DETAILS").get(1).getAsJsonObject();
        assertEquals(List.of("DM24TS001", "BK", "100", "A010101", "1"), List.of(line.get("CD_STYLE").getAsString(),
                line.get("CD_COLOR").getAsString(), line.get("CD_SIZE").getAsString(), line.get("CD_LOC").getAsString(), line.get("QTY").getAsString()));
    }
}
