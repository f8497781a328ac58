/*
 * Tests of shop-to-shop RT: S001 delivers to S002 using waybills and tags, and S002 receives them
 * on the single-waybill or multi-waybill screen. Helpers set up a delivery, press a button and
 * confirm it, find a SHOP_RT bill on the server by its waybill, sum a bill's line quantities per
 * product code, and read shop_stock. The tests cover a send followed by partial and full
 * cancellation, receipts that count only the bill's tags, multi-bill confirmation, ordered-RT
 * limits, a refused partial send, the missing waybill-length option, a duplicate waybill read, and
 * counting again after an inspection reset. Each test starts at S001's delivery screen opened
 * through ShopRfid, and ShopRfid.shopAt switches to S002 for the receipts.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop RT: shop S001 sends to S002 (Sub.SHOP_RT_DELIVERY), S002 receives (Sub.SHOP_RT_ENTER, Sub.SHOP_RT_ENTER_MULTI). */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_RtTest {
    /**
     * Each product code is style, colour and size joined, the same form that lines() builds from a
     * bill line's fields.
     */
    static final String TS = "DM24TS001BK095", PT = "DM24PT002IN030";

    @Rule
    public final App app = new App();

    /** At the RT delivery screen of S001: receiving shop S002, the waybill scanned, then the tags (product, serial, ...) read. */
    private App deliver(String waybill, Object... tags) {
        // The receiving shop must be set before the waybill, and the tags are read after both.
        app.icon(R.id.tfReceiveShop).pickRow("S002");
        app.barcode(waybill);
        // The tags alternate a product code and a serial, so (TS, 1, TS, 2, PT, 101) reads three
        // tags; an odd count or a mismatched type throws.
        for (int i = 0; i < tags.length; i += 2) ShopRfid.tag(app, (String) tags[i], (Integer) tags[i + 1]);
        return app;
    }

    private App press(int text) {
        // Clicks the button by its text, then the OK of the question that it raises.
        return app.click(app.activity.getString(text)).click(app.activity.getString(R.string.common_ok));
    }

    private JsonObject bill(String waybill) {
        // A linear search that returns null when no bill has the waybill; tests use this to check
        // that a send was refused or a bill deleted.
        for (JsonObject b : app.server.data().bills("SHOP_RT")) if (waybill.equals(b.get("CD_RTBILL").getAsString())) return b;
        return null;
    }

    private int lines(JsonObject bill, String scs) {
        int n = 0;
        for (JsonElement p : bill.getAsJsonArray("PRODUCTS")) {
            JsonObject o = p.getAsJsonObject();
            // Adds up qty over the lines whose joined code matches; for example, two TS lines of
            // qty 1 give 2.
            if (scs.equals(o.get("style").getAsString() + o.get("color").getAsString() + o.get("size").getAsString())) n += o.get("qty").getAsInt();
        }
        return n;
    }

    private int stock(String shop, String style, String color, String size) {
        // Parses QTY of the first row that matches all four keys; it throws if no row matches.
        return Integer.parseInt(app.server.data().first("shop_stock", "CD_SHOP", shop, "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size).get("QTY"));
    }

    @Test
    public void deliveryIsSentThenPartlyAndWhollyCancelled() {
        ShopRfid.open(app, Sub.SHOP_RT_DELIVERY);
        deliver("RT24000001", TS, 1, TS, 2, PT, 101);
        press(R.string.btn_trans);
        JsonObject bill = bill("RT24000001");
        assertEquals("S002", bill.get("CD_TSHOP").getAsString());
        assertEquals(2, lines(bill, TS));
        assertEquals(1, lines(bill, PT));
        // Sending two TS tags leaves S001 with 3, so it held 5 before; PT is left at 5 after one
        // was sent.
        assertEquals(3, stock("S001", "DM24TS001", "BK", "095"));
        assertEquals(5, stock("S001", "DM24PT002", "IN", "030"));

        // Scanning the sent waybill again loads it back, with one list row per product, two here.
        app.barcode("RT24000001");
        UsListView list = app.activity.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // Only the PT row is checked, so the delete removes just that line and returns one PT to
        // stock: 5 + 1 = 6.
        list.row(r -> r.cell(DefHeader.CD_PROD).getText().contains("PT002")).cell(DefHeader.Check).setText("T");
        press(R.string.btn_delete);
        assertEquals(0, lines(bill("RT24000001"), PT));
        assertEquals(6, stock("S001", "DM24PT002", "IN", "030"));

        app.barcode("RT24000001");
        // Deleting the freshly loaded bill removes it entirely and returns both TS: 3 + 2 = 5.
        press(R.string.btn_delete);
        assertNull(bill("RT24000001"));
        assertEquals(5, stock("S001", "DM24TS001", "BK", "095"));
    }

    private int received(JsonObject bill, String scs) {
        // Puts RECEIVED under the PRODUCTS key so that lines() can sum it.
        JsonObject got = new JsonObject();
        got.add("PRODUCTS", bill.getAsJsonArray("RECEIVED"));
        return lines(got, scs);
    }

    @Test
    public void receiptOfOneWaybillCountsOnlyTheSentTagsIntoTheReceivingShop() {
        ShopRfid.open(app, Sub.SHOP_RT_DELIVERY);
        deliver("RT24000002", TS, 1, TS, 2, PT, 101);
        press(R.string.btn_trans);

        ShopRfid.shopAt(app, "S002").open(Sub.SHOP_RT_ENTER);
        app.barcode("RT24000002");
        app.assertShows("S001");
        ShopRfid.tag(app, TS, 1);
        ShopRfid.tag(app, TS, 3);
        // serial 3 is the sent product's, but not a tag the bill carries (MOB_S0017)
        app.assertShows("받음: 1 pcs");
        ShopRfid.tag(app, PT, 101);
        press(R.string.btn_trans);

        JsonObject bill = bill("RT24000002");
        assertTrue(bill.get("YN_CONFIRM").getAsBoolean());
        // Two TS tags were read but only serial 1 counts, since it alone is on the bill.
        assertEquals(1, received(bill, TS));
        assertEquals(1, received(bill, PT));
        // S002 ends at 8 after one TS came in, so it held 7 before.
        assertEquals(8, stock("S002", "DM24TS001", "BK", "095"));
        assertEquals(3, stock("S002", "DM24PT002", "IN", "030"));
    }

    @Test
    public void receiptOfSeveralWaybillsConfirmsEachBill() {
        ShopRfid.open(app, Sub.SHOP_RT_DELIVERY);
        deliver("RT24000003", TS, 1, TS, 2);
        press(R.string.btn_trans);
        deliver("RT24000004", PT, 101);
        press(R.string.btn_trans);

        ShopRfid.shopAt(app, "S002").open(Sub.SHOP_RT_ENTER_MULTI);
        app.barcode("RT24000003").barcode("RT24000004");
        ShopRfid.mode(app, MODE.RFID);
        ShopRfid.tag(app, TS, 1);
        ShopRfid.tag(app, TS, 2);
        ShopRfid.tag(app, PT, 101);
        press(R.string.btn_trans);

        assertTrue(bill("RT24000003").get("YN_CONFIRM").getAsBoolean());
        assertTrue(bill("RT24000004").get("YN_CONFIRM").getAsBoolean());
        // Two TS are received: 7 + 2 = 9, from the same starting stock as the single-waybill test.
        assertEquals(9, stock("S002", "DM24TS001", "BK", "095"));
        assertEquals(3, stock("S002", "DM24PT002", "IN", "030"));
    }

    /**
     * A head-office RT order (RO0001 to S002: TS 2, PT 1) worked under MOB_S0012 (order products only) and MOB_S0013
     * (under the order allowed, over it refused), after a waybill already used by a free RT is refused.
     */
    @Test
    public void orderedDeliveryRefusesAUsedWaybillAndMoreThanTheOrderButSendsLess() {
        ShopRfid.open(app, Sub.SHOP_RT_DELIVERY);
        deliver("RT24000005", TS, 1);
        press(R.string.btn_trans);

        // Switches the RT type to ordered RT; the receive-shop icon then opens the order search.
        app.click(R.id.spnType).pickRow("지시RT");
        app.icon(R.id.tfReceiveShop);
        // Presses the first image button of the date picker inside that dialog before the order
        // rows are picked.
        App.views(App.views(app.dialog().getWindow().getDecorView(), UsDatePicker.class).get(0), ImageButton.class).get(0).performClick();
        app.follow().pickRow("RO0001").click(app.activity.getString(R.string.common_ok));
        // The order totals 3: TS 2 and PT 1.
        app.assertShows("의뢰: 3 pcs");

        app.barcode("RT24000005");
        // RT24000005 was already used by the free RT sent at the start of the test.
        app.assertShows("이미 사용된 행랑번호 입니다.");
        app.closeDialogs().barcode("RT24000006");
        ShopRfid.tag(app, TS, 2);
        ShopRfid.tag(app, TS, 3);
        ShopRfid.tag(app, TS, 4);
        // Three TS tags exceed the order's 2, so the send is refused and no bill is made.
        press(R.string.btn_trans);
        app.assertShows("과입된 상품이 존재합니다.");
        assertNull(bill("RT24000006"));

        // The reset clears the reads, after which a single TS, under the order, may be sent.
        app.closeDialogs().click("검수 초기화").click(app.activity.getString(R.string.common_ok));
        ShopRfid.tag(app, TS, 2);
        press(R.string.btn_trans);
        JsonObject bill = bill("RT24000006");
        assertEquals("RO0001", bill.get("NO_ORDER").getAsString());
        assertEquals(1, lines(bill, TS));
        // PT was not read, so the bill has no PT line even though the order has one.
        assertEquals(0, lines(bill, PT));
    }

    /** A partial send (the unread waybill left out) that the server refuses keeps the waybill left out to work on and send. */
    @Test
    public void refusedPartialSendKeepsTheWaybillLeftOut() {
        ShopRfid.open(app, Sub.SHOP_RT_DELIVERY);
        deliver("RT24000007", TS, 1);
        press(R.string.btn_trans);
        deliver("RT24000008", PT, 101);
        press(R.string.btn_trans);
        deliver("RT24000009", TS, 2);
        press(R.string.btn_trans);

        ShopRfid.shopAt(app, "S002").open(Sub.SHOP_RT_ENTER_MULTI);
        app.barcode("RT24000007").barcode("RT24000008").barcode("RT24000009");
        ShopRfid.mode(app, MODE.RFID);
        ShopRfid.tag(app, TS, 1);
        ShopRfid.tag(app, PT, 101);
        // S001 cancels RT24000008 meanwhile: the send of the two read waybills is refused
        app.server.data().bills("SHOP_RT").remove(bill("RT24000008"));
        // Send, OK and a second send walk through the partial-send prompts that end in the
        // server's refusal.
        press(R.string.btn_trans).click(app.activity.getString(R.string.common_ok)).click(app.activity.getString(R.string.btn_trans));
        app.closeDialogs();

        ShopRfid.tag(app, TS, 2);
        // RT24000009 is still loaded and the earlier reads remain, so this third tag shows a
        // received count of 3.
        app.assertShows("받음: 3 pcs");
        press(R.string.btn_trans);
        assertTrue(bill("RT24000009").get("YN_CONFIRM").getAsBoolean());
    }

    /** Without the waybill-length option (MOB_S0011) the several-waybills screen opens and looks up a waybill of any length. */
    @Test
    public void severalWaybillsWithoutTheWaybillLengthOption() {
        // Deletes DEMO's MOB_S0011 option row before the screen opens.
        app.server.data().table("options").remove(app.server.data().first("options", "CD_COMPANY", "DEMO", "CD_OPTION", "MOB_S0011"));
        ShopRfid.open(app, Sub.SHOP_RT_ENTER_MULTI);
        app.barcode("RT24000010");
        // The waybill is looked up, and the screen reports that no RT was sent with it.
        app.assertShows("RT 보냄 내역이 없는 행랑번호입니다. [RT24000010]");
    }

    /** A waybill read twice before its lookup has answered (continuous reading) is loaded once. */
    @Test
    public void waybillReadTwiceBeforeItsLookupAnswersIsLoadedOnce() {
        ShopRfid.open(app, Sub.SHOP_RT_DELIVERY);
        deliver("RT24000011", TS, 1);
        press(R.string.btn_trans);

        ShopRfid.shopAt(app, "S002").open(Sub.SHOP_RT_ENTER_MULTI);
        Form_Shop_Rt_Enter_Multi screen = app.screen();
        // Both calls come before idle, so the second read arrives while the first lookup is still
        // pending.
        screen.onScannerBarcode("RT24000011");
        screen.onScannerBarcode("RT24000011");
        app.idle();
        // A sent count of 1 shows the bill was loaded only once.
        app.assertShows("보냄: 1 pcs");
    }

    /** The inspection reset lets the sled report the tags it read again, also when it reports only new tags. */
    @Test
    public void inspectionResetCountsTheSameTagAgain() {
        ShopRfid.open(app, Sub.SHOP_RT_DELIVERY);
        deliver("RT24000012", TS, 1);
        press(R.string.btn_trans);

        ShopRfid.shopAt(app, "S002").open(Sub.SHOP_RT_ENTER_MULTI);
        app.barcode("RT24000012");
        ShopRfid.mode(app, MODE.RFID);
        // as the return-arrival screen (Form_Wms_Return_Arrive) leaves the sled
        ScannerHelper.SetOnlyNewTag(true);
        ShopRfid.tag(app, TS, 1);
        app.assertShows("받음: 1 pcs");
        // After the reset, the same tag read again counts once more: the count shows 1, neither 2
        // nor 0.
        app.click("검수 초기화").click(app.activity.getString(R.string.common_ok));
        ShopRfid.tag(app, TS, 1);
        app.assertShows("받음: 1 pcs");
    }
}
