package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pre-distribution delivery, PAT (Sub.WMS_PRE_DISTRIBUTE_DELIVERY_PAT): a shop's temp-shop boxes (info WMS_PRE_DISTRIBUTE) get waybills, saved, sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_PreDistributeDeliveryTest {
    @Rule
    public final App app = new App();

    @Test
    public void tempShopBoxesGetTheShopsWaybillsAndAreSentFromDataTransmission() {
        Pat.open(app, Sub.WMS_PRE_DISTRIBUTE_DELIVERY_PAT);
        app.icon(R.id.tfShop).pickRow("S001");
        Form_Wms_PreDistributeDelivery screen = app.screen();
        assertEquals(1, screen.mDistributeItems.size());

        // The box barcode TS001 is scanned before the waybill, and the next scan's waybill lands
        // on that box, the list's only item.
        app.barcode("TS001").barcode("600022223333");
        assertEquals("600022223333", screen.mDistributeItems.get(0).getNoWaybill());
        app.assertShows("작업 : 1 Box");
        app.confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");

        Pat.sendFromDataTransmission(app, Form_Wms_PreDistributeDelivery.class);
        List<JsonObject> sent = app.server.data().bills("WMS_PRE_DISTRIBUTE_DELIVERY");
        assertEquals(1, sent.size());
        assertEquals("S001", sent.get(0).get("CD_SHOP").getAsString());
        assertEquals("Y", app.server.data().first("WMS_PRE_DISTRIBUTE", "CD_TEMPSHOP_BARCODE", "TS001").get("YN_INSPECT"));
    }
}
