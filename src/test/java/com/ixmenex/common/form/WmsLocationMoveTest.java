/*
 * Tests the location move screens of warehouse W001. The first test reads two tags at source
 * location A010101, moves them to B010101, and checks the per-location `wms_stock` sums and the
 * `WMS_LOCATION_MOVE` bill. The second puts a move bill straight into the server's data. It then
 * checks that the inquiry lists the move by out location, and by in location after switching.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Data;

/** WMS location move by RFID and the location move inquiry of WMS01 at W001, from their menu entries. */
@RunWith(RobolectricTestRunner.class)
public class WmsLocationMoveTest {
    @Rule
    public final App app = new App();

    /**
     * Sums `QTY` over the W001 rows of one location and product, and yields 0 when none match.
     */
    private int stock(String loc, String style, String color, String size) {
        return app.server.data().rows("wms_stock", "CD_WAREHOUSE", "W001", "CD_LOC", loc, "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size)
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum();
    }

    /**
     * Opens the field's search icon, picks the location's row and confirms with OK.
     */
    private void location(int field, String location) {
        app.icon(field);
        app.pickRow(location).click(app.activity.getString(R.string.common_ok));
    }

    @Test
    public void rfidMoveTakesTheReadTagsToTheTargetLocation() {
        // The source stock is read before the move so the check below can expect from − 2.
        int from = stock("A010101", "DM24TS001", "WH", "095");
        // The RFID option is selected before any location or tag.
        WmsScreens.open(app, Sub.WMS_LOCATION_MOVE_RFID).click(R.id.rbRfid);
        // the source location's stock becomes the lines the tags are read against
        location(R.id.tfFLocation, "A010101");
        // Serials 7001 and 7002 are two units of the same product as the source stock above.
        for (int s = 1; s <= 2; s++) WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "095", 7000 + s));
        // The target is picked after the tags are read.
        location(R.id.tfTLocation, "B010101");

        app.confirm(R.string.btn_trans);

        assertEquals(app.activity.getString(R.string.msg_trans_success), app.toast());
        assertEquals(from - 2, stock("A010101", "DM24TS001", "WH", "095"));
        // The target is expected to hold exactly the 2 moved units.
        assertEquals(2, stock("B010101", "DM24TS001", "WH", "095"));
        // the other product of the source location was read none and stays
        assertEquals(6, stock("A010101", "DM24TS001", "BK", "100"));
        List<JsonObject> moves = app.server.data().bills("WMS_LOCATION_MOVE");
        assertEquals(1, moves.size());
    }

    @Test
    public void moveInquiryListsTheDaysMovesByOutAndInLocation() {
        // The line moves 3 units from A010101 to B010101.
        JsonObject line = new JsonObject();
        line.addProperty("CD_STYLE", "DM24TS001");
        line.addProperty("CD_COLOR", "WH");
        line.addProperty("CD_SIZE", "095");
        line.addProperty("CD_OUTLOC", "A010101");
        line.addProperty("CD_INLOC", "B010101");
        line.addProperty("QT_OUT", 3);
        line.addProperty("QT_IN", 3);
        JsonObject move = new JsonObject();
        // The bill is dated `Data.today()` so it falls on the day the inquiry lists.
        move.addProperty("DT_BILL", Data.today());
        move.addProperty("CD_BILL", "LM00000001");
        move.addProperty("CD_COMPANY", "DEMO");
        move.addProperty("CD_CUSTOMER", "W001");
        JsonArray lines = new JsonArray();
        lines.add(line);
        move.add("LINES", lines);
        // The bill is added before the screen opens, so the inquiry's load includes it.
        app.server.data().bills("WMS_LOCATION_MOVE").add(move);

        WmsScreens.open(app, Sub.WMS_LOCATION_MOVE_INQUIRY_NEPA);
        List<String> shown = app.texts();
        // The default view shows the out location with quantity 3, and not the in location.
        assertTrue(shown.toString(), shown.contains("LM00000001") && shown.contains("A010101") && shown.contains("3"));
        assertTrue(!shown.contains("B010101"));

        // `rb_tp_enter` switches the inquiry to in locations, where B010101 appears.
        app.click(R.id.rb_tp_enter);
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains("LM00000001") && shown.contains("B010101"));
    }
}
