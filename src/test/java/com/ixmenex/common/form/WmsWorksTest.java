/*
 * Checks the WMS delivery, return, inventory and waybill screens from the warehouse user's menu.
 * Each test opens a menu entry through WmsScreens.open, which logs in and downloads data first. It
 * then scans a waybill or box number, reads products as RFID tags or barcodes, and confirms with
 * btn_trans. It then checks three things: the toast or dialog text, the bill the server recorded,
 * and the change in W001's wms_stock. Stock is read before and after, so each assertion checks
 * only this test's effect. The inquiry test first runs the box delivery test on the same App, so
 * it has a shipped bill to list.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WMS delivery, return and inventory works of WMS01 at W001, each from its menu entry, against the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class WmsWorksTest {
    @Rule
    public final App app = new App();

    /**
     * Sums QTY over every wms_stock row of W001 that matches the style, colour and size; no
     * matching rows gives 0. A QTY that is not an integer throws NumberFormatException and fails
     * the test.
     */
    private int stock(String style, String color, String size) {
        return app.server.data().rows("wms_stock", "CD_WAREHOUSE", "W001", "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size)
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum();
    }

    /** Delivery by box of waybill 610000000011: {@code tags} tags of DM24TS001 WH 095, and the untagged product by its barcode twice. */
    private void shipBox(int tags) {
        // The waybill must be scanned before any product, so the reads are counted against that
        // waybill's plan.
        WmsScreens.open(app, Sub.WMS_DELIVERY_INSPECTION_BOXWORK);
        app.scan("610000000011");
        // Serials start at 5001, so shipBox(3) reads 5001, 5002 and 5003.
        for (int s = 1; s <= tags; s++) WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "095", 5000 + s));
        // Two scans of the same barcode count two units of the untagged product. The inquiry test
        // shows this product as DM24PT002 IN 030. With 3 tags the total is 5, matching the plan;
        // with 4 tags it is 6, one over.
        app.scan("8801234000086").scan("8801234000086");
    }

    /** Return by box of RB0000000201: tags 9201 and {@code serial} of DM24TS001 WH 100, and the untagged product by its barcode. */
    private void returnBox(int serial) {
        // The box number scanned next selects the return request whose packed UIDs the tags are
        // compared against.
        WmsScreens.open(app, Sub.WMS_RETURN_INSPECTION_BOXWORK);
        app.scan("RB0000000201");
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "100", 9201));
        // With 9202 the box is accepted; with 9203, a tag not packed in the box, the send is
        // refused.
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "100", serial));
        app.scan("8801234000086");
    }

    @Test
    public void deliveryByBoxShipsTheWaybillAsPlanned() {
        // Read before shipping, so only the units shipped here show in the difference.
        int before = stock("DM24TS001", "WH", "095");
        shipBox(3);
        // 3 tags plus 2 barcode scans give 5 for both counts.
        assertTrue(app.texts().contains("출고: 5\n검수: 5"));

        app.confirm(R.string.btn_trans);

        assertEquals("출고 처리되었습니다.", app.toast());
        List<JsonObject> sent = app.server.data().bills("WMS_DELIVERY_INSPECTION");
        assertEquals("610000000011", sent.get(0).get("NO_WAYBILL").getAsString());
        assertEquals(5, sent.get(0).get("QTY").getAsInt());
        // Only the 3 tagged units are of DM24TS001 WH 095. The 2 barcode units are a different
        // product and do not change this figure.
        assertEquals(before - 3, stock("DM24TS001", "WH", "095"));
    }

    @Test
    public void returnArrivalTakesAKnownBox() {
        WmsScreens.open(app, Sub.WMS_RETURN_ARRIVE);
        // A box number the server knows is recorded as arrived; the next one is not known and goes
        // to the error count.
        app.scan("RB0000000101");
        app.scan("RB0000000102");
        assertTrue(app.texts().contains("정상: 1\n오류: 1"));
        assertTrue(app.texts().contains("반품 박스 정보가 없습니다."));
        // The unknown box leaves no bill, so exactly one arrival is recorded.
        List<JsonObject> arrived = app.server.data().bills("WMS_RETURN_ARRIVE");
        assertEquals(1, arrived.size());
        assertEquals("RB0000000101", arrived.get(0).get("CD_BILL").getAsString());
    }

    @Test
    public void onlineReturnIsTakenIntoStock() {
        int before = stock("DM24TS001", "WH", "090");
        WmsScreens.open(app, Sub.WMS_ONLINE_RETURN_INSPECTION);
        app.scan("620000000010");
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "090", 6001));
        app.confirm(R.string.btn_trans);
        assertEquals("반품 처리되었습니다.", app.toast());
        assertEquals(1, app.server.data().bills("WMS_ONLINE_RETURN").get(0).get("QTY").getAsInt());
        // A return adds to stock, so the one tag read raises WH 090 by 1.
        assertEquals(before + 1, stock("DM24TS001", "WH", "090"));
    }

    @Test
    public void enterReturnAgainstASupplierOrder() {
        int before = stock("DM24TS001", "WH", "095");
        WmsScreens.open(app, Sub.WMS_ENTRETURN_INSPECTION);
        // Opens the plan-info dialog. The order search is reached through the end icon of the
        // first text field in that dialog, clicked on the next line.
        app.icon(R.id.tfPlanInfo);
        App.views(app.dialog().getWindow().getDecorView(), UsTextField.class).get(0)
                .findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // follow moves to the search screen the icon opened, where order RR0001 is picked and
        // confirmed.
        app.follow().pickRow("RR0001").click(app.activity.getString(R.string.common_ok));
        // Three tags, serials 7001 to 7003, give QTY 3 and lower stock by 3 below.
        for (int s = 1; s <= 3; s++) WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "095", 7000 + s));

        app.confirm(R.string.btn_trans);

        // The result message is the second text of the dialog, so it is looked up at index 1. The
        // whole list is passed as the message so a failure shows every text.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().get(1).startsWith("반품 처리되었습니다."));
        JsonObject sent = app.server.data().bills("WMS_ENTRETURN").get(0);
        assertEquals("RR0001", sent.get("NO_ORDER").getAsString());
        assertEquals(3, sent.get("QTY").getAsInt());
        assertEquals(before - 3, stock("DM24TS001", "WH", "095"));
    }

    @Test
    public void inventoryCountByStyleIsSent() {
        WmsScreens.open(app, Sub.WMS_INVENTORY_REGISTER);
        app.pick(R.id.dropDownBrand, "의류/신발 (G1)");
        // two sizes of one style: the regular count (not job type 1 or 3) counts by style
        app.scan("8801234000017");
        // A second size of the same style, so both reads fall into one row.
        app.scan("8801234000024");
        // Counting by style shows the style with colour and size masked as XX.
        assertTrue(app.texts().contains("DM24TS001-XX-XX"));

        app.confirm(R.string.btn_trans);

        assertTrue(app.dialogTexts().contains("전송되었습니다."));
        JsonObject sent = app.server.data().bills("WMS_INVENTORY").get(0);
        // The two scans are sent as one quantity of 2, and the first detail carries the style
        // code.
        assertEquals(2, sent.get("QTY").getAsInt());
        assertEquals("DM24TS001", sent.getAsJsonArray("DETAILS").get(0).getAsJsonObject().get("CD_STYLE").getAsString());
    }

    @Test
    public void onlineDeliveryShipsTheOrderWaybill() {
        int before = stock("DM24TS001", "WH", "090");
        WmsScreens.open(app, Sub.WMS_ONLINE_DELIVERY_INSPECTION);
        app.scan("620000000010");
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "090", 8001));
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "WH", "090", 8002));
        // One barcode read on top of the two tags, so the bill carries QTY 3.
        app.scan("8801234000079");
        // The order's shop is shown once the waybill is loaded.
        assertTrue(app.texts().contains("S003 : 온라인몰"));

        app.confirm(R.string.btn_trans);

        assertEquals("출고 처리되었습니다.", app.toast());
        JsonObject sent = app.server.data().bills("WMS_ONLINE_DELIVERY").get(0);
        assertEquals("620000000010", sent.get("NO_WAYBILL").getAsString());
        assertEquals(3, sent.get("QTY").getAsInt());
        // Only the 2 tags are DM24TS001 WH 090, so stock drops by 2 while the bill says 3.
        assertEquals(before - 2, stock("DM24TS001", "WH", "090"));
    }

    @Test
    public void waybillInspectionTakesScheduledReturns() {
        WmsScreens.open(app, Sub.WMS_WAYBILL_INSPECTION_NEPA);
        app.scan("700011110001");
        // Two waybills of one order are taken before sending, so two work rows are expected below.
        app.scan("700011110002");
        assertTrue(app.texts().contains("주문번호 : B2C-0001"));

        app.confirm(R.string.btn_trans);

        assertEquals("전송되었습니다.", app.toast());
        assertEquals(2, app.server.data().table("wms_waybill_works").size());
        // a waybill taken once is refused when scanned again
        app.scan("700011110001");
        // The refusal is the second dialog text; the full list is printed if the check fails.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().get(1).startsWith("이미 처리된 운송장입니다."));
    }

    @Test
    public void deliveryReadingMoreThanPlannedIsNotSent() {
        // 4 tags plus 2 barcode units make 6 against a plan of 5.
        shipBox(4);

        app.confirm(R.string.btn_trans);

        // OPT_W0030 allows no more than planned: no forced confirmation is offered
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("과입된 상품이 존재합니다."));
        // The refusal stops the send, so no bill is recorded.
        assertTrue(app.server.data().bills("WMS_DELIVERY_INSPECTION").isEmpty());
    }

    @Test
    public void enterReturnByHandTakesOnlyTheSuppliersProducts() {
        WmsScreens.open(app, Sub.WMS_ENTRETURN_INSPECTION_MANUALWORK);
        // The supplier is chosen by hand from a row picker, not from an order.
        app.icon(R.id.tfSupplier);
        app.pickRow("P002");
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", "100", 7101));
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", "100", 7102));
        // the style is P001's
        app.confirm(R.string.btn_trans);
        // The two BK 100 tags belong to another supplier, so the send is refused.
        assertTrue(app.dialogTexts().contains("선택한 생산처의 상품이 아닌 상품이 존재합니다."));
        assertTrue(app.server.data().bills("WMS_ENTRETURN").isEmpty());
        // The refusal dialog has to be closed before the supplier field can be used again.
        app.closeDialogs();

        app.icon(R.id.tfSupplier);
        app.pickRow("P001");
        // The two tags read earlier stay on the screen, so this send carries them under P001.
        app.confirm(R.string.btn_trans);

        JsonObject sent = app.server.data().bills("WMS_ENTRETURN").get(0);
        // The hand-work screen sends work type 2, as this assertion fixes.
        assertEquals("2", sent.get("TP_WORK").getAsString());
        assertEquals("P001", sent.get("CD_SUPPLIER").getAsString());
        assertEquals(2, sent.get("QTY").getAsInt());
    }

    @Test
    public void returnByHandTakesABoxIntoStock() {
        int before = stock("DM24TS001", "BK", "095");
        WmsScreens.open(app, Sub.WMS_RETURN_INSPECTION_MANUALWORK);
        // A box number the return plan does not cover. The shop is therefore chosen by hand on the
        // next lines.
        app.scan("RB0000000199");
        app.icon(R.id.tfShop);
        app.pickRow("S001");
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", "095", 9001));
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", "095", 9002));
        // Two tags read give an inspected count of 2.
        assertTrue(app.texts().contains("검수: 2"));

        app.confirm(R.string.btn_trans);

        JsonObject sent = app.server.data().bills("WMS_RETURN_INSPECTION").get(0);
        assertEquals("RB0000000199", sent.get("CD_BILL").getAsString());
        assertEquals("S001", sent.get("CD_SHOP").getAsString());
        // The two returned units add 2 to BK 095 stock.
        assertEquals(before + 2, stock("DM24TS001", "BK", "095"));
    }

    @Test
    public void returnByBoxTakesARequestedBoxIntoStock() {
        // Both baselines are needed: the tagged style gains 2 and the barcode product gains 1.
        int tagged = stock("DM24TS001", "WH", "100"), untagged = stock("DM24PT002", "IN", "030");
        returnBox(9202);
        // 2 tags plus 1 barcode make 3 for both the requested and the inspected count.
        assertTrue(app.texts().toString(), app.texts().contains("반품: 3\n검수: 3"));

        app.confirm(R.string.btn_trans);

        JsonObject sent = app.server.data().bills("WMS_RETURN_INSPECTION").get(0);
        assertEquals("RB0000000201", sent.get("CD_BILL").getAsString());
        assertEquals("S002", sent.get("CD_SHOP").getAsString());
        // The box-work return is sent with YN_CONFIRM N, as this assertion fixes.
        assertEquals("N", sent.get("YN_CONFIRM").getAsString());
        assertEquals(tagged + 2, stock("DM24TS001", "WH", "100"));
        assertEquals(untagged + 1, stock("DM24PT002", "IN", "030"));
    }

    @Test
    public void returnByBoxRefusesATagNotPackedInTheBox() {
        // the box's product, but a tag the shop did not pack in it
        returnBox(9203);

        // Reading the wrong UID does not block the reads; the check happens when sending.
        app.confirm(R.string.btn_trans);

        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("반품예정 UID와 검수된 UID가 다른 상품이 존재합니다."));
        // The mismatch blocks the whole box, so no return bill is recorded.
        assertTrue(app.server.data().bills("WMS_RETURN_INSPECTION").isEmpty());
    }

    @Test
    public void deliveryByHandShipsAnUnplannedWaybill() {
        int before = stock("DM24TS001", "BK", "100");
        WmsScreens.open(app, Sub.WMS_DELIVERY_INSPECTION_MANUALWORK);
        // A waybill number without a plan, so the shop has to be picked by hand.
        app.scan("610000000099");
        app.icon(R.id.tfShop);
        app.pickRow("S002");
        WmsScreens.tag(app, WmsScreens.epc("DM24TS001", "BK", "100", 9101));

        app.confirm(R.string.btn_trans);

        assertEquals("출고 처리되었습니다.", app.toast());
        JsonObject sent = app.server.data().bills("WMS_DELIVERY_INSPECTION").get(0);
        // The hand-work delivery marks the bill with machine type 3.
        assertEquals("3", sent.get("TP_MACHINE").getAsString());
        assertEquals("S002", sent.get("CD_SHOP").getAsString());
        // One tag shipped lowers BK 100 stock by 1.
        assertEquals(before - 1, stock("DM24TS001", "BK", "100"));
    }

    @Test
    public void deliveryInquiryListsTheShippedBoxAndItsProducts() {
        // Runs the whole delivery test first, assertions included, so the inquiry has one shipped
        // bill to find.
        deliveryByBoxShipsTheWaybillAsPlanned();
        app.open(Sub.WMS_DELIVERY_INQUIRY).click(R.id.btnSearch);

        // one row per bill: the box's first style, the style's quantity, the shop's name
        UsListView list = app.activity.findViewById(R.id.listView);
        // One bill shipped gives one row.
        assertEquals(1, list.getCount());
        assertEquals("610000000011", list.row(0).cell(DefHeader.TEMP0).getText());
        assertEquals("DM24TS001", list.row(0).cell(DefHeader.CD_STYLE).getText());
        // 3 is the tagged DM24TS001 quantity, not the 5 of the whole box.
        assertEquals("3", list.row(0).cell(DefHeader.QTY).getText());
        // The expected shop name is read from the CUSTOMER data rather than written out, so it
        // follows whatever the data holds.
        assertEquals(app.server.data().first("CUSTOMER", "CD_CUSTOMER", "S001").get("DS_CUSTOMER"), list.row(0).cell(DefHeader.DS_SHOP).getText());

        // UsListView wraps a plain ListView, and the long-click listener is set on that inner
        // view.
        android.widget.ListView rows = App.views(list, android.widget.ListView.class).get(0);
        // Calls the listener directly for row 0 with no item view; this opens the bill's detail.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        app.follow();
        // The detail lists both products of the box, with the barcode product's colour IN, size
        // 030 and quantity 2.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(List.of("DM24TS001", "DM24PT002", "IN", "030", "2")));
    }
}
