/*
 * Supplies the extra filter fields and the result loading for a shop inventory transfer list
 * dialog, acting as a listener plugged into the register form. onAdditionalDlgListView builds
 * three fields (total count, shop, work number), each in its own horizontal row, and wires their
 * search actions to searchBill. The other callbacks reset or refresh those same fields, so they
 * depend on it having run first. searchBill reads the date range, shop and work number, then
 * queries either the local database or the server according to the popup listener's YN_TRANS flag.
 * It fills the list rows and calls onDlgComponentChangeNotify to update the count and release
 * keyboard focus.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import androidx.appcompat.app.AlertDialog;

import android.widget.Button;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the form so it can reach its network and local data managers, and keeps the context used
 * by the observers that searchBill creates.
 */
class ShopInventoryFormListener implements Form_Shop_Inventory_Register.FormListener {
    final Form_Shop_Inventory_Register form;
    final Context context;

    ShopInventoryFormListener(Form_Shop_Inventory_Register form, Context context) {
        this.form = form;
        this.context = context;
    }

    @Override
    public void onTransTypeChanged(Context context, Boolean YN_TRANS, UsButton btnQueryRegister, UsButton btnQueryWorkList) {
        // Clears the shop and work number and sets the count to zero whenever the trans type
        // flips, so filters from one mode are not reused in the other; these fields are null until
        // onAdditionalDlgListView has built them.
        tfShop.setText("");
        tfTotalBill.setText("0");
        tfInventoryBill.setText("");

        // Looks up menu option MOB_S0001. The work-list button is hidden only when the option
        // exists, its DS_VALUE1 is "N" and YN_TRANS is true; in every other case, including a
        // missing option, the button is shown.
        AppMenuOptions appMenuOptions = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "MOB_S0001"));
        if (appMenuOptions != null && StringUtils.equals(appMenuOptions.DS_VALUE1, "N") && YN_TRANS) {
            btnQueryWorkList.setVisibility(View.GONE);
        } else {
            btnQueryWorkList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView usDlgListView, UsDatePicker usDatePicker, Form_Def_Cmn_Trans.TransPopupListener popupListener) {
        // Converts 50dp to pixels for a fixed row height; for example, at a display density of 2.0
        // this gives 100 px. A width of 0 with weight 1 makes each field fill its horizontal row.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        tfTotalBill = new UsTextField(context);
        tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER);
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, pixels, 1));
        // linearLayout is overwritten for each row added, so once this method returns it refers
        // only to the last row, the one holding the work number.
        linearLayout = usDlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfTotalBill);

        tfShop = new UsTextField(context);
        tfShop.setTitle(context.getString(R.string.common_shop));
        tfShop.setReadOnly(true);

        tfShop.setLayoutParams(new LinearLayout.LayoutParams(0, pixels, 1));
        tfShop.setAllCaps(true);
        tfShop.setOriginHint("검색할 매장을 선택해주세요.");
        tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
        // Users who are neither admin nor of customer type "1" get their own customer fixed as the
        // shop filter and never see the field; admins and type "1" users pick a shop from a search
        // dialog instead.
        if (!DefSetting.IS_ADMIN && !StringUtils.equals(DefSetting.TP_CUSTOMER, "1")) {
            tfShop.setCDS(DefSetting.CD_CUSTOMER, DefSetting.DS_CUSTOMER);
            tfShop.setVisibility(View.GONE);
        } else {
            tfShop.setVisibility(View.VISIBLE);
            tfShop.setOnRightIconClickListener(view -> UsMaterialDlgListView.build(context, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                UsTextField shop;

                @Override
                public void onLayoutInflated(UsMaterialDlgListView dlgListView, UsListView listView) {
                    shop = dlgListView.addView(UsTextField.class);
                    shop.setTitle(context.getString(R.string.common_shop));
                    shop.setOriginHint("검색할 매장을 입력해주세요.");
                    shop.setAllCaps(true);
                    shop.setRightIconDrawable(R.drawable.vector_btn_search);
                    shop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    // The icon click, the Enter key and the editor next/done action all run the
                    // same search, so any of them refreshes the shop list.
                    shop.setOnRightIconClickListener(v -> search(listView));
                    shop.setOnKeyEnterDownListener(s -> search(listView));
                    shop.setOnEditorNextDoneActionListener(() -> search(listView));

                    // The shop list shows two columns, code and name, and allows one row to be
                    // selected.
                    listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_SHOP).addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(150))
                            .isSelectRow(true));

                }

                @Override
                public void onPositiveButtonClicked(UsListView shopListView) {
                    // If no row is selected, a toast is shown and the shop filter keeps its
                    // previous value.
                    Row row = shopListView.getSelectedRow();
                    if (row == null) {
                        UsToast.show(context, R.string.msg_no_selected);
                        return;
                    }

                    // Stores the chosen shop on the outer field and in preferences as the last
                    // selected shop, then reruns the bill search at once. listView here is the
                    // outer transfer list captured from onAdditionalDlgListView, not the shop list
                    // passed to this method.
                    tfShop.setCDS(new CDS(row.cell(DefHeader.CD_SHOP).getText(), row.cell(DefHeader.DS_SHOP).getText()));
                    DefPref.LAST_SELECTED_SHOP.set(tfShop.getCDS());
                    searchBill(listView, usDatePicker, popupListener);
                }

                @Override
                public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                    // Presses the shop search field's button as soon as the dialog is showing.
                    shop.performButtonClick();
                }

                // Clears the list first so results never pile up across searches. When a network
                // is available it asks the server for customers of type SHOP matching the text;
                // otherwise it searches the local database. Both routes fill rows through
                // applyCustomers and refresh through applyFinal.
                private void search(UsListView listView) {
                    listView.clear();
                    if (DefCommon.isNetworkConnected(context)) {
                        form.mRxDataManager
                                .searchCustomers("SHOP", shop.getText())
                                .subscribe(new NetworkObserver<JsonArray>(context) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray jsonElements) {
                                        applyCustomers(listView, jsonElements);
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        super.onHandleFinal();
                                        applyFinal(listView);
                                    }
                                });
                    } else {
                        form.mRxLocalDataManager
                                .searchShop(shop.getText())
                                .subscribe(new LocalDbObserver<JsonArray>(context) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray jsonElements) {
                                        applyCustomers(listView, jsonElements);
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        super.onHandleFinal();
                                        applyFinal(listView);
                                    }
                                });
                    }
                }

                // Adds one row per JSON element, filled from CD_SHOP and DS_SHOP; an empty array
                // leaves the list empty.
                final void applyCustomers(UsListView listView, JsonArray jsonArray) {
                    for (JsonElement resultData : jsonArray) {
                        Row row = listView.newRow();
                        row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(resultData, "CD_SHOP"));
                        row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(resultData, "DS_SHOP"));
                        row.setTag(row);
                    }
                }

                // Takes focus away from the outer shop field if it has it, then redraws the list;
                // both observers call this from their final handler.
                final void applyFinal(UsListView listView) {
                    if (tfShop.isFocused()) {
                        tfShop.clearFocus();
                    }
                    listView.notifyDataSetChanged();
                }
            })
                    .setTitle("매장 선택")
                    .show());
        }
        linearLayout = usDlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfShop);

        // Unlike the shop field, the work number filter is editable, and its icon, Enter key and
        // next/done action each call searchBill.
        tfInventoryBill = new UsTextField(context);
        tfInventoryBill.setTitle(context.getString(R.string.common_work_number));
        tfInventoryBill.setOriginHint("검색할 작업번호를 입력해주세요.");
        tfInventoryBill.setAllCaps(true);
        tfInventoryBill.setLayoutParams(new LinearLayout.LayoutParams(0, pixels, 1));
        tfInventoryBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfInventoryBill.setRightIconVisible(true);
        tfInventoryBill.setRightIconDrawable(R.drawable.vector_btn_search);
        tfInventoryBill.setOnRightIconClickListener(view -> searchBill(listView, usDatePicker, popupListener));
        tfInventoryBill.setOnKeyEnterDownListener(s -> searchBill(listView, usDatePicker, popupListener));
        tfInventoryBill.setOnEditorNextDoneActionListener(() -> searchBill(listView, usDatePicker, popupListener));
        linearLayout = usDlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfInventoryBill);
    }

    @Override
    public void onDlgComponentChangeNotify(Context context, UsListView listData, boolean YN_TRANS) {
        // Shows the number of rows currently in the list, formatted through
        // DefCommon.formatDecimal.
        tfTotalBill.setText(DefCommon.formatDecimal(listData.getCount()));

        // Puts the fixed customer shop back for restricted users on every refresh.
        if (!DefSetting.IS_ADMIN && !StringUtils.equals(DefSetting.TP_CUSTOMER, "1")) {
            this.tfShop.setCDS(DefSetting.CD_CUSTOMER, DefSetting.DS_CUSTOMER);
        }

        // Only the first focused field, checked in this order, has its soft keyboard hidden and
        // its focus cleared.
        if (tfTotalBill.isFocused()) {
            tfTotalBill.hideSoftInputAndClearFocus();
        } else if (tfShop.isFocused()) {
            tfShop.hideSoftInputAndClearFocus();
        } else if (tfInventoryBill.isFocused()) {
            tfInventoryBill.hideSoftInputAndClearFocus();
        }
    }

    /**
     * All of these fields are created in onAdditionalDlgListView and shared by every callback;
     * they are null before that call.
     */
    LinearLayout linearLayout;
    UsTextField tfInventoryBill;
    UsTextField tfTotalBill;

    UsTextField tfShop;

    /**
     * Always clears the list first, then branches on popupListener.YN_TRANS: false queries the
     * local shop inventory list and true queries the server's barcode transfer list.
     */
    final void searchBill(UsListView listView, UsDatePicker usDatePicker, Form_Def_Cmn_Trans.TransPopupListener popupListener) {
        listView.clear();
        if (!popupListener.YN_TRANS) {
            LocalDbObserver<JsonArray> localDbObserver = new LocalDbObserver<JsonArray>(context) {
                @Override
                protected void onHandleSuccess(JsonArray jsonElements) {
                    for (JsonElement resultDatum : jsonElements) {
                        Row row = listView.newRow();
                        // Local rows are marked "N" with work type "D2". The local fields
                        // DT_INVENTORY, CD_INVENTORYBILL and QTY fill the same columns that the
                        // server branch fills from DT_BILL, CD_BILL and QT, and CD_SENDBILL goes
                        // to TEMP0 in both branches.
                        row.cell(DefHeader.YN_TRANS).setText("N");
                        row.cell(DefHeader.DS_WORK).setText("D2");
                        row.cell(DefHeader.DT_BILL).setText(DefRest.getString(resultDatum, "DT_INVENTORY"));
                        row.cell(DefHeader.CD_BILL).setText(DefRest.getString(resultDatum, "CD_INVENTORYBILL"));
                        row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(resultDatum, "CD_SHOP"));
                        row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(resultDatum, "DS_SHOP"));
                        row.cell(DefHeader.QT).setIntText(DefRest.getInt(resultDatum, "QTY"));
                        row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(resultDatum, "DT_TRANS"));
                        row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(resultDatum, "DS_TRANS"));
                        row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(resultDatum, "DS_REMARK"));
                        row.cell(DefHeader.TEMP0).setText(DefRest.getString(resultDatum, "CD_SENDBILL"));
                    }

                    listView.notifyDataSetChanged();
                    // The count and focus are refreshed here, after the rows are added, so the
                    // total matches the loaded rows.
                    onDlgComponentChangeNotify(context, listView, popupListener.YN_TRANS);
                }
            };

            // Empty filters are sent to the local query as "%". For example, with no shop and work
            // number "AB1", the query gets shop "%" and bill "AB1".
            String nnShop = tfShop.getCDS() == null ? "%" : tfShop.getCDS().getCode();
            String inventoryBill = StringUtils.isBlank(tfInventoryBill.getText()) ? "%" : tfInventoryBill.getText();
            RxLocalDbManager.getInstance(context)
                    .getShopInventoryTransList(usDatePicker.getFromDateText(), usDatePicker.getToDateText(), false, inventoryBill, nnShop)
                    .subscribe(localDbObserver);
        } else {
            NetworkObserver<JsonArray> networkObserver = new NetworkObserver<JsonArray>(context) {
                @Override
                protected void onHandleSuccess(JsonArray jsonElements) {
                    for (JsonElement resultDatum : jsonElements) {
                        Row row = listView.newRow();
                        // Server rows are marked "Y" and leave DS_WORK unset.
                        row.cell(DefHeader.YN_TRANS).setText("Y");
                        row.cell(DefHeader.DT_BILL).setText(DefRest.getString(resultDatum, "DT_BILL"));
                        row.cell(DefHeader.CD_BILL).setText(DefRest.getString(resultDatum, "CD_BILL"));
                        row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(resultDatum, "CD_SHOP"));
                        row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(resultDatum, "DS_SHOP"));
                        row.cell(DefHeader.QT).setIntText(DefRest.getInt(resultDatum, "QT"));
                        row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(resultDatum, "DT_TRANS"));
                        row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(resultDatum, "DS_TRANS"));
                        row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(resultDatum, "DS_REMARK"));
                        row.cell(DefHeader.TEMP0).setText(DefRest.getString(resultDatum, "CD_SENDBILL"));
                    }

                    listView.notifyDataSetChanged();
                    onDlgComponentChangeNotify(context, listView, popupListener.YN_TRANS);
                }
            };

            // The server branch sends "" for a missing shop rather than "%", and passes the work
            // number text as it is, even when blank. The request is wrapped by preProcess before
            // subscribing.
            String nnShop = tfShop.getCDS() == null ? "" : tfShop.getCDS().getCode();
            form.mRxDataManager
                    .preProcess(form.mRxDataManager
                            .shop_inventory_getBarcodeTransList(usDatePicker.getFromDateText(), usDatePicker.getToDateText(), nnShop, tfInventoryBill.getText()))
                    .subscribe(networkObserver);
        }

        tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
        // Closes the keyboard on whichever of the work number or shop fields holds focus.
        if (tfInventoryBill.isFocused()) {
            tfInventoryBill.hideSoftInputAndClearFocus();
        } else if (tfShop.isFocused()) {
            tfShop.hideSoftInputAndClearFocus();
        }
    }
}
