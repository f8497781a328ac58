/*
 * Adds an inspection-specific search area to a shared transfer list dialog and fills that list
 * with inbound work bills. When the dialog is built, onAdditionalDlgListView creates the
 * total-count, supplier and work-number fields. The search icon on the work-number field queries
 * one of two sources: the local Room database when the listener is not in transfer mode, or the
 * server through RxDataManager when it is. Both branches write the same columns, then call
 * onDlgComponentChangeNotify to update the row count. onTransTypeChanged and
 * onDlgComponentChangeNotify use the text fields, so they must run after the dialog has been
 * built.
 */
package com.ixmenex.bobsangRFID.form.pat;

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
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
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

/**
 * Callback set that Form_Wms_EnterInspection hands to the shared dialog. It holds the dialog's
 * input fields between callbacks, so one instance serves one dialog at a time.
 */
class EnterInspectionFormListener implements Form_Wms_EnterInspection.FormListener {

    /**
     * Points to whichever horizontal row was added last. It is reassigned for each field, so after
     * the build it refers only to the work-number row.
     */
    LinearLayout linearLayout;
    /**
     * These fields are null until onAdditionalDlgListView runs. Each callback that touches them
     * depends on that call having happened first.
     */
    UsTextField tfBoxNum, tfSupplier, tfTotalBill;

    final WorkDatabase workDatabase;
    final Form_Wms_EnterInspection form;

    EnterInspectionFormListener(Form_Wms_EnterInspection form, WorkDatabase workDatabase) {
        this.form = form;
        this.workDatabase = workDatabase;
    }

