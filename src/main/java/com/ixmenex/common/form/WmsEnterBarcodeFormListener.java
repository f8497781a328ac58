package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds filter fields to the transmit dialog: total count, supplier picker and work-number search.
 * The search reads local or server data depending on the transmit state.
 */
class WmsEnterBarcodeFormListener implements Form_Wms_EnterInspection_Barcode.FormListener
{
    final Form_Wms_EnterInspection_Barcode form;

    final WorkDatabase workDatabase;

    LinearLayout linearLayout;
    UsTextField
            tfSupplier,
            tfBoxNum,
            tfTotalBill;

    WmsEnterBarcodeFormListener(Form_Wms_EnterInspection_Barcode form, WorkDatabase workDatabase) { this.form = form; this.workDatabase = workDatabase; }

    @Override
    public void onTransTypeChanged(Context ctx, Boolean ynTrans, UsButton btnPDA, UsButton btnBarcode)
    {
        // Switching the transmit type resets the filters and sets the total to "0", so nothing
        // carries over from the other data source.
        tfSupplier.setText("");
        tfTotalBill.setText("0");
        tfBoxNum.setText("");

        // find() yields null when the MOB_W0015 option is absent, and the barcode button then
        // stays visible.
        AppMenuOptions menuOptions = DefPref.APP_MENU_OPTIONS.get().find(menuOption -> StringUtils.equals(menuOption.CD_OPTION, "MOB_W0015"));

        // The barcode button is hidden only when the option exists, its value is "N" and
        // transmitted mode is on.
        if(menuOptions != null && StringUtils.equals(menuOptions.DS_VALUE1, "N") && ynTrans)
            btnBarcode.setVisibility(View.GONE);
        else
            btnBarcode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdditionalDlgListView(Context ctx, UsListView listView, UsDlgListView dlgListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener)
    {
        // 50dp converted to pixels; at density 2.0 that is 100 px. Each field gets width 0 with
        // weight 1, so it fills its row.
        int iHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, ctx.getResources().getDisplayMetrics());
        tfTotalBill = new UsTextField(ctx);
        tfTotalBill.setTitle(ctx.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER);
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, iHeight, 1.0f));

        // Each field sits in its own horizontal row. The linearLayout field ends up pointing at
        // the last row added.
        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfTotalBill);

        tfSupplier = new UsTextField(ctx);
        // Hidden for one company code, but still created, because the search and focus handling
        // read it.
        if(StringUtils.equals(DefSetting.CD_COMPANY, "DAEHYUN"))
            tfSupplier.setVisibility(View.GONE);
        tfSupplier.setTitle(ctx.getString(R.string.header_ds_supplier));
        tfSupplier.setAllCaps(true);
        tfSupplier.setLayoutParams(new LinearLayout.LayoutParams(0, iHeight, 1.0f));
        tfSupplier.setOriginHint("검색할 생산처를 선택해주세요.");
        // Read-only; its value is set only through the picker, which stores both code and name.
        tfSupplier.setReadOnly(true);
        tfSupplier.setRightIconMode(-1);
        tfSupplier.setRightIconDrawable(R.drawable.vector_btn_search);
        tfSupplier.setOnRightIconClickListener(v -> {
            UsMaterialDlgListView.build(ctx, new Form_Wms_EnterInspection_Barcode$1$1(this, ctx)).setTitle("생산처 선택").show();
        });

        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfSupplier);

        tfBoxNum = new UsTextField(ctx);
        tfBoxNum.setTitle(ctx.getString(R.string.common_work_number));
        tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
        tfBoxNum.setAllCaps(true);
        tfBoxNum.setRightIconMode(-1);
        tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
        tfBoxNum.setEditEnable(true);
        tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, iHeight, 1.0f));

        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfBoxNum);

        tfBoxNum.setOnRightIconClickListener(v ->
        {
            listView.clear();

            // Not-yet-transmitted bills come from the local Room database, transmitted ones from
            // the web service.
            if(!transPopupListener.YN_TRANS)
            {
                // A blank filter becomes "%" here but "" in the server call below, so each back
                // end gets its own empty marker. The supplier filter sends the picked code, not
                // the shown text.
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
                        .subscribe(new Form_Wms_EnterInspection_Barcode$1$2(this, ctx, listView, ctx, transPopupListener));
            }
            else
            {
                RxDataManager.getInstance()
                        .preProcess(RxDataManager.getInstance().wms_enter_getBarcodeTransList(
                                datePicker.getFromDateText(),
                                datePicker.getToDateText(),
                                StringUtils.isBlank(tfSupplier.getText()) ? "" : tfSupplier.getCDS().getCode(),
                                StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText()))
                        .subscribe(new Form_Wms_EnterInspection_Barcode$1$3(this, ctx, listView, ctx, transPopupListener));
            }

            // Closes the keyboard after a search started from either text field.
            if(tfSupplier.isFocused())
                tfSupplier.hideSoftInputAndClearFocus();
            else if(tfBoxNum.isFocused())
                tfBoxNum.hideSoftInputAndClearFocus();
        });
    }

    @Override
    public void onDlgComponentChangeNotify(Context ctx, UsListView listView, boolean ynTrans)
    {
        // The total shows the list's row count, formatted by formatDecimal.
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
}
