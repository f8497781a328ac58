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

    private void readBox(String box, int... serials) {
        WmsScreens.barcode(app, box);
        for (int s : serials) WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", s < 1004 ? "090" : "095", s));
    }

    private int stock(String size) {
        return app.server.data().rows("wms_stock", "CD_WAREHOUSE", "W001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", size)
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum();
    }

    @Test
    public void boxReadAsPackedIsTakenIntoStockAndReopensInspected() {
        WmsScreens.open(app, Sub.WMS_ENTER_INSPECTION_BOXWORK);
        readBox("EB00000001", 1001, 1002, 1003, 1004, 1005);
        assertTrue(app.texts().contains("입고: 5\n검수: 5"));

        WmsScreens.confirm(app, R.string.btn_trans);

        assertEquals("입고 처리되었습니다. (EB00000001)", app.toast());
        List<JsonObject> taken = app.server.data().bills("WMS_ENTER_INSPECTION");
        assertEquals(1, taken.size());
        assertEquals(5, taken.get(0).get("QTY").getAsInt());
        assertEquals(3, stock("090"));
        assertEquals(2, stock("095"));
        // scanned again, the box shows as inspected: it may be deleted, not sent again
        WmsScreens.barcode(app, "EB00000001");
        Form_Wms_EnterInspection_BoxWork screen = app.screen();
        assertFalse(screen.mBtnTrans.isEnabled());
        assertTrue(screen.mBtnDelete.isEnabled());
    }
}
