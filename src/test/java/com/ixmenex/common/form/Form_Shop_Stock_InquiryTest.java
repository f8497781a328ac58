/*
 * Robolectric tests of the shop inquiry screens. Before each test the `@Before` method logs in and
 * downloads through `ShopWork.shop`. The test then opens one menu entry and makes sure the scanner
 * is in barcode mode. It scans one barcode and reads either the screen's first list or every
 * visible text.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.views.old.listview.Row;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's inquiries by a scanned barcode (8801234000024: DM24TS001 BK 095): stock, over/lack, product info, product stock. */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Stock_InquiryTest {
    @Rule
    public final App app = new App();

    /**
     * This runs before each test on a new `App` from the rule, so each test starts logged in with
     * fresh databases.
     */
    @Before
    public void download() {
        ShopWork.shop(app);
    }

    /**
     * Returns the `App` so a click can be chained after the scan. `barcodeMode` taps the mode
     * toggle only when the scanner is not already in barcode mode.
     */
    private App scan(Sub entry, String barcode) {
        return ShopWork.barcodeMode(app.open(entry)).barcode(barcode);
    }

    /**
     * The list is fetched from the current screen on each call, so after a search it returns the
     * new rows rather than a stale list.
     */
    private List<Row> rows() {
        return ShopWork.list(app.screen().getView()).rows();
    }

    @Test
    public void stockOfTheShopByBarcodeThenByAllItsProducts() {
        scan(Sub.SHOP_STOCK_INQUIRY, "8801234000024");
        assertEquals(1, rows().size());
        assertEquals("5", rows().get(0).cell(DefHeader.QT_STOCK).getText());
        // The scanned barcode gives a single row. The search button then widens it to all of the
        // shop's products, which is 7 rows here.
        app.click(R.id.btnSearch);
        assertEquals(7, rows().size());
    }

    @Test
    public void overLackComparesStockWithTheCount() {
        scan(Sub.SHOP_OVERLACK_INQUIRY, "8801234000024");
        Row row = rows().get(0);
        assertEquals("095", row.cell(DefHeader.CD_SIZE).getText());
        // Nothing is counted in this test, so against a stock of 5 (`TEMP1`) the difference column
        // `TEMP3` reads -5.
        assertEquals("5", row.cell(DefHeader.TEMP1).getText());
        assertEquals("-5", row.cell(DefHeader.TEMP3).getText());
    }

    @Test
    public void overLackStillScansAfterAClear() {
        // The list is cleared first, and barcode mode is set after the clear, just before the
        // scan.
        app.open(Sub.SHOP_OVERLACK_INQUIRY).click(app.activity.getString(R.string.btn_clear));
        ShopWork.barcodeMode(app).barcode("8801234000024");
        assertEquals("-5", rows().get(0).cell(DefHeader.TEMP3).getText());
    }

    @Test
    public void productInfoShowsTheProductAndItsPricesAndRefusesAnUnknownBarcode() {
        scan(Sub.SHOP_PRODUCT_SEARCH, "8801234000024");
        String texts = app.texts().toString();
        // `List.toString` joins the texts with ", ". The whole text is the failure message, so a
        // failed check shows what was on screen.
        assertTrue(texts, texts.contains("DM24TS001, 품명, 반팔 티셔츠, 칼라/사이즈, BK/095, 정상가, 29000, 판매가, 25000"));
        // The unknown barcode is scanned on the same screen, and the check expects the
        // empty-result toast.
        app.barcode("8809999999999");
        assertEquals(app.activity.getString(R.string.msg_empty_found), app.toast());
    }

    @Test
    public void productStockBySizeOfTheScannedStyle() {
        // Searching after the scan lists each size of the scanned style with its stock: 090 has 3,
        // 095 has 5 and 100 has 2.
        scan(Sub.SHOP_PRODUCT_INQUIRY, "8801234000024").click(app.activity.getString(R.string.btn_search));
        String texts = app.texts().toString();
        assertTrue(texts, texts.contains("BK-090, 재고 : 3, BK-095, 재고 : 5, BK-100, 재고 : 2"));
    }
}
