/*
 * Implements the delivery inspection barcode work as default methods that any implementing form
 * inherits. Unsent bills are read from the local Room DAO and sent bills from the server, and both
 * are drawn into a list with one shared column layout. Hidden columns (TEMP0–TEMP6, CD_TARGET,
 * DT_TARGET, CD_ORDER, DS_TARGET) are filled when rows are drawn and read back when building send
 * and cancel payloads, so every redraw path and both payload builders must keep the same
 * column-to-field mapping. Sending runs onPreSendExecLocalDatabase, then onSendButtonClicked with
 * its result, then onSendResult, which writes each server outcome into the local delivery master.
 * getTransStatus also registers a listener that adds a bill counter and a work-number search to
 * the transfer dialog.
 */
package com.ixmenex.common.form;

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
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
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
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every member has a default body, so a form only needs to declare this interface to get the whole
 * delivery-inspection behavior. It is typed with its own FormListener so that the framework can
 * look up listeners of this form.
 */
public interface IWmsDeliInspectBarcodeHelper extends OnlineCheckableLocalWork, DefaultForm<IWmsDeliInspectBarcodeHelper.FormListener> {
    @Override
    default String getBusinessName() {
        // Used as the business key for this work, and passed into the CheckOnlineWork built by
        // onGetOnlineWorkCheckBills.
        return "WMS_DELIVERY";
    }

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IWmsDeliInspectBarcodeHelper.FormListener.class;
    }

    /**
     * Static helper that forwards to the instance method of the given helper. It exposes the
     * result as the wider DefaultFormListener type.
     */
    private static DefaultFormListener getDefaultInstatnt(IWmsDeliInspectBarcodeHelper helper) {
        return helper.getDefaultInstatnt();
    }

    /**
     * The anonymous class has an empty body, which compiles only because every method of the
     * listener type has a default. The returned listener therefore keeps all of the inherited
     * default behavior.
     */
    default FormListener getDefaultInstatnt() {
        return new IWmsDeliInspectBarcodeHelper.FormListener() {

        };
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return new IWmsDeliInspectBarcodeHelper.FormListener() {

        };
    }

    /**
     * Fills the list with unsent local bills in the date range. It returns false, adding no rows,
     * when the query finds nothing.
     */
    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView list, String dtFrom, String dtTo) {
        // The three "%" arguments match everything, including the work-number filter that the
        // dialog search fills. The final "N" limits the result to bills whose transfer flag is not
        // yet "Y". onGetOnlineWorkCheckBills passes "%" in that position to get both states.
        List<WmsDeliveryWorkBill> deliveryWorkBills = database.wmsDao().getDeliveryTransList(DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                "%", "%", "%", dtFrom, dtTo, "N");

        // An empty result returns false before any row is created, so the caller can tell that
        // nothing was drawn.
        if(deliveryWorkBills.size() == 0)
            return false;

        for(WmsDeliveryWorkBill deliveryBill : deliveryWorkBills) {
            Row row = list.newRow();
            // These rows are all unsent, because the query filtered on "N", so the flag column is
            // fixed rather than read from the bill.
            row.cell(DefHeader.YN_TRANS).setText("N");
            // StringUtils.equals is null-safe. For example, TP_WORK "A1" gives the outbound label,
            // while "A2" or null gives the outbound-return label.
            row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(deliveryBill.TP_WORK, "A1") ? "출고" : "출고반품");
            row.cell(DefHeader.DT_BILL).setText(deliveryBill.DT_DELIVERY);
            row.cell(DefHeader.CD_BILL).setText(deliveryBill.CD_DELIVERYBILL);
            row.cell(DefHeader.CD_SHOP).setText(deliveryBill.CD_SHOP);
            row.cell(DefHeader.DS_SHOP).setText(deliveryBill.DS_SHOP);
            row.cell(DefHeader.CD_WAREHOUSE).setText(deliveryBill.CD_WAREHOUSE);
            // The quantity column shows the entered (scanned) quantity, QT_ENTER, not the ordered
            // quantity.
            row.cell(DefHeader.QT).setIntText(deliveryBill.QT_ENTER);
            row.cell(DefHeader.DT_TRANS).setText(deliveryBill.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(deliveryBill.DS_TRANS);
            // The waybill number goes into CD_TARGET. Both payload builders read it back from
            // there as NO_WAYBILL.
            row.cell(DefHeader.CD_TARGET).setText(deliveryBill.NO_WAYBILL);
            // TEMP0 keeps the send-bill code, which onOnlineCancelButtonClicked returns as
            // CD_SENDBILL.
            row.cell(DefHeader.TEMP0).setText(deliveryBill.CD_SENDBILL);
            row.cell(DefHeader.TEMP1).setText(deliveryBill.CD_BRAND);
            // The raw work type is kept in TEMP2 as well as in the display label, because the
            // payload builders send TEMP2 as DS_WORK.
            row.cell(DefHeader.TEMP2).setText(deliveryBill.TP_WORK);
            row.cell(DefHeader.TEMP3).setText(deliveryBill.CD_TYPE1);
            row.cell(DefHeader.TEMP4).setText(deliveryBill.CD_TYPE2);
            row.cell(DefHeader.TEMP5).setText(deliveryBill.CD_TYPE3);
            row.cell(DefHeader.TEMP6).setText(deliveryBill.CD_TYPE4);
            row.cell(DefHeader.DS_REMARK).setText(deliveryBill.DS_REMARK);
            // The order date and number become REF_DT_YYMMDD and REF_CD_BILLNO when sending.
            // DS_TARGET holds TP_ORDER here, but holds CD_ORDERSEQ in the server-drawn rows.
            row.cell(DefHeader.DT_TARGET).setText(deliveryBill.DT_ORDER);
            row.cell(DefHeader.CD_ORDER).setText(deliveryBill.CD_ORDER);
            row.cell(DefHeader.DS_TARGET).setText(deliveryBill.TP_ORDER);
        }

        return true;
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView list, String dtFrom, String dtTo) {
        // Requests sent bills for the range, with all three trailing filters set to "%".
        return RxDataManager.getInstance().wms_delivery_getBarcodeTransList(dtFrom, dtTo, "%", "%", "%");
    }

    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase database, String transFrom, String transTo) {
        // Each call registers a new listener as a side effect before the status query runs. The
        // listener's fields are created in onAdditionalDlgListView and dereferenced by the other
        // two callbacks, so that method must run before them.
        ProjectManager.addDefaultFormListener(new IWmsDeliInspectBarcodeHelper.FormListener() {
            // State shared between the listener's callbacks: the two dialog fields and the row
            // layout that holds the most recently added one.
            LinearLayout tfLayout;
            UsTextField tfBoxNum;
            UsTextField tfTotalBill;

            @Override
            public void onTransTypeChanged(Context context, Boolean ynTrans, UsButton btnSearch, UsButton btnRead) {
                // Switching between sent and unsent views resets the counter to "0" and clears the
                // typed work number.
                tfTotalBill.setText("0");
                tfBoxNum.setText("");

                // Example: if option MOB_W0017 exists with DS_VALUE1 "N" and the sent view is
                // active, the read button is hidden. If the option is missing, has any other
                // value, or the view is unsent, the button is shown.
                AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "MOB_W0017"));
                if(option != null && StringUtils.equals(option.DS_VALUE1, "N") && ynTrans) {
                    btnRead.setVisibility(View.GONE);
                } else {
                    btnRead.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdditionalDlgListView(Context context, UsListView list, UsDlgListView dlg, UsDatePicker datePickerView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
                // Converts 50 dp to pixels using the screen density. At density 2.0 this gives 100
                // px, and the int cast truncates any fraction.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

                // Read-only field that onDlgComponentChangeNotify updates with the list's row
                // count.
                tfTotalBill = new UsTextField(context);
                tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                //총전표갯수
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));
                // Each field gets its own horizontal row in the dialog. tfLayout ends up pointing
                // at the second row.
                tfLayout = dlg.addView(LinearLayout.class);
                tfLayout.setOrientation(LinearLayout.HORIZONTAL);
                tfLayout.addView(tfTotalBill);

                tfBoxNum = new UsTextField(context);
                tfBoxNum.setTitle(context.getString(R.string.common_work_number));
                tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
                // All-caps input, so typed work numbers are entered in upper case.
                tfBoxNum.setAllCaps(true);
                tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfBoxNum.setEditEnable(true);
                tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));
                tfLayout = dlg.addView(LinearLayout.class);
                tfLayout.setOrientation(LinearLayout.HORIZONTAL);
                tfLayout.addView(tfBoxNum);

                // Clearing the list first means rows from an earlier search never mix with the new
                // result. The branch follows the dialog's current sent or unsent state.
                tfBoxNum.setOnRightIconClickListener(v -> {
                    list.clear();
                    // In the unsent view, the local database is searched with the typed work
                    // number, or with "%" when it is blank. The dates come from the dialog's date
                    // picker, not from the method's own arguments.
                    if(!transPopupListener.YN_TRANS) {
                        // The DAO call is wrapped in fromCallable, so it executes wherever the
                        // scheduler from RxUtil.applyScheduler subscribes it.
                        Observable.fromCallable(() -> database.wmsDao().getDeliveryTransList(
                                DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(), "%", "%", datePickerView.getFromDateText(), datePickerView.getToDateText(), "N"))
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new LocalDbObserver<List<WmsDeliveryWorkBill>>(context) {
                                @Override
                                protected void onHandleSuccess(List<WmsDeliveryWorkBill> data) {


                                    // Uses the same column mapping as getLocalRequestRedraw. A
                                    // change to one must be made to the other, because the payload
                                    // builders read these cells.
                                    for (WmsDeliveryWorkBill deliveryBill : data) {
                                        Row row = list.newRow();
                                        row.cell(DefHeader.YN_TRANS).setText("N");
                                        row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(deliveryBill.TP_WORK, "A1") ? "출고" : "출고반품");
                                        row.cell(DefHeader.DT_BILL).setText(deliveryBill.DT_DELIVERY);
                                        row.cell(DefHeader.CD_BILL).setText(deliveryBill.CD_DELIVERYBILL);
                                        row.cell(DefHeader.CD_SHOP).setText(deliveryBill.CD_SHOP);
                                        row.cell(DefHeader.DS_SHOP).setText(deliveryBill.DS_SHOP);
                                        row.cell(DefHeader.CD_WAREHOUSE).setText(deliveryBill.CD_WAREHOUSE);
                                        row.cell(DefHeader.QT).setIntText(deliveryBill.QT_ENTER);
                                        row.cell(DefHeader.DT_TRANS).setText(deliveryBill.DT_TRANS);
                                        row.cell(DefHeader.DS_TRANS).setText(deliveryBill.DS_TRANS);
                                        row.cell(DefHeader.CD_TARGET).setText(deliveryBill.NO_WAYBILL);
                                        row.cell(DefHeader.TEMP0).setText(deliveryBill.CD_SENDBILL);
                                        row.cell(DefHeader.TEMP1).setText(deliveryBill.CD_BRAND);
                                        row.cell(DefHeader.TEMP2).setText(deliveryBill.TP_WORK);
                                        row.cell(DefHeader.TEMP3).setText(deliveryBill.CD_TYPE1);
                                        row.cell(DefHeader.TEMP4).setText(deliveryBill.CD_TYPE2);
                                        row.cell(DefHeader.TEMP5).setText(deliveryBill.CD_TYPE3);
                                        row.cell(DefHeader.TEMP6).setText(deliveryBill.CD_TYPE4);
                                        // This path fills the remark column from DS_REMARK, as
                                        // getLocalRequestRedraw does.
                                        row.cell(DefHeader.DS_REMARK).setText(deliveryBill.DS_REMARK);
                                        row.cell(DefHeader.DT_TARGET).setText(deliveryBill.DT_ORDER);
                                        row.cell(DefHeader.CD_ORDER).setText(deliveryBill.CD_ORDER);
                                        row.cell(DefHeader.DS_TARGET).setText(deliveryBill.TP_ORDER);
                                    }

                                    // The adapter is refreshed first so that the count taken in
                                    // onDlgComponentChangeNotify includes the new rows.
                                    list.notifyDataSetChanged();
                                    onDlgComponentChangeNotify(context, list, transPopupListener.YN_TRANS);
                                }
                            });
                    } else {
                        RxDataManager dataManager = RxDataManager.getInstance();
                        // The server search sends "" instead of "%" for a blank work number. It
                        // uses the dates from the dialog's date picker.
                        dataManager.preProcess(dataManager.wms_delivery_getBarcodeTransList(datePickerView.getFromDateText(), datePickerView.getToDateText(), StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText(), "", ""))
                            .subscribe(new NetworkObserver<JsonArray>(context) {
                                @Override
                                protected void onHandleSuccess(JsonArray response) {
                                    // Uses the same column mapping as onSuccessOnlineRedraw.
                                    // Quantity is read as an int from "QT", and DS_TARGET takes
                                    // CD_ORDERSEQ.
                                    for (JsonElement jsonElement : response) {
                                        Row row = list.newRow();
                                        // Rows returned by the server are already sent, so their
                                        // flag is fixed at "Y".
                                        row.cell(DefHeader.YN_TRANS).setText("Y");
                                        // The server returns the work type under the key
                                        // "DS_WORK". "A1" gives the outbound label, and any other
                                        // value gives the return label.
                                        row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefRest.getString(jsonElement, "DS_WORK"), "A1") ? "출고" : "출고반품");
                                        row.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsonElement, "DT_BILL"));
                                        row.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsonElement, "CD_BILL"));
                                        row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(jsonElement, "CD_SHOP"));
                                        row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(jsonElement, "DS_SHOP"));
                                        row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsonElement, "CD_WAREHOUSE"));
                                        row.cell(DefHeader.QT).setIntText(DefRest.getInt(jsonElement, "QT"));
                                        row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(jsonElement, "DT_TRANS"));
                                        row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(jsonElement, "DS_TRANS"));
                                        row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(jsonElement, "NO_WAYBILL"));
                                        row.cell(DefHeader.TEMP0).setText(DefRest.getString(jsonElement, "CD_SENDBILL"));
                                        row.cell(DefHeader.TEMP1).setText(DefRest.getString(jsonElement, "CD_BRAND"));
                                        row.cell(DefHeader.TEMP2).setText(DefRest.getString(jsonElement, "DS_WORK"));
                                        row.cell(DefHeader.TEMP3).setText(DefRest.getString(jsonElement, "CD_TYPE1"));
                                        row.cell(DefHeader.TEMP4).setText(DefRest.getString(jsonElement, "CD_TYPE2"));
                                        row.cell(DefHeader.TEMP5).setText(DefRest.getString(jsonElement, "CD_TYPE3"));
                                        row.cell(DefHeader.TEMP6).setText(DefRest.getString(jsonElement, "CD_TYPE4"));
                                        row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsonElement, "DS_REMARK"));
                                        row.cell(DefHeader.DT_TARGET).setText(DefRest.getString(jsonElement, "DT_ORDER"));
                                        row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(jsonElement, "CD_ORDER"));
                                        row.cell(DefHeader.DS_TARGET).setText(DefRest.getString(jsonElement, "CD_ORDERSEQ"));
                                    }

                                    list.notifyDataSetChanged();
                                    onDlgComponentChangeNotify(context, list, transPopupListener.YN_TRANS);

                                }
                            });
                    }

                    // Hides the keyboard once the search has been started from the work-number
                    // field.
                    if(tfBoxNum.isFocused())
                        tfBoxNum.hideSoftInputAndClearFocus();
                });
            }

            @Override
            public void onDlgComponentChangeNotify(Context context, UsListView list, boolean ynTrans) {
                // The counter reflects whatever rows the list holds when this is called, formatted
                // by DefCommon.formatDecimal.
                tfTotalBill.setText(DefCommon.formatDecimal(list.getCount()));

                // At most one field is cleared, checking the counter before the work-number field.
                if(tfTotalBill.isFocused())
                    tfTotalBill.hideSoftInputAndClearFocus();
                else if(tfBoxNum.isFocused())
                    tfBoxNum.hideSoftInputAndClearFocus();
            }
        });
        // The status query uses the method's own transFrom and transTo range, not the dialog
        // dates.
        return database.wmsDao().getDeliveryTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER,
                transFrom, transTo);
    }

    @Override
    default int getWorkNameRes() {
        return R.string.scanner_option_title_wms_delivery_inspection_barcode;
    }

    /**
     * Compares local bills with online bills and records every status change in the check item.
     */
    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem workCheckItem,
            CheckOnlineWork onlineWork) {
        // A bill matches when both DT_BILL and CD_BILL are equal. Local bills with no online match
        // are skipped.
        for(Bill workBill : localWork.LOCAL_BILLS) {
            Bill sameBill = onlineWork.LOCAL_BILLS.find(onlineBill -> StringUtils.equals(onlineBill.DT_BILL, workBill.DT_BILL) && StringUtils.equals(onlineBill.CD_BILL, workBill.CD_BILL));
            // Only a match whose YN_RFID flags differ is reported and written. Matching bills with
            // equal flags leave both the result text and the database untouched.
            if(sameBill != null && workBill.YN_RFID != sameBill.YN_RFID) {
                // Example: the localWork bill has YN_RFID true and the matched online bill has
                // false. The result reads "updated from unsent to sent".
                String result = workBill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                // The line is appended, with a newline only when a result text already exists.
                workCheckItem.setDsResult((StringUtils.isBlank(workCheckItem.getDsResult()) ? "" : workCheckItem.getDsResult() + "\n")
                    + "작업일: " + workBill.DT_BILL + ", 작업번호: " + workBill.CD_BILL + " >> " + result);

                // Writes the localWork bill's state into the master row identified by date and
                // number. The send-bill is CD_TARGET when the flag is true and "" when it is
                // false, the flag becomes "Y" or "N", the trans date is the current time as
                // yyyyMMdd_HHmmss, and the trans message is the result text.
                database.wmsDao().updateWmsDeliveryMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER, DefSetting.EQUIP_NUM, workBill.DT_BILL, workBill.CD_BILL, workBill.YN_RFID ? workBill.CD_TARGET : "",
                        workBill.YN_RFID ? "Y" : "N", DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                                result);
            }
        }

        // Returns the same item it received, now carrying the appended result lines.
        return workCheckItem;
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase database, Object result) {
        // Any result that is not a UsList makes no database change and returns false.
        if(result instanceof UsList) {
            UsList<BarcodeSend<Info_Apply>> sendList = (UsList<BarcodeSend<Info_Apply>>) result;
            // error is true as soon as one entry was not applied by the server.
            boolean error = sendList.find(sendData -> !sendData.INFO.YN_APPLY) != null;

            // Builds one master update per entry. A successful cancel sets the flag to "N" and
            // clears the send-bill. A failed cancel keeps the flag at "Y" and keeps the send-bill.
            // DT_TRANS is emptied in both cases, and DS_TRANS takes the server message.
            List<Observable<Integer>> observable = new ArrayList<>();
            for(BarcodeSend<Info_Apply> sendData : sendList) {

                // Settings are copied into locals so that the lambda uses the values read here,
                // inside the loop, instead of reading them later when the callable runs.
                String sCdCompany = DefSetting.CD_COMPANY;
                String sCdDepart = DefSetting.CD_DEPART;
                String sCdCustom = DefSetting.CD_CUSTOMER;
                String sCdUser = DefSetting.CD_USER;
                String sEquipNum = DefSetting.EQUIP_NUM;
                String sDtDelivery = sendData.DT_YYMMDD;
                String sCdDelivery = sendData.CD_BILLNO;
                String sCdSendBill = sendData.INFO.YN_APPLY ? "" : sendData.CD_SENDBILL;
                String sYnTrans = sendData.INFO.YN_APPLY ? "N" : "Y";
                String sDtTrans = "";
                String sDsTrans = sendData.INFO.DS_MSG;

                observable.add(Observable.fromCallable(() -> database.wmsDao().updateWmsDeliveryMaster(
                        sCdCompany, sCdDepart, sCdCustom, sCdUser, sEquipNum
                        , sDtDelivery, sCdDelivery, sCdSendBill, sYnTrans, sDtTrans, sDsTrans)));
            }
            // The merged updates are subscribed without waiting, so the return value depends only
            // on the server flags, not on whether the updates succeeded.
            Observable.merge(observable).compose(RxUtil.applyScheduler()).subscribe();

            // Returns true only when every entry was applied. Otherwise it shows the result dialog
            // and falls through to return false.
            if(!error) {
                return true;
            }
            else {
                // The dialog lists every entry, including the successful ones, with the server
                // message. Rows are colored with the success or error background according to
                // YN_APPLY.
                UsDlgListView.build(context, (dlg, viewList) -> {

                    viewList.setAdapter(adapter ->
                            adapter.addHeader(DefHeader.DT_BILL)
                                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                    .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));


                    for(BarcodeSend<Info_Apply> sendData : sendList) {
                        Row row = viewList.newRow();
                        row.cell(DefHeader.DT_BILL).setText(sendData.DT_YYMMDD);
                        row.cell(DefHeader.CD_BILL).setText(sendData.CD_BILLNO);
                        row.cell(DefHeader.DS_REMARK).setText(sendData.INFO.DS_MSG);

                        if(sendData.INFO.YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }

                }).setTitle(R.string.dlg_title_delete_result).removeNegativeButton().show();
            }
        }

        return false;
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase database, String thresholdDate, Boolean ynTrans) {
        // A null ynTrans becomes "%" to match both states, true becomes "Y", and false becomes
        // "N". Details are deleted before masters, using the same threshold and flag.
        database.wmsDao().onOldDataDeleteWmsDeliveryDetails(thresholdDate, ynTrans == null ? "%" : ynTrans? "Y" : "N");
        database.wmsDao().onOldDataDeleteWmsDeliveryMasters(thresholdDate, ynTrans == null ? "%" : ynTrans? "Y" : "N");
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener formListener) {
        // Lets the framework pick out this form's listener by its marker type.
        return formListener instanceof IWmsDeliInspectBarcodeHelper.FormListener;
    }

    /**
     * Collects every local bill in the range, sent or not, to be compared with the server by
     * onApplyOnlineWorkCheck.
     */
    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String transFrom, String transTo) {
        CheckOnlineWork localWork = new CheckOnlineWork(getBusinessName());

        WmsDao wmsDao = database.wmsDao();
        // The final "%" includes both transfer states, unlike the "N" used for redraws.
        List<WmsDeliveryWorkBill> deliveryMasters =
            wmsDao.getDeliveryTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                "%", "%", "%", transFrom, transTo, "%");

        for(WmsDeliveryWorkBill deliveryMaster : deliveryMasters) {
            Bill bill = new Bill<>();
            bill.TP_BILL = deliveryMaster.TP_WORK;
            bill.DT_BILL = deliveryMaster.DT_DELIVERY;
            bill.CD_BILL = deliveryMaster.CD_DELIVERYBILL;
            // The warehouse code is stored in CD_CUSTOMER, and the send-bill in CD_TARGET.
            // onApplyOnlineWorkCheck writes CD_TARGET back as the send-bill.
            bill.CD_CUSTOMER = deliveryMaster.CD_WAREHOUSE;
            bill.CD_TARGET = deliveryMaster.CD_SENDBILL;
            // Only an exact "Y" counts as sent. "N", null and any other value give false.
            bill.YN_RFID = StringUtils.equals(deliveryMaster.YN_TRANS, "Y");

            localWork.LOCAL_BILLS.add(bill);
        }

        return localWork;
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList itemsList) {
        // Builds master entities from each row's date and number only, and deletes them in one DAO
        // call.
        List<WmsDeliveryMaster> deliveryMasterList = new ArrayList<>();
        for(Row row : itemsList) {
            deliveryMasterList.add(new WmsDeliveryMaster(row.cell(DefHeader.DT_BILL).getText(), row.cell(DefHeader.CD_BILL).getText()));
        }
        int effected = database.wmsDao().deleteWmsDeliveryMasters(deliveryMasterList);
        Log.d(getClass().getSimpleName(), "effected -> " + effected);
        // Succeeds only when the affected count equals the number of selected rows. For example, 3
        // rows with only 2 deleted gives false.
        return effected == itemsList.size();
    }

    /**
     * Builds the server cancel request from the selected rows' visible and hidden cells.
     */
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList itemsList) {
        // The cancel payload carries the send-bill from TEMP0 and an empty REF_SEQ. No detail
        // lines are added, unlike the send payload.
        UsList<BarcodeSend<String>> sendList = new UsList<>();
        for(Row row : itemsList) {
            BarcodeSend<String> sendData = new BarcodeSend<>();
            // TEMP2 holds the raw work type code, not the display label in DS_WORK.
            sendData.DS_WORK = row.cell(DefHeader.TEMP2).getText();
            sendData.CD_ACCOUNT = row.cell(DefHeader.CD_SHOP).getText();
            sendData.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            sendData.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            sendData.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            sendData.CD_SENDBILL = row.cell(DefHeader.TEMP0).getText();
            sendData.NO_WAYBILL = row.cell(DefHeader.CD_TARGET).getText();
            sendData.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText(); //부대사항
            sendData.REF_DT_YYMMDD = row.cell(DefHeader.DT_TARGET).getText();
            sendData.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDER).getText();
            sendData.REF_SEQ = "";
            sendData.CD_BRAND = row.cell(DefHeader.TEMP1).getText();
            sendData.CD_TYPE1 = row.cell(DefHeader.TEMP3).getText();
            sendData.CD_TYPE2 = row.cell(DefHeader.TEMP4).getText();
            sendData.CD_TYPE3 = row.cell(DefHeader.TEMP5).getText();
            sendData.CD_TYPE4 = row.cell(DefHeader.TEMP6).getText();
            sendList.add(sendData);
        }

        // The raw UsList cast lets the list of string-typed sends be passed to the service
        // method's parameter type.
        return RxDataManager.getInstance().wms_delivery_deleteBarcodeList((UsList) sendList);
    }

    /**
     * The object returned here is what onSendButtonClicked later receives as itemsList. The two
     * must agree on its type.
     *
     * Runs on the caller's thread, because it issues a DAO query for every selected row. The
     * result is a UsList<BarcodeSend<String>>, which onSendButtonClicked casts back.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList itemsList, boolean ynTrans) {
        // One BarcodeSend is built per selected row. Its header comes from the row's cells and its
        // DETAILS from the local detail rows of that bill. CD_SENDBILL is not set in this payload.
        UsList<BarcodeSend<String>> sendList = new UsList<>();
        WmsDao wmsDao = database.wmsDao();

        for(Row row : itemsList) {
            // The date and number identify the bill in the detail query below. The same values are
            // also sent as DT_YYMMDD and CD_BILLNO.
            String dtBill = row.cell(DefHeader.DT_BILL).getText();
            String cdBill = row.cell(DefHeader.CD_BILL).getText();

            BarcodeSend<String> sendData = new BarcodeSend<>();
            sendData.DS_WORK = row.cell(DefHeader.TEMP2).getText();
            sendData.CD_ACCOUNT = row.cell(DefHeader.CD_SHOP).getText();
            sendData.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            sendData.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            sendData.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            sendData.NO_WAYBILL = row.cell(DefHeader.CD_TARGET).getText();
            sendData.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText(); //부대사항
            sendData.REF_DT_YYMMDD = row.cell(DefHeader.DT_TARGET).getText();
            sendData.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDER).getText();
            // REF_SEQ is empty for one specific company code. For every other company it repeats
            // the waybill number.
            sendData.REF_SEQ = StringUtils.equals(DefSetting.CD_COMPANY, "DAEHYUN") ? "" : sendData.NO_WAYBILL;
            sendData.CD_BRAND = row.cell(DefHeader.TEMP1).getText();
            sendData.CD_TYPE1 = row.cell(DefHeader.TEMP3).getText();
            sendData.CD_TYPE2 = row.cell(DefHeader.TEMP4).getText();
            sendData.CD_TYPE3 = row.cell(DefHeader.TEMP5).getText();
            sendData.CD_TYPE4 = row.cell(DefHeader.TEMP6).getText();

            // Detail lines are looked up by bill date and number within the current company,
            // department, customer, user and device. When none are found, nothing is added to
            // DETAILS.
            List<WmsDeliveryWorkBill> deliveryBillInnerItems =
                    wmsDao.getDeliveryWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                    DefSetting.CD_USER, DefSetting.EQUIP_NUM, dtBill, cdBill);

            for(WmsDeliveryWorkBill deliveryBillInnerItem : deliveryBillInnerItems) {
                // Each detail line becomes an Sdcs keyed by style, degree, color and size. The
                // ordered quantity goes into QT_TARGET, the entered quantity into QTY, and the
                // barcode into DS_STYLE.
                Sdcs<Info_DsStyleQty> sdcs =
                        new Sdcs<>(deliveryBillInnerItem.CD_STYLE, deliveryBillInnerItem.DS_DEGREE, deliveryBillInnerItem.CD_COLOR, deliveryBillInnerItem.CD_SIZE);
                sdcs.INFO = new Info_DsStyleQty();
                sdcs.INFO.QT_TARGET = deliveryBillInnerItem.QT_ORDER;
                sdcs.INFO.QTY = deliveryBillInnerItem.QT_ENTER;
                sdcs.INFO.DS_STYLE = deliveryBillInnerItem.DS_BARCODE;
                sendData.DETAILS.add(sdcs);
            }

            sendList.add(sendData);
        }

        return sendList;
    }

    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object itemsList,
            boolean ynTrans) {
        // Casts the object from onPreSendExecLocalDatabase back to a UsList and posts it.
        return RxDataManager.getInstance().wms_delivery_barcodePostTrans((UsList<BarcodeSend>) itemsList);
    }

    @Override
    default boolean onSendResult(Context context, WorkDatabase database, Object result, boolean ynTrans) {
        // Any result that is not a UsList makes no update and returns false.
        if(result instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> sendList = (UsList<BarcodeSend<Info_Apply<String>>>) result;
            boolean error = sendList.find(sendData -> !sendData.INFO.YN_APPLY) != null;

            List<Observable<Integer>> observable = new ArrayList<>();
            for(BarcodeSend<Info_Apply<String>> sendData : sendList) {
                String sCdCompany = DefSetting.CD_COMPANY;
                String sCdDepart = DefSetting.CD_DEPART;
                String sCdCustom = DefSetting.CD_CUSTOMER;
                String sCdUser = DefSetting.CD_USER;
                String sEquipNum = DefSetting.EQUIP_NUM;
                String sDtDelivery = sendData.DT_YYMMDD;
                String sCdDelivery = sendData.CD_BILLNO;
                // The send-bill, trans date (INFO.INFO) and message come from the server response,
                // so the local master records what the server returned. For example, an applied
                // entry is stored with flag "Y".
                String sCdSendBill = sendData.CD_SENDBILL;
                // This is the reverse of onCancelResult. A successful send sets "Y", and a failed
                // send sets "N".
                String sYnTrans = sendData.INFO.YN_APPLY ? "Y" : "N";
                String sDtTrans = sendData.INFO.INFO;
                String sDsTrans = sendData.INFO.DS_MSG;

                observable.add(Observable.fromCallable(() -> database.wmsDao().updateWmsDeliveryMaster(
                        sCdCompany, sCdDepart, sCdCustom, sCdUser, sEquipNum
                        , sDtDelivery, sCdDelivery, sCdSendBill, sYnTrans, sDtTrans, sDsTrans)));
            }
            // The updates run without being awaited, just as in onCancelResult.
            Observable.merge(observable).compose(RxUtil.applyScheduler()).subscribe();

            // True only when every entry was applied. Otherwise a result dialog is shown and false
            // is returned.
            if(!error) {
                return true;
            }
            else {
                UsDlgListView.build(context, (dlg, viewList) -> {
                    // A second list below the main one shows the message of the selected row. It
                    // has height 0 and weight 1, so it fills the remaining space.
                    UsListView bottomList = dlg.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                    bottomList.setLayoutParams(new LinearLayout.LayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)));
                    bottomList.setAdapter(adapter ->
                            adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                    viewList.setAdapter(adapter ->
                            adapter.addHeader(DefHeader.DT_BILL)
                                    .addHeader(DefHeader.CD_ORDERBILL, R.string.common_delivery_work_bill)
                                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                    .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                    .setOnRowSelctedChangeListener((before, now) -> {
                                        // The bottom list is cleared on every selection. Selecting
                                        // a successful row therefore leaves it empty, and
                                        // selecting a failed row shows that row's server message.
                                        bottomList.clear();

                                        // Reads the row's tag, so every row must be given its
                                        // BarcodeSend through setTag before it can be selected.
                                        BarcodeSend<Info_Apply<String>> sendData = (BarcodeSend<Info_Apply<String>>) now.getTag();
                                        if(!sendData.INFO.YN_APPLY) {
                                            bottomList.newRow().cell(DefHeader.DS_REMARK).setText(sendData.INFO.DS_MSG);
                                        }

                                        bottomList.notifyDataSetChanged();
                                    }).isSelectRow(true));


                    for(BarcodeSend<Info_Apply<String>> sendData : sendList) {
                        Row row = viewList.newRow();
                        row.cell(DefHeader.DT_BILL).setText(sendData.DT_YYMMDD);
                        // The order-bill column shows REF_CD_BILLNO, the order number that was
                        // sent with the bill.
                        row.cell(DefHeader.CD_ORDERBILL).setText(sendData.REF_CD_BILLNO);
                        row.cell(DefHeader.CD_BILL).setText(sendData.CD_BILLNO);
                        // Success rows read "transfer completed" and failed rows read "transfer
                        // failed".
                        row.cell(DefHeader.DS_TRANS).setText(sendData.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                        row.setTag(sendData);

                        if(sendData.INFO.YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }

                    // Refreshes the main list after all rows are added, so the dialog opens with
                    // the full result.
                    viewList.notifyDataSetChanged();

                }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
            }
        }

        return false;
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView list, Object result) {
        // Results that are not a JsonArray draw nothing.
        if(result instanceof JsonArray) {
            for(JsonElement jsonElement : (JsonArray)result) {
                Row row = list.newRow();
                // Server rows are already sent, so their flag is fixed at "Y". The mapping must
                // match the server branch of the dialog search.
                row.cell(DefHeader.YN_TRANS).setText("Y");
                row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefRest.getString(jsonElement, "DS_WORK"), "A1") ? "출고" : "출고반품");
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsonElement, "DT_BILL"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsonElement, "CD_BILL"));
                row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(jsonElement, "CD_SHOP"));
                row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(jsonElement, "DS_SHOP"));
                row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsonElement, "CD_WAREHOUSE"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(jsonElement, "QT"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(jsonElement, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(jsonElement, "DS_TRANS"));
                row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(jsonElement, "NO_WAYBILL"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(jsonElement, "CD_SENDBILL"));
                row.cell(DefHeader.TEMP1).setText(DefRest.getString(jsonElement, "CD_BRAND"));
                row.cell(DefHeader.TEMP2).setText(DefRest.getString(jsonElement, "DS_WORK"));
                row.cell(DefHeader.TEMP3).setText(DefRest.getString(jsonElement, "CD_TYPE1"));
                row.cell(DefHeader.TEMP4).setText(DefRest.getString(jsonElement, "CD_TYPE2"));
                row.cell(DefHeader.TEMP5).setText(DefRest.getString(jsonElement, "CD_TYPE3"));
                row.cell(DefHeader.TEMP6).setText(DefRest.getString(jsonElement, "CD_TYPE4"));
                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsonElement, "DS_REMARK"));
                row.cell(DefHeader.DT_TARGET).setText(DefRest.getString(jsonElement, "DT_ORDER"));
                row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(jsonElement, "CD_ORDER"));
                // Here DS_TARGET holds the order sequence, whereas local rows put TP_ORDER in it.
                row.cell(DefHeader.DS_TARGET).setText(DefRest.getString(jsonElement, "CD_ORDERSEQ"));
            }
        }
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        // The hidden columns must stay registered, because the redraw code writes them and the
        // send and cancel builders read them back. Visible width and gravity apply only to the
        // displayed columns. The footer is enabled.
        adapter
                .addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(230))
                .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_SHOP, Properties.build().setVisible(false))
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(85))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP3, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP4, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP5, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP6, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .addHeader(DefHeader.DT_TARGET, Properties.build().setVisible(false))
                .addHeader(DefHeader.CD_ORDER, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_TARGET, Properties.build().setVisible(false))
                .isHaveFooter(true)
        ;
    }

    /**
     * Declares no members of its own. It exists as a distinct type so getDefaultFormListenerClass
     * and onFormListenerIsInstanceOf can identify this form's listeners.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}
}
