/*
 * Builds the order-picking dialog for enter inspection: a work-date picker, an entry-type dropdown
 * and a supplier dropdown stacked above an order list. Control runs as a chain. A date or
 * entry-type change clears the supplier choice and queries suppliers for that date and type.
 * Choosing a supplier queries the local database for orders and fills the list. Both queries are
 * asynchronous and deliver results to the nested observers, which read this listener's shared
 * fields. Selecting a row closes the dialog and passes the row to the form's preSearchOrder.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.TextProperties;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

/**
 * The view fields are created in onLayoutInflated and read later by onShowingDailog, the search
 * methods and both observers, so inflation has to happen before any of those run.
 */
class EnterInspectionOrderSelectListener implements UsDlgListView.OnLayoutInflateListener {
    UsDatePicker datePicker;
    LinearLayout linearLayout;

    UsDropDownField dfSupplier;
    UsDropDownField dfTpEnter;

    final Form_Wms_EnterInspection form;

    EnterInspectionOrderSelectListener(Form_Wms_EnterInspection form) {
        this.form = form;
    }

    @Override
    public void onLayoutInflated(UsDlgListView dialog, final UsListView listView) {
        // The row height is 60dp converted to pixels for this screen, and each dropdown is capped
        // at that height plus 10 pixels; on a density of 2.0 that is 120 px, so the cap is 130.
        final int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, form.root.getResources().getDisplayMetrics());

