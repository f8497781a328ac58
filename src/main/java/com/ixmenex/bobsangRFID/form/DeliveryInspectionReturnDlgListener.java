/*
 * Builds the return-order picker dialog. It holds a single-date picker whose side button runs
 * search, and a list of return orders for that date and the form's selected brand, filled by
 * DeliveryInspectionReturnObserver. Selecting a row closes the dialog and passes the row's JSON
 * element to the form's applyReturnOrder.
 */
package com.ixmenex.bobsangRFID.form;

import android.app.AlertDialog;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.UsListView;

class DeliveryInspectionReturnDlgListener implements UsDlgListView.OnLayoutInflateListener {

    UsDatePicker datePicker;
    final Form_Wms_DeliveryInspection_DaeHyun form;

    DeliveryInspectionReturnDlgListener(Form_Wms_DeliveryInspection_DaeHyun form) {
        this.form = form;
    }

    @Override
    public void onLayoutInflated(UsDlgListView dlgListView, UsListView listView) {
        datePicker = dlgListView.addView(UsDatePicker.class);
        datePicker.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
        datePicker.setTitle("반품일자");
        datePicker.setTitleWeight(.3f);
        datePicker.useSideButton(true);
        datePicker.setOnButtonClickListener(v -> {
            search(listView);
        });

        listView.setAdapter(h -> {
            // Column keys must match the ones DeliveryInspectionReturnObserver writes. CD_CUSTOMER
            // and TEMP1 are hidden and hold the shop and warehouse codes next to their visible
            // names.
            h.addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.common_dt_return2))
                    .addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_ds_ret_deli_customer))
                    .addHeader(DefHeader.CD_CUSTOMER, Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_ds_ret_enter_customer).setWidth(85))
                    .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                    .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(100))
                    .addHeader(DefHeader.CD_COLOR)
                    .addHeader(DefHeader.QT,Properties.build().setWidth(55))
                    .isIgnoreNotifyChangedSelectRow(true)
                    .isSelectRow(true)
                    .isHaveFooter(true)
                    .setOnRowSelctedChangeListener((previousRow, selectedRow) -> {
                        dlgListView.dismiss();
                        // The tag is the order's raw JSON element, so the form gets every field of
                        // the result, not only the shown columns.
                        form.applyReturnOrder((JsonElement) selectedRow.getTag());
                    });
        });
    }

    private void search(UsListView listView) {
        // Clears the old rows, then queries by the picker's date text and the brand code selected
        // on the form.
        listView.clear();
        RxLocalDbManager.getInstance(form.root)
                .getWmsDeliveryBarcodeOrderListDaehyun(datePicker.getDateText(), form.mDropDownBrand.getSelectedCDS().getCode())
                .subscribe(new DeliveryInspectionReturnObserver(this, form.root, listView));
    }

    @Override
    public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
        // Runs the picker's button action as the dialog shows, so the list loads for the picker's
        // current date without a tap.
        datePicker.performButtonClick();
    }

}