    /**
     * Clears the search inputs whenever the transfer mode flips, because a supplier or work number
     * picked in one mode is not reused in the other.
     */
    @Override
    public void onTransTypeChanged(Context context, Boolean YN_TRANS, UsButton button, UsButton secondButton) {
        tfSupplier.setText("");
        tfTotalBill.setText("0");
        tfBoxNum.setText("");

        // MOB_W0015 옵션 값이 N이면 전송 모드에서 두 번째 버튼을 숨김

        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "MOB_W0015"));

        // The second button is hidden only when all three hold: the MOB_W0015 option exists, its
        // value is "N", and the dialog is in transfer mode. A missing option, any other value, or
        // local mode leaves the button visible.
        if (opt != null && StringUtils.equals(opt.DS_VALUE1, "N") && YN_TRANS) {
            secondButton.setVisibility(View.GONE);
        } else {
            secondButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdditionalDlgListView(Context context, UsListView usListView, UsDlgListView dlg, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listener) {
        // Converts 50 dp to pixels for the current screen density and truncates the result. For
        // example, a density of 2.0 gives 100 px, and 2.625 gives 131.25, which truncates to 131.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

        // 총입고장수
        tfTotalBill = new UsTextField(context);
        tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // A width of 0 with weight 1 makes the field fill its row, because it is the only child of
        // that row.
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));

        // Each field gets its own horizontal row added to the dialog, and the rows appear in the
        // order they are added: total, supplier, work number.
        linearLayout = dlg.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfTotalBill);

        // 생산처
        tfSupplier = new UsTextField(context);
        tfSupplier.setTitle(context.getString(R.string.header_ds_supplier));
        tfSupplier.setAllCaps(true);
        tfSupplier.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
        tfSupplier.setOriginHint("검색할 생산처를 선택해주세요.");
        // The supplier field is read-only. A value can only come from the picker dialog opened by
        // the search icon, so it always carries a code as well as a name.
        tfSupplier.setReadOnly(true);
        tfSupplier.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfSupplier.setRightIconDrawable(R.drawable.vector_btn_search);
        tfSupplier.setOnRightIconClickListener(v ->

                UsMaterialDlgListView.build(context, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

                    // Holds the search box inside the picker. It is assigned in onLayoutInflated
                    // and then read by search and onShowingDialog, so it must not be used before
                    // inflation.
                    UsTextField supplier;

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView mdListView, UsListView listView) {

                        supplier = mdListView.addView(UsTextField.class);
                        supplier.setTitle(context.getString(R.string.header_ds_supplier));
                        supplier.setOriginHint("검색할 생산처를 입력해주세요.");
                        supplier.setAllCaps(true);
                        supplier.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        supplier.setRightIconDrawable(R.drawable.vector_btn_search);
                        supplier.setOnRightIconClickListener(v0 -> search(listView));
                        supplier.setOnKeyEnterDownListener(s -> search(listView));

                        // The code column is hidden but kept, because onPositiveButtonClicked
                        // reads the code from the selected row.
                        listView.setAdapter(adt -> adt

                                .addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                                .addHeader(DefHeader.DS_SUPPLIER)
                                .isSelectRow(true));

                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView listView) {
                        // 선택된 생산처를 입력란에 설정
                        Row row = listView.getSelectedRow();
                        if (row == null) {
                            UsToast.show(context, R.string.msg_no_selected);
                        } else {
                            // Stores both the code and the name from the chosen row. The
                            // work-number search later reads the code back through
                            // getCDS().getCode().
                            tfSupplier.setCDSColon(new CDS(row.cell(DefHeader.CD_SUPPLIER).getText(), row.cell(DefHeader.DS_SUPPLIER).getText()));
                        }
                    }

                    @Override
                    public void onShowingDialog(AlertDialog alertDialog, Button negativeButton, Button positiveButton) {
                        supplier.performButtonClick();
                    }

                    private void search(UsListView usListView) {
                        // Clears the list before each query, so repeated searches replace the
                        // results instead of appending to them.
                        usListView.clear();
                        RxLocalDbManager.getInstance(context)
                                .getSearchSupplier(supplier.getText())
                                .subscribe(new LocalDbObserver<JsonArray>(context) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray arr) {

                                        for (JsonElement element : arr) {
                                            // Every element of the returned array becomes one row.
                                            // Rows are added one by one here, and the list is only
                                            // redrawn in onHandleFinal.
                                            Row row = usListView.newRow();
                                            row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(element, "CD_SUPPLIER"));
                                            row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(element, "DS_SUPPLIER"));
                                            row.setTag(row);
                                        }
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        // The refresh runs in the final handler rather than the
                                        // success handler, so the cleared list is also redrawn
                                        // when the query fails or returns nothing.
                                        super.onHandleFinal();
                                        usListView.notifyDataSetChanged();
                                    }
                                });
                    }

                })

                        .setTitle("생산처 선택")
                        .show()

        );

        linearLayout = dlg.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfSupplier);

        // 작업번호
        tfBoxNum = new UsTextField(context);
        tfBoxNum.setTitle(context.getString(R.string.common_work_number));
        tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
        tfBoxNum.setAllCaps(true);
        tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
        tfBoxNum.setEditEnable(true);
        tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));

        linearLayout = dlg.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfBoxNum);

        // Search for the outer dialog. The current listener.YN_TRANS is read on each click, so
        // flipping the mode switches the data source without rebuilding the field.
        tfBoxNum.setOnRightIconClickListener(v -> {

            usListView.clear();

            if (!listener.YN_TRANS) { // 로컬 DB 검색
                // Local query. A blank work number or supplier is passed as "%", and the last
                // argument is fixed to "N". Because of fromCallable, the DAO call only runs when
                // the observable is subscribed.
                Observable
                        .fromCallable(() -> workDatabase.wmsDao().getEnterTransList(
                                DefSetting.CD_COMPANY,
                                DefSetting.CD_DEPART,
                                DefSetting.CD_CUSTOMER,
                                DefSetting.CD_USER,
                                DefSetting.EQUIP_NUM,
                                StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(),
                                !StringUtils.isBlank(tfSupplier.getText()) ? tfSupplier.getCDS().getCode() : "%",
                                datePicker.getFromDateText(),
                                datePicker.getToDateText(),
                                "N"))
                        .compose(RxUtil.applyScheduler())
                        .subscribe(new LocalDbObserver<List<WmsEnterWorkBill>>(context) {
                            @Override
                            protected void onHandleSuccess(List<WmsEnterWorkBill> transItems) {
                                // Maps each local work bill onto the shared dialog columns. TEMP0,
                                // TEMP1 and TEMP2 carry the send bill, order type and work type
                                // for later use by the dialog.
                                for (WmsEnterWorkBill item : transItems) {
                                    Row row = usListView.newRow();
                                    row.cell(DefHeader.YN_TRANS).setText("N");
                                    // A TP_WORK of "1" or "2" is labeled 입고. Every other value,
                                    // including null, is labeled 반품.
                                    row.cell(DefHeader.DS_WORK).setText(StringUtils.equalsAny(item.TP_WORK, "1", "2") ? "입고" : "반품");
                                    row.cell(DefHeader.DT_BILL).setText(item.DT_ENTER);
                                    row.cell(DefHeader.CD_BILL).setText(item.CD_ENTERBILL);
                                    row.cell(DefHeader.CD_SUPPLIER).setText(item.CD_SUPPLIER);
                                    row.cell(DefHeader.DS_SUPPLIER).setText(item.DS_SUPPLIER);
                                    row.cell(DefHeader.CD_WAREHOUSE).setText(item.CD_WAREHOUSE);
                                    row.cell(DefHeader.QT).setIntText(item.QT_ENTER);
                                    row.cell(DefHeader.DT_TRANS).setText(item.DT_TRANS);
                                    row.cell(DefHeader.DS_TRANS).setText(item.DS_TRANS);
                                    row.cell(DefHeader.CD_TARGET).setText(item.NO_WAYBILL);
                                    row.cell(DefHeader.TEMP0).setText(item.CD_SENDBILL);
                                    row.cell(DefHeader.TEMP1).setText(item.TP_ORDER);
                                    row.cell(DefHeader.TEMP2).setText(item.TP_WORK);
                                    row.cell(DefHeader.DS_REMARK).setText(item.DS_LOCATION); //기타란
                                    row.cell(DefHeader.DT_TARGET).setText(item.DT_ORDER); // 지시날짜
                                    row.cell(DefHeader.CD_ORDER).setText(item.CD_ORDER); // 지시번호
                                    row.cell(DefHeader.DS_TARGET).setText("");

                                }
                                usListView.notifyDataSetChanged();
                                // Runs only after a successful result, so the total shown stays at
                                // its previous value when the query fails.
                                onDlgComponentChangeNotify(context, usListView, listener.YN_TRANS);
                            }

                        });
            } else { // 바코드 검색

                // Server query. Unlike the local branch, blank filters are sent here as empty
                // strings rather than "%".
                RxDataManager instance = RxDataManager.getInstance();
                instance
                        .preProcess(instance.wms_enter_getBarcodeTransList(

                                datePicker.getFromDateText(),
                                datePicker.getToDateText(),
                                StringUtils.isBlank(tfSupplier.getText()) ? "" : tfSupplier.getCDS().getCode(),
                                !StringUtils.isBlank(tfBoxNum.getText()) ? tfBoxNum.getText() : ""))
                        .subscribe(new NetworkObserver<UsList<Bill>>(context) {
                            @Override
                            protected void onHandleSuccess(UsList<Bill> result) {
                                for (Bill bill : result) {
                                    Row row = usListView.newRow();
                                    row.cell(DefHeader.YN_TRANS).setText("Y");
                                    // Only a TP_BILL of "B1" counts as 입고. TP_BILL is also copied
                                    // into TEMP2, which puts it in the same column where the local
                                    // branch stores TP_WORK.
                                    row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(bill.TP_BILL, "B1") ? "입고" : "반품");
                                    row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                                    row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                                    row.cell(DefHeader.CD_SUPPLIER).setText(bill.CD_CUSTOMER);
                                    row.cell(DefHeader.DS_SUPPLIER).setText(bill.DS_CUSTOMER);
                                    // The server bill reuses its TEMP fields for warehouse,
                                    // waybill and related values, so the shared columns line up
                                    // with the local branch's entity fields.
                                    row.cell(DefHeader.CD_WAREHOUSE).setText(bill.TEMP0);
                                    row.cell(DefHeader.QT).setIntText(bill.TOTAL_QTY);
                                    row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
                                    row.cell(DefHeader.DS_TRANS).setText(bill.DS_BILL);
                                    row.cell(DefHeader.CD_TARGET).setText(bill.TEMP1);
                                    row.cell(DefHeader.TEMP0).setText(bill.TEMP3);
                                    row.cell(DefHeader.TEMP1).setText(bill.TEMP4);
                                    row.cell(DefHeader.TEMP2).setText(bill.TP_BILL);
                                    row.cell(DefHeader.DS_REMARK).setText(bill.TEMP2); // 기타란
                                    row.cell(DefHeader.DT_TARGET).setText(bill.DT_TARGET); // 지시날짜
                                    row.cell(DefHeader.CD_ORDER).setText(bill.CD_TARGET); // 지시번호
                                    row.cell(DefHeader.DS_TARGET).setText(bill.DS_TARGET);

                                }
                                usListView.notifyDataSetChanged();
                                onDlgComponentChangeNotify(context, usListView, listener.YN_TRANS);
                            }
                        });
            }

            // This runs right after subscribing, not when results arrive, so the keyboard is
            // dismissed while the query is still pending.
            if (tfSupplier.isFocused()) {
                tfSupplier.hideSoftInputAndClearFocus();
            } else if (tfBoxNum.isFocused()) {
                tfBoxNum.hideSoftInputAndClearFocus();
            }
        });


    }

    @Override
    public void onDlgComponentChangeNotify(Context context, UsListView usListView, boolean YN_TRANS) {
        // Shows the number of rows now in the list, formatted by DefCommon.formatDecimal. After an
        // empty search it shows the formatted value for 0.
        tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));

        // Because this is an else-if chain, at most one field loses focus. It is the first focused
        // one in the order total, supplier, work number.
        if (tfTotalBill.isFocused()) {
            tfTotalBill.hideSoftInputAndClearFocus();
        } else if (tfSupplier.isFocused()) {
            tfSupplier.hideSoftInputAndClearFocus();
        } else if (tfBoxNum.isFocused()) {
            tfBoxNum.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public void onDlgListViewScanBarcode(Context context, UsListView usListView, String barcode) {

    }
}
