package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop enter inspection of one box (Sub.SHOP_ENTER_INSPECTION): info SHOP_ENTER_TARGET BOX0000001. */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Enter_InspectionTest {
    static final String TAG1 = "440000000B825DE2FB8ECE42C17B3881", TAG2 = "440000000B825DE2FB8ECE42C17B3882";

    @Rule
    public final App app = new App();

    @Before
    public void openScreen() {
        ShopWork.shop(app).open(Sub.SHOP_ENTER_INSPECTION);
    }

    @Test
    public void boxReadAndSavedIsSentAndEntersTheShopsStock() {
        app.barcode("BOX0000001");
        app.tag(TAG1, "E28011600000000001").tag(TAG2, "E28011600000000002");
        app.click(R.id.top_btn_scanner_mode).barcode("8801234000086");
        app.barcode("8801234000086");
        app.click(app.activity.getString(R.string.btn_save));
        app.click(app.activity.getString(R.string.common_ok));
        ShopWork.send(app, Form_Shop_Enter_Inspection.class);

        JsonObject box = app.server.data().bills("SHOP_ENTER_INSPECTION").get(0);
        assertEquals("BOX0000001", box.get("CD_BILL").getAsString());
        assertEquals(4, box.get("QTY").getAsInt());
        assertEquals("7", app.server.data().first("shop_stock", "CD_SHOP", "S001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", "095").get("QTY"));
    }
}
