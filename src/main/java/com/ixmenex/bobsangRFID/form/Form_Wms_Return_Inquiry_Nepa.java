/*
 * Lists return work bills (work code "A2") from the server for a date range and an optional shop,
 * and shows a chosen bill's lines in a popup. onAfterViews defines the list columns, binds
 * long-press to popupProductList and binds the shop field's icon to searchShop. btnSearch refills
 * mItems and the list view from the server. The popup reads the work date, the bill number and the
 * hidden brand back from the pressed row's cells to request the details. The shop filter is picked
 * in a dialog that searches the local database, and it is cleared when the customer department
 * changes. Supplier, warehouse and gubun controls are hidden.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.Abst_Form_Wms_Inquiry;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Wms.WmsDelivery;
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

@LayoutById(R.layout.form_wms_inquiry_nepa)
public class Form_Wms_Return_Inquiry_Nepa extends Abst_Form_Wms_Inquiry<WmsDelivery<Product>> {
    
    /**
     * Shop filter. With no CDS selected, btnSearch sends "ALL" so every shop is included.
     */
    @ViewById(R.id.tfShop)
    private UsTextField mTfShop;

    /**
     * The supplier, warehouse and gubun controls of the base inquiry form are all returned as
     * View.GONE here.
     */
    @Override
    protected int getSupplierVisible() {
        return View.GONE;
    }

    @Override
    protected int getWarehouseVisible() {
        return View.GONE;
    }

    @Override
    protected String getSupplierTitle() {
        return null;
    }

    /**
     * No division data is loaded, since the gubun control is hidden.
     */
    @Override
    protected void getGubun() {

    }

    @Override
    protected int getGubunVisible() {
        return View.GONE;
    }

    /**
     * A title is still supplied, though getGubunVisible hides the control.
     */
    @Override
    protected String getGubunTitle() {
        return getString(R.string.common_tp_delivery_division);
    }
    
    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        // Clears both the selection and the text, so the next search falls back to "ALL" shops.
        mTfShop.setCDS(null);
        mTfShop.setText("");
    }
    
    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);
        // TEMP0 holds the bill number, TEMP1 the hidden brand and TEMP2 the ERP reflection status,
        // and CD_SHOP is hidden. popupProductList reads DT_WORK, TEMP0 and TEMP1 back from these
        // cells, so a change here must be matched there.
        mListView.setAdapter(new UsListView.OnAdapterInitialize<UsList<WmsDelivery<Product>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.DT_WORK)
                        .addHeader(DefHeader.TEMP0, Properties.build().setWidth(250).setTitleRes(R.string.common_work_number))
                        .addHeader(DefHeader.TEMP1, Properties.build().setWidth(85).setTitleRes(R.string.common_brand).setVisible(false))
                        .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
                        .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(200))
                        .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(200))
                        .addHeader(DefHeader.QTY, Properties.build().setWidth(85))
                        .addHeader(DefHeader.TEMP2, Properties.build().setWidth(85).setTitleRes(R.string.common_erp_reflection))
                        .setOnRowLongClickListener(row -> {
                            // Selects the pressed row first, so the highlighted row matches the
                            // popup.
                            mListView.setSelectedRow(row);
                            popupProductList(row);
                            return true;
                        })
                        .isHaveFooter(true)
                        .isSelectRow(true);
            }
            
            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<WmsDelivery<Product>> items) {
                for (WmsDelivery<Product> item : items) {
                    // Rows are keyed by bill number and an existing key is skipped. If a result
                    // holds the same CD_DELIVERYBILL twice, only the first is shown.
                    String key = item.CD_DELIVERYBILL;
                    if (adapter.row(key) == null) {
                        Row row = adapter.newRow();
                        row.cell(DefHeader.DT_WORK).setText(item.DT_DELIVERY);
                        row.cell(DefHeader.TEMP0).setText(item.CD_DELIVERYBILL);
                        row.cell(DefHeader.TEMP1).setText(item.CD_BRAND);
                        row.cell(DefHeader.CD_SHOP).setText(item.CD_SHOP);
                        row.cell(DefHeader.DS_SHOP).setText(item.DS_SHOP);
                        row.cell(DefHeader.CD_STYLE).setText(item.INFO.style);
                        row.cell(DefHeader.QTY).setIntText(item.INFO.qty);
                        row.cell(DefHeader.TEMP2).setText(item.TP_STATUS);
                        row.setTag(key);
                    }
                }
            }
        });
        mTfShop.setOnRightIconClickListener(v -> searchShop());
    }
    
    @Override
    protected void btnSearch() {
        // Both the backing list and the view are emptied first. Without this, onNewDisplay would
        // skip every bill already shown and keep its old values.
        mItems.clear();
        mListView.clear();
        // The shop code or "ALL", the default customer, the work code "A2" and the date range are
        // passed together with fixed filter values.
        String code = mTfShop.getCDS() == null ? "ALL" : mTfShop.getCDS().getCode();
        mRxDataManager.wms_delivery_getInquiryList("ALL", code, DefSetting.CD_CUSTOMER,
                "A2", "ALL", "ALL", "0", "0", 
                mDpDate.getFromDateText(), mDpDate.getToDateText())
                .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray list) {
                        for (JsonElement element : list) {
                            WmsDelivery<Product> item = new WmsDelivery<>();
                            // Server fields are mapped onto WmsDelivery: DT_YYMMDD to DT_DELIVERY
                            // and CD_BILL to CD_DELIVERYBILL. CD_STYLE and QTY go into a Product
                            // held in INFO for the style and quantity columns.
                            item.DT_DELIVERY = DefRest.getString(element, "DT_YYMMDD");
                            item.CD_DELIVERYBILL = DefRest.getString(element, "CD_BILL");
                            item.CD_BRAND = DefRest.getString(element, "CD_BRAND");
                            item.CD_SHOP = DefRest.getString(element, "CD_SHOP");
                            item.DS_SHOP = DefRest.getString(element, "DS_SHOP");
                            item.TP_STATUS = DefRest.getString(element, "TP_STATUS");
                            item.INFO = new Product<>();
                            item.INFO.style = DefRest.getString(element, "CD_STYLE");
                            item.INFO.qty = DefRest.getInt(element, "QTY");
                            mItems.add(item);
                        }
                        // Rows are built by onNewDisplay, then the view is refreshed.
                        mListView.displayObject(mItems);
                        mListView.notifyDataSetChanged();
                    }
                });
    }
    
    @Override
    protected void popupProductList(Row row) {
        UsDlgListView //popup
                .build(root, new UsDlgListView.OnLayoutInflateListener() {
                    UsDatePicker dpDate;
                    UsEditText etWorkNumber;

                    @Override
                    public void onLayoutInflated(UsDlgListView popup, UsListView listView) {
                        // DatePicker
                        dpDate = popup.addView(UsDatePicker.class);
                        // The popup header repeats the row's work date and bill number in disabled
                        // fields, so it is read-only.
                        dpDate.setDate(row.cell(DefHeader.DT_WORK).getText());
                        dpDate.setEnabled(false);
                        dpDate.setTitle(R.string.common_dt_work);
                        dpDate.setTitleWeight(.2f);

                        // EditText
                        etWorkNumber = popup.addView(UsEditText.class);
                        etWorkNumber.setTitle(getString(R.string.common_work_number));
                        etWorkNumber.setText(row.cell(DefHeader.TEMP0).getText());
                        etWorkNumber.setTitleWeight(.2f);
                        etWorkNumber.setReadOnly(true);
                        etWorkNumber.setEnabled(false);

                        listView.setAdapter(adapter ->
                                adapter
                                        .addHeader(DefHeader.CD_STYLE)
                                        .addHeader(DefHeader.CD_COLOR)
                                        .addHeader(DefHeader.CD_SIZE)
                                        .addHeader(DefHeader.QTY)
                                        .addHeader(DefHeader.TEMP0, Properties.build().setWidth(85).setTitleRes(R.string.common_erp_reflection))
                                        .isHaveFooter(true)
                        );

                        // The brand comes from the hidden TEMP1 cell. An empty string is sent as
                        // "X", and any other text, such as a real brand code, passes through
                        // unchanged.
                        String CD_BRAND = row.cell(DefHeader.TEMP1).getText();
                        if(StringUtils.equals(CD_BRAND, "")) CD_BRAND = "X";
                        mRxDataManager.wms_delivery_getInquiryDetailList(CD_BRAND, "A2", row.cell(DefHeader.TEMP0).getText())
                                .subscribe(new NetworkObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray list) {
                                        for (JsonElement element : list) {
                                            // This row is a new popup row and shadows the pressed
                                            // row of the outer method.
                                            Row row = listView.newRow();
                                            row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                                            row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                                            row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(element, "CD_SIZE"));
                                            row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
                                            row.cell(DefHeader.TEMP0).setText(DefRest.getString(element, "TP_STATUS"));
                                        }
                                    }
                                    
                                    @Override
                                    protected void onHandleFinal() {
                                        // The popup list is refreshed in the final callback
                                        // instead of in onHandleSuccess.
                                        listView.notifyDataSetChanged();
                                    }
                                });
                    }
                })
                .removeNegativeButton()
                .show();
    }
    
    /**
     * Opens a shop picker whose keyword field searches the local database by icon click or Enter.
     * Confirming copies the selected row's code and name into mTfShop.
     */
    private void searchShop() {
        UsMaterialDlgListView
                .build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    UsTextField tfShop;
                    
                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                        tfShop = dlg.addView(UsTextField.class);
                        tfShop.setTitle(root.getString(R.string.header_cd_shop));
                        tfShop.setOriginHint("검색할 매장을 입력해주세요.");
                        tfShop.setAllCaps(true);
                        tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                        tfShop.setOnRightIconClickListener(v -> search(listView));
                        tfShop.setOnKeyEnterDownListener(keyword -> search(listView));
                        listView.setAdapter(adapter ->
                                adapter
                                        .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
                                        .addHeader(DefHeader.DS_SHOP)
                                        .isSelectRow(true)
                        );
                    }
                    
                    @Override
                    public void onPositiveButtonClicked(UsListView listView) {
                        Row row;
                        // With no row selected, only a message is shown and the current shop
                        // filter stays as it was.
                        if ((row = listView.getSelectedRow()) == null) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                        } else {
                            // The hidden CD_SHOP cell supplies the code and DS_SHOP the display
                            // name.
                            mTfShop.setCDSColon(new CDS(row.cell(DefHeader.CD_SHOP).getText(),
                                    row.cell(DefHeader.DS_SHOP).getText()));
                        }
                    }
                    
                    @Override
                    public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                        // Runs when the dialog is shown and clicks the keyword field's button
                        // before the user types.
                        tfShop.performButtonClick();
                    }
                    
                    private void search(UsListView listView) {
                        // Earlier results are cleared first, so each search replaces the list.
                        listView.clear();
                        RxLocalDbManager.getInstance(root)
                                .getSearchShop(tfShop.getText())
                                .subscribe(new LocalDbObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray list) {
                                        for (JsonElement element : list) {
                                            Row row = listView.newRow();
                                            row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(element, "CD_SHOP"));
                                            row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(element, "DS_SHOP"));
                                            // The row is set as its own tag.
                                            row.setTag(row);
                                        }
                                    }
                                    
                                    @Override
                                    protected void onHandleFinal() {
                                        // The base final handling runs first, then the dialog list
                                        // is refreshed.
                                        super.onHandleFinal();
                                        listView.notifyDataSetChanged();
                                    }
                                });
                    }
                })
                .setTitle("매장 선택")
                .show();
    }
}
