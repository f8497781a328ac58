package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Data;

/** Location move by product, Nepa (WMS01, Sub.WMS_LOCATION_MOVE_NEPA): a scanned product finds the work moving it and is moved in. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Location_Move_NepaTest {
    @Rule
    public final App app = new App();

    /** WMS01 at the move-in, 2 of DM24TS001 WH 095 moved out of A010101 earlier under work LM-0001: the work's line. */
    private JsonObject movedOut() {
        WmsTests.open(app, Sub.WMS_LOCATION_MOVE_NEPA);
        JsonObject line = new JsonObject();
        for (String[] kv : new String[][]{{"CD_STYLE", "DM24TS001"}, {"CD_COLOR", "WH"}, {"CD_SIZE", "095"}, {"CD_OUTLOC", "A010101"}}) line.addProperty(kv[0], kv[1]);
        line.addProperty("QT_OUT", 2);
        line.addProperty("QT_IN", 0);
        JsonObject work = new JsonObject();
        for (String[] kv : new String[][]{{"DT_BILL", Data.today()}, {"CD_BILL", "LM-0001"}, {"CD_COMPANY", "DEMO"}, {"CD_CUSTOMER", "W001"}}) work.addProperty(kv[0], kv[1]);
        JsonArray lines = new JsonArray();
        lines.add(line);
        work.add("LINES", lines);
        app.server.data().bills("WMS_LOCATION_MOVE").add(work);

        app.click(R.id.rb_tp_enter);
        app.scan("C-010-101");
        return line;
    }

    @Test
    public void scannedProductIsMovedInFromTheWorkMovingIt() {
        JsonObject line = movedOut();
        app.scan("8801234000055");
        app.confirm(R.string.btn_trans);

        assertEquals(1, line.get("QT_IN").getAsInt());
        assertEquals("1", app.server.data().first("wms_stock", "CD_WAREHOUSE", "W001", "CD_LOC", "C010101", "CD_COLOR", "WH").get("QTY"));
    }

    @Test
    public void linesOfAProductMovingInMoreThanWasMovedOutAreRefused() {
        JsonObject line = movedOut();
        // Each scan of the EAN adds a line of 1: 3 lines against the 2 moved out.
        for (int i = 0; i < 3; i++) app.scan("8801234000055");
        app.confirm(R.string.btn_trans);

        assertTrue(app.dialogTexts().toString(), String.join(" ", app.dialogTexts()).contains("출고수량보다 많이 입고할 수 없습니다."));
        assertEquals(0, line.get("QT_IN").getAsInt());
    }
}
