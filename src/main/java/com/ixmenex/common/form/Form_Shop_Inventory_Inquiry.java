/*
 * A shop inventory inquiry screen. The user sets a date range, a shop, a work number, a product
 * and an ERP-reflection checkbox. searchInventory sends these to the server and turns each JSON
 * element into a Bill wrapping a Product wrapping an Info_DsStyleQty, stores them in mItems and
 * hands that list to the list view, whose onNewDisplay maps the nested fields onto columns. A long
 * press on a result row opens a read-only dialog that fetches detail lines for that row's date and
 * work number. The shop filter can be filled from a picker that searches the server when online
 * and the local database otherwise, and a scanned barcode is looked up locally to fill the product
 * filter.
 */
package com.ixmenex.common.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.ConfirmCloseable;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedCheckBox;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_shop_inventory_inquiry)
public class Form_Shop_Inventory_Inquiry extends AbstAnnotationSubMenuFragment implements ConfirmCloseable {

    @ViewById(R.id.listView)
    private UsListView mListView;
    @ViewById(R.id.cbErp)
    private UsThemedCheckBox mCbErp;
    @ViewById(R.id.tfShop)
    private UsTextField mTfShop;
    @ViewById(R.id.tfProduct)
    private UsTextField mTfProduct;
    @ViewById(R.id.tfWorkNum)
    private UsTextField mTfWorkNum;
    @ViewById(R.id.btnSearch)
    private Button mBtnSearch;
    @ViewById(R.id.datePicker)
    private UsDatePicker mDpDate;
    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry;

