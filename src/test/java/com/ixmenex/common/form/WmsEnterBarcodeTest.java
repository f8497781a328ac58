package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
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

/** WMS enter by barcode (WMS01 at W001): the works kept on the device and sent from the screen. */
@RunWith(RobolectricTestRunner.class)
public class WmsEnterBarcodeTest {
    @Rule
    public final App app = new App();

    private int stock() {
        return app.server.data().rows("wms_stock", "CD_WAREHOUSE", "W001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", "090")
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum();
    }

    /** Opens the screen, picks the work brand, names the box, scans one product twice and sends. */
    private List<JsonObject> enter(Sub entry) {
        // a warehouse taking in what no plan names allows more than planned (OPT_W0020's third value)
        app.server.data().first("options", "CD_COMPANY", "DEMO", "CD_OPTION", "OPT_W0020").put("DS_VALUE3", "Y");
        WmsScreens.open(app, entry);
        app.pick(R.id.dropDownBrand, "의류/신발 (G1)").type(R.id.tfBoxNumber, "BX0001");
        app.scan("8801234000017");
        app.scan("8801234000017");
        app.confirm(R.string.btn_trans);
        return app.server.data().bills("WMS_ENTER");
    }

    @Test
    public void barcodeEnterIsSentAndTakenIntoStock() {
        int before = stock();
        List<JsonObject> sent = enter(Sub.WMS_ENTER_INSPECTION_BARCODE);
        assertTrue(app.dialogTexts().contains("전송되었습니다."));
        assertEquals(1, sent.size());
        assertEquals("BX0001", sent.get(0).get("NO_WAYBILL").getAsString());
        assertEquals(2, sent.get(0).get("QTY").getAsInt());
        assertEquals(before + 2, stock());
        assertTrue(app.texts().contains("조회된 내역이 없습니다."));
    }

    @Test
    public void daeHyunBarcodeEnterIsSent() {
        assertEquals(2, enter(Sub.WMS_ENTER_INSPECTION_BARCODE_DAEHYUN).get(0).get("QTY").getAsInt());
    }

    @Test
    public void nepaTakesOnlyPlannedProducts() {
        assertTrue(enter(Sub.WMS_ENTER_INSPECTION_BARCODE_NEPA).isEmpty());
        assertEquals("예정 외 상품을 스캔했습니다.", app.toast());
        assertTrue(app.dialogTexts().contains("작업 내역이 없습니다."));
    }

    @Test
    public void nepaPlannedOrderIsPickedScannedAndSent() {
        // Company NEPA takes in by plan (MOB_W0002): its warehouse user picks the planned order NP0001.
        app.login("NEPA", "NEPA01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn);
        app.open(Sub.WMS_ENTER_INSPECTION_BARCODE_NEPA);
        app.icon(R.id.tfWmsEnter).pickRow("NP0001");
        for (String code : new String[]{"8801234000017", "8801234000017", "8801234000024"}) app.scan(code);
        app.type(R.id.tfBoxNumber, "BX0002");
        app.confirm(R.string.btn_trans);
        JsonObject sent = app.server.data().bills("WMS_ENTER").get(0);
        assertEquals("NP0001", sent.get("CD_ORDER").getAsString());
        assertEquals(3, sent.get("QTY").getAsInt());
        assertEquals(2, app.server.data().rows("wms_stock", "CD_COMPANY", "NEPA", "CD_STYLE", "DM24TS001", "CD_SIZE", "090")
                .stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum());
    }

    @Test
    public void enterInquiryListsTheSentEnter() {
        String bill = enter(Sub.WMS_ENTER_INSPECTION_BARCODE).get(0).get("CD_BILL").getAsString();
        app.open(Sub.WMS_ENTER_INQUIRY).click(app.activity.getString(R.string.btn_search));
        assertTrue(app.texts().contains(bill));
        assertTrue(app.texts().contains("DM24TS001"));
    }
}
