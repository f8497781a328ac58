/*
 * Tests box enter inspection at warehouse W001. `readBox` scans a box code and then reads one tag
 * per serial. The tests send the result and check the server's `WMS_ENTER_INSPECTION` bills and
 * the summed `wms_stock` per size. They also cover a tag from another box, a box one tag short
 * that is sent only when forced, and manual registration of a box.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WMS enter inspection by box (WMS01 at W001; packed boxes of wms_enter_box.tsv). */
@RunWith(RobolectricTestRunner.class)
public class WmsEnterTest {
    @Rule
    public final App app = new App();

    /**
     * The size comes from the serial: below 1004 it is 090, otherwise 095. For serials 1001 to
     * 1005 that gives 3 of 090 (1001–1003) and 2 of 095 (1004–1005), the stock checked below.
     */
    private void readBox(String box, int... serials) {
        app.scan(box);
        for (int s : serials) WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", s < 1004 ? "090" : "095", s));
    }

    /**
     * Sums `QTY` over every W001 `wms_stock` row of that product and size, and yields 0 when no
     * row matches.
     */
    private int stock(String size) {
        return app.server.data().rows("wms_stock", "CD_WAREHOUSE", "W001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", size)
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum();
    }

    @Test
    public void boxReadAsPackedIsTakenIntoStockAndReopensInspected() {
        WmsScreens.open(app, Sub.WMS_ENTER_INSPECTION_BOXWORK);
        readBox("EB00000001", 1001, 1002, 1003, 1004, 1005);
        // The two counts sit in a single text, separated by a newline.
        assertTrue(app.texts().contains("입고: 5\n검수: 5"));

        app.confirm(R.string.btn_trans);

        assertEquals("입고 처리되었습니다. (EB00000001)", app.toast());
        List<JsonObject> taken = app.server.data().bills("WMS_ENTER_INSPECTION");
        assertEquals(1, taken.size());
        assertEquals(5, taken.get(0).get("QTY").getAsInt());
        assertEquals(3, stock("090"));
        assertEquals(2, stock("095"));
        // scanned again, the box shows as inspected: it may be deleted, not sent again
        app.scan("EB00000001");
        // The screen is taken as the box-work form, and the assignment throws if another screen is
        // showing.
        Form_Wms_EnterInspection_BoxWork screen = app.screen();
        assertFalse(screen.mBtnTrans.isEnabled());
        assertTrue(screen.mBtnDelete.isEnabled());
    }

    @Test
    public void aTagOfAnotherBoxIsRefusedAndAShortBoxTakenOnlyWhenForced() {
        WmsScreens.open(app, Sub.WMS_ENTER_INSPECTION_BOXWORK);
        readBox("EB00000001", 1001, 1002, 1003, 1004, 1005);
        // A tag of another style is added. The server's reply below names box EB00000003 as its
        // owner.
        WmsScreens.tag(app, WmsScreens.epc("DM24JK003", "NV", "095", 2001));
        // another style in the box: the app asks to force it, and the server refuses the other box's tag
        app.confirm(R.string.btn_trans);
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("과입된 상품이 존재합니다.\n강제확정 하시겠습니까?"));
        app.click(app.activity.getString(R.string.common_ok));
        // Index 2 of the dialog texts holds the server's refusal, and no bill is stored.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().get(2).startsWith("다른 박스(EB00000003)의 태그입니다."));
        assertTrue(app.server.data().bills("WMS_ENTER_INSPECTION").isEmpty());
        app.closeDialogs();

        // the box again, its work replaced, one tag short: taken only when the user forces it
        app.scan("EB00000001").click(app.activity.getString(R.string.common_ok));
        // Serials 1001 to 1004 are four tags, one short of the five read before: three of size 090
        // and one of 095.
        for (int s = 1001; s <= 1004; s++) WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", s < 1004 ? "090" : "095", s));
        app.confirm(R.string.btn_trans);
        assertTrue(app.dialogTexts().contains("강제확정으로 전송 하시겠습니까?"));
        app.click(app.activity.getString(R.string.common_ok));
        JsonObject taken = app.server.data().bills("WMS_ENTER_INSPECTION").get(0);
        // A forced send is marked with `YN_CONFIRM` "Y" and carries the four read units.
        assertEquals("Y", taken.get("YN_CONFIRM").getAsString());
        assertEquals(4, taken.get("QTY").getAsInt());
    }

    @Test
    public void manualWorkRegistersABoxThatWasNotShipped() {
        // The manual screen takes box MB00000001 with supplier P002 picked from the icon's list,
        // and two tags read into it.
        WmsScreens.open(app, Sub.WMS_ENTER_INSPECTION_MANUALWORK);
        app.scan("MB00000001");
        app.icon(R.id.tfSupplier);
        app.pickRow("P002");
        WmsScreens.tag(app, WmsScreens.epc("DM24JK003", "NV", "100", 3001));
        WmsScreens.tag(app, WmsScreens.epc("DM24JK003", "NV", "100", 3002));

        app.confirm(R.string.btn_trans);

        JsonObject taken = app.server.data().bills("WMS_ENTER_INSPECTION").get(0);
        // The manual bill carries `TP_WORK` "2" and the picked supplier.
        assertEquals("2", taken.get("TP_WORK").getAsString());
        assertEquals("P002", taken.get("CD_SUPPLIER").getAsString());
        assertEquals(2, taken.get("QTY").getAsInt());
        // a packed box is not registered by hand: it opens as a new box, and the server refuses it
        app.scan("EB00000003");
        app.icon(R.id.tfSupplier);
        app.pickRow("P002");
        WmsScreens.tag(app, WmsScreens.epc("DM24JK003", "NV", "095", 2001));
        app.confirm(R.string.btn_trans);
        assertTrue(app.dialogTexts().contains("입고검수 대상 박스는 수기등록할 수 없습니다."));
        assertEquals(1, app.server.data().bills("WMS_ENTER_INSPECTION").size());
    }
}