        linearLayout = dialog.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        datePicker = new UsDatePicker(form.root);
        datePicker.setTitle(R.string.common_dt_work);
        datePicker.setDayPickCallback(PickType.SINGLE);
        datePicker.setTitleWeight(0.4f);
        // The five callback arguments are ignored because searchSupplier reads the date back from
        // the picker itself.
        datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> searchSupplier());
        linearLayout.addView(datePicker);

        dfSupplier = new UsDropDownField(form.root);
        dfSupplier.setHint("\uC0DD\uC0B0\uCC98");//"생산처");
        // The font size is 12sp converted to pixels with the display's scaling before it is passed
        // to the field.
        dfSupplier.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, form.root.getResources().getDisplayMetrics()));
        // Choosing a supplier stores the choice and reruns the order search with it. Choosing an
        // entry type stores the choice, clears the list and reloads the suppliers for it.
        dfSupplier.setItemClickListener(cds -> {
            dfSupplier.setCDS(cds);
            search(listView);
        });
        dfSupplier.setMaxHeight(rowHeight + 10);
        linearLayout.addView(dfSupplier);

        dfTpEnter = new UsDropDownField(form.root);
        dfTpEnter.setHint("\uC785\uACE0\uAD6C\uBD84");//"입고구분");
        dfTpEnter.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, form.root.getResources().getDisplayMetrics()));
        dfTpEnter.setItemClickListener(cds -> {
            dfTpEnter.setCDS(cds);
            listView.clear();
            searchSupplier();
        });
        dfTpEnter.setMaxHeight(rowHeight + 10);
        linearLayout.addView(dfTpEnter);

        // Columns built with setVisible(false) still receive values from OrderListObserver, so the
        // selected row handed to preSearchOrder carries DT_ORDER, TP, CD_SUPPLIER and TP_WORK
        // without showing them. DT_ORDER text is reformatted as a year-month-day date through its
        // replace listener.
        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.YN_COMPLETE)
                        .addHeader(DefHeader.DT_ORDER, Properties.build().setVisible(false).setTitleRes(R.string.common_incoming_plan_date)
                                .setTextReplaceListener((row, header) -> new TextProperties.OnReplaceListener.YYYY_MM_DD_E().replace(row.cell(DefHeader.DT_ORDER).getText())))
                        .addHeader(DefHeader.CD_ORDER, Properties.build().setWidth(130).setTitleRes(R.string.common_enter_number_seq))
                        .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(70))
                        .addHeader(DefHeader.CD_COLOR, R.string.header_cd_color_2, 50)
                        .addHeader(DefHeader.TP_ASSORT, Properties.build().setWidth(50))

                        .addHeader(DefHeader.TP, Properties.build().setTitleRes(R.string.common_type).setWidth(50).setVisible(false))
                        .addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                        .addHeader(DefHeader.DS_SUPPLIER, R.string.header_ds_supplier2)
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_qt_total).setWidth(60))
                        .addHeader(DefHeader.TP_WORK, Properties.build().setVisible(false))
                        .isHaveFooter(true)
                        .isSelectRow(true)
                        .isIgnoreNotifyChangedSelectRow(true)
                        .setOnRowSelctedChangeListener((row, selectedRow) -> {
                            // The dialog is dismissed before the row is handed over, so
                            // preSearchOrder runs with the picker already closed.
                            dialog.dismiss();
                            form.preSearchOrder(selectedRow);
                        }));
    }

    private void searchSupplier() {
        // The supplier selection is reset before the new query, so a supplier chosen for an
        // earlier date or type is not reused by search.
        dfSupplier.setCdsByCode(null);
        // The query uses the picker's date text and the selected entry-type code, and
        // SupplierObserver refills the supplier dropdown with the result.
        RxLocalDbManager.getInstance(form.root).getWmsEnterBarcodeOrderSupplierList(datePicker.getDateText(), dfTpEnter.getSelectedCDS().getCode()).subscribe(new SupplierObserver(this, form.root));
    }

    private void search(UsListView listView) {
        // The list is cleared even when no supplier is chosen, so old orders never stay on screen
        // next to the warning.
        listView.clear();

        if (dfSupplier.getSelectedCDS() == null) {
            form.toastOrDlgShowWithSound(true, false, "\uC0DD\uC0B0\uCC98\uB97C \uC120\uD0DD\uD574\uC8FC\uC138\uC694.");
            return;
        }

        // The supplier code, a fixed "%", the entry-type code and the date text go to the order
        // query in that order, and OrderListObserver adds the resulting rows.
        RxLocalDbManager.getInstance(form.root).getWmsEnterBarcodeOrderListByPat(
                dfSupplier.getSelectedCDS().getCode()
                , "%"
                , dfTpEnter.getSelectedCDS().getCode()
                , datePicker.getDateText()
        ).subscribe(new OrderListObserver(this, form.root, listView));
    }

    @Override
    public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
        // Entry types are loaded before performDateSelected, so any date-selection callback that
        // runs searchSupplier finds the entry-type dropdown already populated.
        dfTpEnter.setAdapterItems(form.mEnterDivisions);
        datePicker.performDateSelected();
    }

    /**
     * Converts a supplier query result into the supplier dropdown's items.
     */
    static class SupplierObserver extends LocalDbObserver<JsonArray> {

        final EnterInspectionOrderSelectListener orderSelectListener;

        SupplierObserver(EnterInspectionOrderSelectListener orderSelectListener, MenuActivity activity) {
            super(activity);
            this.orderSelectListener = orderSelectListener;
        }

        @Override
        protected void onHandleSuccess(JsonArray arr) {
            // An empty result shows only a message and leaves the previous dropdown items in
            // place.
            if (arr.size() == 0) {
                orderSelectListener.form.toastOrDlgShowWithSound(false, false, "선택된 일자에 해당하는\n예정 생산처 자료가 없습니다.");
            } else {
                UsList<CDS> items = new UsList<>();
                for (JsonElement element : arr) {
                    // Each result row becomes one CDS built from CD_SUPPLIER and then DS_SUPPLIER.
                    items.add(new CDS(
                            DefRest.getString(element, "CD_SUPPLIER"),
                            DefRest.getString(element, "DS_SUPPLIER")));
                }
                orderSelectListener.dfSupplier.setAdapterItems(items);
                // The field text is blanked so no supplier looks chosen after the items change.
                orderSelectListener.dfSupplier.setText("");
            }
        }

    }

    /**
     * Adds one list row per query result, and the rows become visible only when onHandleFinal
     * refreshes the view.
     */
    static class OrderListObserver extends LocalDbObserver<JsonArray> {

        final UsListView listView;

        final EnterInspectionOrderSelectListener orderSelectListener;

        OrderListObserver(EnterInspectionOrderSelectListener orderSelectListener, MenuActivity activity, UsListView listView) {
            super(activity);
            this.orderSelectListener = orderSelectListener;
            this.listView = listView;
        }

        @Override
        protected void onHandleSuccess(JsonArray arr) {

            if (arr.size() == 0) {
                orderSelectListener.form.toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
            } else {
                for (JsonElement element : arr) {
                    Row row = listView.newRow();
                    // A YN_COMPLETE of exactly "Y" gets the first label, and any other value gets
                    // the second; StringUtils.equals also accepts null.
                    row.cell(DefHeader.YN_COMPLETE).setText(StringUtils.equals(DefRest.getString(element, "YN_COMPLETE"), "Y") ? "완료" : "미완료");
                    row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(element, "DT_ORDER"));
                    // Query fields and column names differ: NO_ORDER fills CD_ORDER, TP_BOX fills
                    // TP and TP_ORDER fills TP_WORK.
                    row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(element, "NO_ORDER"));
                    row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                    row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                    // A TP_ASSORT of "P" is shown as Y and any other value as N.
                    row.cell(DefHeader.TP_ASSORT).setText(StringUtils.equals(DefRest.getString(element, "TP_ASSORT"), "P") ? "Y" : "N");
                    row.cell(DefHeader.TP).setText(DefRest.getString(element, "TP_BOX"));
                    row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(element, "CD_SUPPLIER"));
                    row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(element, "DS_SUPPLIER"));
                    row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(element, "QT_TARGET"));
                    row.cell(DefHeader.TP_WORK).setText(DefRest.getString(element, "TP_ORDER"));
                    row.setTag(row);
                }
            }

        }

        @Override
        protected void onHandleFinal() {
            // The refresh runs in onHandleFinal rather than onHandleSuccess, so the list redraws
            // whether or not rows were added, and rows cleared by search also disappear for an
            // empty result.
            super.onHandleFinal();
            listView.notifyDataSetChanged();
        }

    }
}
