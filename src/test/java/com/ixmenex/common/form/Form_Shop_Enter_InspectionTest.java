/*
 * Tests shop enter inspection for one box and for several boxes. ShopWork.shop prepares shop S001
 * before each test. Boxes are read by barcode and filled with tags and product barcodes. They are
 * saved and sent with ShopWork.send, and the bills and shop stock are then read from the server
 * data. A box is also checked for being refused when unknown, already sent, or incomplete.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.old.AbstView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop enter inspection by box and by several boxes: info SHOP_ENTER_TARGET BOX0000001 and BOX0000002 of shop S001. */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Enter_InspectionTest {
    /**
     * Two tags that differ only in the last character. The other shop tests reuse TAG1.
     */
    static final String TAG1 = "440000000B825DE2FB8ECE42C17B3881", TAG2 = "440000000B825DE2FB8ECE42C17B3882";

    @Rule
    public final App app = new App();

    @Before
    public void download() {
        ShopWork.shop(app);
    }

    @Test
    public void boxReadAndSavedIsSentAndEntersTheShopsStock() {
        app.open(Sub.SHOP_ENTER_INSPECTION).barcode("BOX0000001");
        app.tag(TAG1, "E28011600000000001").tag(TAG2, "E28011600000000002");
        // Switches the scanner to barcodes before the product barcode is scanned.
        app.click(R.id.top_btn_scanner_mode).barcode("8801234000086");
        app.barcode("8801234000086");
        app.click(app.activity.getString(R.string.btn_save));
        app.click(app.activity.getString(R.string.common_ok));
        ShopWork.send(app, Form_Shop_Enter_Inspection.class);

        JsonObject box = app.server.data().bills("SHOP_ENTER_INSPECTION").get(0);
        assertEquals("BOX0000001", box.get("CD_BILL").getAsString());
        // QTY 4 counts the two tags and both scans of the same barcode.
        assertEquals(4, box.get("QTY").getAsInt());
        // The box's stock for DM24TS001 BK 095 reaches the shop stock table.
        assertEquals("7", app.server.data().first("shop_stock", "CD_SHOP", "S001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", "095").get("QTY"));
    }

    @Test
    public void unknownBoxIsRefusedAndASentBoxCannotBeSavedAgain() {
        ShopWork.barcodeMode(app.open(Sub.SHOP_ENTER_INSPECTION)).barcode("BOX0000009");
        // The unknown box number appears in the toast.
        assertEquals(app.activity.getString(R.string.msg_not_found_box_number_it, "BOX0000009"), app.toast());

        // Reads BOX0000002 with two tags, then saves and sends it.
        app.barcode("BOX0000002").tag("440000000B825DE2FB8EF1EAFABBA003", "E28011600000000003").tag("440000000B825D9B01C833F69A358D04", "E28011600000000004");
        app.confirm(R.string.btn_save);
        ShopWork.send(app, Form_Shop_Enter_Inspection.class);
        ShopWork.barcodeMode(app.closeDialogs().open(Sub.SHOP_ENTER_INSPECTION)).barcode("BOX0000002");
        // Reading a box that was already sent shows the already-sent message instead of loading
        // it.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().toString().contains("이미 전송된 전표입니다."));
    }

    @Test
    public void twoBoxesPickedInThePopupAreSavedOnlyWhenComplete() {
        app.open(Sub.SHOP_ENTER_INSPECTION_MULTIBOX);
        ((AbstView) app.activity.findViewById(R.id.dpBill)).performButtonClick();
        // Both box numbers are read inside the popup before OK.
        app.follow().barcode("BOX0000001").barcode("BOX0000002").click(app.activity.getString(R.string.common_ok));
        // Each box gets one tag, which leaves both incomplete.
        app.tag(TAG1, "E28011600000000001").tag("440000000B825DE2FB8EF1EAFABBA003", "E28011600000000003");
        app.confirm(R.string.btn_save);
        // The save is refused, and the second dialog text carries the missing-items message.
        assertEquals("미입된 상품이 존재합니다.", app.dialogTexts().get(1));
        app.click(app.activity.getString(R.string.common_ok));

        // The remaining tag of each box completes both boxes, so the save goes through.
        app.tag(TAG2, "E28011600000000002").tag("440000000B825D9B01C833F69A358D04", "E28011600000000004");
        app.confirm(R.string.btn_save);
        ShopWork.send(app, Form_Shop_Enter_Inspection.class);

        List<JsonObject> boxes = app.server.data().bills("SHOP_ENTER_INSPECTION");
        assertEquals(2, boxes.size());
        // The order of the two bills isn't fixed, so the quantities are summed: 4 and 2 give 6.
        assertEquals(4 + 2, boxes.get(0).get("QTY").getAsInt() + boxes.get(1).get("QTY").getAsInt());
    }
}
