/*
 * Supplies the extra filter controls and the result handling for a barcode enter-inspection form's
 * transmission dialog. onAdditionalDlgListView builds three fields (total count, supplier, work
 * number) into the dialog. It wires the work-number search icon to one of two sources, chosen by
 * the popup's YN_TRANS flag: a Room query of local bills, or a server request for transmitted
 * bills. Both sources fill the same list columns through LocalBillObserver or ServerBillObserver,
 * which then call onDlgComponentChangeNotify to refresh the row total. SupplierPicker opens a
 * separate dialog whose chosen row sets the supplier field's code and name. The text-field members
 * exist only after onAdditionalDlgListView has run, so the other callbacks depend on that call
 * coming first.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class WmsEnterBarcodeFormListener implements Form_Wms_EnterInspection_Barcode.FormListener
{
    final Form_Wms_EnterInspection_Barcode form;

    final WorkDatabase workDatabase;

    /**
     * Reassigned for each row that onAdditionalDlgListView adds, so after that call it holds only
     * the work-number row's layout.
     */
    LinearLayout linearLayout;
    /**
     * Created in onAdditionalDlgListView; onTransTypeChanged and onDlgComponentChangeNotify
     * dereference them directly, so that method must run before either callback.
     */
    UsTextField
            tfSupplier,
            tfBoxNum,
            tfTotalBill;

    WmsEnterBarcodeFormListener(Form_Wms_EnterInspection_Barcode form, WorkDatabase workDatabase) { this.form = form; this.workDatabase = workDatabase; }

    /**
     * Clears all three filter fields and resets the total to "0" whenever the transmitted mode
     * changes, so filters and counts from the other mode never carry over. The barcode button is
     * hidden only when the MOB_W0015 menu option exists, its DS_VALUE1 is "N", and ynTrans is
     * true; e.g. a missing option, or DS_VALUE1 "Y", leaves it visible in both modes.
     */
    @Override
    public void onTransTypeChanged(Context ctx, Boolean ynTrans, UsButton btnPDA, UsButton btnBarcode)
    {
        tfSupplier.setText("");
        tfTotalBill.setText("0");
        tfBoxNum.setText("");

        AppMenuOptions menuOptions = DefPref.APP_MENU_OPTIONS.get().find(menuOption -> StringUtils.equals(menuOption.CD_OPTION, "MOB_W0015"));

        if(menuOptions != null && StringUtils.equals(menuOptions.DS_VALUE1, "N") && ynTrans)
            btnBarcode.setVisibility(View.GONE);
        else
            btnBarcode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdditionalDlgListView(Context ctx, UsListView listView, UsDlgListView dlgListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener)
    {
        // Converts 50 dp to pixels for the current display so every field row has the same
        // physical height; each field uses width 0 with weight 1 so it fills its horizontal row.
        int iHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, ctx.getResources().getDisplayMetrics());
        tfTotalBill = new UsTextField(ctx);
        tfTotalBill.setTitle(ctx.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER);
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, iHeight, 1.0f));

        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfTotalBill);

        tfSupplier = new UsTextField(ctx);
        // For one specific company code the supplier field is hidden but still created, because
        // the search handler and onTransTypeChanged read it unconditionally.
        if(StringUtils.equals(DefSetting.CD_COMPANY, "DAEHYUN"))
            tfSupplier.setVisibility(View.GONE);
        tfSupplier.setTitle(ctx.getString(R.string.header_ds_supplier));
        tfSupplier.setAllCaps(true);
        tfSupplier.setLayoutParams(new LinearLayout.LayoutParams(0, iHeight, 1.0f));
        tfSupplier.setOriginHint("검색할 생산처를 선택해주세요.");
        // Read-only, so the supplier is set only through SupplierPicker, which stores both code
        // and name via setCDSColon; the search handler relies on this when it reads
        // getCDS().getCode() for a non-blank field.
        tfSupplier.setReadOnly(true);
        tfSupplier.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfSupplier.setRightIconDrawable(R.drawable.vector_btn_search);
        tfSupplier.setOnRightIconClickListener(v -> {
            UsMaterialDlgListView.build(ctx, new SupplierPicker(this, ctx)).setTitle("생산처 선택").show();
        });

        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfSupplier);

        tfBoxNum = new UsTextField(ctx);
        tfBoxNum.setTitle(ctx.getString(R.string.common_work_number));
        tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
        tfBoxNum.setAllCaps(true);
        tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
        tfBoxNum.setEditEnable(true);
        tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, iHeight, 1.0f));

        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfBoxNum);

        tfBoxNum.setOnRightIconClickListener(v ->
        {
            // Clears the list before the query starts so rows from the previous search never mix
            // with the new ones; the observers then add rows and refresh the total.
            listView.clear();

            // When not in transmitted mode, bills are read from the local Room database on the
            // schedulers set by RxUtil.applyScheduler. A blank work number or supplier is replaced
            // by "%" here, while the server call below sends an empty string for the same case.
            // The last argument is the same "N" that LocalBillObserver writes into every row's
            // YN_TRANS cell.
            if(!transPopupListener.YN_TRANS)
            {
                Observable.fromCallable(() -> workDatabase.wmsDao().getEnterTransList(
                        DefSetting.CD_COMPANY,
                        DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER,
                        DefSetting.EQUIP_NUM,
                        StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(),
                        StringUtils.isBlank(tfSupplier.getText()) ? "%" : tfSupplier.getCDS().getCode(),
                        datePicker.getFromDateText(),
                        datePicker.getToDateText(),
                        "N"))
                        .compose(RxUtil.applyScheduler())
                        .subscribe(new LocalBillObserver(this, ctx, listView, ctx, transPopupListener));
            }
            else
            {
                // Transmitted mode sends the date range and filters to the server through
                // RxDataManager.preProcess, and ServerBillObserver fills the list from the reply.
                RxDataManager.getInstance()
                        .preProcess(RxDataManager.getInstance().wms_enter_getBarcodeTransList(
                                datePicker.getFromDateText(),
                                datePicker.getToDateText(),
                                StringUtils.isBlank(tfSupplier.getText()) ? "" : tfSupplier.getCDS().getCode(),
                                StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText()))
                        .subscribe(new ServerBillObserver(this, ctx, listView, ctx, transPopupListener));
            }

            // Runs right after subscribing, not when results arrive, so the keyboard closes as
            // soon as a search is triggered; only the field that holds focus is cleared.
            if(tfSupplier.isFocused())
                tfSupplier.hideSoftInputAndClearFocus();
            else if(tfBoxNum.isFocused())
                tfBoxNum.hideSoftInputAndClearFocus();
        });
    }

    /**
     * Called by both bill observers after they add rows. The total shows the list's current row
     * count, so it covers every row added since the last clear. The focused field, if any, then
     * loses focus and the soft keyboard is hidden.
     */
    @Override
    public void onDlgComponentChangeNotify(Context ctx, UsListView listView, boolean ynTrans)
    {
        tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));

        if(tfTotalBill.isFocused())
            tfTotalBill.hideSoftInputAndClearFocus();
        else if(tfSupplier.isFocused())
            tfSupplier.hideSoftInputAndClearFocus();
        else if(tfBoxNum.isFocused())
            tfBoxNum.hideSoftInputAndClearFocus();
    }

    @Override
    public void onDlgListViewScanBarcode(Context ctx, UsListView listView, String scanResult)
    {

    }

    /**
     * Supplier search dialog content: it builds a search field and a two-column list, loads
     * matches from the local database, and on confirm copies the selected code and name into the
     * outer listener's tfSupplier.
     */
    static class SupplierPicker implements UsMaterialDlgListView.OnMaterialLayoutInflateListener
    {
        final WmsEnterBarcodeFormListener formListener;
        final Context ctx;
        UsTextField supplier;

        SupplierPicker(WmsEnterBarcodeFormListener formListener, Context ctx) { this.formListener = formListener; this.ctx = ctx; }

        @Override
        public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView)
        {
            // Kept in a field because onShowingDialog acts on it once the dialog is displayed.
            supplier = dlg.addView(UsTextField.class);
            supplier.setTitle(ctx.getString(R.string.header_ds_supplier));
            supplier.setOriginHint("검색할 생산처를 입력해주세요.");
            supplier.setAllCaps(true);
            supplier.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
            supplier.setRightIconDrawable(R.drawable.vector_btn_search);
            supplier.setOnRightIconClickListener(v -> search(listView));
            supplier.setOnKeyEnterDownListener(t -> search(listView));

            // Header 설정
            listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                    .addHeader(DefHeader.DS_SUPPLIER).isSelectRow(true));
        }

        @Override
        public void onPositiveButtonClicked(UsListView listView)
        {
            // CD_SUPPLIER is hidden by the header setup but is still stored in each row, which is
            // how the code reaches the supplier field together with the visible name.
            Row row = listView.getSelectedRow();

            // With no row selected, only a toast is shown and the filter dialog's supplier field
            // keeps its previous value.
            if(row == null)
                UsToast.show(ctx, R.string.msg_no_selected);
            else
                formListener.tfSupplier.setCDSColon(new CDS(row.cell(DefHeader.CD_SUPPLIER).getText(), row.cell(DefHeader.DS_SUPPLIER).getText()));
        }

        @Override
        public void onShowingDialog(AlertDialog dlg, Button btnPositive, Button btnNegative)
        {
            // Calls performButtonClick on the search field as soon as the dialog appears, before
            // the user has typed anything.
            supplier.performButtonClick();
        }

        private void search(UsListView listView)
        {
            // Each search clears the list first; SupplierListObserver then adds one row per JSON
            // element, reading CD_SUPPLIER and DS_SUPPLIER from it.
            listView.clear();

            RxLocalDbManager
                    .getInstance(ctx)
                    .getSearchSupplier(supplier.getText())
                    .subscribe(new SupplierListObserver(this, ctx, listView));
        }

        static class SupplierListObserver extends LocalDbObserver<JsonArray>
        {
            final SupplierPicker picker;
            final UsListView listView;

            SupplierListObserver(SupplierPicker picker, Context ctx, UsListView listView)
            {
                super(ctx);
                this.picker = picker;
                this.listView = listView;
            }

            @Override
            protected void onHandleSuccess(JsonArray result)
            {
                for(JsonElement object: result)
                {
                    Row row = listView.newRow();

                    row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(object, "CD_SUPPLIER"));
                    row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(object, "DS_SUPPLIER"));
                    row.setTag(row);
                }
            }

            /**
             * Unlike the bill observers, this observer refreshes the list in onHandleFinal, after
             * calling super.onHandleFinal, instead of at the end of onHandleSuccess.
             */
            @Override
            protected void onHandleFinal()
            {
                super.onHandleFinal();
                listView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps local WmsEnterWorkBill records into list rows marked YN_TRANS "N", then refreshes the
     * list and the total through onDlgComponentChangeNotify. The caller passes the same context
     * twice: observerCtx goes to LocalDbObserver, and ctx goes to the notify call.
     */
    static class LocalBillObserver extends LocalDbObserver<List<WmsEnterWorkBill>>
    {
        final WmsEnterBarcodeFormListener formListener;
        final UsListView listView;
        final Context ctx;
        final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

        LocalBillObserver(WmsEnterBarcodeFormListener formListener, Context observerCtx, UsListView listView, Context ctx, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) { super(observerCtx); this.formListener = formListener; this.listView = listView; this.ctx = ctx; this.transPopupListener = transPopupListener; }

        @Override
        protected void onHandleSuccess(List<WmsEnterWorkBill> result)
        {
            for(WmsEnterWorkBill bill: result)
            {
                Row row = listView.newRow();

                row.cell(DefHeader.YN_TRANS).setText("N");
                // The work label depends on the company code. For "5000", TP_WORK "1" or "2" gives
                // the first label; for any other company only "1" does, and every other value
                // gives the second label. E.g. TP_WORK "2" shows the first label under "5000" and
                // the second label elsewhere.
                row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefSetting.CD_COMPANY, "5000") ? StringUtils.equalsAny(bill.TP_WORK, "1", "2") ? "입고" : "반품" : StringUtils.equalsAny(bill.TP_WORK, "1") ? "입고" : "반품");
                row.cell(DefHeader.DT_BILL).setText(bill.DT_ENTER);
                row.cell(DefHeader.CD_BILL).setText(bill.CD_ENTERBILL);
                row.cell(DefHeader.CD_SUPPLIER).setText(bill.CD_SUPPLIER);
                row.cell(DefHeader.DS_SUPPLIER).setText(bill.DS_SUPPLIER);
                row.cell(DefHeader.CD_WAREHOUSE).setText(bill.CD_WAREHOUSE);
                row.cell(DefHeader.QT).setIntText(bill.QT_ENTER);
                row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
                row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
                // CD_TARGET, TEMP0, TEMP2, DS_REMARK and the target columns carry fields under generic
                // headers. ServerBillObserver fills the same headers from server
                // bills, so both mappings must change together.
                row.cell(DefHeader.CD_TARGET).setText(bill.NO_WAYBILL);
                row.cell(DefHeader.TEMP0).setText(bill.CD_SENDBILL);
                row.cell(DefHeader.TEMP2).setText(bill.TP_WORK);
                row.cell(DefHeader.DS_REMARK).setText(bill.DS_LOCATION);
                row.cell(DefHeader.DT_TARGET).setText(bill.DT_ORDER);
                row.cell(DefHeader.CD_ORDER).setText(bill.CD_ORDER);
                row.cell(DefHeader.DS_TARGET).setText(bill.TP_ORDER);
            }
            listView.notifyDataSetChanged();
            formListener.onDlgComponentChangeNotify(ctx, listView, transPopupListener.YN_TRANS);
        }
    }

    /**
     * Server counterpart of LocalBillObserver for transmitted bills. Every row is
     * marked YN_TRANS "Y".
     */
    static class ServerBillObserver extends NetworkObserver<UsList<Bill>>
    {
        final WmsEnterBarcodeFormListener formListener;
        final UsListView listView;
        final Context ctx;
        final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

        ServerBillObserver(WmsEnterBarcodeFormListener formListener, Context observerCtx, UsListView listView, Context ctx, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) { super(observerCtx); this.formListener = formListener; this.listView = listView; this.ctx = ctx; this.transPopupListener = transPopupListener; }

        @Override
        protected void onHandleSuccess(UsList<Bill> result)
        {
            for(Bill bill: result)
            {
                Row row = listView.newRow();

                row.cell(DefHeader.YN_TRANS).setText("Y");
                // TP_BILL "B1" gives the first label and every other value gives the second,
                // whatever the company, unlike the local mapping.
                row.cell(DefHeader.DS_WORK).setText((StringUtils.equals(bill.TP_BILL, "B1") ? "입고" : "반품"));
                row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                // Server bills supply the supplier through their customer fields, and the
                // warehouse and several extra columns come from TEMP fields; the headers match
                // LocalBillObserver column for column.
                row.cell(DefHeader.CD_SUPPLIER).setText(bill.CD_CUSTOMER);
                row.cell(DefHeader.DS_SUPPLIER).setText(bill.DS_CUSTOMER);
                row.cell(DefHeader.CD_WAREHOUSE).setText(bill.TEMP0);
                row.cell(DefHeader.QT).setIntText(bill.TOTAL_QTY);
                row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
                row.cell(DefHeader.DS_TRANS).setText(bill.DS_BILL);
                row.cell(DefHeader.CD_TARGET).setText(bill.TEMP1);
                row.cell(DefHeader.TEMP0).setText(bill.TEMP3);
                row.cell(DefHeader.TEMP2).setText(bill.TP_BILL);
                row.cell(DefHeader.DS_REMARK).setText(bill.TEMP2);
                row.cell(DefHeader.DT_TARGET).setText(bill.DT_TARGET);
                row.cell(DefHeader.CD_ORDER).setText(bill.CD_TARGET);
                row.cell(DefHeader.DS_TARGET).setText(bill.DS_TARGET);
            }
            listView.notifyDataSetChanged();
            formListener.onDlgComponentChangeNotify(ctx, listView, transPopupListener.YN_TRANS);
        }
    }
}
