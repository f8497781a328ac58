/*
 * Tests the WMS01 product inspection screen through the two pages it hosts as child fragments. One
 * page counts the read tags per product and the other shows one tag's product, serial and history
 * rows. Each test logs in, runs the download, opens the screen, feeds tags through the App rule
 * and reads the page's fields directly. page() finds a hosted page by its class, and rows() turns
 * list rows into space-joined cell texts that can be compared with plain strings.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product inspection (WMS01, Sub.CMN_PRODUCT_INSP): tags counted per product; one tag's or barcode's history. */
@RunWith(RobolectricTestRunner.class)
public class Form_Cmn_ProductInspTest {
    /** DM24TS001-BK-090 serials 1 and 2, BK-095 serial 1 (stylies/RFID_UID). */
    static final String BK090_1 = "440000000B825DE2FB8ECE42C12EED41", BK090_2 = "440000000B825DE2FB8ECE42C12EED42",
            BK095_1 = "440000000B825DE2FB8ECE42C17B3881";

    @Rule
    public final App app = new App();

    @Before
    public void openScreen() {
        // The download button is clicked before the inspection screen opens, so the screen starts
        // with the downloaded data; the chain runs login, dialogs, download and open in that
        // order.
        app.login("WMS01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).open(Sub.CMN_PRODUCT_INSP);
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Only the inspection screen's child fragment manager is searched, because the tab pages
        // are attached there rather than to the activity.
        for (Fragment f : ((Form_Cmn_ProductInsp) app.screen()).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // A page that is not attached fails the test at once instead of returning null.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static List<String> rows(UsListView list, DefHeader... cells) {
        List<String> out = new ArrayList<>();
        // Gives one string per row, in list order, and an empty list when the list has no rows.
        for (int i = 0; i < list.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // A separator goes in only after the builder holds text, so cells CD_PROD and QT_INSP
            // give "DM24TS001-BK-090 2" with no leading space.
            for (DefHeader cell : cells) row.append(row.length() == 0 ? "" : " ").append(list.row(i).cell(cell).getText());
            out.add(row.toString());
        }
        return out;
    }

    @Test
    public void tagsAreCountedPerProductOncePerTag() {
        // BK090_1 is read twice with the same TID; the expected 2 for BK-090 shows that the repeat
        // is not counted again.
        app.tag(BK090_1, "E2801160200000000000A001").tag(BK090_2, "E2801160200000000000A002")
                .tag(BK095_1, "E2801160200000000000A003").tag(BK090_1, "E2801160200000000000A001");

        Form_Cmn_ProductInsp_ByMulti multi = page(Form_Cmn_ProductInsp_ByMulti.class);
        assertEquals(List.of("DM24TS001-BK-090 2", "DM24TS001-BK-095 1"), rows(multi.mListView, DefHeader.CD_PROD, DefHeader.QT_INSP));
        // The total is the distinct tags across all products: 2 for BK-090 plus 1 for BK-095 gives
        // 3.
        assertEquals(3, multi.mCountView.getTotal());
    }

    @Test
    public void aTagsHistoryShowsItsProductSerialAndWhatHappenedToIt() {
        ((TabLayout) app.activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The tag is fed only after idle() follows the selection of tab index 1, the second tab,
        // whose page is the single-tag page read below.
        app.idle().tag(BK090_1, "E2801160200000000000A001");

        Form_Cmn_ProductInsp_BySingle single = page(Form_Cmn_ProductInsp_BySingle.class);
        // The product field shows style-color-size followed by the serial in parentheses, and the
        // serial field shows the same serial zero-padded to six digits.
        assertEquals("DM24TS001-BK-090(1)", single.mEtProduct.getText());
        assertEquals("000001", single.mEtRfidSerial.getText());
        assertEquals(List.of("라벨 발행 20240302 LP240302", "공장 포장 20240305 FB00000090"),
                rows(single.mListView, DefHeader.TEMP0, DefHeader.DT_BILL, DefHeader.CD_BILL));
    }
}
