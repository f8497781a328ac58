/*
 * Runs both halves of a location move on one work. Three pieces are moved out of A010101, and then
 * moved into B010101 under the work number picked from the search. WMS_LOCATION_MOVE and the
 * location stock are read between the two halves.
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

/** Location move (WMS01, Sub.WMS_LOCATION_MOVE): products moved out of a location, then into another under the work number. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Location_MoveTest {
    @Rule
    public final App app = new App();

    /**
     * Reads stock of style DM24TS001, colour WH, at a location in warehouse W001. Size is not a
     * filter, so the first matching row is read.
     */
    private String stock(String loc) {
        return app.server.data().first("wms_stock", "CD_WAREHOUSE", "W001", "CD_LOC", loc, "CD_STYLE", "DM24TS001", "CD_COLOR", "WH").get("QTY");
    }

    @Test
    public void productsMovedOutOfALocationAreMovedIntoAnother() {
        WmsTests.open(app, Sub.WMS_LOCATION_MOVE);
        app.scan("A010101");
        app.click(app.activity.getString(R.string.common_ok));
        for (int i = 0; i < 3; i++) app.scan("DM24TS001WH095");
        app.confirm(R.string.btn_trans);

        JsonObject work = app.server.data().bills("WMS_LOCATION_MOVE").get(0);
        // Three pieces moved out leave 7, so the location held 10 before.
        assertEquals("7", stock("A010101"));

        app.click(R.id.rb_tp_enter);
        app.icon(R.id.tf_workNum);
        app.icon(app.activity.getString(R.string.common_location));
        app.pickRow(work.get("CD_BILL").getAsString()).click(app.activity.getString(R.string.common_ok));
        app.scan("B010101");
        // the fourth finds no line with room: no more is moved in than was moved out
        for (int i = 0; i < 4; i++) app.scan("DM24TS001WH095");
        app.confirm(R.string.btn_trans);

        // work was fetched before the move-in, and the test expects QT_IN to be written into that
        // same object, capped at the 3 moved out.
        assertEquals(3, work.getAsJsonArray("LINES").get(0).getAsJsonObject().get("QT_IN").getAsInt());
        assertEquals("3", stock("B010101"));
    }
}
