package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.bobsangRFID.form.pat.Form_Wms_HandWritten_Scan;
import com.ixmenex.common.app.menu.DefSub;
import com.ixmenex.common.app.menu.DefaultActionSub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Data transmission and work check over a local work of the warehouse menu: a hand-written scan bill
 * (WMS_HAND_WRITTEN_SCAN_PAT, three barcodes of two products) saved on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalWorksTest {
    @Rule
    public final App app = new App();

    /** WMS01 logged in, the master and info databases downloaded. */
    private void download() {
        app.login("WMS01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).closeDialogs();
    }

    /** Saves a hand-written scan bill: three barcodes of two products. */
    private void saveABill() {
        download();
        app.open(Sub.WMS_HAND_WRITTEN_SCAN_PAT);
        ScannerHelper.SetMode(MODE.BARCODE);
        app.barcode("8801234000017").barcode("8801234000017").barcode("8801234000024");
        app.confirm(R.string.btn_save).closeDialogs();
    }

    /** Data transmission's row of a work (by default the hand-written scan). */
    private Row work(Class<?> work) {
        UsListView works = app.activity.findViewById(R.id.us_listView);
        return works.rows().find(r -> work.isInstance(r.getTag()));
    }

    private Row work() {
        return work(Form_Wms_HandWritten_Scan.class);
    }

    /** Taps a count of the work: the list of its bills opens. */
    private void tap(Row work, DefHeader count) {
        UsListView works = app.activity.findViewById(R.id.us_listView);
        works.getAdapter().getColumnHeaders().get(count).getCellClickListener().onCellClick(count, work, work.cell(count));
        app.follow();
    }

    private UsListView bills() {
        return App.views(app.dialog().getWindow().getDecorView(), UsListView.class).get(0);
    }

    /** Data transmission: the unsent bills of the hand-written scan, all checked, and a button of their list pressed. */
    private void unsent(int button) {
        app.open(DefSub.CMN_DATA_TRANS);
        tap(work(), DefHeader.QT_TRANS_NO);
        bills().setCheckedAll(true);
        app.popupButton(button);
    }

    /** Work check, scrolled to its last work: the hand-written scan counts its three items unsent. */
    private void assertCountedUnsent() {
        RecyclerView list = App.views(app.activity.getWindow().getDecorView(), RecyclerView.class).get(0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.idle();
        List<String> shown = app.texts();
        int at = shown.indexOf("수기 송장 스캔");
        assertEquals(List.of("미전송", "3", "전송", "0"), shown.subList(at + 1, at + 5));
    }

    @Test
    public void dataTransmissionSendsTheChosenBillsAndCountsThemSent() {
        saveABill();
        app.open(DefSub.CMN_DATA_TRANS);
        assertEquals("3", work().cell(DefHeader.QT_TRANS_NO).getText());
        tap(work(), DefHeader.QT_TRANS_NO);
        app.popupButton(R.string.btn_trans);
        assertEquals(app.activity.getString(R.string.msg_no_selected), app.toast());
        assertTrue(app.server.data().bills("WMS_HAND_WRITTEN_SCAN").isEmpty());

        bills().setCheckedAll(true);
        app.popupButton(R.string.btn_trans);
        app.click(app.activity.getString(R.string.common_ok));
        assertTrue(app.dialogTexts().contains(app.activity.getString(R.string.msg_trans_success)));
        assertEquals(1, app.server.data().bills("WMS_HAND_WRITTEN_SCAN").size());
        app.click(app.activity.getString(R.string.common_ok));
        app.popupButton(R.string.btn_close);
        assertEquals("0", work().cell(DefHeader.QT_TRANS_NO).getText());
        assertEquals("3", work().cell(DefHeader.QT_TRANS_YES).getText());
        // the sent count lists the bills the server holds
        tap(work(), DefHeader.QT_TRANS_YES);
        assertEquals(1, bills().getCount());
    }

    @Test
    public void dataTransmissionDeletesAnUnsentBill() {
        saveABill();
        unsent(R.string.btn_delete);
        app.click(app.activity.getString(R.string.common_ok));
        assertTrue(app.dialogTexts().contains("삭제되었습니다."));
        app.click(app.activity.getString(R.string.common_ok));
        app.popupButton(R.string.btn_close);
        assertEquals("0", work().cell(DefHeader.QT_TRANS_NO).getText());
        assertEquals("0", work().cell(DefHeader.QT_TRANS_YES).getText());
        assertTrue(app.server.data().bills("WMS_HAND_WRITTEN_SCAN").isEmpty());
    }

    @Test
    public void workCheckShowsTheLocalUnsentBillsOfEachWork() {
        saveABill();
        app.open(DefSub.CMN_WORK_CHECK);
        assertCountedUnsent();

        // the server holds none of the unsent bill: the update sends the user to the work's details
        app.confirm(R.string.common_update);
        assertTrue(app.dialogTexts().contains(app.activity.getString(R.string.msg_apply_check_detail_work_item)));
    }

    @Test
    public void workCheckMarksASentBillTheServerNoLongerHoldsUnsent() {
        saveABill();
        unsent(R.string.btn_trans);
        app.click(app.activity.getString(R.string.common_ok)).closeDialogs();
        app.server.data().bills("WMS_HAND_WRITTEN_SCAN").clear();

        app.open(DefSub.CMN_WORK_CHECK);
        app.confirm(R.string.common_update);
        app.closeDialogs();
        // the bill is counted unsent again, as the server holds none of it
        assertCountedUnsent();
    }

    @Test
    public void deleteOldDataRemovesTheUnsentBillsUpToTheDate() {
        saveABill();
        app.open(DefaultActionSub.CMN_DELETE_OLD_DATA).click(R.id.rb_trans_no).click(app.activity.getString(R.string.common_ok));
        app.click(app.activity.getString(R.string.common_ok));
        assertEquals(app.activity.getString(R.string.msg_deleted), app.toast());

        app.open(DefSub.CMN_DATA_TRANS);
        assertEquals("0", work().cell(DefHeader.QT_TRANS_NO).getText());
    }

    @Test
    public void dataTransmissionCancelsASentBillFromItsSentCount() {
        // WMS enter by barcode: the work sent from its screen (a warehouse taking in what no plan names, OPT_W0020)
        app.server.data().first("options", "CD_COMPANY", "DEMO", "CD_OPTION", "OPT_W0020").put("DS_VALUE3", "Y");
        download();
        app.open(Sub.WMS_ENTER_INSPECTION_BARCODE);
        ScannerHelper.SetMode(MODE.BARCODE);
        AutoCompleteTextView brands = app.activity.findViewById(R.id.dropDownBrand).findViewById(R.id.textItem);
        brands.getOnItemClickListener().onItemClick(null, brands, 0, 0);
        app.follow().type(R.id.tfBoxNumber, "BX0001");
        app.barcode("8801234000017").barcode("8801234000017");
        app.confirm(R.string.btn_trans).closeDialogs();
        assertEquals(1, app.server.data().bills("WMS_ENTER").size());

        app.open(DefSub.CMN_DATA_TRANS);
        Row enter = work(Form_Wms_EnterInspection_Barcode.class);
        assertEquals("2", enter.cell(DefHeader.QT_TRANS_YES).getText());
        tap(enter, DefHeader.QT_TRANS_YES);
        bills().setCheckedAll(true);
        app.popupButton(R.string.btn_trans_cancel);
        app.click(app.activity.getString(R.string.common_ok));

        assertTrue(app.dialogTexts().contains("전송이 취소되었습니다."));
        assertTrue(app.server.data().bills("WMS_ENTER").isEmpty());
    }
}
