/*
 * Shows delivery bills for the current customer and lets the user open the style, color and size
 * lines of one bill. btnSearch requests bills in the date picker's range, optionally narrowed to
 * the shop held in mTfShop. It turns each JSON element into a WmsDelivery<Product> in mItems and
 * hands that list to mListView, whose onNewDisplay callback builds one row per bill number. A long
 * press on a row opens popupProductList, which reads the bill number and brand back from that
 * row's cells to fetch the detail lines. searchShop fills mTfShop from a local-database shop
 * search, and onCustomerDepartChanged empties it again; the base form's gubun, warehouse and
 * supplier controls are hidden here.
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
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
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

@LayoutById(value = R.layout.form_wms_inquiry_nepa)
public class Form_Wms_Delivery_Inquiry extends Abst_Form_Wms_Inquiry<WmsDelivery<Product>> {

    /**
     * Left empty because getGubunVisible returns GONE for the gubun control on this screen.
     */
    @Override
    protected void getGubun() {
        // 사용 안함
    }

    @Override
    protected String getGubunTitle() {
        return getString(R.string.common_tp_delivery_division);
    }

    @Override
    protected int getGubunVisible() {
        return View.GONE;
    }

    @ViewById(R.id.tfShop)
    private UsTextField mTfShop;

    /**
     * Clearing both the stored CDS and the visible text means the next btnSearch finds getCDS()
     * null and sends "ALL", not a shop picked under the previous customer or department.
     */
    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        mTfShop.setCDS(null);
        mTfShop.setText("");
    }

    @Override
    protected int getWarehouseVisible() {
        return View.GONE;
    }

    @Override
    protected int getSupplierVisible() {
        return View.GONE;
    }

    /**
     * Goes with getSupplierVisible returning GONE.
     */
    @Override
    protected String getSupplierTitle() {
        return null;
    }

    @Override
    protected void onAfterViews(View layout) {
        super.onAfterViews(layout);

        // TEMP0, TEMP1 and TEMP2 are generic headers given custom titles: TEMP0 holds the bill
        // number, TEMP1 the brand (hidden) and TEMP2 the status. popupProductList reads DT_WORK,
        // TEMP0 and TEMP1 back from the row, so these mappings must stay in step with it.
        mListView.setAdapter(new UsListView.OnAdapterInitialize<UsList<WmsDelivery<Product>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.DT_WORK)
                        .addHeader(DefHeader.TEMP0, Properties.build().setWidth(250).setTitleRes(R.string.common_work_number))
                        .addHeader(DefHeader.TEMP1, Properties.build().setWidth(85).setTitleRes(R.string.common_brand).setVisible(false))
                        .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
                        .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(200))
                        .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(200))
                        .addHeader(DefHeader.QTY, Properties.build().setWidth(85))
                        .addHeader(DefHeader.TEMP2, Properties.build().setWidth(85).setTitleRes(R.string.common_erp_reflection))
                        .setOnRowLongClickListener(row -> {
                            // The row is selected before the popup opens so it shows which bill
                            // the detail belongs to; returning true consumes the long press.
                            mListView.setSelectedRow(row);
                            Form_Wms_Delivery_Inquiry.this.popupProductList(row);
                            return true;
                        }).isHaveFooter(true)
                        .isSelectRow(true);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<WmsDelivery<Product>> items) {
                // Rows are keyed by bill number, so an item whose CD_DELIVERYBILL already has a
                // row is skipped. If a response holds two entries for bill "B1", only the first
                // entry's date, shop, style and quantity are shown.
                for (WmsDelivery<Product> item : items) {
                    String key = item.CD_DELIVERYBILL;
                    if (null != adapter.row(key)) {
                        continue;
                    }

                    Row row = adapter.newRow();
                    row.cell(DefHeader.DT_WORK).setText(item.DT_DELIVERY);
                    row.cell(DefHeader.TEMP0).setText(item.CD_DELIVERYBILL);
                    row.cell(DefHeader.TEMP1).setText(item.CD_BRAND);
                    row.cell(DefHeader.CD_SHOP).setText(item.CD_SHOP);
                    row.cell(DefHeader.DS_SHOP).setText(item.DS_SHOP);
                    row.cell(DefHeader.CD_STYLE).setText(item.INFO.style);
                    row.cell(DefHeader.QTY).setIntText(item.INFO.qty);
                    row.cell(DefHeader.TEMP2).setText(item.TP_STATUS);


                    // tag 설정
                    row.setTag(key);
                }
            }
        });

        // The shop field's right icon opens the shop picker instead of accepting free text.
        mTfShop.setOnRightIconClickListener(v -> searchShop());
    }

    @Override
    protected void btnSearch() {
        // Both the backing list and the view are emptied before each search. Otherwise results
        // pile up, and the duplicate check in onNewDisplay would keep stale rows for bills that
        // are already shown.
        mItems.clear();
        mListView.clear();

        // With no shop chosen, including right after onCustomerDepartChanged, the literal "ALL" is
        // sent as the shop argument.
        String shop = mTfShop.getCDS() == null ? "ALL" : mTfShop.getCDS().getCode();


        // Positional arguments. Only the shop, the customer code from DefSetting and the picker's
        // from/to date texts vary between calls; every other argument is a fixed literal.
        mRxDataManager
                .wms_delivery_getInquiryList("ALL", shop, DefSetting.CD_CUSTOMER, "A1", "ALL", "ALL", "0", "0",
                        mDpDate.getFromDateText(), mDpDate.getToDateText())
                .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray array) {
                        for (JsonElement elem : array) {
                            WmsDelivery<Product> item = new WmsDelivery<>();
                            // The JSON names differ from the model fields: DT_YYMMDD goes to
                            // DT_DELIVERY and CD_BILL to CD_DELIVERYBILL.
                            item.DT_DELIVERY = DefRest.getString(elem, "DT_YYMMDD");
                            item.CD_DELIVERYBILL = DefRest.getString(elem, "CD_BILL");
                            item.CD_BRAND = DefRest.getString(elem, "CD_BRAND");
                            item.CD_SHOP = DefRest.getString(elem, "CD_SHOP");
                            item.DS_SHOP = DefRest.getString(elem, "DS_SHOP");
                            item.TP_STATUS = DefRest.getString(elem, "TP_STATUS");

                            // INFO is created for every item because onNewDisplay reads
                            // item.INFO.style and item.INFO.qty without a null check.
                            item.INFO = new Product();
                            item.INFO.style = DefRest.getString(elem, "CD_STYLE");
                            item.INFO.qty = DefRest.getInt(elem, "QTY");

                            mItems.add(item);
                        }

                        // The list is refreshed only after the whole array has been added to
                        // mItems.
                        mListView.displayObject(mItems);
                        mListView.notifyDataSetChanged();
                    }

                });
    }

    /**
     * Takes the date, bill number and brand from the selected row's cells, not from mItems, so it
     * depends on the column layout set in onAfterViews.
     */
    @Override
    protected void popupProductList(Row selectedRow) {// 제품정보 팝업
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {

            UsDatePicker dpDate;
            UsEditText etWorkNumber;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                // 날짜
                dpDate = dialog.addView(UsDatePicker.class);
                // The work date and the bill number are shown as disabled fields, for context
                // only.
                dpDate.setDate(selectedRow.cell(DefHeader.DT_WORK).getText());
                dpDate.setEnabled(false);
                dpDate.setTitle(R.string.common_dt_work);
                dpDate.setTitleWeight(0.2f);

                // 작업번호
                etWorkNumber = dialog.addView(UsEditText.class);
                etWorkNumber.setTitle(getString(R.string.common_work_number));
                etWorkNumber.setText(selectedRow.cell(DefHeader.TEMP0).getText());
                etWorkNumber.setTitleWeight(0.2f);
                etWorkNumber.setReadOnly(true);
                etWorkNumber.setEnabled(false);

                listView.setAdapter(adapter ->
                        adapter.addHeader(DefHeader.CD_STYLE)
                                .addHeader(DefHeader.CD_COLOR)
                                .addHeader(DefHeader.CD_SIZE)
                                .addHeader(DefHeader.QTY)
                                .addHeader(DefHeader.TEMP0, Properties.build().setWidth(85).setTitleRes(R.string.common_erp_reflection))
                                .isHaveFooter(true));

                // An empty brand cell becomes "X" before the detail request; any other brand, e.g.
                // "AB", is sent unchanged.
                String sBrand = StringUtils.equals(selectedRow.cell(DefHeader.TEMP1).getText(), "") ? "X" : selectedRow.cell(DefHeader.TEMP1).getText();
                mRxDataManager.wms_delivery_getInquiryDetailList(sBrand, "A1", selectedRow.cell(DefHeader.TEMP0).getText())
                        .subscribe(new NetworkObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray array) {
                                for (JsonElement elem : array) {
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(elem, "CD_STYLE"));
                                    row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(elem, "CD_COLOR"));
                                    row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(elem, "CD_SIZE"));
                                    row.cell(DefHeader.QTY).setIntText(DefRest.getInt(elem, "QTY"));
                                    row.cell(DefHeader.TEMP0).setText(DefRest.getString(elem, "TP_STATUS"));
                                }
                            }

                            // Refreshing here rather than inside the loop redraws the list once,
                            // after all detail rows have been added.
                            @Override
                            protected void onHandleFinal() {
                                listView.notifyDataSetChanged();
                            }
                        });
            }
        }).removeNegativeButton().show();
    }

    /**
     * Opens a dialog for searching local shops by name. Confirming a selected row stores its code
     * and name in mTfShop, which btnSearch then uses as its shop filter.
     */
    private void searchShop() {
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsTextField tfShop;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                // 매장명
                tfShop = dialog.addView(UsTextField.class);
                tfShop.setTitle(Form_Wms_Delivery_Inquiry.this.root.getString(R.string.header_cd_shop));
                tfShop.setOriginHint("검색할 매장을 입력해주세요.");
                tfShop.setAllCaps(true);
                tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                // The icon click and the Enter key run the same local search with the current
                // field text.
                tfShop.setOnRightIconClickListener(v -> search(listView));
                tfShop.setOnKeyEnterDownListener(v -> search(listView));

                listView.setAdapter(adapter -> adapter
                        .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
                        .addHeader(DefHeader.DS_SHOP)
                        .isSelectRow(true));
            }

            // With nothing selected, a warning is shown and mTfShop keeps its old value. Otherwise
            // a CDS is built from the hidden CD_SHOP cell and the visible DS_SHOP cell.
            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                Row selectedRow = listView.getSelectedRow();
                if (null == selectedRow) {
                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                } else {
                    mTfShop.setCDSColon(new CDS(selectedRow.cell(DefHeader.CD_SHOP).getText(), selectedRow.cell(DefHeader.DS_SHOP).getText()));
                }
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                // Runs as the dialog appears, before the user has typed anything into tfShop.
                tfShop.performButtonClick();
            }

            private void search(UsListView listView) {
                // Clearing first makes each search replace the previous results rather than append
                // to them.
                listView.clear();
                RxLocalDbManager.getInstance(root).getSearchShop(tfShop.getText())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray array) {
                                for (JsonElement elem : array) {
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(elem, "CD_SHOP"));
                                    row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(elem, "DS_SHOP"));
                                    // Each row is tagged with itself; the row gets no key value
                                    // here.
                                    row.setTag(row);
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                // The base handling runs first, then the list is redrawn with the
                                // rows added on success.
                                super.onHandleFinal();
                                listView.notifyDataSetChanged();
                            }
                        });
            }
        }).setTitle("매장 선택").show();
    }
}
