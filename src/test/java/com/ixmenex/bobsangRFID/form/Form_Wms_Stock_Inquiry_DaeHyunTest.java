/*
 * Sets the first wms_stock row's QTY to 7, scans one product on the DaeHyun stock screen, and
 * checks both the screen's product collection and the total text it shows.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.domain.Product;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Warehouse stock, DaeHyun (WMS01, Sub.WMS_STOCK_INQUIRY_DAEHYUN): a scanned product's stock in the user's warehouse. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Stock_Inquiry_DaeHyunTest {
    @Rule
    public final App app = new App();

    @Test
    public void scannedProductShowsItsStockAndATotal() {
        WmsTests.open(app, Sub.WMS_STOCK_INQUIRY_DAEHYUN);
        // Changed before the scan so the lookup reads 7; the assertions expect this first row to
        // belong to the scanned product.
        app.server.data().table("wms_stock").get(0).put("QTY", "7");

        app.scan("8801234000055");

        Form_Wms_Stock_Inquiry_DaeHyun screen = app.screen();
        // Copied into a list so it can be indexed; exactly one product is expected.
        List<Product<?>> rows = new ArrayList<>(screen.getCollection());
        assertEquals(1, rows.size());
        assertEquals("DM24TS001WH095", rows.get(0).style + rows.get(0).color + rows.get(0).size);
        assertEquals(7, rows.get(0).qty);
        assertTrue(app.texts().contains("재고: 7"));
    }
}