    /**
     * Holds the parsed rows of the last search, in the order the server returned them. It is
     * cleared at the start of every search and on every customer/department change. getCollection
     * returns this same list, and its size decides whether the clear button applies and whether
     * closing asks for confirmation.
     */
    private UsList<Bill<Product<Info_DsStyleQty>>> mItems = new UsList<>();

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        // The scanner takes its option from getManutype() and the project's default filter.
        // Reading is set to non-continuous, and the method reports true whatever the value of
        // connected.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    @Override
    public void onCustomerDepartChanged() {
        if (mDpDate == null) { return; }
        // Changing customer or department discards all results and filters and resets the date to
        // today. A locked shop field is set back to the logged-in customer.
        mItems.clear();
        mListView.clear();
        mTfShop.setText("");
        mTfShop.setCDS(null);
        mTfWorkNum.setText("");
        mDpDate.setToday();
        mTfProduct.setText("");
        // Only admins and customers of type "1" may choose any shop. Because setCDS(null) just
        // cleared the field, every other user would be left with no shop code at all. For example,
        // with IS_ADMIN false and TP_CUSTOMER "2" the condition is true and the logged-in
        // customer's code and name are put back.
        if (!(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1"))) {
            mTfShop.setCDS(new CDS(DefSetting.CD_CUSTOMER, DefSetting.DS_CUSTOMER));
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        if (mDpDate == null) { return; }
        // Only the first focused field, checked in this order, loses focus and its keyboard; if
        // none is focused nothing happens.
        if (mTfWorkNum.isFocused()) {
            mTfWorkNum.hideSoftInputAndClearFocus();
        } else if (mTfShop.isFocused()) {
            mTfShop.hideSoftInputAndClearFocus();
        } else if (mTfProduct.isFocused()) {
            mTfProduct.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public Collection getCollection() {
        // Returns the live result list itself rather than a copy, typed as a raw Collection.
        return mItems;
    }

    @Override
    protected void onAfterViews(View view) {
        // The supplier reports whether there are results to clear; an empty mItems gives false.
        setBottomButtonToClear(() -> mItems.size() > 0);
        setBottomButton(R.string.btn_close, v -> {
            // When results exist, closing goes through a confirmation dialog whose confirm action
            // replaces this screen with the init fragment. With no results it is replaced at once.
            if (mItems.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment()).setMsg("조회된 데이터가 있습니다.\n닫으시겠습니까?").setNegativeButton().show();
            } else {
                root.replaceInitFragment();
            }
        });
        // Non-admin, non-head-office users are fixed to their own shop
        if (!(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1"))) {
            mTfShop.setCDS(new CDS(DefSetting.CD_CUSTOMER, DefSetting.DS_CUSTOMER));
            // Editing is disabled and the right icon is hidden. That icon is what opens
            // searchShop, so a fixed shop cannot be swapped through the picker either.
            mTfShop.setEditEnable(false);
            mTfShop.setRightIconVisible(false);
        }
        mBtnSearch.setOnClickListener(v -> searchInventory());
        mListView.setAdapter(new UsListView.OnAdapterInitialize<UsList<Bill<Product<Info_DsStyleQty>>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                // Both branches add the same ten columns with the same properties; one company
                // code only changes their order. The shop columns are visible only for admins or
                // type "1" customers. The sub-shop columns TEMP0 and TEMP1 are always hidden, and
                // TEMP3 shows only for one company code. TEMP2 carries the ERP-reflection status.
                if (StringUtils.equals(DefSetting.CD_COMPANY, "PXG")) {
                    adapter.addHeader(DefHeader.DT_WORK)
                            .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")))
                            .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(150).setVisible(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")).setGravity(Gravity.START | Gravity.CENTER_VERTICAL))
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(200).setTitleRes(R.string.common_work_number).setGravity(Gravity.CENTER))
                            .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(220).setTitleRes(R.string.common_product))
                            .addHeader(DefHeader.QTY)
                            .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.common_erp_reflection).setWidth(80))
                            .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_subshop).setWidth(90).setVisible(false))
                            .addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_subshop_name).setWidth(150).setVisible(false))
                            .addHeader(DefHeader.TEMP3, Properties.build().setTitleRes(R.string.common_hjcode).setWidth(180).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                            .setOnRowLongClickListener(row -> {
                                // The row is selected before the popup opens so the list shows
                                // which row the detail belongs to, and the notify call redraws
                                // that selection.
                                mListView.setSelectedRow(row);
                                popupProductList(row);
                                mListView.notifyDataSetChanged();
                                return true;
                            }).isHaveFooter(true).isSelectRow(true);
                } else {
                    adapter.addHeader(DefHeader.DT_WORK)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(200).setTitleRes(R.string.common_work_number).setGravity(Gravity.CENTER))
                            .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")))
                            .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(150).setVisible(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")).setGravity(Gravity.START | Gravity.CENTER_VERTICAL))
                            .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_subshop).setWidth(90).setVisible(false))
                            .addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_subshop_name).setWidth(150).setVisible(false))
                            .addHeader(DefHeader.TEMP3, Properties.build().setTitleRes(R.string.common_hjcode).setWidth(180).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                            .addHeader(DefHeader.QTY)
                            .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.common_erp_reflection).setWidth(80))
                            .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(220).setTitleRes(R.string.common_product))
                            .setOnRowLongClickListener(row -> {
                                // Same long-press handling as the other branch: select, open the
                                // detail popup, redraw.
                                mListView.setSelectedRow(row);
                                popupProductList(row);
                                mListView.notifyDataSetChanged();
                                return true;
                            }).isHaveFooter(true).isSelectRow(true);
                }
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<Bill<Product<Info_DsStyleQty>>> objects) {
                for (Bill<Product<Info_DsStyleQty>> bill : objects) {
                    // Rows are keyed by bill code plus product code
                    String tag = bill.CD_BILL + bill.INFO.get(Product.Field.PRODUCT_CODE);
                    // Each row's tag is the bill code joined directly to the product code. A row
                    // is added only when no row with that tag exists yet, so displaying the same
                    // list again adds nothing. A second bill with the same bill and product code
                    // is also dropped: with CD_BILL "B1" and code "P1", both map to tag "B1P1" and
                    // only the first gets a row.
                    if (adapter.row(tag) == null) {
                        Row row = adapter.newRow();
                        row.cell(DefHeader.DT_WORK).setText(bill.DT_BILL);
                        row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                        row.cell(DefHeader.CD_SHOP).setText(bill.CD_CUSTOMER);
                        row.cell(DefHeader.DS_SHOP).setText(bill.DS_CUSTOMER);
                        row.cell(DefHeader.TEMP0).setText(bill.TEMP0);
                        // The TEMP indexes do not line up. Cell TEMP1 gets INFO.INFO.TEMP1
                        // (DS_SUBSHOP), cell TEMP2 gets INFO.INFO.TEMP0 (TP_STATUS), and cell
                        // TEMP3 gets INFO.INFO.TEMP2 (DS_HJCODE), as filled in searchInventory.
                        row.cell(DefHeader.TEMP1).setText(bill.INFO.INFO.TEMP1);
                        row.cell(DefHeader.CD_STYLE).setText(bill.INFO.style);
                        row.cell(DefHeader.QTY).setIntText(bill.INFO.qty);
                        row.cell(DefHeader.TEMP2).setText(bill.INFO.INFO.TEMP0);
                        row.cell(DefHeader.TEMP3).setText(bill.INFO.INFO.TEMP2);
                        row.setTag(tag);
                    }
                }
            }
        });
        mTfShop.setOnRightIconClickListener(v -> searchShop());
        // Any change of date reruns the search at once, which discards the current results.
        mDpDate.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> searchInventory());
    }

    private void searchShop() {
        // The picker dialog keeps its own search field in tfShop. The field is created in
        // onLayoutInflated, so every other callback here relies on that having run first.
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsTextField tfShop;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                tfShop = dlg.addView(UsTextField.class);
                tfShop.setTitle(root.getString(R.string.header_cd_shop));
                tfShop.setOriginHint("검색할 매장을 입력해주세요.");
                // Entered shop text is shown in capitals; a search is started both by the search
                // icon and by the Enter key.
                tfShop.setAllCaps(true);
                tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                tfShop.setOnRightIconClickListener(v -> search(listView));
                tfShop.setOnKeyEnterDownListener(value -> search(listView));
                // The picker list shows only code and name, and single-row selection is on so the
                // positive button can read the chosen row.
                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_SHOP)
                        .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(150))
                        .isSelectRow(true));
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                // If nothing is selected, a no-selection message is shown and mTfShop stays as it
                // was.
                Row row = listView.getSelectedRow();
                if (row == null) {
                    toastOrDlgShowWithSound(false, false, Integer.valueOf(R.string.msg_no_selected));
                    return;
                }
                // The CDS is rebuilt from the displayed cell texts, so the code and name are
                // exactly what the picker list showed.
                mTfShop.setCDS(new CDS(row.cell(DefHeader.CD_SHOP).getText(), row.cell(DefHeader.DS_SHOP).getText()));
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                // The field's button click is performed as soon as the dialog is shown.
                tfShop.performButtonClick();
            }

            // Searches the server when online, otherwise the local database
            private void search(UsListView listView) {
                // The list is emptied before each query so results from earlier searches do not
                // pile up.
                listView.clear();
                // Online, the server is asked for customers of type "SHOP"; offline, the local
                // database is searched. Both paths fill rows through applyCustomers and refresh
                // through applyFinal.
                if (DefCommon.isNetworkConnected(root)) {
                    mRxDataManager.searchCustomers("SHOP", tfShop.getText()).subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray value) {
                            applyCustomers(listView, value);
                        }

                        @Override
                        protected void onHandleFinal() {
                            // The list refresh sits in the final handler rather than the success
                            // handler, and runs after the base class's own final handling.
                            super.onHandleFinal();
                            applyFinal(listView);
                        }
                    });
                } else {
                    mRxLocalDataManager.searchShop(tfShop.getText()).subscribe(new LocalDbObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray value) {
                            applyCustomers(listView, value);
                        }

                        @Override
                        protected void onHandleFinal() {
                            super.onHandleFinal();
                            applyFinal(listView);
                        }
                    });
                }
            }

            private void applyCustomers(UsListView listView, JsonArray value) {
                // Each JSON element becomes one row with its CD_SHOP and DS_SHOP values; nothing
                // is deduplicated here.
                for (JsonElement element : value) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(element, "CD_SHOP"));
                    row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(element, "DS_SHOP"));
                    row.setTag(row);
                }
            }

            private void applyFinal(UsListView listView) {
                // Focus is dropped after a search, and the list is notified once after all rows
                // have been added.
                if (tfShop.isFocused()) {
                    tfShop.clearFocus();
                }
                listView.notifyDataSetChanged();
            }
        }).setTitle("매장 선택").show();
    }

    private void searchInventory() {
        // Old results are removed before the request is sent, so the screen stays empty until a
        // success arrives.
        mItems.clear();
        mListView.clear();
        // The shop code becomes "" rather than null when no CDS is set or its code is blank, which
        // also avoids calling getCode on a null CDS.
        String shopCode = mTfShop.getCDS() != null && !StringUtils.isBlank(mTfShop.getCDS().getCode()) ? mTfShop.getCDS().getCode() : "";
        // The checkbox is sent as the string "Y" when checked and "N" otherwise.
        String erpResult = mCbErp.isChecked() ? "Y" : "N";
        // Arguments are passed in this order: from date, to date, ERP flag, shop code, work
        // number, product text.
        mRxDataManager.shop_inventory_getShopInventoryInquiry(mDpDate.getFromDateText(), mDpDate.getToDateText(), erpResult, shopCode, mTfWorkNum.getText(), mTfProduct.getText())
                .subscribe(new NetworkObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray value) {
                // Server fields are renamed on the way in: CD_SHOP/DS_SHOP become the bill's
                // customer code/name and CD_SUBSHOP goes to TEMP0. The nested Product and
                // Info_DsStyleQty are created before their fields are set, because onNewDisplay
                // reads through bill.INFO.INFO.
                for (JsonElement element : value) {
                    Bill<Product<Info_DsStyleQty>> bill = new Bill<>();
                    bill.DT_BILL = DefRest.getString(element, "DT_BILL");
                    bill.CD_BILL = DefRest.getString(element, "CD_BILL");
                    bill.CD_CUSTOMER = DefRest.getString(element, "CD_SHOP");
                    bill.DS_CUSTOMER = DefRest.getString(element, "DS_SHOP");
                    bill.TEMP0 = DefRest.getString(element, "CD_SUBSHOP");
                    bill.INFO = new Product<>();
                    bill.INFO.style = DefRest.getString(element, "CD_STYLE");
                    bill.INFO.qty = DefRest.getInt(element, "QTY");
                    bill.INFO.INFO = new Info_DsStyleQty();
                    bill.INFO.INFO.TEMP1 = DefRest.getString(element, "DS_SUBSHOP");
                    bill.INFO.INFO.TEMP0 = DefRest.getString(element, "TP_STATUS");
                    bill.INFO.INFO.TEMP2 = DefRest.getString(element, "DS_HJCODE");
                    mItems.add(bill);
                }
                // The whole list is handed over; the adapter's onNewDisplay turns it into rows,
                // and the notify call redraws them.
                mListView.displayObject(mItems);
                mListView.notifyDataSetChanged();
            }
        });
    }

    private void popupProductList(Row row) {
        // The detail dialog shows the row's work date and work number as disabled fields above a
        // list of style/color/size lines. It has no negative button.
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker dpDate;
            UsEditText etWorkNumber;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                // The work number is the first 15 characters of the bill code
                String workNum = StringUtils.substring(row.cell(DefHeader.CD_BILL).getText(), 0, 15);
                // workNum was cut with StringUtils.substring, so a code shorter than 15 characters
                // is kept whole and a null code stays null. The date picker is set from the row's
                // DT_WORK text and disabled, so the dialog's inputs cannot drift from the row.
                dpDate = dialog.addView(UsDatePicker.class);
                dpDate.setDate(row.cell(DefHeader.DT_WORK).getText());
                dpDate.setEnabled(false);
                dpDate.setTitle(R.string.common_dt_work);
                dpDate.setTitleWeight(0.3f);
                etWorkNumber = dialog.addView(UsEditText.class);
                etWorkNumber.setTitle(getString(R.string.common_work_number));
                etWorkNumber.setText(workNum);
                etWorkNumber.setTitleWeight(0.3f);
                etWorkNumber.setReadOnly(true);
                etWorkNumber.setEnabled(false);
                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(105).setGravity(Gravity.START | Gravity.CENTER_VERTICAL))
                        .addHeader(DefHeader.CD_COLOR)
                        .addHeader(DefHeader.CD_SIZE)
                        .addHeader(DefHeader.QTY)
                        .addHeader(DefHeader.DS_STYLE)
                        .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_erp_reflection).setWidth(80))
                        .isHaveFooter(true));
                // The detail request uses the truncated work number rather than the full bill
                // code, together with the row's date text.
                mRxDataManager.shop_inventory_getInventoryDetailList(row.cell(DefHeader.DT_WORK).getText(), workNum).subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray value) {
                        for (JsonElement element : value) {
                            // This local row shadows the popupProductList parameter, so the
                            // long-pressed row cannot be reached inside this callback.
                            Row row = listView.newRow();
                            row.cell(DefHeader.DS_STYLE).setText(DefRest.getString(element, "DS_STYLE"));
                            row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                            row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                            row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(element, "CD_SIZE"));
                            row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
                            // TP_STATUS fills the ERP-reflection column here as well, and a single
                            // notify follows the loop.
                            row.cell(DefHeader.TEMP0).setText(DefRest.getString(element, "TP_STATUS"));
                        }
                        listView.notifyDataSetChanged();
                    }
                });
            }
        }).removeNegativeButton().show();
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // The barcode is resolved against the local database only. The sound depends on whether
        // the returned object has any fields, and the product filter is then set from a Product
        // built from that same object.
        mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
            @Override
            protected void onHandleSuccess(JsonObject value) {
                ScannerHelper.playSound(value.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                Product<?> product = new Product<>(value);
                mTfProduct.setText(product.get(Product.Field.PRODUCT_CODE));
            }
        });
    }

    @Override
    protected boolean useCheckRfidCodeTable() { return false; }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

}
