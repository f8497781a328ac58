/*
 * Builds a search dialog for incoming order slips: a date picker, an order-number field, a
 * supplier field and an entry-type drop-down stacked above a row list. A new date, supplier or
 * entry type, the order field's search icon or its enter key clears the list and queries the local
 * database through RxLocalDbManager. OrderListObserver then turns each returned JSON object into a
 * list row and refreshes the list when the query finishes. onLayoutInflated must run before
 * onShowingDailog, because the latter fills the drop-down created by the former. Choosing a row
 * closes the dialog and passes that row to the form's preSearchOrder.
 */
package com.ixmenex.common.form;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.TextProperties;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the filter views in fields so search can read their current values from any listener. The
 * form supplies the activity context, the entry-division items and the handler for the chosen row.
 */
class WmsEnterOrderSearch implements UsDlgListView.OnLayoutInflateListener {

    UsDatePicker datePicker;
    LinearLayout linearLayout;
    UsDropDownField dfTpEnter;
    UsTextField tfOrder;
    UsTextField tfSupplier;

    final Form_Wms_EnterInspection_Barcode form;

    WmsEnterOrderSearch(Form_Wms_EnterInspection_Barcode form) {
        this.form = form;
    }

    @Override
    public void onLayoutInflated(UsDlgListView dlg, UsListView usListView) {

        // Converts 60 dp to pixels for the current screen, for example 120 px at a density of 2.0.
        // The two text fields use it as their maximum height, and the drop-down gets 10 px more.
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, form.root.getResources().getDisplayMetrics());

        linearLayout = dlg.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        // datepicker
        datePicker = new UsDatePicker(form.root);
        datePicker.setTitle(R.string.common_dt_work);
        // Only one day is picked, and each selection runs a new search with that date.
        datePicker.setDayPickCallback(PickType.SINGLE);
        datePicker.setTitleWeight(0.4f);
        datePicker.setOnDateSelectedListener((pickType, previousFromDate, previousToDate, fromDate, toDate) -> {
            // search
            search(usListView);
        });
        linearLayout.addView(datePicker);

        // 입고예정전표번호
        tfOrder = new UsTextField(form.root);
        tfOrder.setTitle("입고 예정전표번호");
        tfOrder.setOriginHint("검색할 예정 전표번호를 입력해주세요.");
        tfOrder.setAllCaps(true);
        tfOrder.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfOrder.setRightIconDrawable(R.drawable.vector_btn_search);
        // Tapping the search icon and pressing enter both run the same search, so either one
        // applies the typed slip number.
        tfOrder.setOnRightIconClickListener(view -> search(usListView));
        tfOrder.setOnKeyEnterDownListener(text -> search(usListView));
        tfOrder.setMaxHeight(height);
        linearLayout.addView(tfOrder);

        // 생산처
        tfSupplier = new UsTextField(form.root);
        tfSupplier.setTitle("생산처");
        tfSupplier.setOriginHint("생산처를 선택해주세요.");
        // Read-only, so the supplier can only be set through the customer search dialog. Its
        // callback stores the chosen code data first, so the search that follows reads the new
        // supplier.
        tfSupplier.setReadOnly(true);
        tfSupplier.setAllCaps(true);
        tfSupplier.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfSupplier.setRightIconDrawable(R.drawable.vector_arrow_drop_down);
        tfSupplier.setOnRightIconClickListener(view -> DefStaticDlg.searchCustomer(form.root, CustomerType.SUPPLIER, false, cds -> {
            tfSupplier.setCDS(cds);
            search(usListView);
        }));
        tfSupplier.setMaxHeight(height);
        linearLayout.addView(tfSupplier);


