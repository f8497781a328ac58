package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

/**
 * Form listener that adds a read-only total-count field to the trans dialog and handles searching
 * by style and box number.
 */
class IFactPackingSQLiteHelper$9 implements IFactPackingSQLiteHelper.FormListener
{
    final IFactPackingSQLiteHelper helper;
    UsTextField tfTotalBill;
    UsTextField tfStyleCode;
    UsTextField tfBoxNum;
    LinearLayout linearLayout;

    IFactPackingSQLiteHelper$9(IFactPackingSQLiteHelper factPackingSQLiteHelper) {
        this.helper = factPackingSQLiteHelper;
    }

    @Override
    public void onTransTypeChanged(Context context, Boolean YN_TRANS, UsThemedButton btnDlgNegative, UsThemedButton btnDlgPositive) {
        // Switching the trans type resets the search fields and sets the total to "0". The null
        // checks cover the case where these fields were never created.
        if (tfStyleCode != null) tfStyleCode.setText("");
        if (tfTotalBill != null) tfTotalBill.setText("0");
        if (tfBoxNum != null) tfBoxNum.setText("");
    }

    @Override
    public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView dialog, UsDatePicker dp, Form_Def_Cmn_Trans.TransPopupListener PopupListener)
    {
        // Converts 50dp to pixels for the current screen density, e.g. 100px at density 2.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        tfTotalBill = new UsTextField(context);
        tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 lets the field take the row's remaining width.
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, size, 1f));

        linearLayout = dialog.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfTotalBill);
    }

    private void searchByStyleAndBox(
            Form_Def_Cmn_Trans.TransPopupListener PopupListener,
            UsListView listView, Context context, UsDatePicker dp, View view)
    {
        // When both search fields are blank, the dialog redraws its default list instead of
        // running a search.
        if (StringUtils.isBlank(tfStyleCode.getText())
         && StringUtils.isBlank(tfBoxNum.getText()))
        {
            PopupListener.requestReDraw();
        } else {
            // The list is cleared before either query, so stale rows never mix with new ones.
            listView.clear();
            // For the local query a blank field becomes the "%" wildcard. The network call gets
            // the raw text, even when it is blank.
            if (! PopupListener.YN_TRANS) {
                Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null)
                        .factoryDao().loadPackingNotTransListWithStyleBox(
                                DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                                DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                dp.getFromDateText(), dp.getToDateText(), "N",
                                StringUtils.isBlank(tfStyleCode.getText()) ? "%" : tfStyleCode.getText(),
                                StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText()))
                        .compose(RxUtil.applyScheduler())
                        .subscribe(new IFactPackingSQLiteHelper$9$1(this, context, listView, context, PopupListener));
            } else {
                RxDataManager.getInstance().fact_packing_getTransListWithStyleBox(
                        dp.getFromDateText(), dp.getToDateText(),
                        tfStyleCode.getText(), tfBoxNum.getText())
                        .subscribe(new IFactPackingSQLiteHelper$9$2(this, context, listView, context, PopupListener));
            }
        }
        // Only one field can hold focus, so at most one keyboard is hidden.
        if (tfStyleCode.isFocused()) tfStyleCode.hideSoftInputAndClearFocus();
        else if (tfBoxNum.isFocused()) tfBoxNum.hideSoftInputAndClearFocus();
    }

    @Override
    public void onDlgComponentChangeNotify(Context context, UsListView usListView, boolean YN_TRANS) {
        // The total is the list's current row count, formatted. It is refreshed whenever either
        // observer finishes loading.
        if (tfTotalBill != null) tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));
        if (tfTotalBill != null && tfTotalBill.isFocused())
            tfTotalBill.hideSoftInputAndClearFocus();
        else if (tfStyleCode != null && tfStyleCode.isFocused())
            tfStyleCode.hideSoftInputAndClearFocus();
        else if (tfBoxNum != null && tfBoxNum.isFocused())
            tfBoxNum.hideSoftInputAndClearFocus();
    }

    @Override
    public void onDlgListViewScanBarcode(Context context, UsListView usListView, String code) {
        // A scanned code is written into the box-number field, and then the field's button is
        // pressed as if tapped. Nothing happens when the field does not exist.
        if (tfBoxNum != null) {
            tfBoxNum.setText(code);
            tfBoxNum.performButtonClick();
        }
    }
}
