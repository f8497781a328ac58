package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Data;

/** Delivery inquiry, DaeHyun (WMS01, Sub.WMS_DELIVERY_INQUIRY_DAEHYUN): the warehouse's sent deliveries of a work and type. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Delivery_Inquiry_DaeHyunTest {
    @Rule
    public final App app = new App();

    /** A delivery by barcode as the server keeps it once sent. */
    private void sent(String bill, String type1, String style, int qty) {
        JsonObject b = new JsonObject();
        for (String[] kv : new String[][]{{"DT_BILL", Data.today()}, {"CD_BILL", bill}, {"CD_COMPANY", "DEMO"}, {"CD_CUSTOMER", "W001"}, {"CD_WAREHOUSE", "W001"},
                {"DS_WORK", "A1"}, {"CD_TYPE1", type1}, {"CD_BRAND", "G1"}, {"CD_SHOP", "S001"}, {"YN_CONFIRM", "N"}}) b.addProperty(kv[0], kv[1]);
        JsonObject d = new JsonObject();
        d.addProperty("CD_STYLE", style);
        d.addProperty("CD_COLOR", "IN");
        d.addProperty("CD_SIZE", "030");
        d.addProperty("QTY", qty);
        JsonArray details = new JsonArray();
        details.add(d);
        b.add("DETAILS", details);
        app.server.data().bills("WMS_DELIVERY").add(b);
    }

    @Test
    public void sentDeliveriesOfTheChosenTypeAreListed() {
        WmsTests.open(app, Sub.WMS_DELIVERY_INQUIRY_DAEHYUN);
        sent("D-0001", "1", "DM24PT002", 3);
        sent("D-0002", "2", "DM24TS001", 5);
        WmsTests.icon(app, R.id.tfDeliveryDiv);
        WmsTests.pick(app, WmsTests.dropDowns(app).get(0), "1");
        WmsTests.pick(app, WmsTests.dropDowns(app).get(1), "1");
        app.click(app.activity.getString(R.string.common_ok));

        app.click(R.id.btnSearch);

        UsListView list = app.activity.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertEquals("D-0001", list.row(0).cell(DefHeader.TEMP0).getText());
        assertEquals("DM24PT002", list.row(0).cell(DefHeader.CD_STYLE).getText());
        assertEquals("3", list.row(0).cell(DefHeader.QTY).getText());
    }
}
