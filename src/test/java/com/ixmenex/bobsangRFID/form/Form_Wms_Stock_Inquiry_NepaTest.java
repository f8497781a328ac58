package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Warehouse stock and move-out, Nepa (WMS01, Sub.WMS_STOCK_INQUIRY_NEPA): a scanned location's stock with what
 * is planned to leave it; a checked row moves out what is free (stock less planned deliveries and moves).
 */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Stock_Inquiry_NepaTest {
    @Rule
    public final App app = new App();

    @Test
    public void locationStockShowsWhatIsPlannedAndMovesOutWhatIsFree() {
        WmsTests.open(app, Sub.WMS_STOCK_INQUIRY_NEPA);
        app.scan("A010101");

        UsListView list = app.activity.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        Row free = null;
        for (int i = 0; i < list.getCount(); i++) if ("WH".equals(list.row(i).cell(DefHeader.CD_COLOR).getText())) free = list.row(i);
        // DM24TS001 WH 095: 10 in stock, 2 to deliver (order DO0003), 1 to move (order LO0002)
        assertEquals("10", free.cell(DefHeader.QT_STOCK).getText());
        assertEquals("2", free.cell(DefHeader.QT_DELI).getText());
        assertEquals("1", free.cell(DefHeader.QTY).getText());

        free.cell(DefHeader.Check).setText("T");
        app.confirm(R.string.common_delivery);

        JsonObject moved = app.server.data().bills("WMS_LOCATION_MOVE").get(0);
        assertEquals(7, moved.getAsJsonArray("LINES").get(0).getAsJsonObject().get("QT_OUT").getAsInt());
        assertEquals("3", app.server.data().first("wms_stock", "CD_WAREHOUSE", "W001", "CD_LOC", "A010101", "CD_COLOR", "WH").get("QTY"));
    }
}
