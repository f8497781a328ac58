/*
 * One test of the RFID inventory count for shop S001, using ShopRfid helpers to open the screen
 * and read tags by product code and serial. Two RFID tags and one non-RFID tag are read, and
 * applying the inspection warns about the non-RFID one. The count is saved, then sent and closed
 * from data transmission. The INVENTORY_SHOP bill must show the shop, type 01 and quantity 2, and
 * its confirmation flag must turn from N to Y only with the closing send.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RFID inventory count of shop S001 (Sub.SHOP_INVENTORY_REGISTER_RFID), sent and closed from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Inventory_Register_RfidTest {
    /**
     * Each product code joins style, colour and size; it is passed with a serial to ShopRfid.tag.
     */
    static final String TS = "DM24TS001BK095", PT = "DM24PT002IN030";

    @Rule
    public final App app = new App();

    @Test
    public void readTagsAreAppliedSavedSentAndClosed() {
        ShopRfid.open(app, Sub.SHOP_INVENTORY_REGISTER_RFID);
        ShopRfid.tag(app, TS, 1);
        ShopRfid.tag(app, TS, 2);
        // DM24PT002 is no RFID product (STYLE YN_RFID N): the check leaves its tag out
        ShopRfid.tag(app, PT, 101);
        app.click("검수반영").click(app.activity.getString(R.string.common_ok));
        app.assertShows("비RFID 상품입니다.");
        app.closeDialogs().confirm(R.string.btn_save);
        assertEquals("저장되었습니다.", app.toast());

        // A plain send through the QT_TRANS_NO column and the btn_trans button leaves the bill
        // unconfirmed.
        ShopRfid.transmit(app, Form_Shop_Inventory_Register_Rfid.class, DefHeader.QT_TRANS_NO, app.activity.getString(R.string.btn_trans));
        List<JsonObject> sent = app.server.data().bills("INVENTORY_SHOP");
        assertEquals(1, sent.size());
        JsonObject bill = sent.get(0);
        assertEquals("S001", bill.get("CD_SHOP").getAsString());
        assertEquals("01", bill.get("TP_INVENTORY").getAsString());
        // The quantity is two because the non-RFID tag is left out.
        assertEquals(2, bill.get("QT").getAsInt());
        assertEquals("N", bill.get("YN_CONFIRM").getAsString());

        // The closing send marks the same bill object confirmed; bill is the server's own
        // JsonObject, so the change shows without fetching it again.
        ShopRfid.transmit(app, Form_Shop_Inventory_Register_Rfid.class, DefHeader.QT_TRANS_CLOSE, "마감전송");
        assertEquals("Y", bill.get("YN_CONFIRM").getAsString());
    }
}
