package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Location move, PAT (Sub.WMS_LOCATION_MOVE_PAT_ONLINE / _OFFLINE) and the stock inquiry that hands
 * off to it (Sub.WMS_STOCK_INQUIRY_PAT): products of a location (barcode = style colour size) moved
 * into another location, sent at once (online) or saved and sent from Data transmission (offline).
 */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Location_MoveTest {
    @Rule
    public final App app = new App();

    /**
     * Parses the QTY string the server holds for DM24TS001 WH 095 at the given location, read
     * after the app's send so it reflects the move.
     */
    private int stock(String loc) {
        return Integer.parseInt(app.server.data().first("wms_stock", "CD_WAREHOUSE", "W001", "CD_LOC", loc, "CD_STYLE", "DM24TS001", "CD_COLOR", "WH", "CD_SIZE", "095").get("QTY"));
    }

    @Test
    public void onlineMoveTakesTheLocationsStockFromTheServerAndSendsAtOnce() {
        Pat.open(app, Sub.WMS_LOCATION_MOVE_PAT_ONLINE);
        // Two pieces scanned between A010101 and A010102 make a move of 2: A010101 ends at 8 and
        // A010102 at 2, so together they still hold 10.
        app.barcode("A010101").barcode("DM24TS001WH095").barcode("DM24TS001WH095").barcode("A010102");
        app.assertShows("이동수량: 2");

        app.confirm(R.string.btn_trans);
        List<JsonObject> works = app.server.data().bills("WMS_LOCATION_MOVE");
        assertEquals(1, works.size());
        assertEquals(8, stock("A010101"));
        assertEquals(2, stock("A010102"));
    }

    @Test
    public void offlineMoveOfALocationOrderIsSavedAndSentFromDataTransmission() {
        Pat.open(app, Sub.WMS_LOCATION_MOVE_PAT_OFFLINE);
        // One piece moved from A010101 to B010101, so A010101 ends at 9 and B010101 at 1 once the
        // stored work is sent.
        app.barcode("A010101").barcode("DM24TS001WH095").barcode("B010101");
        app.assertShows("이동수량: 1");
        app.confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");
        // The save alone posts nothing, and the bill count stays at 0 until the Data transmission
        // send below.
        assertEquals(0, app.server.data().bills("WMS_LOCATION_MOVE").size());

        Pat.sendFromDataTransmission(app, Form_Wms_Location_Move.class);
        assertEquals(1, app.server.data().bills("WMS_LOCATION_MOVE").size());
        assertEquals(9, stock("A010101"));
        assertEquals(1, stock("B010101"));
    }

    @Test
    public void checkedStockOfALocationIsHandedToTheOnlineMove() {
        Pat.open(app, Sub.WMS_STOCK_INQUIRY_PAT);
        app.barcode("A010101");
        // Every row of the inquiry list is ticked, because the move button hands over the ticked
        // rows. The app then switches to Form_Wms_Location_Move with that location and style
        // shown.
        App.views(app.activity.getWindow().getDecorView(), UsListView.class).get(0).setCheckedAll(true);
        app.click("이동").click(app.activity.getString(R.string.common_ok));

        assertEquals(Form_Wms_Location_Move.class, app.screen().getClass());
        app.assertShows("재고조회 메뉴로 부터 데이터가 설정 됐습니다.");
        app.assertShows("A010101");
        app.assertShows("DM24TS001");
    }
}
