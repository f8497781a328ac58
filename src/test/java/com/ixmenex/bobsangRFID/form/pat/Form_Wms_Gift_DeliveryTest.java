package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gift delivery, PAT (Sub.WMS_GIFT_DELIVERY_PAT): a gift's orders (info WMS_GIFT_ORDER) get their shops' waybills, saved, sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Gift_DeliveryTest {
    @Rule
    public final App app = new App();

    @Test
    public void waybillsOfTheGiftsShopsAreSavedAndSentFromDataTransmission() {
        Pat.open(app, Sub.WMS_GIFT_DELIVERY_PAT);
        app.icon(R.id.tfProductCode);
        app.icon("유상품").pickRow("GF001:에코백");
        Form_Wms_Gift_Delivery screen = app.screen();
        assertEquals(1, screen.mGiftItems.size());
        app.assertShows("강남점");

        app.barcode("600033334444");
        assertEquals("600033334444", screen.mGiftItems.get(0).getNoWaybill());
        // A second waybill, scanned once the only order already has one, brings up the completion
        // message and does not replace the first: the server still ends with 600033334444.
        app.barcode("600022223333");
        app.assertShows("모두 완료");
        app.closeDialogs().confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");

        Pat.sendFromDataTransmission(app, Form_Wms_Gift_Delivery.class);
        List<JsonObject> sent = app.server.data().bills("WMS_GIFT_DELIVERY");
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).get("QTY").getAsInt());
        Map<String, String> order = app.server.data().first("WMS_GIFT_ORDER", "CD_ORDER", "GO0001");
        assertEquals("Y", order.get("YN_INSPECT"));
        assertEquals("600033334444", order.get("NO_WAYBILL"));
    }
}
