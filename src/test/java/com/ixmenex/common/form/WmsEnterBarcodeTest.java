/*
 * Tests the barcode enter screens of warehouse W001 against the test server's data. Most tests go
 * through `enter`. It sets option `OPT_W0020` before the screen opens, picks a brand, names the
 * box, scans, sends, and returns the server's `WMS_ENTER` bills. Stock is checked by summing
 * `wms_stock` rows before and after. One test rewrites the whole dataset to company 1000 before
 * logging in. That test then cancels and resends the bill through Data transmission.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.app.menu.DefSub;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Data;

/** WMS enter by barcode (WMS01 at W001): the works kept on the device and sent from the screen. */
@RunWith(RobolectricTestRunner.class)
public class WmsEnterBarcodeTest {
    @Rule
    public final App app = new App();

    /**
     * Sums the `QTY` of every matching `wms_stock` row, and yields 0 when no row matches.
     * `parseInt` throws on a quantity that is not numeric.
     */
    private int stock() {
        return app.server.data().rows("wms_stock", "CD_WAREHOUSE", "W001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", "090")
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum();
    }

    /** Opens the screen, picks the work brand, names the box, scans one product twice and sends. */
    private List<JsonObject> enter(Sub entry) {
        // a warehouse taking in what no plan names allows more than planned (OPT_W0020's third value)
        app.server.data().first("options", "CD_COMPANY", "DEMO", "CD_OPTION", "OPT_W0020").put("DS_VALUE3", "Y");
        // The option above is changed before the screen opens.
        WmsScreens.open(app, entry);
        app.pick(R.id.dropDownBrand, "의류/신발 (G1)").type(R.id.tfBoxNumber, "BX0001");
        // Scanning the same barcode twice makes the sent bill's `QTY` 2.
        app.scan("8801234000017");
        app.scan("8801234000017");
        app.confirm(R.string.btn_trans);
        // Returns the server's live bill list, which stays empty when the screen refuses the send.
        return app.server.data().bills("WMS_ENTER");
    }

    @Test
    public void barcodeEnterIsSentAndTakenIntoStock() {
        // The stock is read before sending, so the check below holds whatever quantity the data
        // starts with: before + 2.
        int before = stock();
        List<JsonObject> sent = enter(Sub.WMS_ENTER_INSPECTION_BARCODE);
        assertTrue(app.dialogTexts().contains("전송되었습니다."));
        assertEquals(1, sent.size());
        assertEquals("BX0001", sent.get(0).get("NO_WAYBILL").getAsString());
        assertEquals(2, sent.get(0).get("QTY").getAsInt());
        assertEquals(before + 2, stock());
        // After the send, the screen's list shows its no-results message.
        assertTrue(app.texts().contains("조회된 내역이 없습니다."));
    }

    @Test
    public void daeHyunBarcodeEnterIsSent() {
        // The same steps on the second menu entry of the screen also send a `QTY` of 2.
        assertEquals(2, enter(Sub.WMS_ENTER_INSPECTION_BARCODE_DAEHYUN).get(0).get("QTY").getAsInt());
    }

    @Test
    public void nepaTakesOnlyPlannedProducts() {
        // No planned order is picked here, so both scans are refused with the toast below. The
        // send then finds no work and puts nothing on the server.
        assertTrue(enter(Sub.WMS_ENTER_INSPECTION_BARCODE_NEPA).isEmpty());
        assertEquals("예정 외 상품을 스캔했습니다.", app.toast());
        assertTrue(app.dialogTexts().contains("작업 내역이 없습니다."));
    }

