/*
 * Switches the other-division screen to delivery, picks shop S002, scans one product and sends. It
 * then checks the WMS_OTHER_INOUT bill and one wms_stock row of warehouse W001.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Other-division delivery by hand (WMS01, Sub.WMS_OTHERINOUT_MANUAL_REGISTER): products for a shop scanned and sent out of stock. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_OtherInOut_Manual_InspectionTest {
    @Rule
    public final App app = new App();

    @Test
    public void deliveryByHandToAShopIsTakenOutOfStock() {
        WmsTests.open(app, Sub.WMS_OTHERINOUT_MANUAL_REGISTER);
        // The delivery radio button is chosen before the shop, and the bill then carries TP_INOUT
        // "2", where the order-based enter carries "1".
        app.click(R.id.rb_tp_delivery);
        app.icon(R.id.tfShop).pickRow("S002");
        app.scan("8801234000086");

        app.confirm(R.string.btn_trans);

        JsonObject kept = app.server.data().bills("WMS_OTHER_INOUT").get(0);
        assertEquals("2", kept.get("TP_INOUT").getAsString());
        assertEquals("2", kept.get("TP_GUBUN").getAsString());
        assertEquals("S002", kept.get("CD_SHOP").getAsString());
        // One piece out leaves 7 on the stock row read here.
        assertEquals("7", app.server.data().first("wms_stock", "CD_WAREHOUSE", "W001", "CD_STYLE", "DM24PT002", "CD_SIZE", "030").get("QTY"));
    }
}
