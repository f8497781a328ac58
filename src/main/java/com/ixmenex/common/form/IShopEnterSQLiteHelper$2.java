package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.ixmenex.R;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.RxDataManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds a read-only bill total and a work number search field to the transfer popup. searchBill
 * uses the search field to choose the local or server query.
 */
class IShopEnterSQLiteHelper$2 implements IShopEnterSQLiteHelper.FormListener {
    LinearLayout linearLayout;
    UsTextField tfEnterBill;
    UsTextField tfTotalBill;
    final IShopEnterSQLiteHelper helper;
    final Context context;

    IShopEnterSQLiteHelper$2(IShopEnterSQLiteHelper helper, Context context) {
        super();
        this.helper = helper;
        this.context = context;
    }

    /**
     * Resets the total and the search text when the transfer type flips. transType is unboxed, so
     * it must not be null.
     */
    @Override
    public void onTransTypeChanged(Context context, Boolean transType, UsButton button, UsButton optionalButton) {
        this.tfTotalBill.setText("0");
        this.tfEnterBill.setText("");
        final AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(menuOption -> StringUtils.equals(menuOption.CD_OPTION, "MOB_S0032"));
        // optionalButton is hidden (GONE) only when menu option MOB_S0032 has DS_VALUE1 "Y" and
        // transType is true. Otherwise it is VISIBLE.
        if ((option == null) || !StringUtils.equals(option.DS_VALUE1, "Y") || !transType) {
            optionalButton.setVisibility(0);
        } else {
            optionalButton.setVisibility(8);
        }
    }

    @Override
    public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView dlgListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listener) {
        // Converts 50dp to pixels. At a display density of 2.0 this gives 100 px.
        int height = ((int) TypedValue.applyDimension(1, 50, context.getResources().getDisplayMetrics()));
        this.tfTotalBill = new UsTextField(context);
        this.tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
        this.tfTotalBill.setReadOnly(true);
        this.tfTotalBill.setGravity(17);
        // A width of 0 with weight 1 makes the field fill its row.
        LinearLayout.LayoutParams totalParams = new LinearLayout.LayoutParams(0, height, 1.0F);
        this.tfTotalBill.setLayoutParams(totalParams);
        // Each field gets its own horizontal row. linearLayout is overwritten and ends up holding
        // the second row.
        this.linearLayout = dlgListView.addView(LinearLayout.class);
        this.linearLayout.setOrientation(0);
        this.linearLayout.addView(this.tfTotalBill);
        this.tfEnterBill = new UsTextField(context);
        this.tfEnterBill.setTitle(context.getString(R.string.common_work_number));
        this.tfEnterBill.setOriginHint("검색할 작업번호를 입력해주세요.");
        this.tfEnterBill.setAllCaps(true);
        LinearLayout.LayoutParams enterParams = new LinearLayout.LayoutParams(0, height, 1.0F);
        this.tfEnterBill.setLayoutParams(enterParams);
        this.tfEnterBill.setRightIconMode(-1);
        this.tfEnterBill.setRightIconVisible(true);
        this.tfEnterBill.setRightIconDrawable(R.drawable.vector_btn_search);
        // Icon click, Enter key and the IME next/done action all run the same search.
        this.tfEnterBill.setOnRightIconClickListener(clicked -> searchBill(listView, datePicker, listener));
        this.tfEnterBill.setOnKeyEnterDownListener(text -> searchBill(listView, datePicker, listener));
        this.tfEnterBill.setOnEditorNextDoneActionListener(() -> searchBill(listView, datePicker, listener));
        this.linearLayout = dlgListView.addView(LinearLayout.class);
        this.linearLayout.setOrientation(0);
        this.linearLayout.addView(this.tfEnterBill);
    }

    @Override
    public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean ynTrans) {
        this.tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
        if (this.tfTotalBill.isFocused()) {
            this.tfTotalBill.hideSoftInputAndClearFocus();
        } else if (this.tfEnterBill.isFocused()) {
            this.tfEnterBill.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Clears the list before querying, so rows are added by the observer into an empty list.
     */
    private void searchBill(UsListView listView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listener) {
        listView.clear();
        // A blank search field keeps "%", which matches every bill. Typed text is passed as
        // entered, without added wildcards.
        String billPattern = "%";
        if (!listener.YN_TRANS) {
            Context localContext = this.context;
            String fromDate = datePicker.getFromDateText();
            String toDate = datePicker.getToDateText();
            // Only unsent local work ("N") whose end flag is "Y" is listed.
            String ynTrans = "N";
            String ynEnd = "Y";
            if (!StringUtils.isBlank(this.tfEnterBill.getText())) {
                billPattern = this.tfEnterBill.getText();
            }
            RxLocalDbManager.getInstance(localContext).getShopEnterNotTransList(fromDate, toDate, ynTrans, ynEnd, billPattern).subscribe(new IShopEnterSQLiteHelper$2$1(this, this.context, listView, listener));
        } else {
            String fromDate = datePicker.getFromDateText();
            String toDate = datePicker.getToDateText();
            if (!StringUtils.isBlank(this.tfEnterBill.getText())) {
                billPattern = this.tfEnterBill.getText();
            }
            RxDataManager.getInstance().getShopEnterTransListWithBox(fromDate, toDate, billPattern).subscribe(new IShopEnterSQLiteHelper$2$2(this, this.context, listView, listener));
        }
        if (this.tfEnterBill.isFocused()) {
            this.tfEnterBill.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public void onDlgListViewScanBarcode(Context context, UsListView listView, String barcode) {
        if (this.tfEnterBill != null) {
            this.tfEnterBill.setText(barcode);
            this.tfEnterBill.performButtonClick();
        }
    }
}
