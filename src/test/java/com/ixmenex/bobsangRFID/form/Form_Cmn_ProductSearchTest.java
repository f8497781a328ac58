/*
 * Tests the WMS01 product finder. In one test a barcode read in barcode mode sets the target
 * style, and after a switch back to RFID mode the reading is started with two tags on the reader;
 * only the tag of the scanned style ends up in the screen's collection. In the other test a tag
 * UID typed with tag search selected becomes the target, and the start button is enabled.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.UsEditText;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.kr.veldazo.sled.Reader;

/** Product finder (WMS01, Sub.CMN_PRODUCT_SEARCH): a barcode sets the style searched; only its tags are found. */
@RunWith(RobolectricTestRunner.class)
public class Form_Cmn_ProductSearchTest {
    @Rule
    public final App app = new App();

    /** The mode switch on the top bar, pressed until the sled is in that mode. */
    private void mode(MODE mode) {
        // At most two presses are made, stopping once ScannerHelper reports the mode; if two
        // presses do not reach it, the assertion fails instead of the loop running on.
        for (int i = 0; i < 2 && ScannerHelper.getMode() != mode; i++) app.click(R.id.top_btn_scanner_mode);
        assertEquals(mode, ScannerHelper.getMode());
    }

    @Test
    public void aScannedBarcodesStyleIsTheTargetAndOnlyItsTagsAreFound() {
        app.login("WMS01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).open(Sub.CMN_PRODUCT_SEARCH);
        // The barcode is scanned in barcode mode, then the scanner goes back to RFID mode so the
        // trigger below reads tags.
        mode(MODE.BARCODE);
        app.barcode("8801234000017");
        mode(MODE.RFID);
        assertTrue(app.texts().contains("DM24TS001"));

        // Start is pressed before any tag is placed, so both tags are read during the started
        // search when the trigger is pulled.
        app.click(app.activity.getString(R.string.btn_start));
        Reader.placeTag(Form_Cmn_ProductInspTest.BK090_1, "E2801160200000000000A001");
        Reader.placeTag("440000000B825D9B01C833F65CC1BD41", "E2801160200000000000C001"); // DM24JK003-NV-095
        Reader.pullTrigger();
        app.idle();

        // Of the two tags read, only the scanned style's tag appears: the collection holds one
        // product, and its codes list holds just BK090_1.
        ProductList<?> found = (ProductList<?>) ((Form_Cmn_ProductSearch) app.screen()).getCollection();
        assertEquals(1, found.size());
        assertEquals("DM24TS001-BK-090", found.get(0).style + "-" + found.get(0).color + "-" + found.get(0).size);
        assertEquals(List.of(Form_Cmn_ProductInspTest.BK090_1), found.get(0).getCodes());
    }

    @Test
    public void aTypedTagIsTheTargetAndStartCanBePressed() {
        app.login("WMS01").closeDialogs().open(Sub.CMN_PRODUCT_SEARCH);
        // Tag search is selected before typing, and performButtonClick on the field submits the
        // typed UID.
        app.click(R.id.rb_search_tag);
        UsEditText search = app.activity.findViewById(R.id.et_search);
        search.setText("440000000B825D9B01C833F65CC1BD41");
        search.performButtonClick();
        app.idle();

        // Only the first twelve characters of the typed UID are checked for among the shown texts.
        assertTrue(app.texts().contains("440000000B82"));
        // Every button labelled with the start text must be enabled; if no button has that text,
        // the loop asserts nothing.
        for (Button b : App.views(app.activity.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals(app.activity.getString(R.string.btn_start))) assertTrue(b.isEnabled());
        }
    }
}
