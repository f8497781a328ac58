package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Cell;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

/** What the PAT screens' tests share: WMS01 at a menu entry with the sled in barcode mode, drop-down picks. */
final class Pat {
    private Pat() {
    }

    /**
     * WMS01 (warehouse W001) downloads the master and info databases (Sub.CMN_DOWNLOAD) and opens the entry; the
     * sled is set to barcode mode (the top bar's scanner-mode toggle).
     */
    static App open(App app, Sub entry) {
        app.login("WMS01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).closeDialogs().open(entry);
        ScannerHelper.SetMode(MODE.BARCODE);
        return app.idle();
    }

    /** Picks the item showing {@code text} from the drop-down field with this id, as a tap in its list does. */
    static App pick(App app, int dropDownId, String text) {
        return pick(app, app.activity.findViewById(dropDownId), text);
    }

    /** Picks the item showing {@code text} from the {@code index}-th drop-down field of the dialog in front (fields the dialog builds have no id). */
    static App dialogPick(App app, int index, String text) {
        return pick(app, App.views(app.dialog().getWindow().getDecorView(), UsDropDownField.class).get(index), text);
    }

    private static App pick(App app, View dropDown, String text) {
        AutoCompleteTextView list = dropDown.findViewById(R.id.textItem);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(items.getItem(i))) {
                list.getOnItemClickListener().onItemClick(null, list, i, i);
                return app.follow();
            }
        }
        throw new AssertionError("no item \"" + text + "\"");
    }

    /** Taps the button at the end of the text field with this id (its search or list icon). */
    static App icon(App app, int fieldId) {
        View field = app.dialog() != null && app.dialog().findViewById(fieldId) != null ? app.dialog().findViewById(fieldId) : app.activity.findViewById(fieldId);
        field.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        return app.follow();
    }

    /** Taps the button at the end of the {@code index}-th text field of the dialog in front (fields the dialog builds have no id). */
    static App dialogIcon(App app, int index) {
        App.views(app.dialog().getWindow().getDecorView(), UsTextField.class).get(index)
                .findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        return app.follow();
    }

    /**
     * Data transmission (Sub.CMN_DATA_TRANS): taps the unsent count of the work this screen class does, ticks
     * every bill in the list that opens and sends them; the transmission list stays open.
     */
    static App sendFromDataTransmission(App app, Class<?> work) {
        app.closeDialogs().open(Sub.CMN_DATA_TRANS);
        UsListView works = app.activity.findViewById(R.id.us_listView);
        Row row = works.row(r -> work.isInstance(r.getTag()));
        assertTrue("no work " + work.getSimpleName() + " in Data transmission", row != null);
        Cell unsent = row.cell(DefHeader.QT_TRANS_NO);
        works.getAdapter().getColumnHeaders().get(DefHeader.QT_TRANS_NO).getCellClickListener().onCellClick(DefHeader.QT_TRANS_NO, row, unsent);
        app.follow();
        App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0).setCheckedAll(true);
        return popupButton(app, R.string.btn_trans).click(app.activity.getString(R.string.common_ok));
    }

    /** Presses a button of the Data transmission list (send, delete), not the radio button of the same text. */
    static App popupButton(App app, int text) {
        for (UsThemedButton b : App.views(app.dialog().getWindow().getDecorView(), UsThemedButton.class)) {
            if (b.getText().toString().equals(app.activity.getString(text))) {
                b.performClick();
                return app.follow();
            }
        }
        throw new AssertionError("no button " + app.activity.getString(text));
    }

    static boolean shows(App app, String text) {
        return String.join(" ", app.dialogTexts()).contains(text) || String.join(" ", app.texts()).contains(text)
                || app.toast() != null && app.toast().contains(text);
    }

    static void assertShows(App app, String text) {
        assertTrue("not shown: " + text + " in " + app.dialogTexts() + " / " + app.texts() + " / " + app.toast(), shows(app, text));
    }
}
