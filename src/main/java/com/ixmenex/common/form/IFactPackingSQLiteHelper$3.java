package com.ixmenex.common.form;

import android.content.Context;
import android.view.Gravity;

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
 * Dialog content for searching packed boxes by a work-date range and a box number. Choosing a row
 * passes its box number to onSearchBillAction.
 */
class IFactPackingSQLiteHelper$3 implements UsDlgListView.OnLayoutInflateListener
{
    final IFactPackingSQLiteHelper helper;
    final Context context;
    final Action.P1<String> onSearchBillAction;
    UsDatePicker dp;
    UsTextField tfBill;

    IFactPackingSQLiteHelper$3(IFactPackingSQLiteHelper factPackingSQLiteHelper, Context context, Action.P1<String> onSearchBillAction) {
        this.helper = factPackingSQLiteHelper;
        this.context = context;
        this.onSearchBillAction = onSearchBillAction;
    }

    @Override
    public void onLayoutInflated(final UsDlgListView view, final UsListView usListView)
    {
        // Views are added in this order, so the date picker sits above the box-number field.
        dp = view.addView(UsDatePicker.class);
        dp.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
        dp.setTitle(R.string.common_dt_work);
        dp.setTitleWeight(0.2f);

        tfBill = view.addView(UsTextField.class);
        tfBill.setTitle(context.getString(R.string.header_cd_boxno));
        tfBill.setOriginHint(context.getString(R.string.msg_please_enter_box_number_search));
        tfBill.setAllCaps(true);
        tfBill.setRightIconMode(-1);
        tfBill.setRightIconDrawable(R.drawable.vector_btn_search);
        // The search icon and the Enter key run the same search, so either one clears and reloads
        // the list.
        tfBill.setOnRightIconClickListener(v -> searchBillList(usListView));
        tfBill.setOnKeyEnterDownListener(str -> searchBillList(usListView));

        // TP_ASSORT shows "Y" only when the stored text is exactly "A"; blank or any other value
        // shows "N". DT_TARGET is visible only when useWarehouseEnter() is true.
        usListView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_packing))
                .addHeader(DefHeader.DT_TARGET, Properties.build().setTitleRes(R.string.common_incoming_plan_date).setVisible(helper.useWarehouseEnter()))
                .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(220).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.TP_ASSORT, Properties.build().setTitleRes(R.string.common_tp_assort)
                        .setTextReplaceListener((row, column) -> !StringUtils.isBlank(row.cell(DefHeader.TP_ASSORT).getText())
                                && row.cell(DefHeader.TP_ASSORT).getText().equals("A")
                                ? "Y" : "N"))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                .addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.CENTER)).setOnRowLongClickListener(row -> {
                    // A long press closes the dialog before passing on the box number. Returning
                    // true consumes the event.
                    view.dismiss();
                    onSearchBillAction.apply(row.cell(DefHeader.CD_BILL).getText());
                    return true;
                }).isHaveFooter(true).isSelectRow(true));
    }

    private void searchBillList(UsListView usListView)
    {
        // The list is cleared before the query, so old rows are gone even if the query fails.
        usListView.clear();
        // A blank entry becomes "%" and matches every box; otherwise the text matches anywhere in
        // the number, e.g. "B12" becomes "%B12%".
        String cd_bill = StringUtils.isBlank(tfBill.getText()) ? "%" : "%"+tfBill.getText()+"%";
        Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null).factoryDao()
                .packingTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                        cd_bill, dp.getFromDateText(), dp.getToDateText(), "%"))
                .compose(RxUtil.applyScheduler())
                .subscribe(new PackingTransObserver(this, context, usListView));
    }

    /**
     * A row must be selected. Without one, only a toast is shown and onSearchBillAction is not
     * called.
     */
    @Override
    public void onPositiveBtnClick(UsListView usListView)
    {
        Row row = usListView.getSelectedRow();
        if (row == null) UsToast.show(context, R.string.msg_no_selected);
        else onSearchBillAction.apply(row.cell(DefHeader.CD_BILL).getText());
    }
}