        //입고구분
        dfTpEnter = new UsDropDownField(form.root);
        dfTpEnter.setHint("입고구분");
        // The 12 sp size is converted to pixels and truncated to an int before it is passed on.
        dfTpEnter.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, form.root.getResources().getDisplayMetrics()));
        dfTpEnter.setItemClickListener(cds -> {
            // The selection is stored before searching, because search reads the code from
            // getSelectedCDS.
            dfTpEnter.setCDS(cds);
            search(usListView);
        });
        dfTpEnter.setMaxHeight(height + 10);
        linearLayout.addView(dfTpEnter);

        // 리스트
        usListView.setAdapter(adapter ->
            adapter.addHeader(DefHeader.DT_ORDER,
                    Properties.build()
                            .setVisible(false)
                            .setTitleRes(R.string.common_incoming_plan_date)
                            .setTextReplaceListener((row, header) -> new TextProperties.OnReplaceListener.YYYY_MM_DD_E().replace(row.cell(DefHeader.DT_ORDER).getText()))
            )
                    .addHeader(DefHeader.CD_ORDER, Properties.build().setWidth(130).setTitleRes(R.string.common_enter_number_seq))
                    .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(70))
                    .addHeader(DefHeader.CD_COLOR, R.string.header_cd_color_2, 50)
                    .addHeader(DefHeader.TP_ASSORT, Properties.build().setWidth(50))
                    .addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                    .addHeader(DefHeader.DS_SUPPLIER, R.string.header_ds_supplier2)
                    .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_qt_total).setWidth(60))
                    .addHeader(DefHeader.TP_WORK, Properties.build().setVisible(false))
                    .isHaveFooter(true)
                    .isSelectRow(true) // Row 선택유무
                    .isIgnoreNotifyChangedSelectRow(true) // 클릭해도 selectedRow가 갱신되지 않도록 함
                    .setOnRowSelctedChangeListener((previousRow, selectedRow) -> {
                        // The dialog closes before the row is handed to the form, so picking a row
                        // always ends this search.
                        dlg.dismiss();
                        form.preSearchOrder(selectedRow);
                    })
        );
    }

    /**
     * Clears the list first so that new results replace old ones instead of being added to them.
     * With no supplier chosen, "%" is sent. A blank order text (empty or only spaces) is sent as
     * an empty string. The date is sent as the picker's text.
     */
    private void search(UsListView usListView) {
        usListView.clear();
        RxLocalDbManager.getInstance(form.root)
                .getWmsEnterBarcodeOrderList(
                        tfSupplier.getCDS() == null ? "%" : tfSupplier.getCDS().getCode(),
                        StringUtils.isBlank(tfOrder.getText()) ? "" : tfOrder.getText(),
                        dfTpEnter.getSelectedCDS().getCode(),
                        datePicker.getDateText())
                .subscribe(new OrderListObserver(this, form.root, usListView));
    }

    @Override
    public void onShowingDailog(AlertDialog dlg, Button okButton, Button cancelButton) {
        // Loads the entry-division items from the form each time the dialog is shown, before the
        // order field's button is triggered.
        dfTpEnter.setAdapterItems(form.mEnterDivisions);

        tfOrder.performButtonClick();
    }

    /**
     * Fills the list handed to it by search and reaches the form through orderSearch to show
     * messages.
     */
    static class OrderListObserver extends LocalDbObserver<JsonArray>
    {
        final WmsEnterOrderSearch orderSearch;
        final UsListView listView;

        OrderListObserver(WmsEnterOrderSearch orderSearch, MenuActivity menuActivity, UsListView listView) { super(menuActivity); this.orderSearch = orderSearch; this.listView = listView; }

        @Override
        protected void onHandleSuccess(JsonArray result)
        {
            // When the result is empty, only a sound-backed empty-result message is shown. The
            // list stays empty because search has already cleared it.
            if(result.size() == 0)
                orderSearch.form.toastOrDlgShowWithSound(
                        false,
                        false,
                        R.string.msg_empty_found);
            else
                for(JsonElement object: result)
                {
                    Row row = listView.newRow();

                    row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(object, "DT_ORDER"));
                    // The NO_ORDER value goes into the CD_ORDER column, and that column is shown
                    // under the enter-number title.
                    row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(object, "NO_ORDER"));
                    row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(object, "CD_STYLE"));
                    row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(object, "CD_COLOR"));
                    // Only the value "P" shows as "Y". Any other value, or a missing one, shows as
                    // "N".
                    row.cell(DefHeader.TP_ASSORT).setText(StringUtils.equals(DefRest.getString(object, "TP_ASSORT"), "P") ? "Y" : "N");
                    row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(object, "CD_SUPPLIER"));
                    row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(object, "DS_SUPPLIER"));
                    row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(object, "QT_TARGET"));
                    // TP_ORDER is kept in the hidden TP_WORK column, so the row handed to the form
                    // still carries it.
                    row.cell(DefHeader.TP_WORK).setText(DefRest.getString(object, "TP_ORDER"));

                    row.setTag(row);
                }
        }

        @Override
        protected void onHandleFinal()
        {
            super.onHandleFinal();
            // Redraws the list once the query has finished, after the base class's own final
            // handling.
            listView.notifyDataSetChanged();
        }
    }
}
