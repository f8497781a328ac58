/*
 * Supplies the default behaviour of the ERP WMS inventory work for the shared transfer screen:
 * listing local and server bills, sending checked local bills, cancelling sent ones, deleting
 * local ones and reconciling local transfer flags with the server. Local bills come from the Room
 * WmsDao, server bills come through RxDataManager, and both are drawn as list rows whose cells
 * carry the keys that send, cancel and delete read back. getTransStatus also registers a listener
 * whose callbacks share the dialog's search fields, so those fields exist only after
 * onAdditionalDlgListView has built them. Every DAO call is scoped by the company, department,
 * customer, user and equipment values in DefSetting.
 */
package com.ixmenex.common.form.erp;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Contract for the ERP WMS inventory transfer form, with its default implementations.
 */
public interface IErpWmsInventoryHelper extends OnlineCheckableLocalWork, DefaultForm<IErpWmsInventoryHelper.FormListener> {
    /**
     * Walks each local bill and looks for a bill with the same date and number in the online set.
     * Where their YN_RFID transfer flags differ, it writes the local flag into the inventory
     * master and appends a line to the check item's result. Bills found only locally, and bills
     * whose flags agree, are left alone. The same item is returned, so the caller sees the
     * appended text.
     */
    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase db, CheckOnlineWork local, WorkCheckItem workCheckItem, CheckOnlineWork online) {
        for(Bill localBill : local.LOCAL_BILLS) {
            // The match needs both DT_BILL and CD_BILL to be equal; StringUtils.equals treats two
            // nulls as equal and a null against a value as different.
            Bill onlineBill = online.LOCAL_BILLS.find(it -> StringUtils.equals(it.DT_BILL, localBill.DT_BILL) && StringUtils.equals(it.CD_BILL, localBill.CD_BILL));

            if(onlineBill != null) {
                // YN_RFID here holds the transfer flag that onGetOnlineWorkCheckBills builds from
                // YN_TRANS, so a mismatch means the two sides disagree on whether the bill was
                // sent.
                if(localBill.YN_RFID != onlineBill.YN_RFID) {
                    String byWork;
                    if(localBill.YN_RFID) byWork = "미전송에서 전송으로 업데이트";
                    else byWork = "전송에서 미전송으로 업데이트";

                    // A newline is added only when the result already has text. With an empty
                    // result the first bill's line starts the text, and a second mismatched bill
                    // is placed on a new line below it.
                    workCheckItem.setDsResult(StringUtils.defaultString(workCheckItem.getDsResult()) + (StringUtils.isBlank(workCheckItem.getDsResult()) ? "" : "\n") + "작업일: " + localBill.DT_BILL + ", 작업번호: " + localBill.CD_BILL + " >> " + byWork);
                    // The arguments are, in order, the scope keys, then bill date, bill number,
                    // send-bill code, flag, timestamp and message. A true flag keeps the bill's
                    // CD_TARGET as the send-bill code and writes "Y"; a false flag clears it and
                    // writes "N".
                    db.wmsDao().updateWmsInventoryMaster(
                            DefSetting.CD_COMPANY,
                            DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER,
                            DefSetting.CD_USER,
                            DefSetting.EQUIP_NUM,
                            localBill.DT_BILL,
                            localBill.CD_BILL,
                            localBill.YN_RFID ? localBill.CD_TARGET : StringUtils.EMPTY,
                            localBill.YN_RFID ? "Y" : "N",
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                            byWork
                    );
                }
            }
        }

        return workCheckItem;
    }

    /**
     * Removes old inventory rows older than daysAgo. Details are deleted before masters, so detail
     * rows are gone before their master rows.
     */
    @Override
    default void onDeleteLocalOldDatas(WorkDatabase db, String daysAgo, Boolean ynTrans) {
        // A null ynTrans is passed as "%", the same value this file passes for an unset filter
        // elsewhere; true and false become "Y" and "N".
        db.wmsDao().onOldDataDeleteWmsInventoryDetails(daysAgo, ynTrans == null ? "%" : ynTrans ? "Y" : "N");
        db.wmsDao().onOldDataDeleteWmsInventoryMasters(daysAgo, ynTrans == null ? "%" : ynTrans ? "Y" : "N");
    }

    /**
     * Builds the local side of the online work check. It takes every local inventory bill in the
     * date range, whatever its work number, warehouse or transfer state, and turns each into a
     * Bill.
     */
    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase db, String fromDate, String toDate) {
        CheckOnlineWork checkOnlineWork = new CheckOnlineWork(getBusinessName());
        // The three "%" values leave work number, the unnamed filter and warehouse unset, and the
        // final "%" includes both transferred and untransferred bills.
        List<WmsInventoryWorkBill> workBills = db.wmsDao().getInventoryTransList(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER,
                DefSetting.EQUIP_NUM,
                "%",
                "%",
                "%",
                fromDate,
                toDate,
                "%"
        );

        for(WmsInventoryWorkBill workBill : workBills) {
            Bill bill = new Bill<>();
            // "D1" is the same work code that send and cancel put in DS_WORK.
            bill.TP_BILL = "D1";
            bill.DT_BILL = workBill.DT_INVENTORY;
            bill.CD_BILL = workBill.CD_INVENTORYBILL;
            // The warehouse code goes into CD_CUSTOMER, and the send-bill code goes into
            // CD_TARGET, which onApplyOnlineWorkCheck writes back when the flags differ.
            bill.CD_CUSTOMER = workBill.CD_WAREHOUSE;
            bill.CD_TARGET = workBill.CD_SENDBILL;
            // Only an exact "Y" counts as sent; "N", null or any other value gives false.
            bill.YN_RFID = StringUtils.equals(workBill.YN_TRANS, "Y");
            checkOnlineWork.LOCAL_BILLS.add(bill);
        }


        return checkOnlineWork;
    }

    /**
     * This name is passed to the CheckOnlineWork created in onGetOnlineWorkCheckBills.
     */
    @Override
    default String getBusinessName() {
        return "ERPWMS_INVENTORY";
    }

    @Override
    default int getWorkNameRes() {
        // The string resource used as this work's display name.
        return R.string.scanner_option_title_wms_inventory_regist;
    }

    /**
     * Adds no members. The type marks listeners as belonging to this form, which
     * onFormListenerIsInstanceOf and getDefaultFormListenerClass rely on.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener { }

    /**
     * Each call returns a new, empty anonymous listener, so every callback falls back to the
     * defaults of Form_Def_Cmn_Trans.FormListener.
     */
    default FormListener getDefaultInstatnt() {
        return new IErpWmsInventoryHelper.FormListener() { };
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return new IErpWmsInventoryHelper.FormListener() { };
    }

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IErpWmsInventoryHelper.FormListener.class;
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return listener instanceof IErpWmsInventoryHelper.FormListener;
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context dlgContext, UsListAdapter adapter, Boolean ynConfirm) {
        // Header order sets the column layout of the transfer popup. TEMP0 holds the send-bill
        // code, and the hidden TEMP1 to TEMP3 hold brand, type1 and type2. Send and cancel read
        // these cells back, so the row fillers and the readers must keep using the same headers.
        // TP_WORK also holds the brand but is hidden.
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_brand).setWidth(80).setGravity(Gravity.CENTER).setVisible(false))
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(220).setTitleRes(R.string.common_work_number))
                .addHeader(DefHeader.TEMP0, Properties.build().setWidth(100).setTitleRes(R.string.header_cd_bill))
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.DS_WAREHOUSE)
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP3, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    /**
     * Registers a search-and-filter listener for the transfer dialog with ProjectManager, then
     * returns the local transfer status for the date range. The registration is a side effect of
     * each call, and its callbacks capture the context and db passed in here.
     */
    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase db, String fromDate, String toDate) {
        ProjectManager.addDefaultFormListener(new IErpWmsInventoryHelper.FormListener() {
            // These fields are shared by the callbacks below. tfTotalBill and tfInventoryNum are
            // used without null checks in onTransTypeChanged and onDlgComponentChangeNotify, so
            // they rely on onAdditionalDlgListView having built them first.
            LinearLayout linearLayout;
            UsDropDownField dropDownWarehouse, dropDownBrand;
            UsTextField tfTotalBill, tfInventoryNum;
            @Override
            public void onTransTypeChanged(Context dlgContext, Boolean isTrans, UsButton btnSend, UsButton btnDelete) {
                // Switching between the sent and unsent lists resets the bill count to "0" and
                // clears the work-number and dropdown filters, so the next search starts
                // unfiltered.
                tfTotalBill.setText("0");
                tfInventoryNum.setText(StringUtils.EMPTY);

                if(dropDownBrand != null)
                    dropDownBrand.setCdsByCode(StringUtils.EMPTY);

                if(dropDownWarehouse != null)
                    dropDownWarehouse.setCdsByCode(StringUtils.EMPTY);


                // The delete button is hidden only when option MOB_W0019 exists, its DS_VALUE1 is
                // "N", and the list shows already transferred bills. A missing option or any other
                // value leaves the button visible.
                AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(it -> StringUtils.equals(it.CD_OPTION, "MOB_W0019"));

                if(option != null && StringUtils.equals(option.DS_VALUE1, "N") && isTrans) btnDelete.setVisibility(View.GONE);
                else btnDelete.setVisibility(View.VISIBLE);
            }

            // Adds two rows above the dialog list. The first holds the bill count and the
            // warehouse dropdown; the second holds the work-number search field. Choosing a
            // warehouse or tapping the search icon reruns setSearchData.
            @Override
            public void onAdditionalDlgListView(Context dlgContext, UsListView listView, UsDlgListView dlgListView, UsDatePicker dlgDatePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
                // Converts 50 dp to pixels for the device; at a density of 2.0 this gives 100 px.
                final int ROW_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dlgContext.getResources().getDisplayMetrics());
                Map<String, String> brandMap = new LinkedHashMap<>();
                UsList<CDS> warehouses = new UsList<>();

                tfTotalBill = new UsTextField(dlgContext);
                tfTotalBill.setTitle(dlgContext.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                // A width of 0 with weight 1 makes the fields in a row share its width equally.
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, ROW_HEIGHT, 1));

                // addView returns the new row, and linearLayout is reassigned when the second row
                // is added, so the field ends up pointing at the work-number row.
                linearLayout = dlgListView.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfTotalBill);

                dropDownWarehouse = new UsDropDownField(dlgContext);
                dropDownWarehouse.setHint("물류센터");
                dropDownWarehouse.setLayoutParams(new LinearLayout.LayoutParams(0, ROW_HEIGHT, 1));
                // Converts 12 sp to pixels, for example 24 at a scaled density of 2.0, and passes
                // that as the text size.
                dropDownWarehouse.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dlgContext.getResources().getDisplayMetrics()));
                dropDownWarehouse.setLayoutParams(new LinearLayout.LayoutParams(0, ROW_HEIGHT, 1));
                dropDownWarehouse.setItemClickListener(cds -> {
                    // The selection is set before the search runs, because setSearchData reads the
                    // warehouse code from getSelectedCDS.
                    dropDownWarehouse.setCdsByCode(cds.getCode());
                    setSearchData(listView, dlgDatePicker, transPopupListener);
                });

                // The "%" entry goes in first, so it heads the list and is the entry that
                // setCdsByCode("%") selects once data arrives.
                warehouses.add(new CDS("%", "전체"));
                if(DefCommon.isNetworkConnected(dlgContext)) {
                    RxDataManager
                            .getInstance()
                            .searchCustomers("WAREHOUSE", "")
                            .subscribe(new NetworkObserver<JsonArray>(dlgContext) {
                                @Override
                                protected void onHandleSuccess(JsonArray data) {
                                    // When the response is null or empty, the adapter items are
                                    // never set, so the dropdown stays without entries.
                                    if(data != null && data.size() > 0) {
                                        for(JsonElement warehouse : data) {
                                            warehouses.add(new CDS(DefRest.getString(warehouse, "CD_CUSTOMER"), DefRest.getString(warehouse, "DS_CUSTOMER")));
                                        }

                                        dropDownWarehouse.setAdapterItems(warehouses);
                                        dropDownWarehouse.setCdsByCode("%");
                                    }
                                }
                            });
                } else {
                    // With no network, warehouses come from a local static query that runs
                    // synchronously on the calling thread.
                    JsonArray arrayCustomer = DefStaticQueryService.CMN.searchWarehouse(StringUtils.EMPTY).execute();

                    if(arrayCustomer != null && arrayCustomer.size() != 0) {
                        for(JsonElement warehouse : arrayCustomer) {
                            warehouses.add(new CDS(DefRest.getString(warehouse, "CD_CUSTOMER"), DefRest.getString(warehouse, "DS_CUSTOMER")));
                        }

                        dropDownWarehouse.setAdapterItems(warehouses);
                        dropDownWarehouse.setCdsByCode("%");
                    }
                }

                linearLayout.addView(dropDownWarehouse);

                tfInventoryNum = new UsTextField(dlgContext);
                tfInventoryNum.setTitle(dlgContext.getString(R.string.common_work_number));
                tfInventoryNum.setOriginHint("검색할 작업번호를 입력해주세요.");
                tfInventoryNum.setAllCaps(true);
                tfInventoryNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfInventoryNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfInventoryNum.setEditEnable(true);
                tfInventoryNum.setLayoutParams(new LinearLayout.LayoutParams(0, ROW_HEIGHT, 1));

                linearLayout = dlgListView.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfInventoryNum);

                tfInventoryNum.setOnRightIconClickListener(iconView -> {
                    setSearchData(listView, dlgDatePicker, transPopupListener);
                });
            }

            // Clears the list and refills it for the current filters. Unsent bills come from the
            // local database and sent bills from the server. Each branch refreshes the list and
            // then updates the bill count through onDlgComponentChangeNotify once its data
            // arrives.
            private void setSearchData(UsListView listView, UsDatePicker dlgDatePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
                listView.clear();

                // YN_TRANS false shows local bills. The query's last argument, "N", limits it to
                // bills not yet transferred.
                if(!transPopupListener.YN_TRANS) {
                    // The DAO query is wrapped in fromCallable and given RxUtil's scheduler, so it
                    // runs when subscribed and its result is delivered to the observer.
                    Observable.fromCallable(() ->
                        db.wmsDao().getInventoryTransList(
                                DefSetting.CD_COMPANY,
                                DefSetting.CD_DEPART,
                                DefSetting.CD_CUSTOMER,
                                DefSetting.CD_USER,
                                DefSetting.EQUIP_NUM,
                                StringUtils.isBlank(tfInventoryNum.getText()) ? "%" : tfInventoryNum.getText(),
                                "%",
                                StringUtils.isBlank(dropDownWarehouse.getSelectedCDS().getCode()) ? "%" : dropDownWarehouse.getSelectedCDS().getCode(),
                                dlgDatePicker.getFromDateText(),
                                dlgDatePicker.getToDateText(),
                                "N"
                        )
                    )
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(context) {
                        @Override
                        protected void onHandleSuccess(List<WmsInventoryWorkBill> wmsInventoryWorkBills) {
                            for(WmsInventoryWorkBill workBill : wmsInventoryWorkBills) {
                                // Row cells mirror the headers from
                                // onTransPopupListAdapterInitialize, and the brand is written to
                                // both TP_WORK and TEMP1.
                                Row row = listView.newRow();
                                row.cell(DefHeader.YN_TRANS).setText("N");
                                row.cell(DefHeader.DT_BILL).setText(workBill.DT_INVENTORY);
                                row.cell(DefHeader.CD_BILL).setText(workBill.CD_INVENTORYBILL);
                                row.cell(DefHeader.TEMP0).setText(workBill.CD_SENDBILL);
                                row.cell(DefHeader.CD_WAREHOUSE).setText(workBill.CD_WAREHOUSE);
                                row.cell(DefHeader.DS_WAREHOUSE).setText(workBill.DS_WAREHOUSE);
                                row.cell(DefHeader.QT).setIntText(workBill.QTY);
                                row.cell(DefHeader.DT_TRANS).setText(workBill.DT_TRANS);
                                row.cell(DefHeader.DS_TRANS).setText(workBill.DS_TRANS);
                                row.cell(DefHeader.DS_REMARK).setText(workBill.DS_REMARK);
                                row.cell(DefHeader.TP_WORK).setText(workBill.CD_BRAND);
                                row.cell(DefHeader.TEMP1).setText(workBill.CD_BRAND);
                                row.cell(DefHeader.TEMP2).setText(workBill.CD_TYPE1);
                                row.cell(DefHeader.TEMP3).setText(workBill.CD_TYPE2);
                            }

                            listView.notifyDataSetChanged();
                            onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
                        }
                    });
                } else {
                    // Sent bills come from the server for the picker's date range. preProcess
                    // wraps the request before NetworkObserver handles the response.
                    RxDataManager
                            .getInstance()
                            .preProcess(RxDataManager.getInstance().erpWms_inventory_getBarcodeTransList(
                                    dlgDatePicker.getFromDateText(),
                                    dlgDatePicker.getToDateText(),
                                    StringUtils.isBlank(tfInventoryNum.getText()) ? StringUtils.EMPTY : tfInventoryNum.getText(),
                                    StringUtils.EMPTY,
                                    StringUtils.isBlank(dropDownWarehouse.getSelectedCDS().getCode()) ? StringUtils.EMPTY : dropDownWarehouse.getSelectedCDS().getCode()
                            ))
                            .subscribe(new NetworkObserver<JsonArray>(context) {
                                @Override
                                protected void onHandleSuccess(JsonArray inventories) {
                                    for(JsonElement inventory : inventories) {
                                        Row row = listView.newRow();
                                        // Server rows are marked "Y", and the send-bill code goes
                                        // into TEMP0 so cancel can read it back.
                                        row.cell(DefHeader.YN_TRANS).setText("Y");
                                        row.cell(DefHeader.DT_BILL).setText(DefRest.getString(inventory, "DT_BILL"));
                                        row.cell(DefHeader.CD_BILL).setText(DefRest.getString(inventory, "CD_BILL"));
                                        row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(inventory, "CD_WAREHOUSE"));
                                        row.cell(DefHeader.DS_WAREHOUSE).setText(DefRest.getString(inventory, "DS_WAREHOUSE"));
                                        row.cell(DefHeader.QT).setIntText(DefRest.getInt(inventory, "QT"));
                                        row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(inventory, "DT_TRANS"));
                                        row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(inventory, "DS_TRANS"));
                                        row.cell(DefHeader.TEMP0).setText(DefRest.getString(inventory, "CD_SENDBILL"));
                                        row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(inventory, "DS_REMARK"));
                                        row.cell(DefHeader.TP_WORK).setText(DefRest.getString(inventory, "CD_BRAND"));
                                        row.cell(DefHeader.TEMP1).setText(DefRest.getString(inventory, "CD_BRAND"));
                                        row.cell(DefHeader.TEMP2).setText(DefRest.getString(inventory, "CD_TYPE1"));
                                        row.cell(DefHeader.TEMP3).setText(DefRest.getString(inventory, "CD_TYPE2"));
                                    }

                                    listView.notifyDataSetChanged();
                                    onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
                                }
                            });
                }

                // Hides the keyboard after a search started from the work-number field.
                if(tfInventoryNum.isFocused()) tfInventoryNum.hideSoftInputAndClearFocus();
            }

            @Override
            public void onDlgComponentChangeNotify(Context dlgContext, UsListView listView, boolean isTrans) {
                // The count is the number of rows now in the list, formatted by
                // DefCommon.formatDecimal.
                tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));

                // Only one field has its focus cleared: the count field when it has focus,
                // otherwise the work-number field.
                if(tfTotalBill.isFocused()) tfTotalBill.hideSoftInputAndClearFocus();
                else if(tfInventoryNum.isFocused()) tfInventoryNum.hideSoftInputAndClearFocus();
            }
        });



        // Note that this call passes EQUIP_NUM before CD_USER, which is the reverse of the other
        // DAO calls in this file.
        return db.wmsDao().getInventoryTransStatus(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.EQUIP_NUM,
                DefSetting.CD_USER,
                fromDate,
                toDate
        );
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String fromDate, String toDate) {
        // Asks the server for sent inventory bills in the date range, with the last three filters
        // set to "%".
        return RxDataManager
                .getInstance()
                .erpWms_inventory_getBarcodeTransList(
                        fromDate,
                        toDate,
                        "%",
                        "%",
                        "%"
                );
    }

    /**
     * Adds one row for each local bill in the range that is not yet transferred. It returns false
     * and adds nothing when there are none, and true once rows are added. The list is not
     * refreshed here.
     */
    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase db, UsListView listView, String fromDate, String toDate) {
        List<WmsInventoryWorkBill> wmsInventoryWorkBills = db.wmsDao().getInventoryTransList(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER,
                DefSetting.EQUIP_NUM,
                "%",
                "%",
                "%",
                fromDate,
                toDate,
                "N"
        );

        // An empty result returns before any row is created, so the list is left untouched.
        if(wmsInventoryWorkBills.size() == 0) return false;

        for(WmsInventoryWorkBill workBill : wmsInventoryWorkBills) {
            Row row = listView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("N");
            row.cell(DefHeader.DT_BILL).setText(workBill.DT_INVENTORY);
            row.cell(DefHeader.CD_BILL).setText(workBill.CD_INVENTORYBILL);
            row.cell(DefHeader.CD_WAREHOUSE).setText(workBill.CD_WAREHOUSE);
            row.cell(DefHeader.DS_WAREHOUSE).setText(workBill.DS_WAREHOUSE);
            row.cell(DefHeader.QT).setIntText(workBill.QTY);
            row.cell(DefHeader.DT_TRANS).setText(workBill.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(workBill.DS_TRANS);
            row.cell(DefHeader.TEMP0).setText(workBill.CD_SENDBILL);
            row.cell(DefHeader.DS_REMARK).setText(workBill.DS_REMARK);
            row.cell(DefHeader.TP_WORK).setText(workBill.CD_BRAND);
            row.cell(DefHeader.TEMP1).setText(workBill.CD_BRAND);
            row.cell(DefHeader.TEMP2).setText(workBill.CD_TYPE1);
            row.cell(DefHeader.TEMP3).setText(workBill.CD_TYPE2);
        }

        return true;
    }

    /**
     * Fills sent rows from the server result. Results that are not a JsonArray, including null,
     * add nothing.
     */
    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView listView, Object resultData) {
        if(resultData instanceof JsonArray) {
            JsonArray inventories = (JsonArray) resultData;
            for(JsonElement inventory : inventories) {
                Row row = listView.newRow();
                row.cell(DefHeader.YN_TRANS).setText("Y");
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(inventory, "DT_BILL"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(inventory, "CD_BILL"));
                row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(inventory, "CD_WAREHOUSE"));
                row.cell(DefHeader.DS_WAREHOUSE).setText(DefRest.getString(inventory, "DS_WAREHOUSE"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(inventory, "QT"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(inventory, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(inventory, "DS_TRANS"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(inventory, "CD_SENDBILL"));
                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(inventory, "DS_REMARK"));
                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(inventory, "CD_BRAND"));
                row.cell(DefHeader.TEMP1).setText(DefRest.getString(inventory, "CD_BRAND"));
                row.cell(DefHeader.TEMP2).setText(DefRest.getString(inventory, "CD_TYPE1"));
                row.cell(DefHeader.TEMP3).setText(DefRest.getString(inventory, "CD_TYPE2"));
            }
        }
    }

    /**
     * Builds one BarcodeSend per checked row from the row's key cells and adds every detail line
     * stored locally for that bill date and number. The returned list is the request data that
     * onSendButtonClicked casts to UsList.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase db, RowList checkedList, boolean ynConfirm) {
        UsList<BarcodeSend<Info_DsStyleQty>> sends = new UsList<>();
        WmsDao dao =  db.wmsDao();

        for(Row row : checkedList) {
            String DT_BILL = row.cell(DefHeader.DT_BILL).getText();
            String CD_BILL = row.cell(DefHeader.CD_BILL).getText();

            BarcodeSend send = new BarcodeSend<Info_DsStyleQty>();
            // "D1" matches the TP_BILL used in onGetOnlineWorkCheckBills.
            send.DS_WORK = "D1";
            send.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            send.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            send.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            send.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
            // Brand, type1 and type2 are read from the hidden TEMP1 to TEMP3 cells that the row
            // fillers wrote.
            send.CD_BRAND = row.cell(DefHeader.TEMP1).getText();
            send.CD_TYPE1 = row.cell(DefHeader.TEMP2).getText();
            send.CD_TYPE2 = row.cell(DefHeader.TEMP3).getText();

            // The detail query is keyed by the row's date and bill number, so a bill without
            // detail lines is sent with an empty DETAILS list.
            for(WmsInventoryWorkBill workBill : dao.getInventoryWorkByWorkNumberInManagerApp(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, DT_BILL, CD_BILL)) {
                Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(workBill.CD_STYLE, workBill.DS_DEGREE, workBill.CD_COLOR, workBill.CD_SIZE);
                sdcs.INFO = new Info_DsStyleQty();
                sdcs.INFO.QT_TARGET = workBill.QT_TARGET;
                sdcs.INFO.QTY = workBill.QTY;
                // The barcode is carried in DS_STYLE.
                sdcs.INFO.DS_STYLE = workBill.DS_BARCODE;

                send.DETAILS.add(sdcs);
            }

            sends.add(send);
        }

        return sends;
    }

    /**
     * Posts the list built by onPreSendExecLocalDatabase; the raw UsList cast depends on that
     * method's return value.
     */
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object sendRequestData, boolean ynConfirm) {
        return RxDataManager
                .getInstance()
                .erpWms_inventory_barcodePostTrans((UsList) sendRequestData);
    }

    /**
     * Writes each send result into the local master and returns true only when every bill was
     * applied. If any bill fails, it shows a result dialog and returns false. An empty result list
     * has no failure, so it returns true. A non-UsList result returns false.
     */
    @Override
    default boolean onSendResult(Context context, WorkDatabase db, Object sendResultData, boolean ynConfirm) {
        if(sendResultData instanceof UsList<?>) {
            UsList<BarcodeSend<Info_Apply>> sends = (UsList<BarcodeSend<Info_Apply>>) sendResultData;

            // dlgError is true when at least one result has YN_APPLY false. For example, three
            // results with one failure show the dialog.
            boolean dlgError = sends.find(it -> !it.INFO.YN_APPLY) == null ? false : true;

            List<Observable<?>> observables = new ArrayList<>();

            for(BarcodeSend<Info_Apply> send : sends) {
                // Each result sets the flag to "Y" or "N" and stores the returned INFO (cast to
                // String) in the timestamp slot, along with the message. These updates are merged
                // and subscribed to without being awaited, so the return value does not wait for
                // them.
                observables.add(Observable.fromCallable(() -> db.wmsDao().updateWmsInventoryMaster(
                        DefSetting.CD_COMPANY,
                        DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER,
                        DefSetting.EQUIP_NUM,
                        send.DT_YYMMDD,
                        send.CD_BILLNO,
                        send.CD_SENDBILL,
                        send.INFO.YN_APPLY ? "Y" : "N",
                        (String)send.INFO.INFO,
                        send.INFO.DS_MSG
                )));
            }

            Observable.merge(observables)
                    .compose(RxUtil.applyScheduler())
                    .subscribe();

            if(!dlgError) return true;

            // The top list shows one row per bill; selecting a row fills the bottom list with that
            // bill's failure message. A successful bill leaves the bottom list empty.
            UsDlgListView.build(context, (dlgListView, listView) -> {
                UsListView lvTransResult = dlgListView.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                lvTransResult.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)));
                lvTransResult.setAdapter(it -> it.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                listView.setAdapter(it -> it.addHeader(DefHeader.DT_BILL).addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150)).addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER)).setOnRowSelctedChangeListener((prev, selected) -> {
                    lvTransResult.clear();

                    // Each row's tag is the BarcodeSend set in the loop below, which is how the
                    // selection listener finds the message.
                    BarcodeSend<Info_Apply> send = (BarcodeSend<Info_Apply>) selected.getTag();
                    if(!send.INFO.YN_APPLY) {
                        lvTransResult.newRow().cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);
                    }

                    lvTransResult.notifyDataSetChanged();
                }).isSelectRow(true));

                for(BarcodeSend<Info_Apply> send : sends) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
                    row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
                    row.cell(DefHeader.DS_TRANS).setText(send.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                    row.setTag(send);

                    if(send.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                    else row.setErrorBackgroundColor();
                }

                listView.notifyDataSetChanged();
            })
                .setTitle(R.string.dlg_title_trans_result)
                .removeNegativeButton()
                .show();

            return false;
        }

        return false;
    }

    /**
     * Deletes the local masters for the checked rows, identified only by date and bill number. It
     * returns true when the deleted count equals the checked count; for example, 3 checked with 2
     * deleted gives false.
     */
    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase db, RowList checked) {
        List<WmsInventoryMaster> masters = new ArrayList<>();
        for(Row row : checked) {
            masters.add(new WmsInventoryMaster(row.cell(DefHeader.DT_BILL).getText(), row.cell(DefHeader.CD_BILL).getText()));
        }

        int effectedRow = db.wmsDao().deleteWmsInventoryMasters(masters);

        Log.d(getClass().getSimpleName(), "effected -> " + effectedRow);
        return effectedRow == checked.size();
    }

    /**
     * Builds cancel requests from the checked sent rows. Unlike a send, each request carries the
     * send-bill code from TEMP0 and no detail lines.
     */
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList checked) {
        UsList<BarcodeSend> sends = new UsList<>();
        for(Row row : checked) {
            BarcodeSend send = new BarcodeSend<>();
            send.DS_WORK = "D1";
            send.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            send.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            send.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            send.CD_SENDBILL = row.cell(DefHeader.TEMP0).getText();
            send.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
            send.CD_BRAND = row.cell(DefHeader.TEMP1).getText();
            send.CD_TYPE1 = row.cell(DefHeader.TEMP2).getText();
            send.CD_TYPE2 = row.cell(DefHeader.TEMP3).getText();

            sends.add(send);
        }

        return RxDataManager
                .getInstance()
                .erpWms_inventory_deleteBarcodeList(sends);
    }

    /**
     * Updates local masters after a server cancel. A cancelled bill goes back to "N" with its
     * send-bill code cleared, while a failed one stays "Y" and keeps its code. It returns true
     * only when every cancel succeeded; otherwise it shows each bill's message and returns false.
     */
    @Override
    default boolean onCancelResult(Context context, WorkDatabase db, Object cancelResultData) {
        if(cancelResultData instanceof UsList<?>) {
            UsList<BarcodeSend<Info_Apply>> sends = (UsList<BarcodeSend<Info_Apply>>) cancelResultData;

            boolean dlgError = sends.find(it -> !it.INFO.YN_APPLY) == null ? false : true;

            List<Observable<?>> observables = new ArrayList<>();

            for(BarcodeSend<Info_Apply> send : sends) {
                observables.add(Observable.fromCallable(() -> db.wmsDao().updateWmsInventoryMaster(
                        DefSetting.CD_COMPANY,
                        DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER,
                        DefSetting.EQUIP_NUM,
                        send.DT_YYMMDD,
                        send.CD_BILLNO,
                        send.INFO.YN_APPLY ? StringUtils.EMPTY : send.CD_SENDBILL,
                        send.INFO.YN_APPLY ? "N" : "Y",
                        "",
                        send.INFO.DS_MSG
                )));
            }

            Observable.merge(observables)
                    .compose(RxUtil.applyScheduler())
                    .subscribe();

            if(!dlgError) return true;

            UsDlgListView.build(context, (dlgListView, listView) -> {
                listView.setAdapter(it -> it.addHeader(DefHeader.DT_BILL).addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150)).addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                for(BarcodeSend<Info_Apply> send : sends) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
                    row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
                    row.cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);

                    // Row colour shows each bill's outcome, while DS_REMARK shows the server
                    // message for every bill, success or failure.
                    if(send.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                    else row.setErrorBackgroundColor();
                }
            })
                .setTitle(R.string.dlg_title_delete_result)
                .removeNegativeButton()
                .show();

            return false;
        }

        return false;
    }

    /**
     * This calls the helper's own getDefaultInstatnt, so an implementation of that method must not
     * call this method.
     */
    private static DefaultFormListener getDefaultInstatnt(IErpWmsInventoryHelper helper) {
        return helper.getDefaultInstatnt();
    }
}
