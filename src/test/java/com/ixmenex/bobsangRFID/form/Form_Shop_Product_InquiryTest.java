/*
 * Tests of two screens of shop S001: the product card and the per-shop stock inquiry. A product is
 * looked up either by a scanned barcode or by a tag read after switching the scanner to RFID mode.
 * The checks cover the screen's visible texts, the item counts of the colour and size drop-downs,
 * and the list rows. The stock tests check that the listed shops and quantities are right, that
 * each colour and size appears once beside ALL, and that a long press on a shop row asks to dial
 * its number and, once accepted, starts a dial intent.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product info card (Sub.SHOP_PRODUCT_SEARCH2) and stock per shop (Sub.SHOP_PRODUCT_INQUIRY2) of shop S001 (SHOP01). */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Product_InquiryTest {
    @Rule
    public final App app = new App();

    @Test
    public void productCardShowsTheProductOfABarcodeAndOfATag() {
        ShopRfid.open(app, Sub.SHOP_PRODUCT_SEARCH2);
        app.barcode("8801234000024");
        // These are all the texts visible after the lookup; the card shows the style, the name,
        // colour/size and two prices.
        List<String> card = app.texts();
        assertTrue(card.contains("DM24TS001"));
        assertTrue(card.contains("반팔 티셔츠"));
        assertTrue(card.contains("BK/095"));
        assertTrue(card.contains("29,000"));
        assertTrue(card.contains("25,000"));

        // Clearing empties the card, so the tag lookup below is seen on its own.
        app.click(app.activity.getString(com.ixmenex.R.string.btn_clear));
        assertTrue(!app.texts().contains("DM24TS001"));
        // Switches to RFID mode first; the tag with serial 1 leads to the same product as the
        // barcode.
        ShopRfid.tag(ShopRfid.mode(app, MODE.RFID), "DM24TS001BK095", 1);
        assertTrue(app.texts().contains("DM24TS001"));
        assertTrue(app.texts().contains("BK/095"));
    }

    @Test
    public void stockInquiryListsTheShopsStockOfTheProduct() {
        ShopRfid.open(app, Sub.SHOP_PRODUCT_INQUIRY2);
        app.barcode("8801234000024");
        List<String> rows = app.texts();
        // Each row's values are checked as loose texts, the shop name and quantity included.
        assertTrue(rows.containsAll(Arrays.asList("BK", "095", "5", "강남점")));
        assertTrue(rows.containsAll(Arrays.asList("WH", "095", "4")));
        // The rows must not include this shop's name.
        assertTrue(!rows.contains("홍대점"));
    }

    private int items(int dropDown) {
        // Counts the entries of a drop-down, the ALL entry included.
        return ((UsDropDownField) app.activity.findViewById(dropDown)).getItems().size();
    }

    @Test
    public void aScannedStyleListsEachColourOnce() {
        ShopRfid.open(app, Sub.SHOP_PRODUCT_INQUIRY2);
        app.barcode("8801234000024");
        assertEquals(3, items(R.id.dropDownColor)); // ALL, BK, WH
    }

    @Test
    public void allColoursListsEachSizeOnce() {
        ShopRfid.open(app, Sub.SHOP_PRODUCT_INQUIRY2);
        // With all colours chosen, the sizes come from every colour, each listed once.
        app.barcode("8801234000024").pick(R.id.dropDownColor, app.activity.getString(R.string.common_all));
        assertEquals(4, items(R.id.dropDownSize)); // ALL, 090, 095, 100
    }

    @Test
    public void aReadTagListsEachColourAndSizeOnce() {
        ShopRfid.open(app, Sub.SHOP_PRODUCT_INQUIRY2);
        // A tag fills the drop-downs the same way the barcode does: three colour entries and four
        // size entries.
        ShopRfid.tag(ShopRfid.mode(app, MODE.RFID), "DM24TS001BK095", 1);
        assertEquals(3, items(R.id.dropDownColor));
        assertEquals(4, items(R.id.dropDownSize));
    }

    @Test
    public void longPressOnAShopDialsItsNumber() {
        ShopRfid.open(app, Sub.SHOP_PRODUCT_INQUIRY2);
        app.barcode("8801234000024");
        // a dialer, as a device has one
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        // Registers a dialer that handles tel: dial intents, so the app can find an activity to
        // start.
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        UsListView list = app.activity.findViewById(R.id.listView);
        list.row(0).cell(DefHeader.TEMP0).setText("0212345678"); // the stand-in server gives no shop numbers
        ListView rows = App.views(list, ListView.class).get(0);
        // Calls the listener directly on row 0, as a long press would.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // the question's OK (AbstMaterialDialog puts it in the negative slot), without follow(): the harness starts only the app's own activities
        AlertDialog ask = (AlertDialog) app.idle().dialog();
        assertTrue("no question: " + app.toast(), ask != null);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The started intent must carry the number that was put into the row.
        assertEquals("tel:0212345678", shadowOf(app.idle().activity).getNextStartedActivity().getDataString());
    }
}
