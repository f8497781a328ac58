/*
 * Puts one return under work A2 and one delivery under work A1 on the server, both with the same
 * style and shop. A search must list only the return. A second test opens the shop picker before
 * any search has run.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Return inquiry, Nepa (WMS01, Sub.WMS_RETURN_INQUIRY_NEPA): the warehouse's sent shop returns (work A2), not its deliveries. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Return_Inquiry_NepaTest {
    @Rule
    public final App app = new App();

    @Test
    public void shopReturnsOfTheDaysAreListed() {
        WmsTests.open(app, Sub.WMS_RETURN_INQUIRY_NEPA);
        WmsTests.sent(app, "WMS_RETURN", "A2", "R-0001", "DM24PT002", 2, "DS_SHOP", "강남점");
        // Same style and shop as the return, so only its work or bill type keeps it out of the
        // list.
        WmsTests.sent(app, "WMS_DELIVERY", "A1", "D-0001", "DM24PT002", 5, "DS_SHOP", "강남점");

        app.click(R.id.btnSearch);

        UsListView list = app.activity.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertEquals("R-0001", list.row(0).cell(DefHeader.TEMP0).getText());
        assertEquals("강남점", list.row(0).cell(DefHeader.DS_SHOP).getText());
        assertEquals("2", list.row(0).cell(DefHeader.QTY).getText());
        // TEMP2 carries a status text rather than a number; this is the text expected for the
        // return put on the server above.
        assertEquals("미반영", list.row(0).cell(DefHeader.TEMP2).getText());
    }

    @Test
    public void shopCanBeChosenBeforeTheFirstSearch() {
        WmsTests.open(app, Sub.WMS_RETURN_INQUIRY_NEPA);

        app.icon(R.id.tfShop);
        // Only the picker's title is checked; nothing is picked.
        assertTrue(app.dialogTexts().contains("매장 선택"));
    }
}
