/*
 * Drives the download screens through the App rule and reads the downloaded SQLite files directly.
 * The column helper opens a database by name at the path the project's db helper gives for it,
 * read-only, and returns the first column of a query. The common download takes a base-days choice
 * and fills master.db and info.db. The factory and label downloads fill master.db and stylies.db,
 * after a style pick or, for the label maker, with no pick.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.old.UsEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads: base days → master.db and info.db (Form_Def_Cmn_Download); styles → master.db and stylies.db (factory, label). */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public final App app = new App();

    /**
     * Resolves a string resource through the current activity.
     */
    private String text(int res) {
        return app.activity.getString(res);
    }

    /** One column of a query on a downloaded database file, in row order. */
    static List<String> column(String dbName, String sql) {
        // Read-only, so the test reads what the download wrote without changing it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ProjectManager.dbHelper().findDbByDbName(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> out = new ArrayList<>();
        // try-with-resources closes the cursor and finally closes the database, even when the
        // query throws. Only column 0 of each row is kept, read as a string.
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        } finally {
            db.close();
        }
        return out;
    }

    /** Presses the last view showing this text (a bottom button named as the screen's title). */
    void clickLast(String text) {
        // Gathers the shown TextViews whose text equals the given text, in view-tree order. The
        // last one is clicked. With no match, get(-1) throws IndexOutOfBoundsException.
        List<TextView> shown = new ArrayList<>();
        for (TextView tv : App.views(app.activity.getWindow().getDecorView(), TextView.class)) {
            if (tv.isShown() && text.contentEquals(tv.getText())) shown.add(tv);
        }
        shown.get(shown.size() - 1).performClick();
        app.follow();
    }

    @Test
    public void baseDaysChosenBringMasterAndTheOrdersOfThoseDays() {
        app.login("WMS01").closeDialogs().open(Sub.CMN_DOWNLOAD);
        // Opens the base-day spinner and picks the row reading "1" plus the day word.
        app.click(R.id.spn_download_base_day).pickRow("1 " + text(R.string.common_day));
        app.click(R.id.tvDownloadBtn);

        assertEquals(text(R.string.msg_download_completed), app.toast());
        // The last-update value stored in the preference must appear on the screen.
        assertTrue(app.texts().contains(DefPref.LAST_UPDATE.get()));
        // The stored base date reads 0 after the one-day choice.
        assertEquals(0, (int) DefPref.LAST_DOWNLOAD_BASE_DATE.get());
        assertTrue(column("master.db", "SELECT CD_STYLE FROM STYLE").contains("DM24TS001"));
        // orders of today and yesterday; the return order of two days ago stays out
        assertEquals(List.of("NP0001", "PO0001", "PO0002", "PO0003"), column("info.db", "SELECT NO_ORDER FROM WMS_ENTER_ORDER_MST ORDER BY NO_ORDER"));
        // The return order table stays empty.
        assertEquals(List.of(), column("info.db", "SELECT CD_ORDERBILL FROM WMS_RETURN_ORDER_MST"));
    }

    @Test
    public void factoryPicksStylesByBarcodeAndGetsTheirUids() {
        app.login("FACT01").closeDialogs().open(Sub.FACT_DOWNLOAD);
        ((UsEditText) app.activity.findViewById(R.id.et_qt_total)).performButtonClick();
        app.follow();
        // a scanned barcode's first nine characters are the style searched
        app.scan("DM24");
        // A four-character barcode is refused with the too-short toast.
        assertEquals(text(R.string.msg_barcode_length_too_short), app.toast());
        app.scan("DM24PT002IN028");
        assertTrue(app.dialogTexts().contains("DM24PT002"));
        // Checks the first found style in the dialog, then confirms with OK.
        App.views(app.dialog().getWindow().getDecorView(), CheckBox.class).get(0).performClick();
        app.click(text(R.string.common_ok));
        assertTrue(app.texts().contains("DM24PT002"));
        // The total shows "2". That matches the two UIDs the download then writes for DM24PT002.
        assertEquals("2", ((UsEditText) app.activity.findViewById(R.id.et_qt_total)).getText());

        clickLast(text(R.string.btn_download));

        assertEquals(text(R.string.msg_download_completed), app.toast());
        // Sorted by CD_UID, so the expected order does not depend on insert order.
        assertEquals(List.of("DM24PT002IN02800000020", "DM56AF128JM19735315036"), column("stylies.db", "SELECT CD_UID FROM RFID_UID ORDER BY CD_UID"));
        // The style table in stylies.db holds three sizes of the picked style.
        assertEquals(List.of("028", "030", "032"), column("stylies.db", "SELECT CD_SIZE FROM STYLE ORDER BY CD_SIZE"));
        // master.db also gets a style that was not picked.
        assertTrue(column("master.db", "SELECT CD_STYLE FROM STYLE").contains("DS24SH001"));
    }

    @Test
    public void labelMakerDownloadsEveryStylesUids() {
        app.login("LABEL01").closeDialogs().open(Sub.LABEL_DOWNLOAD);
        // The label maker's total field has its button disabled, so no style can be picked.
        assertFalse(((UsEditText) app.activity.findViewById(R.id.et_qt_total)).isButtonEnabled());

        clickLast(text(R.string.btn_download));

        assertEquals(text(R.string.msg_download_completed), app.toast());
        // no style chosen: the UIDs of every style
        List<String> uids = column("stylies.db", "SELECT CD_UID FROM RFID_UID");
        // Holds UIDs of DM24TS001 and DM24PT002 alike.
        assertTrue(uids.contains("DM24TS001BK09000000010") && uids.contains("DM24PT002IN02800000020"));
    }
}
