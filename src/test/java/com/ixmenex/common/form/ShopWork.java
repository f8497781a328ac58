package com.ixmenex.common.form;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

/** What the shop screens' tests share on top of {@link App}: the day's download and Data transmission. */
final class ShopWork {
    private ShopWork() {
    }

    /** SHOP01 logged in, master.db and info.db downloaded (Download screen), the notices closed. */
    static App shop(App app) {
        app.login("SHOP01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn);
        return app.closeDialogs();
    }

    /** The sled in barcode mode, switched with the top bar's toggle where a screen left it in RFID mode. */
    static App barcodeMode(App app) {
        if (ScannerHelper.getMode() != MODE.BARCODE) app.click(R.id.top_btn_scanner_mode);
        return app;
    }

    /** The first list of a view (a screen's or a dialog's). */
    static UsListView list(View root) {
        return App.views(root, UsListView.class).get(0);
    }

    /** A tap on one cell of a list row (its cell click listener). */
    static void tapCell(App app, UsListView list, Row row, AbstHeader header) {
        View rowView = list.getAdapter().getView(list.rows().indexOf(row), null, new ListView(list.getContext()));
        View cell = null;
        for (View v : App.views(rowView, View.class)) if (header.equals(v.getTag())) cell = v;
        assertNotNull("no cell " + header, cell);
        cell.performClick();
        app.follow();
    }

    /** Data transmission: the work's unsent bills, all checked and sent (confirmed). */
    static void send(App app, Class<?> work) {
        app.open(Sub.CMN_DATA_TRANS);
        UsListView works = list(app.screen().getView());
        Row row = works.rows().find(r -> work.isInstance(r.getTag()));
        assertNotNull("no work " + work.getSimpleName(), row);
        tapCell(app, works, row, DefHeader.QT_TRANS_NO);
        View popup = app.dialog().getWindow().getDecorView();
        App.views(popup, CheckBox.class).get(0).performClick();
        // the popup's own send button (its sent/unsent filter shows the same word)
        for (UsThemedButton b : App.views(popup, UsThemedButton.class)) {
            if (b.getText().toString().equals(app.activity.getString(R.string.btn_trans))) b.performClick();
        }
        app.follow().click(app.activity.getString(R.string.common_ok));
    }
}
