package com.ixmenex.bobsangRFID.form;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;

import android.view.View;
import android.widget.AutoCompleteTextView;

import java.time.Duration;
import java.util.List;

/** What the WMS screen tests of this package share. */
final class WmsTests {
    private WmsTests() {
    }

    /** A warehouse user logged in, the master and info data downloaded (CMN_DOWNLOAD), at a menu entry. */
    static App open(App app, String company, String user, Sub entry) {
        app.login(company, user).closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn);
        return app.open(entry);
    }

    static App open(App app, Sub entry) {
        return open(app, App.COMPANY, "WMS01", entry);
    }

    /**
     * Switches the sled with the top bar's mode toggle (the toggle is not told the sled's mode when it connects,
     * so it may take a second tap, as it does the user).
     */
    static App mode(App app, MODE mode) {
        for (int i = 0; i < 2 && ScannerHelper.getMode() != mode; i++) app.click(R.id.top_btn_scanner_mode);
        return app;
    }

    /** A barcode read with the sled in barcode mode. */
    static App barcode(App app, String code) {
        return mode(app, MODE.BARCODE).barcode(code);
    }

    /** A tag read with the sled in RFID mode. */
    static App tag(App app, String epc, String tid) {
        return mode(app, MODE.RFID).tag(epc, tid);
    }

    /** Presses the search icon at the end of a text field of the screen. */
    static App icon(App app, int field) {
        app.activity.findViewById(field).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        return app.follow();
    }

    /** Presses the search icon of the text field with this title in the dialog in front (or else the screen). */
    static App icon(App app, String title) {
        View root = app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.activity.getWindow().getDecorView();
        for (UsTextField field : App.views(root, UsTextField.class)) {
            if (title.equals(field.getTitle())) {
                field.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
                return app.follow();
            }
        }
        throw new AssertionError("no field " + title);
    }

    /** Taps the item with this code in a drop-down field's list. */
    static App pick(App app, UsDropDownField field, String code) {
        AutoCompleteTextView list = App.views(field, AutoCompleteTextView.class).get(0);
        String display = field.getItems().find(i -> code.equals(i.getCode())).getDisplay();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (display.equals(list.getAdapter().getItem(i))) {
                list.getOnItemClickListener().onItemClick(null, null, i, i);
                return app.follow();
            }
        }
        throw new AssertionError("no item " + code);
    }

    /** The drop-down fields of the dialog in front, in layout order. */
    static List<UsDropDownField> dropDowns(App app) {
        return App.views(app.dialog().getWindow().getDecorView(), UsDropDownField.class);
    }

    /** The labels the printer stand-in printed, once {@code count} have arrived (the app prints in the background). */
    static List<String> labels(App app, int count) {
        long end = System.currentTimeMillis() + 10_000;
        while (app.printer().labels().size() < count && System.currentTimeMillis() < end) app.idleFor(Duration.ofMillis(50));
        return app.printer().labels();
    }

    /** Presses a bottom button by its text and confirms the question it asks. */
    static App confirm(App app, int button) {
        return app.click(app.activity.getString(button)).click(app.activity.getString(R.string.common_ok));
    }
}
