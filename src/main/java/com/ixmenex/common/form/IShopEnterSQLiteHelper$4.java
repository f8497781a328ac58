package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

/**
 * Work popup: a date range and a waybill search. The chosen row's CD_BILL is passed to
 * onSearchBillAction.
 */
class IShopEnterSQLiteHelper$4 implements UsDlgListView.OnLayoutInflateListener {
    UsDatePicker dp;
    UsTextField tfBill;
    final IShopEnterSQLiteHelper helper;
    final Context context;
    final Action.P1 onSearchBillAction;

    IShopEnterSQLiteHelper$4(IShopEnterSQLiteHelper helper, Context context, Action.P1 onSearchBillAction) {
        super();
        this.helper = helper;
        this.context = context;
        this.onSearchBillAction = onSearchBillAction;
    }

    @Override
    public void onLayoutInflated(UsDlgListView dlgListView, UsListView listView) {
        this.dp = dlgListView.addView(UsDatePicker.class);
        this.dp.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
        this.dp.setTitle(R.string.common_dt_work);
        this.dp.setTitleWeight(0.2F);
        this.tfBill = dlgListView.addView(UsTextField.class);
        this.tfBill.setTitle(this.context.getString(R.string.common_waybill_number));
        this.tfBill.setOriginHint(this.context.getString(R.string.msg_please_enter_box_number_search));
        this.tfBill.setAllCaps(true);
        this.tfBill.setRightIconMode(-1);
        this.tfBill.setRightIconDrawable(R.drawable.vector_btn_search);
        this.tfBill.setOnRightIconClickListener(clicked -> searchBillList(listView));
        this.tfBill.setOnKeyEnterDownListener(text -> searchBillList(listView));
        // A long press dismisses the popup and then passes CD_BILL on. The positive button passes
        // it on without dismissing here.
        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_enter)).addHeader(DefHeader.DT_TARGET, Properties.build().setTitleRes(R.string.common_dt_delivery)).addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(220).setGravity(17)).addHeader(DefHeader.QT_TARGET, Properties.build().setGravity(17).setTitleRes(R.string.header_qt_delivery)).addHeader(DefHeader.QT_INSP, Properties.build().setGravity(17).setTitleRes(R.string.header_qt_preent)).setOnRowLongClickListener(row -> {
            dlgListView.dismiss();
            this.onSearchBillAction.apply(row.cell(DefHeader.CD_BILL).getText());
            return true;
        }).isHaveFooter(true).isSelectRow(true));
    }

    private void searchBillList(final UsListView listView) {
        listView.clear();
        // The typed text is wrapped for a contains match. For example, "AB" becomes "%AB%", and a
        // blank field becomes "%".
        final String billPattern = !StringUtils.isBlank(this.tfBill.getText()) ? "%" + this.tfBill.getText() + "%" : "%";
        // The date range is read from dp inside the callable, when the query runs.
        Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(this.context, null).shopDao().loadShopEnterWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, this.dp.getFromDateText(), this.dp.getToDateText(), billPattern, "%")).compose(RxUtil.applyScheduler()).subscribe(new IShopEnterSQLiteHelper$4$1(this, this.context, listView));
    }

    @Override
    public void onPositiveBtnClick(UsListView listView) {
        Row selectedRow = listView.getSelectedRow();
        // With no selected row, only a toast is shown and onSearchBillAction is not called.
        if (selectedRow == null) {
            UsToast.show(this.context, R.string.msg_no_selected, new Object[0]);
        } else {
            this.onSearchBillAction.apply(selectedRow.cell(DefHeader.CD_BILL).getText());
        }
    }
}
