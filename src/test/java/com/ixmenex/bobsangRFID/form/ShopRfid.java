package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.usLibrary.utils.RfidUtils;

/** What the shop screens' tests of this package share: SHOP01 at a menu entry after the day's download. */
final class ShopRfid {
    private ShopRfid() {
    }

    /** The EPC of a depart-D tag for a product (style, colour and size joined, as ProductUtil.convertBarcode reads it). */
    static String epc(String scs, int serial) {
        try {
            return RfidUtils.Default.getInstance().encodeRfid("UBOBDEMO_RFID1", "D", scs, String.format("%06d", serial));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Reads the product's tag of this serial (its TID made from the serial). */
    static App tag(App app, String scs, int serial) {
        return app.tag(epc(scs, serial), String.format("E2801160200000000000%04d", serial));
    }

    /** SHOP01 at shop S001 downloads the master and info databases (Sub.CMN_DOWNLOAD) and opens the entry. */
    static App open(App app, Sub entry) {
        return shopAt(app.login("SHOP01").closeDialogs(), "S001").click(R.id.tvDownloadBtn).closeDialogs().open(entry);
    }

    /**
     * The user at this shop (depart D), switched on the Download screen. The app logs in at the shop used last and,
     * under OPT_C0006, opens each screen at the shop last chosen on it (DefPref, which an earlier test in the JVM may
     * have set): the shop is switched on a screen no test works on.
     */
    static App shopAt(App app, String shop) {
        app.open(Sub.CMN_DOWNLOAD);
        return shop.equals(DefSetting.CD_CUSTOMER) && "D".equals(DefSetting.CD_DEPART) ? app : atShop(app, "D", shop);
    }

    /** The sled's mode, as the top bar's scanner-mode toggle sets it. */
    static App mode(App app, MODE mode) {
        ScannerHelper.SetMode(mode);
        return app.idle();
    }

    /** Switches the user's shop (customer) and depart as the screen's top bar does (its brand title). */
    static App atShop(App app, String depart, String shop) {
        app.screen().getView().findViewById(R.id.top_brand_title).performClick();
        app.follow();
        UsListView list = App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0);
        for (int i = 0; i < list.getCount(); i++) {
            CustomerDepart pair = (CustomerDepart) list.row(i).getTag();
            if (depart.equals(pair.CD_DEPART) && shop.equals(pair.CD_CUSTOMER)) {
                App.views(list, ListView.class).get(0).performItemClick(null, i, i);
                app.follow().click(app.activity.getString(R.string.common_ok));
                return app.click(app.activity.getString(R.string.common_ok));
            }
        }
        throw new AssertionError("no shop " + shop + " under " + depart);
    }

    /**
     * Data transmission (Sub.CMN_DATA_TRANS): taps the cell (unsent or to-close count) of the work this screen class
     * does, ticks every bill in the list that opens and presses the popup's button of this text; the list stays open.
     */
    static App transmit(App app, Class<?> work, AbstHeader cell, String button) {
        app.closeDialogs().open(Sub.CMN_DATA_TRANS);
        UsListView works = app.activity.findViewById(R.id.us_listView);
        Row row = works.row(r -> work.isInstance(r.getTag()));
        assertTrue("no work " + work.getSimpleName() + " in Data transmission", row != null);
        works.getAdapter().getColumnHeaders().get(cell).getCellClickListener().onCellClick(cell, row, row.cell(cell));
        app.follow();
        App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0).setCheckedAll(true);
        for (UsThemedButton b : App.views(app.dialog().getWindow().getDecorView(), UsThemedButton.class)) {
            if (b.getText().toString().equals(button)) {
                b.performClick();
                return app.follow().click(app.activity.getString(R.string.common_ok));
            }
        }
        throw new AssertionError("no button " + button + " in " + app.dialogTexts());
    }
}
