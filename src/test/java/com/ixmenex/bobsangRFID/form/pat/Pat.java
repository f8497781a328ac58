package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.listview.Cell;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

/** What the PAT screens' tests share: WMS01 at a menu entry with the sled in barcode mode. */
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
        return app.popupButton(R.string.btn_trans).click(app.activity.getString(R.string.common_ok));
    }
}
