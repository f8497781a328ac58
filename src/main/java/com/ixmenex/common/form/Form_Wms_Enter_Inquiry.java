/*
 * Shows goods-receipt (enter) records for a date range in a list, and on long-press opens a dialog
 * with the item lines of one receipt bill. The inherited mIsDaeHyun flag switches between two
 * layouts. When it is set, the receipt division comes from a dropdown, the supplier filter is
 * hidden and a division is required before searching. When it is not set, the division is a
 * multi-select dialog on mTfGubun and the supplier is picked through a search dialog. btnSearch
 * builds a WmsEnterInquiry from these controls, fills mItems from the response and hands it to the
 * list adapter, which draws one row per bill number.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Wms.WmsEnter;
import com.ixmenex.common.model.Wms.WmsEnterInquiry;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_enter_inquiry)
public class Form_Wms_Enter_Inquiry extends Abst_Form_Wms_Inquiry<WmsEnter<Product>> {
    /**
     * Division field used only in the non-mIsDaeHyun layout. It holds a CDS whose code may be
     * several codes joined by ", ", built by getGubunList.
     */
    @ViewById(R.id.tfGubun)
    private UsTextField mTfGubun;

    @Override
    protected String getGubunTitle() {
        return getString(R.string.common_tp_enter_division);
    }

    @Override
    protected int getGubunVisible() {
        // The dropdown division is shown only for mIsDaeHyun. The other layout makes mTfGubun
        // visible in onAfterViews instead.
        if (mIsDaeHyun)
            return View.VISIBLE;
        else
            return View.GONE;
    }

    @Override
    protected void getGubun() {
        // Fills the dropdown synchronously from the static inquiry-type query for "IN". Nothing is
        // loaded for the other layout, which queries lazily in getGubunList.
        if (mIsDaeHyun) {
            UsList<CDS> listCDS = new UsList<>();
            // Each code is prefixed with "B", so a CD_CODE of "01" becomes "B01". That prefixed
            // value is what btnSearch later sends as TP_WORK.
            for (JsonElement css : DefStaticQueryService.WMS_INQUIRY_TYPE.getInquiryType("IN").execute(root))
                listCDS.add(new CDS("B" + DefRest.getString(css, "CD_CODE"), DefRest.getString(css, "DS_CODE")));
            mDropDownGubun.setAdapterItems(listCDS);
            // Selecting an item only stores it on the dropdown. btnSearch reads it back through
            // getSelectedCDS.
            mDropDownGubun.setItemClickListener(cds -> mDropDownGubun.setCDS(cds));
        }
    }

    @Override
    protected String getSupplierTitle() {
        // A null title pairs with getSupplierVisible hiding the supplier field for mIsDaeHyun.
        if (mIsDaeHyun)
            return null;
        else
            return getString(R.string.header_ds_supplier);
    }

    @Override
    protected int getSupplierVisible() {
        if (mIsDaeHyun)
            return View.GONE;
        else
            return View.VISIBLE;
    }

    @Override
    protected void onTouchSubscribeEvent() {
        super.onTouchSubscribeEvent();

        // Drops focus from the division field on touch, which the base handling does not cover for
        // this form-specific field.
        if (mTfGubun.isFocused())
            mTfGubun.clearFocus();
    }

    /**
     * 부서가 변경되었을때 Callback 함수.
     */
    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();

        // Clears both division and supplier on a department change. With a null CDS, btnSearch
        // falls back to "ALL" for CD_TYPE1 and CD_SUPPLIER rather than sending codes picked before
        // the change.
        mTfGubun.setCDS(null);
        mTfGubun.setText("");

        mTfSupplier.setCDS(null);
        mTfSupplier.setText("");
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        // T/F 타이틀 설정.
        mTfGubun.setTitle(getGubunTitle());

        // The header order here fixes the column order. TEMP0 (the work/bill number) goes second
        // in the normal layout but after QTY for mIsDaeHyun, so it is added in one of two places,
        // never both.
        mListView.setAdapter(new UsListView.OnAdapterInitialize<UsList<WmsEnter<Product>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.DT_WORK);
                if (!mIsDaeHyun)
                    adapter.addHeader(DefHeader.TEMP0, Properties.build().setWidth(250).setTitleRes(R.string.common_work_number));

                // Hidden columns CD_SUPPLIER, TP_WORK and TEMP2 still receive values in
                // onNewDisplay. popupProductList reads TP_WORK and TEMP2 back from the row to
                // build the detail query.
                adapter.addHeader(DefHeader.TEMP1, Properties.build().setWidth(85).setTitleRes(R.string.common_brand).setVisible(mIsDaeHyun))
                       .addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                       .addHeader(DefHeader.DS_SUPPLIER, Properties.build().setWidth(200).setVisible(!mIsDaeHyun))
                       .addHeader(DefHeader.TP_WORK, Properties.build().setVisible(false))
                       .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))
                       .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(200))
                       .addHeader(DefHeader.QTY, Properties.build().setWidth(85));
                if (mIsDaeHyun)
                    adapter.addHeader(DefHeader.TEMP0, Properties.build().setWidth(250).setTitleRes(R.string.common_work_number));

                adapter.addHeader(DefHeader.TEMP3, Properties.build().setWidth(85).setTitleRes(R.string.common_erp_reflection).setVisible(!mIsDaeHyun))
                       .setOnRowLongClickListener(row -> {
                           mListView.setSelectedRow(row);
                           popupProductList(row);
                           mListView.notifyDataSetChanged();
                           return true;
                       })
                       .isHaveFooter(true)
                       .isSelectRow(true);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<WmsEnter<Product>> list) {
                // The bill number is the row tag, so an entry whose CD_ENTERBILL already has a row
                // is skipped. Several response lines with the same bill therefore show as a single
                // row, carrying the first line's style and quantity.
                for (WmsEnter<Product> enter : list) {
                    String tag = enter.CD_ENTERBILL;
                    if (adapter.row(tag) != null)
                        continue;

                    Row row = adapter.newRow();
                    row.cell(DefHeader.DT_WORK).setText(enter.DT_ENTER);
                    row.cell(DefHeader.TEMP0).setText(enter.CD_ENTERBILL);
                    row.cell(DefHeader.TEMP1).setText(enter.CD_BRAND);
                    row.cell(DefHeader.CD_SUPPLIER).setText(enter.CD_SUPPLIER);
                    row.cell(DefHeader.DS_SUPPLIER).setText(enter.DS_SUPPLIER);
                    row.cell(DefHeader.TP_WORK).setText(enter.TP_WORK);
                    // TEMP2 carries CD_TYPE1, and TP_WORK carries the DS_WORK text mapped in
                    // btnSearch. Both are passed unchanged to the detail request.
                    row.cell(DefHeader.TEMP2).setText(enter.CD_TYPE1);
                    row.cell(DefHeader.CD_STYLE).setText(enter.INFO.style);
                    row.cell(DefHeader.QTY).setIntText(enter.INFO.qty);
                    // The ERP-reflection status column is filled only in the normal layout,
                    // matching its header visibility.
                    if (!mIsDaeHyun)
                        row.cell(DefHeader.TEMP3).setText(enter.TP_STATUS);

                    row.setTag(tag);
                }
            }
        });

        // Click handlers for the division and supplier pickers are wired only when those text
        // fields are in use.
        if (!mIsDaeHyun) {
            mTfGubun.setVisibility(View.VISIBLE);
            mTfGubun.setOnRightIconClickListener(v -> getGubunList());
            mTfSupplier.setOnRightIconClickListener(v -> searchSupplier());
        }
    }

    @Override
    protected void btnSearch() {
        // Validation runs before the list is cleared, so a rejected search leaves the previous
        // results on screen.
        if (mIsDaeHyun && mDropDownGubun.getSelectedCDS() == null) {
            toastOrDlgShowWithSound(false, false, "입고구분을 선택해주세요.");
            return;
        }

        // Both the backing list and the view are emptied. Otherwise the tag check in onNewDisplay
        // would skip bills that were already displayed.
        mItems.clear();
        mListView.clear();

        WmsEnterInquiry param = new WmsEnterInquiry();
        // An unselected brand is sent as "ALL". The other fields start with fixed defaults that
        // the layout-specific branch below overrides.
        param.CD_BRAND = (mDropDownBrand.getSelectedCDS() == null) ? "ALL" : mDropDownBrand.getSelectedCDS().getCode();
        param.TP_WORK = "";
        param.CD_TYPE1 = "";
        param.CD_TYPE2 = "ALL";
        param.CD_TYPE3 = "0";
        param.CD_TYPE4 = "0";
        param.DT_FROM = mDpDate.getFromDateText();
        param.DT_TO = mDpDate.getToDateText();
        // The warehouse comes from the configured customer code rather than a control;
        // getWarehouseVisible hides the warehouse picker.
        param.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;

        if (mIsDaeHyun) {
            // Safe to dereference here because the check at the top returns early when no dropdown
            // item is selected.
            param.TP_WORK = mDropDownGubun.getSelectedCDS().getCode();
            param.CD_TYPE1 = "ALL";
            param.CD_SUPPLIER = "ALL";
        } else {
            // In the normal layout, TP_WORK is always "ALL" and the filtering is done by supplier
            // and by CD_TYPE1. CD_TYPE1 may be a comma-joined list such as "01, 03" from the
            // multi-select dialog.
            param.CD_SUPPLIER = (mTfSupplier.getCDS() == null) ? "ALL" : mTfSupplier.getCDS().getCode();
            param.TP_WORK = "ALL";
            if (mTfGubun.getCDS() == null)
                param.CD_TYPE1 = "ALL";
            else
                param.CD_TYPE1 = mTfGubun.getCDS().getCode();
        }

        mRxDataManager.wms_enter_getInquiryList(param).subscribe(new NetworkObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray arrays) {
                // Each response element becomes one WmsEnter. The server's DT_YYMMDD and CD_BILL
                // become DT_ENTER and CD_ENTERBILL, and CD_ENTERBILL is the key onNewDisplay
                // deduplicates on.
                for (JsonElement enters : arrays) {
                    WmsEnter enter = new WmsEnter<>();
                    enter.DT_ENTER = DefRest.getString(enters, "DT_YYMMDD");
                    enter.CD_ENTERBILL = DefRest.getString(enters, "CD_BILL");
                    enter.CD_BRAND = DefRest.getString(enters, "CD_BRAND");
                    enter.CD_SUPPLIER = DefRest.getString(enters, "CD_SUPPLIER");
                    enter.DS_SUPPLIER = DefRest.getString(enters, "DS_SUPPLIER");
                    enter.TP_WORK = DefRest.getString(enters, "DS_WORK");
                    enter.CD_TYPE1 = DefRest.getString(enters, "CD_TYPE1");
                    // TP_STATUS is read only in the normal layout. For mIsDaeHyun it stays unset
                    // and its column is never filled.
                    if (!mIsDaeHyun)
                        enter.TP_STATUS = DefRest.getString(enters, "TP_STATUS");

                    // Style and quantity go into a new Product on INFO, which onNewDisplay reads
                    // for the CD_STYLE and QTY cells.
                    enter.INFO = new Product<>();
                    ((Product) enter.INFO).style = DefRest.getString(enters, "CD_STYLE");
                    ((Product) enter.INFO).qty = DefRest.getInt(enters, "QTY");

                    mItems.add(enter);
                }
                // All of mItems is passed, and rows are drawn through onNewDisplay before the
                // adapter is notified.
                mListView.displayObject(mItems);
                mListView.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void popupProductList(Row row) {
        // Builds a read-only dialog showing the row's work date and bill number above a detail
        // list. The detail lines are loaded from the network once the layout is inflated.
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            private UsDatePicker dpDate;
            private UsEditText etWorkNumber;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                dpDate = dialog.addView(UsDatePicker.class);
                // The date picker takes the row's DT_WORK text as-is, and it is disabled so the
                // header values cannot be edited here.
                dpDate.setDate(row.cell(DefHeader.DT_WORK).getText());
                dpDate.setEnabled(false);
                dpDate.setTitle(R.string.common_dt_work);
                dpDate.setTitleWeight(0.2f);

                etWorkNumber = dialog.addView(UsEditText.class);
                etWorkNumber.setTitle(getString(R.string.common_work_number));
                etWorkNumber.setText(row.cell(DefHeader.TEMP0).getText());
                etWorkNumber.setTitleWeight(0.2f);
                etWorkNumber.setReadOnly(true);
                etWorkNumber.setEnabled(false);

                // The detail list reuses TEMP0 for ERP status, whereas the main list uses TEMP0
                // for the bill number. The two adapters are separate, so the keys do not clash.
                listView.setAdapter(adapter ->
                    adapter.addHeader(DefHeader.TEMP1, Properties.build().setWidth(85).setTitleRes(R.string.common_brand).setVisible(mIsDaeHyun))
                           .addHeader(DefHeader.CD_STYLE)
                           .addHeader(DefHeader.CD_COLOR)
                           .addHeader(DefHeader.CD_SIZE)
                           .addHeader(DefHeader.QTY)
                           .addHeader(DefHeader.TEMP0, Properties.build().setWidth(85).setTitleRes(R.string.common_erp_reflection).setVisible(!mIsDaeHyun))
                           .isHaveFooter(true));

                // An empty brand cell, which happens when the brand column was not filled, is sent
                // as "X" instead of an empty string.
                String brand = StringUtils.equals(row.cell(DefHeader.TEMP1).getText(), "") ? "X" : row.cell(DefHeader.TEMP1).getText();
                // Arguments are brand, TP_WORK (the DS_WORK value), CD_TYPE1 from TEMP2 and the
                // bill number from TEMP0, all read back from the long-pressed row.
                mRxDataManager.wms_enter_getInquiryDetailList(brand,
                                                              row.cell(DefHeader.TP_WORK).getText(),
                                                              row.cell(DefHeader.TEMP2).getText(),
                                                              row.cell(DefHeader.TEMP0).getText())
                        .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray arrays) {
                        for (JsonElement enters : arrays) {
                            Row tempRow = listView.newRow();
                            tempRow.cell(DefHeader.TEMP1).setText(DefRest.getString(enters, "CD_BRAND"));
                            tempRow.cell(DefHeader.CD_STYLE).setText(DefRest.getString(enters, "CD_STYLE"));
                            tempRow.cell(DefHeader.CD_COLOR).setText(DefRest.getString(enters, "CD_COLOR"));
                            tempRow.cell(DefHeader.CD_SIZE).setText(DefRest.getString(enters, "CD_SIZE"));
                            tempRow.cell(DefHeader.QTY).setIntText(DefRest.getInt(enters, "QTY"));
                            tempRow.cell(DefHeader.TEMP0).setText(DefRest.getString(enters, "TP_STATUS"));
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        // Refreshing in onHandleFinal rather than in onHandleSuccess redraws the
                        // list even when the request does not succeed.
                        listView.notifyDataSetChanged();
                    }
                });
            }
        }).removeNegativeButton().show();
    }

    /**
     * 입고구분 List 조회
     */
    private void getGubunList() {
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                // A Check column enables multi-selection. CODE is hidden but kept so that
                // onPositiveButtonClicked can read each row's code.
                listView.setAdapter(adapter ->
                                    adapter.addHeader(DefHeader.Check)
                                           .addHeader(DefHeader.CODE, Properties.build().setVisible(false))
                                           .addHeader(DefHeader.DISPLAY)
                                           .isSelectRow(true));

                // Loads the "IN" inquiry types from the local database each time the dialog opens.
                // Unlike getGubun, no "B" prefix is added to the codes.
                mRxLocalDataManager.getInquiryType("IN").subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray arrays) {
                        for (JsonElement list : arrays) {
                            Row row = listView.newRow();
                            row.cell(DefHeader.CODE).setText(DefRest.getString(list, "CD_CODE"));
                            row.cell(DefHeader.DISPLAY).setText(DefRest.getString(list, "DS_CODE"));
                        }
                        listView.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                RowList checkedRows = listView.getCheckedRow();

                // The field is cleared before the checked rows are examined, so confirming with
                // nothing checked leaves the division empty, which btnSearch then sends as "ALL".
                mTfGubun.setCDS(null);
                mTfGubun.setText("");

                if (checkedRows.size() == 0) {
                    UsToast.show(root, R.string.msg_no_selected);
                } else {
                    StringBuilder codes = new StringBuilder();
                    StringBuilder displays = new StringBuilder();
                    for (Row row : checkedRows) {
                        final CDS searchTp = new CDS(row.cell(DefHeader.CODE).getText(), row.cell(DefHeader.DISPLAY).getText());
                        // The first row starts both strings with no separator, and later rows add
                        // ", ". Checking codes 01 and 03 gives code "01, 03" and a matching
                        // display string.
                        if (StringUtils.isBlank(codes)) {
                            codes.append(searchTp.getCode());
                            displays.append(searchTp.getDisplay());
                        } else {
                            codes.append(", ").append(searchTp.getCode());
                            displays.append(", ").append(searchTp.getDisplay());
                        }
                    }

                    mTfGubun.setCDS(new CDS(codes.toString(), displays.toString()));
                }
            }
        }).setTitle(getGubunTitle()).show();
    }

    /**
     * 생산처 조회
     */
    private void searchSupplier() {
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            // Held as a field so that onShowingDialog and search can reach the text field created
            // in onLayoutInflated.
            private UsTextField tfSupplier;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                tfSupplier = dialog.addView(UsTextField.class);
                tfSupplier.setTitle(root.getString(R.string.header_ds_supplier));
                tfSupplier.setOriginHint("검색할 생산처를 입력해주세요.");
                tfSupplier.setAllCaps(true);
                tfSupplier.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfSupplier.setRightIconDrawable(R.drawable.vector_btn_search);
                // Both the search icon and the Enter key run the same local lookup using the
                // current text.
                tfSupplier.setOnRightIconClickListener(v -> search(listView));
                tfSupplier.setOnKeyEnterDownListener(text -> search(listView));
                listView.setAdapter(adapter ->
                                    adapter.addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                                           .addHeader(DefHeader.DS_SUPPLIER)
                                           .isSelectRow(true));
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                Row row = listView.getSelectedRow();
                if (row == null) {
                    // The dialog's own handling after a positive click is not overridden here.
                    // With no row selected, only a message is shown and mTfSupplier keeps its
                    // previous value.
                    toastOrDlgShowWithSound(false, false, Integer.valueOf(R.string.msg_no_selected));
                    return;
                }

                mTfSupplier.setCDSColon(new CDS(row.cell(DefHeader.CD_SUPPLIER).getText(), row.cell(DefHeader.DS_SUPPLIER).getText()));
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                // Runs only once the dialog is showing, after onLayoutInflated has created
                // tfSupplier.
                tfSupplier.performButtonClick();
            }

            private void search(UsListView listView) {
                // Clears earlier results so that repeated searches do not append to the list.
                listView.clear();

                RxLocalDbManager.getInstance(root).getSearchSupplier(tfSupplier.getText())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray arrays) {
                        for (JsonElement list : arrays) {
                            Row row = listView.newRow();
                            row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(list, "CD_SUPPLIER"));
                            row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(list, "DS_SUPPLIER"));

                            // Each row is tagged with itself, so rows are distinct even when two
                            // suppliers share a code.
                            row.setTag(row);
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        // Notifies the list after the observer's own final handling, whether or
                        // not the query produced rows.
                        listView.notifyDataSetChanged();
                    }
                });
            }
        }).setTitle("생산처 선택").show();
    }

    @Override
    protected int getWarehouseVisible() {
        // The warehouse picker is hidden because btnSearch always uses DefSetting.CD_CUSTOMER as
        // the warehouse.
        return View.GONE;
    }
}
