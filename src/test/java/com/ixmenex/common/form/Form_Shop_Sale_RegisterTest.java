/*
 * Tests shop sales through the App rule. The shop sale screen saves bills, which are sent through
 * ShopWork.send or the data transmission popup. The online sale screen sends directly. The checks
 * read the server's SHOP_SALE_REGIST bills and the shop stock rows, and one test checks the bill
 * number after another date is picked.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.old.listview.UsListView;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.ixmenex.common.views.newV2.UsTextField;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop sale (saved, sent from Data transmission) and online sale (sent from its screen) of shop S001. */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Sale_RegisterTest {
    @Rule
    public final App app = new App();

    @Before
    public void download() {
        ShopWork.shop(app);
    }

    @Test
    public void saleOfATagAndABarcodeIsSentAndLeavesTheShopsStock() {
        app.open(Sub.SHOP_SALE_REGISTER).tag(Form_Shop_Enter_InspectionTest.TAG1, "E28011600000000001");
        // Switches to barcodes after the tag, so one tag and one barcode are sold.
        app.click(R.id.top_btn_scanner_mode).barcode("8801234000086");
        app.confirm(R.string.btn_save);
        ShopWork.send(app, Form_Shop_Sale_Register.class);

        JsonObject bill = app.server.data().bills("SHOP_SALE_REGIST").get(0);
        // QTY 2 counts the tag and the barcode.
        assertEquals(2, bill.get("QTY").getAsInt());
        assertEquals("N", bill.get("YN_ONLINE").getAsString());
        assertEquals("4", app.server.data().first("shop_stock", "CD_SHOP", "S001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", "095").get("QTY"));
        // Both sold products' stock rows are read back.
        assertEquals("5", app.server.data().first("shop_stock", "CD_SHOP", "S001", "CD_STYLE", "DM24PT002", "CD_COLOR", "IN", "CD_SIZE", "030").get("QTY"));
    }

    @Test
    public void saleFoundByTheTransmissionSearchIsSentAsASale() {
        app.open(Sub.SHOP_SALE_REGISTER).tag(Form_Shop_Enter_InspectionTest.TAG1, "E28011600000000001");
        app.confirm(R.string.btn_save).open(Sub.CMN_DATA_TRANS);
        UsListView works = ShopWork.list(app.screen().getView());
        // Taps the QT_TRANS_NO cell of the row whose tag is the sale screen, which opens its
        // unsent bills.
        ShopWork.tapCell(app, works, works.rows().find(r -> r.getTag() instanceof Form_Shop_Sale_Register), DefHeader.QT_TRANS_NO);
        // the popup's sale-type filter searches the unsent bills again
        app.pick("판매구분", "판매");
        // Checks the first bill in the popup, then transmits and confirms.
        App.views(app.dialog().getWindow().getDecorView(), CheckBox.class).get(0).performClick();
        app.popupButton(R.string.btn_trans).click(app.activity.getString(R.string.common_ok));

        // The bill is sent with sale type "1".
        assertEquals("1", app.server.data().bills("SHOP_SALE_REGIST").get(0).get("TP_SALE").getAsString());
        assertEquals("4", app.server.data().first("shop_stock", "CD_SHOP", "S001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", "095").get("QTY"));
    }

    @Test
    public void billOfAnotherPickedDateIsNumberedForThatDate() {
        app.open(Sub.SHOP_SALE_REGISTER).tag(Form_Shop_Enter_InspectionTest.TAG1, "E28011600000000001");
        // The bill is saved first, then the sale date field opens a date picker.
        app.confirm(R.string.btn_save).click(R.id.dpSale);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        // Sets the picker to yesterday and presses its positive button.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        // today's 001 is saved; the day before has no bill yet
        assertEquals("001", ((UsTextField) app.activity.findViewById(R.id.tfBill)).getCDS().getCode());
    }

    @Test
    public void onlineSaleIsSentFromItsScreenOnlyWithLines() {
        app.open(Sub.SHOP_ONLINE_SALE_REGISTER).click(app.activity.getString(R.string.btn_trans));
        // With no lines, transmit gives the no-work message as the second dialog text.
        assertEquals(app.activity.getString(R.string.msg_no_work), app.dialogTexts().get(1));
        app.click(app.activity.getString(R.string.common_ok)).tag(Form_Shop_Enter_InspectionTest.TAG1, "E28011600000000001");
        app.confirm(R.string.btn_trans);

        // Success on this screen is reported as a toast.
        assertEquals(app.activity.getString(R.string.msg_trans_success), app.toast());
        JsonObject bill = app.server.data().bills("SHOP_SALE_REGIST").get(0);
        assertEquals("Y", bill.get("YN_ONLINE").getAsString());
        // The first detail line carries the tag's style, DM24TS001.
        assertEquals("DM24TS001", bill.getAsJsonArray("DETAILS").get(0).getAsJsonObject().get("CD_STYLE").getAsString());
    }
}
