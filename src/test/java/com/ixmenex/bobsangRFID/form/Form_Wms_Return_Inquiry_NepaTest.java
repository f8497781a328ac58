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

/** Return inquiry, Nepa (WMS01, Sub.WMS_RETURN_INQUIRY_NEPA): the warehouse's sent shop returns (work A2), not its deliveries. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Return_Inquiry_NepaTest {
    @Rule
    public final App app = new App();

    private void sent(String business, String work, String bill, int qty) {
        JsonObject b = new JsonObject();
        for (String[] kv : new String[][]{{"DT_BILL", Data.today()}, {"CD_BILL", bill}, {"CD_COMPANY", "DEMO"}, {"CD_CUSTOMER", "W001"}, {"CD_WAREHOUSE", "W001"},
                {"DS_WORK", work}, {"CD_SHOP", "S001"}, {"DS_SHOP", "강남점"}, {"YN_CONFIRM", "N"}}) b.addProperty(kv[0], kv[1]);
        JsonObject d = new JsonObject();
        d.addProperty("CD_STYLE", "DM24PT002");
        d.addProperty("CD_COLOR", "IN");
        d.addProperty("CD_SIZE", "030");
        d.addProperty("QTY", qty);
        JsonArray details = new JsonArray();
        details.add(d);
        b.add("DETAILS", details);
        app.server.data().bills(business).add(b);
    }

    @Test
    public void shopReturnsOfTheDaysAreListed() {
        WmsTests.open(app, Sub.WMS_RETURN_INQUIRY_NEPA);
        sent("WMS_RETURN", "A2", "R-0001", 2);
        sent("WMS_DELIVERY", "A1", "D-0001", 5);

        app.click(R.id.btnSearch);

        UsListView list = app.activity.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertEquals("R-0001", list.row(0).cell(DefHeader.TEMP0).getText());
        assertEquals("강남점", list.row(0).cell(DefHeader.DS_SHOP).getText());
        assertEquals("2", list.row(0).cell(DefHeader.QTY).getText());
        assertEquals("미반영", list.row(0).cell(DefHeader.TEMP2).getText());
    }
}