    @Test
    public void nepaPlannedOrderIsPickedScannedAndSent() {
        // Company NEPA takes in by plan (MOB_W0002): its warehouse user picks the planned order NP0001.
        app.login("NEPA", "NEPA01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn);
        // This uses a company and user of its own, logged in and downloaded before the screen
        // opens. The icon next to `tfWmsEnter` opens the list from which order NP0001 is picked.
        app.open(Sub.WMS_ENTER_INSPECTION_BARCODE_NEPA);
        app.icon(R.id.tfWmsEnter).pickRow("NP0001");
        // Two scans of the first barcode and one of the second give `QTY` 3.
        for (String code : new String[]{"8801234000017", "8801234000017", "8801234000024"}) app.scan(code);
        app.type(R.id.tfBoxNumber, "BX0002");
        app.confirm(R.string.btn_trans);
        JsonObject sent = app.server.data().bills("WMS_ENTER").get(0);
        assertEquals("NP0001", sent.get("CD_ORDER").getAsString());
        assertEquals(3, sent.get("QTY").getAsInt());
        // Sums that company's size-090 rows over all warehouses and colours. The expected 2
        // matches the two scans of the first barcode.
        assertEquals(2, app.server.data().rows("wms_stock", "CD_COMPANY", "NEPA", "CD_STYLE", "DM24TS001", "CD_SIZE", "090")
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum());
    }

    @Test
    public void enterInquiryListsTheSentEnter() {
        // The sent bill's code must then appear in the enter inquiry's search results.
        String bill = enter(Sub.WMS_ENTER_INSPECTION_BARCODE).get(0).get("CD_BILL").getAsString();
        app.open(Sub.WMS_ENTER_INQUIRY).click(app.activity.getString(R.string.btn_search));
        assertTrue(app.texts().contains(bill));
        assertTrue(app.texts().contains("DM24TS001"));
    }

    @Test
    public void company1000sReturnDivisionIsResentAsTheSameWork() {
        // the data's company as 1000, its enter division "불량" coded "2"
        Data data = app.server.data();
        // Each row of every table in the root folder and the three named folders is edited in
        // place. Rows of DEMO are moved to company 1000, so login and download see only company
        // 1000.
        for (String folder : new String[]{"", "master", "info", "stylies"}) {
            for (String table : data.tablesIn(folder)) {
                for (Map<String, String> row : data.table(table)) if ("DEMO".equals(row.get("CD_COMPANY"))) row.put("CD_COMPANY", "1000");
            }
        }
        // This runs after the rewrite, so the option is looked up under company 1000.
        data.first("CODE_MST", "CD_CODETYPE", "IN", "CD_CODE", "02").put("CD_CODE", "2");
        data.first("options", "CD_COMPANY", "1000", "CD_OPTION", "OPT_W0020").put("DS_VALUE3", "Y");
        app.login("1000", "WMS01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).closeDialogs();
        app.open(Sub.WMS_ENTER_INSPECTION_BARCODE);
        // The defect division is picked before the box is named.
        app.pick(R.id.dropDownBrand, "의류/신발 (G1)").pick(R.id.dropDownEnterDiv, "불량").type(R.id.tfBoxNumber, "BX0001");
        app.scan("8801234000017");
        app.confirm(R.string.btn_trans).closeDialogs();
        JsonObject first = data.bills("WMS_ENTER").get(0);
        assertEquals("B2", first.get("DS_WORK").getAsString());

        // cancelled and sent again from Data transmission
        app.open(DefSub.CMN_DATA_TRANS);
        // The first pass cancels the sent bill from the sent count. The second pass sends it again
        // from the unsent count. The list and the row are looked up anew on each pass.
        for (DefHeader count : new DefHeader[]{DefHeader.QT_TRANS_YES, DefHeader.QT_TRANS_NO}) {
            UsListView works = app.activity.findViewById(R.id.us_listView);
            Row enter = works.rows().find(r -> r.getTag() instanceof Form_Wms_EnterInspection_Barcode);
            works.getAdapter().getColumnHeaders().get(count).getCellClickListener().onCellClick(count, enter, enter.cell(count));
            app.follow();
            App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0).setCheckedAll(true);
            app.popupButton(count == DefHeader.QT_TRANS_YES ? R.string.btn_trans_cancel : R.string.btn_trans);
            app.click(app.activity.getString(R.string.common_ok)).closeDialogs();
        }
        JsonObject again = data.bills("WMS_ENTER").get(0);
        // `!=` compares references: after the cancel and the resend, the single bill on the server
        // is a new object.
        assertTrue(again != first && data.bills("WMS_ENTER").size() == 1);
        // The resent bill keeps the same `DS_WORK` as the first one.
        assertEquals("B2", again.get("DS_WORK").getAsString());
    }
}
