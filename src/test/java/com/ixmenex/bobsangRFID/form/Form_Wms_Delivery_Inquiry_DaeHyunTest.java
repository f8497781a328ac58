/*
 * Puts two sent deliveries on the server that differ in number, style, quantity and CD_TYPE1. It
 * then picks a work and a type in the delivery-division dialog, searches, and checks that the list
 * holds only the matching delivery with its number, style and quantity.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delivery inquiry, DaeHyun (WMS01, Sub.WMS_DELIVERY_INQUIRY_DAEHYUN): the warehouse's sent deliveries of a work and type. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Delivery_Inquiry_DaeHyunTest {
    @Rule
    public final App app = new App();

    @Test
    public void sentDeliveriesOfTheChosenTypeAreListed() {
        WmsTests.open(app, Sub.WMS_DELIVERY_INQUIRY_DAEHYUN);
        // Of the two deliveries only D-0001 carries CD_TYPE1 "1", so the single row expected below
        // means the type picked in the dialog selects that value and leaves D-0002 out.
        WmsTests.sent(app, "WMS_DELIVERY", "A1", "D-0001", "DM24PT002", 3, "CD_TYPE1", "1", "CD_BRAND", "G1");
        WmsTests.sent(app, "WMS_DELIVERY", "A1", "D-0002", "DM24TS001", 5, "CD_TYPE1", "2", "CD_BRAND", "G1");
        app.icon(R.id.tfDeliveryDiv).pick("작업구분", "출고").pick("출고유형", "정상출고");
        app.click(app.activity.getString(R.string.common_ok));

        app.click(R.id.btnSearch);

        UsListView list = app.activity.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertEquals("D-0001", list.row(0).cell(DefHeader.TEMP0).getText());
        assertEquals("DM24PT002", list.row(0).cell(DefHeader.CD_STYLE).getText());
        assertEquals("3", list.row(0).cell(DefHeader.QTY).getText());
    }
}
