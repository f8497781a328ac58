/*
 * Tests of factory packing for user NATURE01 of company THENATURE, with box NB00000001 opened
 * before each test. Tags are built from product barcodes with the company's own encoder, read
 * against the box, and sent. The FACT_DELIVERY bills on the server show whether the send went
 * through. A box that matches its targets is sent with all its tags, and a box short of them is
 * refused with the quantity-mismatch message.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.project.util.CompanyUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TheNature's factory packing (THENATURE NATURE01): box NB00000001 wants NA24SK0001-BK1 050 twice and 055 once. */
@RunWith(RobolectricTestRunner.class)
public class Form_Fact_Packing_Regist_TheNatureTest {
    @Rule
    public final App app = new App();

    /** The tag made on the device from a product barcode (NG, product, variant, size, serial). */
    private static String tag(String size, int serial) {
        // Builds the barcode with the given size and a five-digit zero-padded serial (serial 1
        // becomes 00001), then runs it through encodeNature to get the EPC that the test reads.
        return CompanyUtils.TheNature.getInstance().encodeNature(String.format("NGNA24SK0001BK1%s%05d", size, serial));
    }

    @Before
    public void openBox() {
        app.login("THENATURE", "NATURE01").closeDialogs().open(Sub.FACT_PACKING_REGIST_THENATURE).barcode("NB00000001");
    }

    private void send() {
        // Clicks send and accepts the confirmation it raises.
        app.confirm(R.string.btn_trans);
    }

    @Test
    public void theBoxsTagsAreSentWhenTheyMatchItsTargets() {
        app.tag(tag("050", 1), "E2801160200000000000F001").tag(tag("050", 2), "E2801160200000000000F002")
                .tag(tag("055", 1), "E2801160200000000000F003");
        send();
        List<JsonObject> sent = app.server.data().bills("FACT_DELIVERY");
        assertEquals(1, sent.size());
        assertEquals("NB00000001", sent.get(0).get("CD_BILL").getAsString());
        // All three read tags go out in the box's one bill.
        assertEquals(3, sent.get(0).getAsJsonArray("TAGS").size());
    }

    @Test
    public void aBoxShortOfItsTargetsIsNotSent() {
        // Only two of the three targets are read: one 050 is missing.
        app.tag(tag("050", 1), "E2801160200000000000F001").tag(tag("055", 1), "E2801160200000000000F003");
        send();
        assertTrue(app.dialogTexts().contains(app.activity.getString(R.string.msg_config_qty_differ_performance_qty)));
        assertEquals(0, app.server.data().bills("FACT_DELIVERY").size());
    }
}
