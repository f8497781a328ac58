/*
 * Tests the shop stock count. Before each test, three barcodes are scanned on the register screen
 * after switching the scanner mode. Two scans are of 8801234000024 and one is of 8801234000086.
 * The tests send the count and check the server bill or the inquiry screen, and check the shop
 * field after a clear.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.newV2.UsTextField;
import com.google.android.material.internal.CheckableImageButton;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop stock count by barcode (sent from its screen) and its inquiry. */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Inventory_RegisterTest {
    @Rule
    public final App app = new App();

    @Before
    public void count() {
        // Switches the scanner to barcodes before scanning.
        ShopWork.shop(app).open(Sub.SHOP_INVENTORY_REGISTER).click(R.id.top_btn_scanner_mode);
        app.barcode("8801234000024").barcode("8801234000024").barcode("8801234000086");
    }

    /** A text field's search button (its end icon). */
    private void searchButton(View field) {
        // Clicks each CheckableImageButton inside the field, then lets the screen follow up.
        for (View v : App.views(field, CheckableImageButton.class)) v.performClick();
        app.follow();
    }

    private void send() {
        // The count is sent only when a test calls this.
        app.confirm(R.string.btn_trans);
    }

    @Test
    public void countedBarcodesAndASearchedProductAreSentWithTheShippedReferenceAtHand() {
        app.click(R.id.btnReference);
        // The reference button opens a dialog whose first text is its title.
        assertEquals("출고분 참조", app.dialogTexts().get(0));
        app.closeDialogs();
        // a product picked in the product search counts as scanned
        searchButton(app.activity.findViewById(R.id.tfBarcode));
        // The first UsTextField in the product search dialog takes the style text.
        UsTextField style = App.views(app.dialog().getWindow().getDecorView(), UsTextField.class).get(0);
        style.setText("DM24JK");
        searchButton(style);
        // Picks the row of size 100, which matches the DETAILS check below.
        app.pickRow("100");
        app.click(app.activity.getString(R.string.common_ok));
        send();

        JsonObject count = app.server.data().bills("SHOP_INVENTORY").get(0);
        assertEquals("S001", count.get("CD_SHOP").getAsString());
        // QTY 4 is the three scans plus the one searched product.
        assertEquals(4, count.get("QTY").getAsInt());
        assertTrue(count.get("DETAILS").toString().contains("\"CD_STYLE\":\"DM24JK003\",\"CD_COLOR\":\"NV\",\"CD_SIZE\":\"100\""));
    }

    @Test
    public void inquiryListsTheSentCountPerStyle() {
        send();
        app.open(Sub.SHOP_INVENTORY_INQUIRY).click(R.id.btnSearch);
        String texts = app.texts().toString();
        // Expects one DM24PT002, scanned once as 8801234000086, and two DM24TS001, the two scans
        // of 8801234000024.
        assertTrue(texts, texts.contains("1, N, DM24PT002") && texts.contains("2, N, DM24TS001"));
    }

    @Test
    public void inquiryKeepsTheShopUsersOwnShopAfterAClear() {
        app.open(Sub.SHOP_INVENTORY_INQUIRY).click(app.activity.getString(R.string.btn_clear));
        // The clear keeps S001 in the shop field.
        assertEquals("S001", ((UsTextField) app.activity.findViewById(R.id.tfShop)).getCDS().getCode());
    }
}
