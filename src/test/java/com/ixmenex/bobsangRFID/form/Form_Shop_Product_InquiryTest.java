package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;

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
        List<String> card = app.texts();
        assertTrue(card.contains("DM24TS001"));
        assertTrue(card.contains("반팔 티셔츠"));
        assertTrue(card.contains("BK/095"));
        assertTrue(card.contains("29,000"));
        assertTrue(card.contains("25,000"));

        app.click(app.activity.getString(com.ixmenex.R.string.btn_clear));
        assertTrue(!app.texts().contains("DM24TS001"));
        ShopRfid.tag(ShopRfid.mode(app, MODE.RFID), "DM24TS001BK095", 1);
        assertTrue(app.texts().contains("DM24TS001"));
        assertTrue(app.texts().contains("BK/095"));
    }

    @Test
    public void stockInquiryListsTheShopsStockOfTheProduct() {
        ShopRfid.open(app, Sub.SHOP_PRODUCT_INQUIRY2);
        app.barcode("8801234000024");
        List<String> rows = app.texts();
        assertTrue(rows.containsAll(Arrays.asList("BK", "095", "5", "강남점")));
        assertTrue(rows.containsAll(Arrays.asList("WH", "095", "4")));
        assertTrue(!rows.contains("홍대점"));
    }
}
