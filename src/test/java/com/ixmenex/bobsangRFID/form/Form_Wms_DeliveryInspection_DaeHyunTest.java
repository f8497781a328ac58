/*
 * One test of DaeHyun's barcode delivery for WMS01. Brand group G1 is chosen, and work type,
 * delivery type, round and delivery division are picked in the division dialog. Shop S001 is
 * chosen from the group's shops, then the same barcode is scanned twice and sent. The WMS_DELIVERY
 * bill must carry the codes the picked labels map to, along with the brand, shop and quantity.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Delivery by barcode, DaeHyun (WMS01, Sub.WMS_DELIVERY_INSPECTION_BARCODE_DAEHYUN): brand group, work and
 * delivery types picked in the division dialog (DeliveryInspectionWorkDlgListener), the shop from the brand
 * group's shops (DeliveryInspectionCustomerDlgListener), products of the group scanned and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_DeliveryInspection_DaeHyunTest {
    @Rule
    public final App app = new App();

    @Test
    public void deliveryOfTheBrandGroupToAShopIsScannedAndSentWithItsTypes() {
        WmsTests.open(app, Sub.WMS_DELIVERY_INSPECTION_BARCODE_DAEHYUN);
        app.pick(R.id.dropDownBrand, "의류/신발 (G1)");
        // Each pick names a dialog field by its label and the value to choose; the OK below closes
        // the dialog, and the summary text then reflects the choices.
        app.icon(R.id.tfDeliveryDiv).pick("작업구분", "출고").pick("출고유형", "정상출고").pick("처리차수", "정상").pick("출고구분", "위탁");
        app.click(app.activity.getString(R.string.common_ok));
        assertTrue(app.texts().contains("구분: 출고/유형: 정상출고/처리차수: 정상, 위탁"));
        app.icon(R.id.tfShop).pickRow("S001");
        app.scan("8801234000086");
        // The same barcode scanned twice gives a quantity of 2.
        app.scan("8801234000086");

        app.confirm(R.string.btn_trans);

        JsonObject sent = app.server.data().bills("WMS_DELIVERY").get(0);
        // The picked labels arrive at the server as codes in DS_WORK and the CD_TYPE fields.
        assertEquals("A1", sent.get("DS_WORK").getAsString());
        assertEquals("1", sent.get("CD_TYPE1").getAsString());
        assertEquals("01", sent.get("CD_TYPE3").getAsString());
        assertEquals("02", sent.get("CD_TYPE4").getAsString());
        assertEquals("G1", sent.get("CD_BRAND").getAsString());
        assertEquals("S001", sent.get("CD_SHOP").getAsString());
        assertEquals(2, sent.get("QTY").getAsInt());
    }
}
