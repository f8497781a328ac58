/*
 * Holds the WMS inventory work form's behaviour as default methods. Preference option rows switch
 * features on and off. The transfer popup's columns and buttons depend on the mode: unsent, sent,
 * or confirm. Unsent bills come from the local Room database, while sent and confirm lists come
 * from RxDataManager server calls. A send goes onPreSendExecLocalDatabase, then
 * onSendButtonClicked, then onSendResult; cancel runs onOnlineCancelButtonClicked and then
 * onCancelResult, and both result handlers write outcomes back to local masters. The row cells are
 * the shared state: hidden TEMP0 to TEMP3 columns carry order date, order bill, the 01/02/03 type
 * code and location between the redraw methods and the send and cancel builders.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.form.IShopInventoryHelper;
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
import com.ixmenex.common.domain.CDSList;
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
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * WMS inventory (실사) work form, with its default implementations.
 */
public interface IWmsInventoryHelper extends OnlineCheckableLocalWork, DefaultForm<IShopInventoryHelper.FormListener>, IShopInventoryHelper {

    /**
     * Marker listener type. onFormListenerIsInstanceOf accepts only
     * listeners of this type, and getTransStatus registers an instance of it.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener { }

    /**
     * Each call returns a new, empty anonymous listener, so every hook keeps the defaults declared
     * by IShopInventoryHelper.FormListener.
     */
    @Override
    default IShopInventoryHelper.FormListener getDefaultInstatnt() {
        return new IShopInventoryHelper.FormListener(){ };
    }

    /** The listener DefaultForm asks for when none is registered. */
    @Override
    default IShopInventoryHelper.FormListener getDefaultInstatnt_2() {
        // Delegates, so both default getters produce the same kind of empty listener instance.
        return getDefaultInstatnt();
    }

    /**
     * Looks up the option row MOB_W0020 among rows whose CD_OPTION starts with MOB_W. The result
     * is true only when DS_VALUE1 is exactly "Y". A missing row, a null value or any other value
     * such as "y" or "N" gives false. getTransStatus uses this to decide whether code 03 appears
     * in the type dropdown.
     */
    @Override
    default boolean useInfo() {
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get()
                .findAll(v -> StringUtils.startsWith(v.CD_OPTION, "MOB_W"))
                .find(v -> StringUtils.equals(v.CD_OPTION, "MOB_W0020"));
        if (option != null && StringUtils.equals(option.DS_VALUE1, "Y"))
            return true;

        return false;
    }

    /**
     * Same lookup as useInfo but for option MOB_W0021; only an exact "Y" in DS_VALUE1 turns it on.
     */
    @Override
    default boolean usePrinter() {
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get()
                .findAll(v -> StringUtils.startsWith(v.CD_OPTION, "MOB_W"))
                .find(v -> StringUtils.equals(v.CD_OPTION, "MOB_W0021"));
        if (option != null && StringUtils.equals(option.DS_VALUE1, "Y"))
            return true;

        return false;
    }

    /**
     * Returns the MOB_W0022 option row itself, or null when it is not configured, with no "Y"
     * check, unlike the boolean flags. Callers read its values themselves.
     */
    @Override
    default AppMenuOptions useLocation() {
        return DefPref.APP_MENU_OPTIONS.get()
                .findAll(v -> StringUtils.startsWith(v.CD_OPTION, "MOB_W"))
                .find(v -> StringUtils.equals(v.CD_OPTION, "MOB_W0022"));
    }

    /**
     * Like useLocation, returns the MOB_W0023 option row unchanged, or null when no such row
     * exists. The caller must check DS_VALUE1 itself.
     */
    @Override
    default AppMenuOptions readNonTarget() {
        return DefPref.APP_MENU_OPTIONS.get()
                .findAll(v -> StringUtils.startsWith(v.CD_OPTION, "MOB_W"))
                .find(v -> StringUtils.equals(v.CD_OPTION, "MOB_W0023"));
    }

    /**
     * Reads option MOB_W0024; absent or non-"Y" values mean false.
     */
    @Override
    default boolean useStock() {
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get()
                .findAll(v -> StringUtils.startsWith(v.CD_OPTION, "MOB_W"))
                .find(v -> StringUtils.equals(v.CD_OPTION, "MOB_W0024"));
        if (option != null && StringUtils.equals(option.DS_VALUE1, "Y"))
            return true;

        return false;
    }

    /**
     * Reads option MOB_W0026; only an exact "Y" gives true.
     */
    @Override
    default boolean saveOverStock() {
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get()
                .findAll(v -> StringUtils.startsWith(v.CD_OPTION, "MOB_W"))
                .find(v -> StringUtils.equals(v.CD_OPTION, "MOB_W0026"));
        if (option != null && StringUtils.equals(option.DS_VALUE1, "Y"))
            return true;

        return false;
    }

    @Override
    default Class<IShopInventoryHelper.FormListener> getDefaultFormListenerClass() {
        return IShopInventoryHelper.FormListener.class;
    }

    /**
     * A null argument fails the instanceof test and returns false, as does any listener that only
     * implements the IShopInventoryHelper variant.
     */
    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener defaultFormListener) {
        return defaultFormListener instanceof IWmsInventoryHelper.FormListener;
    }

    /**
     * A null YNConfirm selects the transfer layout, which covers both the unsent and the sent
     * lists. Any non-null value selects the confirm layout, which has no YN_TRANS, TP_WORK,
     * DT_TRANS or DS_TRANS columns. Hidden columns still hold data: the send and cancel builders
     * later read DS_BILL, DS_REMARK and TEMP0 to TEMP3 from the rows.
     */
    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter listAdapter, Boolean YNConfirm) {
        if(YNConfirm == null) {
            // TEMP0 to TEMP3 stay invisible but must be present. The redraw methods fill them, and
            // onPreSendExecLocalDatabase and onOnlineCancelButtonClicked read them back by header.
            listAdapter.addHeader(DefHeader.Check)
                    .addHeader(DefHeader.YN_TRANS)
                    .addHeader(DefHeader.DT_BILL)
                    .addHeader(DefHeader.TP_WORK,         Properties.build().setTitleRes(R.string.common_brand).setWidth(80).setGravity(Gravity.CENTER).setVisible(false))
                    .addHeader(DefHeader.TP_INVENTORY,    Properties.build().setWidth(80))
                    .addHeader(DefHeader.CD_BILL,         Properties.build().setWidth(220))
                    .addHeader(DefHeader.DS_BILL,         Properties.build().setVisible(false))
                    .addHeader(DefHeader.CD_WAREHOUSE,    Properties.build().setWidth(70).setVisible(false))
                    .addHeader(DefHeader.QT,              Properties.build().setGravity(Gravity.CENTER))
                    .addHeader(DefHeader.DT_TRANS)
                    .addHeader(DefHeader.DS_TRANS)
                    .addHeader(DefHeader.TEMP0,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP1,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP2,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP3,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.DS_REMARK,       Properties.build().setVisible(false))
                    .isHaveFooter(true);
        }
        else {
            // Rows built from this layout carry no YN_TRANS column. onOnlineCancelButtonClicked
            // tests the first row for that cell to choose between the delete and cancel-confirm
            // endpoints.
            listAdapter.addHeader(DefHeader.Check)
                    .addHeader(DefHeader.CD_WAREHOUSE,    Properties.build().setWidth(70).setVisible(false))
                    .addHeader(DefHeader.DT_BILL)
                    .addHeader(DefHeader.TP_INVENTORY,    Properties.build().setWidth(80))
                    .addHeader(DefHeader.CD_BILL,         Properties.build().setWidth(220))
                    .addHeader(DefHeader.DS_BILL,         Properties.build().setVisible(false))
                    .addHeader(DefHeader.QT,              Properties.build().setGravity(Gravity.CENTER))
                    .addHeader(DefHeader.TEMP0,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP1,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP2,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP3,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.DS_REMARK,       Properties.build().setVisible(false))
                    .isHaveFooter(true);
        }
    }

    @Override
    default void onTransTypeChanged(Context context, Boolean YNTrans, Boolean YNConfirm, UsButton btnSend, UsButton btnCancel) {
        // This lookup scans all option rows directly, without the MOB_W prefix filter the flag
        // getters use. A DS_VALUE1 of "N" hides cancelling of already sent bills.
        AppMenuOptions cancelOption = DefPref.APP_MENU_OPTIONS.get().find(v -> StringUtils.equals(v.CD_OPTION,"MOB_W0019"));

        if(cancelOption != null && StringUtils.equals(cancelOption.DS_VALUE1, "N") && Boolean.TRUE.equals(YNTrans))
            btnCancel.setVisibility(View.GONE);
        else
            btnCancel.setVisibility(View.VISIBLE);

        // Confirm mode works as a three-state switch. When YNConfirm is false, only the send
        // button shows, relabelled as the closing send. When it is true, only the cancel button
        // shows, relabelled as the closing cancel. When it is null, the transfer rules below
        // apply.
        if(YNConfirm != null) {
            if(YNConfirm == false) {
                btnCancel.setVisibility(View.GONE);
                btnSend.setText("마감전송");
                btnSend.setVisibility(View.VISIBLE);
            } else {
                btnSend.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("마감취소");
            }
        } else {
            if(YNTrans != null && YNTrans) /* 미전송에서 전송으로: '삭제' 버튼이 '전송취소'로 변경 */ {
                btnSend.setVisibility(View.GONE);
                // Cancel is hidden only when the MOB_W0019 row exists with DS_VALUE1 "N". A
                // missing row or any other value keeps it visible.
                if(cancelOption == null || !StringUtils.equals(cancelOption.DS_VALUE1, "N"))
                    btnCancel.setVisibility(View.VISIBLE);
                else
                    btnCancel.setVisibility(View.GONE);
                btnCancel.setText(R.string.btn_trans_cancel);
            } else {
                // The unsent list can always send, and its cancel button turns into local delete.
                btnSend.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(R.string.btn_delete);
            }
        }
    }

    /**
     * Registers a listener that adds search controls to the transfer popup, then returns the local
     * status for the date range. DefSetting supplies the company, department, customer, equipment
     * and user scope. A new listener is registered on every call.
     */
    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase workDatabase, String startDate, String endDate) {
        ProjectManager.addDefaultFormListener(new IWmsInventoryHelper.FormListener() {
            // These fields stay null until onAdditionalDlgListView runs. onTransTypeChanged,
            // setSearchData and onDlgComponentChangeNotify dereference them, so that method must
            // be called first.
            UsTextField tfInventoryNum, tfTotalBill;
            UsDropDownField dropdownType;
            LinearLayout linearLayout;
            UsListView usListView;
            Form_Def_Cmn_Trans.TransPopupListener popupListener;

            @Override
            public void onTransTypeChanged(Context context, Boolean YNTrans, UsThemedButton btnSend, UsThemedButton btnCancel) {
                // Resets the total to zero and clears the work-number filter. The dropdown goes
                // back to "%" (all) in transfer mode and to "01" in confirm mode. Visibility
                // changes only in confirm mode: it is hidden when YN_CONFIRM is true and shown
                // when false.
                tfTotalBill.setText("0");
                tfInventoryNum.setText("");
                dropdownType.setCdsByCode(popupListener.YN_CONFIRM == null ? "%" : "01");
                if (popupListener.YN_CONFIRM != null)
                    dropdownType.setVisibility(popupListener.YN_CONFIRM ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAdditionalDlgListView(Context context, UsListView usListView, UsDlgListView linMain, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener popupListener) {
                // Confirm mode uses a single-day picker set to today with offset 0. Transfer mode
                // uses a from-to range.
                if (popupListener.YN_CONFIRM != null) {
                    datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_SINGLE);
                    datePicker.setToday(Calendar.DAY_OF_MONTH, 0);
                } else
                    datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);

                // Kept for onTransTypeChanged, which reads YN_CONFIRM from this stored listener
                // rather than from its own arguments.
                this.popupListener = popupListener;
                this.usListView = usListView;

                // Converts 50dp to pixels with the display density and truncates by the int cast.
                // At density 2.0 this gives 100px; at 2.625 it is 131.25, which becomes 131.
                int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
                tfTotalBill = new UsTextField(context);
                tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 makes the field fill its horizontal row.
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, dp50, 1));

                // Each control gets its own horizontal row in the popup. The linearLayout field is
                // reassigned three times and ends up pointing at the dropdown row.
                linearLayout = linMain.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfTotalBill);

                tfInventoryNum = new UsTextField(context);
                tfInventoryNum.setTitle(context.getString(R.string.common_work_number));
                tfInventoryNum.setOriginHint("검색할 전표번호를 입력해주세요.");
                tfInventoryNum.setAllCaps(true);
                tfInventoryNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfInventoryNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfInventoryNum.setEditEnable(true);
                tfInventoryNum.setLayoutParams(new LinearLayout.LayoutParams(0, dp50, 1));

                linearLayout = linMain.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfInventoryNum);
                // The search icon runs the same query as a dropdown change, using the picker dates
                // and typed number at the moment of the click.
                tfInventoryNum.setOnRightIconClickListener(v -> setSearchData(usListView, datePicker, popupListener));

                dropdownType = new UsDropDownField(context);
                dropdownType.setHint("실사구분");
                dropdownType.setLayoutParams(new LinearLayout.LayoutParams(0, dp50, 1));
                dropdownType.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
                dropdownType.setLayoutParams(new LinearLayout.LayoutParams(0, dp50, 1));
                // Stores the picked code first, then re-queries at once, so getSelectedCDS inside
                // setSearchData already returns the new choice.
                dropdownType.setItemClickListener(item -> {
                    dropdownType.setCdsByCode(item.getCode());
                    setSearchData(usListView, datePicker, popupListener);
                });
                // The "%" (all) entry exists only in transfer mode. In confirm mode the list
                // starts with the server codes, and 01 is selected below.
                CDSList items = new CDSList();
                if (popupListener.YN_CONFIRM == null)
                    items.add(new CDS("%", "전체"));
                String CD_CODE;
                // Each code-master row of type IV becomes one option. For example, with codes 01,
                // 02 and 03 and useInfo false, only 01 remains, after "%" in transfer mode.
                for (JsonElement jsElem : DefStaticQueryService.CMN.getCodeMstByType("IV").execute()) {
                    CD_CODE = DefRest.getString(jsElem, "CD_CODE");
                    // '02'는 항상 제외하고, '03'은 useInfo()가 false일 때 제외
                    if(StringUtils.equals(CD_CODE, "03") && !IWmsInventoryHelper.this.useInfo() || StringUtils.equals(CD_CODE, "02")) continue;
                    items.add(new CDS(CD_CODE, DefRest.getString(jsElem, "DS_CODE")));
                }
                dropdownType.setAdapterItems(items);
                // The starting selection matches the value onTransTypeChanged restores, so the
                // first query and later resets filter the same way.
                dropdownType.setCdsByCode(popupListener.YN_CONFIRM != null ? "01" : "%");
                linearLayout = linMain.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(dropdownType);
            }

            // Empties the list first, so each search replaces rather than appends. There are three
            // sources. Unsent (YN_TRANS false) reads the local database. Sent with YN_CONFIRM null
            // calls the server transfer list. Otherwise the server confirm list is called.
            private void setSearchData(UsListView usListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener pupListener){
                usListView.clear();
                if (!pupListener.YN_TRANS) {
                    // A blank work number becomes the "%" wildcard, and the dropdown type is not
                    // passed on the local path. The last argument is "N" here and in
                    // getLocalRequestRedraw, but "%" in onGetOnlineWorkCheckBills, which reads
                    // YN_TRANS from its results.
                    Observable.fromCallable(() -> workDatabase.wmsDao()
                            .getInventoryTransList( DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM
                                    , StringUtils.isBlank(tfInventoryNum.getText()) ? "%" : tfInventoryNum.getText(), "%", "%"
                                    , datePicker.getFromDateText(), datePicker.getToDateText(), "N"))
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(context) {
                                @Override
                                protected void onHandleSuccess(List<WmsInventoryWorkBill> resultWorkBills) {
                                    for (WmsInventoryWorkBill workBill : resultWorkBills) {
                                        Row row = usListView.newRow();
                                        row.cell(DefHeader.YN_TRANS).setText("N");
                                        row.cell(DefHeader.DT_BILL).setText(workBill.DT_INVENTORY);
                                        // Maps the local CD_TYPE1 to a label: "1" or "2" give 자체,
                                        // "5" gives 정기, and anything else, including null, gives
                                        // 지시. TEMP2 below stores the matching code. For example,
                                        // CD_TYPE1 "5" shows 정기 and stores "02".
                                        row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equalsAny(workBill.CD_TYPE1, "1", "2") ? "자체"
                                                : StringUtils.equals(workBill.CD_TYPE1, "5") ? "정기" : "지시");
                                        row.cell(DefHeader.CD_BILL).setText(workBill.CD_INVENTORYBILL);
                                        row.cell(DefHeader.DS_BILL).setText(workBill.CD_SENDBILL);
                                        row.cell(DefHeader.CD_WAREHOUSE).setText(workBill.CD_WAREHOUSE);
                                        row.cell(DefHeader.QT).setIntText(workBill.QTY);
                                        row.cell(DefHeader.DT_TRANS).setText(workBill.DT_TRANS);
                                        row.cell(DefHeader.DS_TRANS).setText(workBill.DS_TRANS);
                                        row.cell(DefHeader.DS_REMARK).setText(workBill.DS_REMARK);
                                        row.cell(DefHeader.TEMP0).setText(workBill.DS_WAREHOUSE);
                                        row.cell(DefHeader.TEMP1).setText(workBill.CD_ORDERBILL);
                                        // TEMP2 must hold the 01/02/03 code, not the raw CD_TYPE1.
                                        // onPreSendExecLocalDatabase sends it as CD_TYPE1 and
                                        // compares it with "03" to add order references.
                                        row.cell(DefHeader.TEMP2).setText(StringUtils.equalsAny(workBill.CD_TYPE1, "1", "2") ? "01"
                                                : StringUtils.equals(workBill.CD_TYPE1, "5") ? "02" : "03");
                                        row.cell(DefHeader.TEMP3).setText(workBill.CD_TYPE2);
                                    }

                                    // On the local path the refresh and total run only in
                                    // onHandleSuccess. The server branches refresh in
                                    // onHandleFinal instead.
                                    usListView.notifyDataSetChanged();
                                    onDlgComponentChangeNotify(context, usListView, pupListener.YN_TRANS);
                                }
                            });
                } else {
                    RxDataManager rxDataManager = RxDataManager.getInstance();
                    if (pupListener.YN_CONFIRM == null) {
                        // The server transfer search sends an empty string for a blank work
                        // number, where the local path uses "%". It also passes the dropdown code,
                        // so "%" means all types.
                        rxDataManager.preProcess(
                                rxDataManager.wms_inventory_rfid_getTransList(
                                        datePicker.getFromDateText(),
                                        datePicker.getToDateText(),
                                        !StringUtils.isBlank(tfInventoryNum.getText()) ? tfInventoryNum.getText() : "",
                                        dropdownType.getSelectedCDS().getCode())
                        ).subscribe(new NetworkObserver<JsonArray>(context) {
                            @Override
                            protected void onHandleSuccess(JsonArray body) {
                                // Server rows already carry TP_INVENTORY as 01/02/03 and it is
                                // stored unchanged in TEMP2. Here TEMP0 and TEMP1 hold the order
                                // date and number rather than the warehouse name and order bill of
                                // local rows.
                                for (JsonElement jsElem : body) {
                                    Row saveRow = usListView.newRow();
                                    String tpInventory = DefRest.getString(jsElem, "TP_INVENTORY");
                                    saveRow.cell(DefHeader.YN_TRANS).setText("Y");
                                    saveRow.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsElem, "DT_BILL"));
                                    saveRow.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(tpInventory, "01") ? "자체"
                                            : StringUtils.equals(tpInventory, "02") ? "정기" : "지시");
                                    saveRow.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsElem, "CD_BILL"));
                                    saveRow.cell(DefHeader.DS_BILL).setText(DefRest.getString(jsElem, "CD_SENDBILL"));
                                    saveRow.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsElem, "CD_WAREHOUSE"));
                                    saveRow.cell(DefHeader.QT).setIntText(DefRest.getInt(jsElem, "QT"));
                                    saveRow.cell(DefHeader.DT_TRANS).setText(DefRest.getString(jsElem, "DT_TRANS"));
                                    saveRow.cell(DefHeader.DS_TRANS).setText(DefRest.getString(jsElem, "DS_TRANS"));
                                    saveRow.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsElem, "DS_REMARK"));
                                    saveRow.cell(DefHeader.TEMP0).setText(DefRest.getString(jsElem, "DT_ORDER"));
                                    saveRow.cell(DefHeader.TEMP1).setText(DefRest.getString(jsElem, "NO_ORDER"));
                                    saveRow.cell(DefHeader.TEMP2).setText(tpInventory);
                                    saveRow.cell(DefHeader.TEMP3).setText(DefRest.getString(jsElem, "CD_ZONE"));
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                usListView.notifyDataSetChanged();
                                onDlgComponentChangeNotify(context, usListView, pupListener.YN_TRANS);
                            }
                        });
                    } else {
                        // The confirm search asks for confirmed ("Y") or unconfirmed ("N") bills.
                        // The type filter applies only while unconfirmed; confirmed searches
                        // always pass "%".
                        rxDataManager.preProcess(
                                rxDataManager.wms_inventory_rfid_getConfirmList(
                                        datePicker.getFromDateText(),
                                        datePicker.getToDateText(),
                                        pupListener.YN_CONFIRM ? "Y" : "N",
                                        StringUtils.isBlank(tfInventoryNum.getText()) ? "" : tfInventoryNum.getText(),
                                        !pupListener.YN_CONFIRM ? dropdownType.getSelectedCDS().getCode() : "%")
                        ).subscribe(new NetworkObserver<JsonArray>(context) {
                            @Override
                            protected void onHandleSuccess(JsonArray body) {
                                for (JsonElement jsElem : body) {
                                    Row saveRow = usListView.newRow();
                                    String tpInventory = DefRest.getString(jsElem, "TP_INVENTORY");
                                    // Every fetched confirm row starts with its Check cell set to
                                    // "T".
                                    saveRow.cell(DefHeader.Check).setText("T");
                                    saveRow.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsElem, "DT_BILL"));
                                    saveRow.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(tpInventory, "01") ? "자체"
                                            : StringUtils.equals(tpInventory, "02") ? "정기" : "지시");
                                    saveRow.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsElem, "CD_BILL"));
                                    saveRow.cell(DefHeader.DS_BILL).setText(DefRest.getString(jsElem, "CD_SENDBILL"));
                                    saveRow.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsElem, "CD_WAREHOUSE"));
                                    saveRow.cell(DefHeader.QT).setIntText(DefRest.getInt(jsElem, "QT"));
                                    saveRow.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsElem, "DS_REMARK"));
                                    saveRow.cell(DefHeader.TEMP0).setText(DefRest.getString(jsElem, "DT_ORDER"));
                                    saveRow.cell(DefHeader.TEMP1).setText(DefRest.getString(jsElem, "NO_ORDER"));
                                    saveRow.cell(DefHeader.TEMP2).setText(tpInventory);
                                    saveRow.cell(DefHeader.TEMP3).setText(DefRest.getString(jsElem, "CD_ZONE"));
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                usListView.notifyDataSetChanged();
                                onDlgComponentChangeNotify(context, usListView, pupListener.YN_CONFIRM);
                            }
                        });
                    }
                }
                // The request above completes asynchronously, so the keyboard is dismissed before
                // any results arrive.
                if (tfInventoryNum.isFocused()) {
                    tfInventoryNum.hideSoftInputAndClearFocus();
                }
            }

            @Override
            public void onDlgComponentChangeNotify(Context context, UsListView usListView, boolean YNComponentChange) {
                // The total is the current row count. Only one field loses focus per call,
                // tfTotalBill taking precedence over tfInventoryNum.
                tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));
                if (tfTotalBill.isFocused()) {
                    tfTotalBill.hideSoftInputAndClearFocus();
                } else if (tfInventoryNum.isFocused()) {
                    tfInventoryNum.hideSoftInputAndClearFocus();
                }
            }
        });

        return workDatabase.wmsDao().getInventoryTransStatus(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.EQUIP_NUM,
                DefSetting.CD_USER,
                startDate,         //작업일자 ~ 시작일자
                endDate            //작업일자 ~ 종료일자
        );
    }

    /**
     * Requests every sent bill in the range, with "%" for both work number and type. Rows are
     * added later by onSuccessOnlineRedraw.
     */
    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView usListView, String startDate, String endDate) {
        RxDataManager rxDataManager = RxDataManager.getInstance();

        return rxDataManager.wms_inventory_rfid_getTransList(startDate, endDate, "%", "%");
    }

    /**
     * For YNChecked true, sends status "Y" with type "%". For false, sends "N" with type "01", so
     * the unchecked confirm list shows only type 01.
     */
    @Override
    default Observable<BaseResponse<JsonArray>> getConfirmRequestRedraw(Context context, UsListView usListView, String startDate, String endDate, boolean YNChecked) {
        RxDataManager rxDataManager = RxDataManager.getInstance();

        return rxDataManager.wms_inventory_rfid_getConfirmList(startDate, endDate, YNChecked ? "Y" : "N", "%", YNChecked ? "%" : "01");
    }

    /**
     * Returns false and leaves the list untouched when no unsent local bill falls in the range.
     * Otherwise it appends rows and returns true. It neither clears nor notifies the list; the
     * caller does that.
     */
    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView usListView, String startDate, String endDate) {
        List<WmsInventoryWorkBill> data = workDatabase.wmsDao()
                .getInventoryTransList( DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM
                        , "%", "%", "%", startDate, endDate, "N");

        if (data.size() == 0)
            return false;

        for (WmsInventoryWorkBill workBill : data) {
            Row saveRow = usListView.newRow();
            saveRow.cell(DefHeader.YN_TRANS).setText("N");
            saveRow.cell(DefHeader.DT_BILL).setText(workBill.DT_INVENTORY);
            saveRow.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equalsAny(workBill.CD_TYPE1, "1", "2") ? "자체"
                    : StringUtils.equals(workBill.CD_TYPE1, "5") ? "정기" : "지시");
            saveRow.cell(DefHeader.CD_BILL).setText(workBill.CD_INVENTORYBILL);               // 실사일련번호
            saveRow.cell(DefHeader.DS_BILL).setText(workBill.CD_SENDBILL);
            saveRow.cell(DefHeader.CD_WAREHOUSE).setText(workBill.CD_WAREHOUSE);              // 창고코드
            saveRow.cell(DefHeader.QT).setIntText(workBill.QTY);                              // 수량
            saveRow.cell(DefHeader.DT_TRANS).setText(workBill.DT_TRANS);                      // 전송일자
            saveRow.cell(DefHeader.DS_TRANS).setText(workBill.DS_TRANS);
            saveRow.cell(DefHeader.DS_REMARK).setText(workBill.DS_REMARK);                    // 비고
            saveRow.cell(DefHeader.TEMP0).setText(workBill.DS_WAREHOUSE);                     // 임시값0     // 창고명
            saveRow.cell(DefHeader.TEMP1).setText(workBill.CD_ORDERBILL);                     // 임시값1     // 주문전표번호
            saveRow.cell(DefHeader.TEMP2).setText(StringUtils.equalsAny(workBill.CD_TYPE1, "1", "2") ? "01"
                    : StringUtils.equals(workBill.CD_TYPE1, "5") ? "02" : "03");              // 임시값2     // 실사구분
            saveRow.cell(DefHeader.TEMP3).setText(workBill.CD_TYPE2);                         // 임시값3     // 로케이션
        }

        return true;
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView usListView, Object body) {
        // Any body that is not a JsonArray is ignored and no rows are added. Here 01 maps to 자체
        // and 03 to 지시, and every other code, including 02 or a missing value, shows as 정기.
        if (body instanceof JsonArray) {
            for (JsonElement jsElem : (JsonArray) body) {
                Row saveRow = usListView.newRow();
                String tpInventory = DefRest.getString(jsElem, "TP_INVENTORY");
                saveRow.cell(DefHeader.YN_TRANS).setText("Y");
                saveRow.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsElem, "DT_BILL"));
                saveRow.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(tpInventory, "01") ? "자체"
                        : StringUtils.equals(tpInventory, "03") ? "지시" : "정기");
                saveRow.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsElem, "CD_BILL"));
                saveRow.cell(DefHeader.DS_BILL).setText(DefRest.getString(jsElem, "CD_SENDBILL"));
                saveRow.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsElem, "CD_WAREHOUSE"));
                saveRow.cell(DefHeader.QT).setIntText(DefRest.getInt(jsElem, "QT"));
                saveRow.cell(DefHeader.DT_TRANS).setText(DefRest.getString(jsElem, "DT_TRANS"));
                saveRow.cell(DefHeader.DS_TRANS).setText(DefRest.getString(jsElem, "DS_TRANS"));
                saveRow.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsElem, "DS_REMARK"));
                saveRow.cell(DefHeader.TEMP0).setText(DefRest.getString(jsElem, "DT_ORDER"));
                saveRow.cell(DefHeader.TEMP1).setText(DefRest.getString(jsElem, "NO_ORDER"));
                saveRow.cell(DefHeader.TEMP2).setText(tpInventory);
                saveRow.cell(DefHeader.TEMP3).setText(DefRest.getString(jsElem, "CD_ZONE"));
            }
        }
    }

    @Override
    default void onSuccessConfirmRedraw(Context context, UsListView usListView, Object body, boolean YNChecked) {
        if (body instanceof JsonArray) {
            for (JsonElement jsElem : (JsonArray) body) {
                String tpInventory = DefRest.getString(jsElem, "TP_INVENTORY");
                Row saveRow = usListView.newRow();
                // For the unchecked list (YNChecked false), each row is pre-checked with "T" and
                // its checkbox is disabled, so all rows are sent together. For the checked list,
                // rows start unchecked with "F" and can be toggled.
                saveRow.cell(DefHeader.Check).setText(YNChecked == false ? "T" : "F");
                saveRow.cell(DefHeader.Check).getProperties().setEnable(YNChecked);
                saveRow.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsElem, "CD_WAREHOUSE"));
                saveRow.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsElem, "DT_BILL"));
                saveRow.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(tpInventory, "01") ? "자체"
                        : StringUtils.equals(tpInventory, "02") ? "정기" : "지시");
                saveRow.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsElem, "CD_BILL"));
                saveRow.cell(DefHeader.DS_BILL).setText(DefRest.getString(jsElem, "CD_SENDBILL"));
                saveRow.cell(DefHeader.QT).setIntText(DefRest.getInt(jsElem, "QT"));
                saveRow.cell(DefHeader.TEMP0).setText(DefRest.getString(jsElem, "DT_ORDER"));
                saveRow.cell(DefHeader.TEMP1).setText(DefRest.getString(jsElem, "NO_ORDER"));
                saveRow.cell(DefHeader.TEMP2).setText(tpInventory);
                saveRow.cell(DefHeader.TEMP3).setText(DefRest.getString(jsElem, "CD_ZONE"));
                saveRow.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsElem, "DS_REMARK"));
            }
        }
    }

    /**
     * The returned object is what onSendButtonClicked later receives as sendItems. Its element
     * type depends on YNConfirm.
     *
     * YNConfirm false: one BarcodeSend per row, with details read from the local DB. YNConfirm
     * true: one Bill per distinct DT_BILL, built from the row cells only.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase workDatabase, RowList rowList, boolean YNConfirm) {
        // Unsent send: each selected row becomes one BarcodeSend. TEMP2 is read as the type code,
        // so rows must come from a redraw that stores 01/02/03 there.
        if (YNConfirm == false) {
            UsList<BarcodeSend<Sdcs<Info_DsStyleQty>>> sendItems = new UsList<>();
            WmsDao wmsDao = workDatabase.wmsDao();

            for (Row row : rowList) {
                String DT_BILL = row.cell(DefHeader.DT_BILL).getText();
                String CD_BILL = row.cell(DefHeader.CD_BILL).getText();
                String TP_INVENTORY = row.cell(DefHeader.TEMP2).getText();

                BarcodeSend sendItem = new BarcodeSend();
                sendItem.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
                sendItem.DT_YYMMDD = DT_BILL;
                sendItem.CD_BILLNO = CD_BILL;
                sendItem.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
                // Order references are copied only for type 03. For 01 and 02 the REF fields stay
                // at their default values.
                if (StringUtils.equals(TP_INVENTORY, "03")) /* 지시 */ {
                    sendItem.REF_DT_YYMMDD = row.cell(DefHeader.TEMP0).getText();
                    sendItem.REF_CD_BILLNO = row.cell(DefHeader.TEMP1).getText();
                }
                sendItem.CD_TYPE1 = TP_INVENTORY;
                sendItem.DS_LOCATION = row.cell(DefHeader.TEMP3).getText();

                // Detail lines are re-read from the local database by date and bill number, not
                // from the list. A bill with no local lines is still sent, with an empty DETAILS
                // list.
                List<WmsInventoryWorkBill> workBills = wmsDao.getInventoryWorkByWorkNumber(
                        DefSetting.CD_COMPANY,
                        DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER,
                        DefSetting.EQUIP_NUM,
                        DT_BILL,
                        CD_BILL);
                for (WmsInventoryWorkBill workBill : workBills) {
                    // Each line becomes one Sdcs keyed by style, degree, colour and size. Its INFO
                    // carries target quantity, counted quantity and the barcode in TEMP0.
                    Sdcs sendDetail = new Sdcs(workBill.CD_STYLE, workBill.DS_DEGREE, workBill.CD_COLOR, workBill.CD_SIZE);
                    sendDetail.INFO = new Info_DsStyleQty();
                    ((Info_DsStyleQty) sendDetail.INFO).QT_TARGET = workBill.QT_TARGET;
                    ((Info_DsStyleQty) sendDetail.INFO).QTY = workBill.QTY;
                    ((Info_DsStyleQty) sendDetail.INFO).TEMP0 = workBill.DS_BARCODE;

                    sendItem.DETAILS.add(sendDetail);
                }

                sendItems.add(sendItem);
            }

            return sendItems;
        } else {
            // Confirm send reads only row cells. CD_BILL is taken from the DS_BILL column, which
            // holds the send bill number. TEMP0 and TEMP1 become the target date and number, TEMP2
            // becomes TP_BILL, and TEMP3 becomes TEMP0.
            UsList<Bill> sendItems = new UsList<>();
            for (Row row : rowList) {
                String DT_BILL = row.cell(DefHeader.DT_BILL).getText();
                // The first row seen for each date wins. Later rows with the same DT_BILL are
                // skipped entirely, whatever their bill number.
                Bill sendItem = sendItems.find(d -> StringUtils.equals(d.DT_BILL, DT_BILL));
                if (sendItem != null) continue;

                sendItem = new Bill();
                sendItem.DT_BILL = DT_BILL;
                sendItem.CD_BILL = row.cell(DefHeader.DS_BILL).getText();
                sendItem.DT_TARGET = row.cell(DefHeader.TEMP0).getText();
                sendItem.CD_TARGET = row.cell(DefHeader.TEMP1).getText();
                sendItem.TP_BILL = row.cell(DefHeader.TEMP2).getText();
                sendItem.TEMP0 = row.cell(DefHeader.TEMP3).getText();
                sendItems.add(sendItem);
            }

            return sendItems;
        }
    }

    /**
     * sendItems must be the list built by onPreSendExecLocalDatabase with the same YNConfirm,
     * because it is passed on unchecked.
     */
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object sendItems, boolean YNConfirm) {
        RxDataManager rxDataManager = RxDataManager.getInstance();

        // sendItems is cast to a raw UsList, so a list built for the other mode would reach the
        // wrong endpoint without a compile-time error.
        return YNConfirm ? rxDataManager.wms_inventory_rfid_PostConfirm((UsList) sendItems)
                : rxDataManager.wms_inventory_rfid_PostTrans((UsList) sendItems);
    }

    @Override
    default boolean onSendResult(Context context, WorkDatabase workDatabase, Object body, boolean YNConfirm) {
        // Any body that is not a UsList returns false, with no database writes and no dialog.
        if (body instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> data = (UsList<BarcodeSend<Info_Apply<String>>>) body;
            // True as soon as any result reports YN_APPLY false. Each element must have a non-null
            // INFO.
            boolean useErrorList = data.find(d -> d.INFO.YN_APPLY == false) != null;

            // Only the unsent send writes back. Each master gets the server's CD_SENDBILL, "Y" or
            // "N" from YN_APPLY, and INFO.INFO and DS_MSG. The merged writes are subscribed
            // without waiting, so this method returns before they finish.
            if (YNConfirm == false) {       //미전송실사에서만...
                List<Observable<?>> observables = new ArrayList<>();
                for (BarcodeSend<Info_Apply<String>> sendItem : data) {
                    observables.add(Observable.fromCallable(() -> workDatabase.wmsDao()
                            .updateWmsInventoryMaster(
                                    DefSetting.CD_COMPANY,
                                    DefSetting.CD_DEPART,
                                    DefSetting.CD_CUSTOMER,
                                    DefSetting.CD_USER,
                                    DefSetting.EQUIP_NUM,
                                    sendItem.DT_YYMMDD,
                                    sendItem.CD_BILLNO,
                                    sendItem.CD_SENDBILL,
                                    sendItem.INFO.YN_APPLY ? "Y" : "N",
                                    sendItem.INFO.INFO,
                                    sendItem.INFO.DS_MSG
                            )));
                }

                Observable.merge(observables)
                        .compose(RxUtil.applyScheduler())
                        .subscribe();
            }

            // When every item succeeded the method returns true. Otherwise it opens a dialog
            // listing all results and returns false.
            if (!useErrorList) {
                return true;
            } else {
                UsDlgListView.build(context, (linVertical, builder) -> {
                    UsListView usDetailList;
                    // A second list at the bottom shows the message of whichever result row is
                    // selected.
                    usDetailList = linVertical.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                    usDetailList.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0, 1)));
                    usDetailList.setAdapter(a -> a.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));
                    builder.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                            .addHeader(DefHeader.TP_INVENTORY, Properties.build().setWidth(80))
                            .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                            .setOnRowSelctedChangeListener((pre, now) -> {
                                usDetailList.clear();
                                // The tag is the result item stored by setTag below. A failed item
                                // adds its DS_MSG; a successful one leaves the detail list empty.
                                BarcodeSend<Info_Apply<String>> tItem = (BarcodeSend<Info_Apply<String>>) now.getTag();
                                if (!tItem.INFO.YN_APPLY)   //실패
                                    usDetailList.newRow().cell(DefHeader.DS_REMARK).setText(tItem.INFO.DS_MSG);

                                usDetailList.notifyDataSetChanged();
                            })
                            .isSelectRow(true)
                    );

                    Row tRow;
                    for (BarcodeSend<Info_Apply<String>> tItem : data) {
                        tRow = builder.newRow();
                        tRow.cell(DefHeader.DT_BILL).setText(tItem.DT_YYMMDD);
                        tRow.cell(DefHeader.CD_BILL).setText(tItem.CD_BILLNO);
                        // Confirm results carry the type in TP_WORK, and unsent results in
                        // CD_TYPE1. Both use the same 01/02/03 codes, with 01 shown as 자체, 02 as
                        // 정기, and anything else as 지시.
                        if (YNConfirm) {
                            tRow.cell(DefHeader.TP_INVENTORY).setText(
                                    StringUtils.equals(tItem.TP_WORK, "01") ? "자체" : StringUtils.equals(tItem.TP_WORK, "02") ? "정기" : "지시");
                        } else {
                            tRow.cell(DefHeader.TP_INVENTORY).setText(
                                    StringUtils.equals(tItem.CD_TYPE1, "01") ? "자체" : StringUtils.equals(tItem.CD_TYPE1, "02") ? "정기" : "지시");
                        }

                        tRow.cell(DefHeader.DS_TRANS).setText(tItem.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                        tRow.setTag(tItem);

                        if (tItem.INFO.YN_APPLY)
                            tRow.setSuccessBackgroundColor();
                        else
                            tRow.setErrorBackgroundColor();
                    }
                    builder.notifyDataSetChanged();
                }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
            }
        }

        // Reached both for a non-list body and after the failure dialog.
        return false;
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase workDatabase, RowList rowList) {
        // Deletes local masters keyed by date and bill number. The result is true only when the
        // affected count equals the number of selected rows; for example, 3 rows with 2 deletions
        // gives false.
        List<WmsInventoryMaster> masters = new ArrayList<>();
        for (Row row : rowList) {
            masters.add(new WmsInventoryMaster(row.cell(DefHeader.DT_BILL).getText(), row.cell(DefHeader.CD_BILL).getText()));
        }

        int effects = workDatabase.wmsDao().deleteWmsInventoryMasters(masters);
        Log.d(getClass().getSimpleName(), "effected -> " + effects);

        return effects == rowList.size();
    }

    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rowList) {
        BarcodeSend<Info_Apply> cancelItem;
        UsList<BarcodeSend> sendItems = new UsList<>();
        // The mode is decided from the first row alone, so rowList must be non-empty and all rows
        // must come from the same layout.
        boolean isUnsendType = rowList.get(0).cell(DefHeader.YN_TRANS) != null;
        for (Row row : rowList) {
            cancelItem = new BarcodeSend();
            cancelItem.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            cancelItem.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            // Transfer rows are cancelled by their own bill number (CD_BILL). Confirm rows use the
            // send bill number held in DS_BILL.
            cancelItem.CD_BILLNO = row.cell(isUnsendType ? DefHeader.CD_BILL : DefHeader.DS_BILL).getText();
            cancelItem.REF_DT_YYMMDD = row.cell(DefHeader.TEMP0).getText();
            cancelItem.REF_CD_BILLNO = row.cell(DefHeader.TEMP1).getText();
            cancelItem.CD_TYPE1 = row.cell(DefHeader.TEMP2).getText();
            cancelItem.DS_LOCATION = row.cell(DefHeader.TEMP3).getText();
            cancelItem.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
            sendItems.add(cancelItem);
        }

        RxDataManager rxDataManager = RxDataManager.getInstance();
        // Rows with a YN_TRANS column go to the delete endpoint; confirm rows go to the
        // confirm-cancel endpoint.
        if (isUnsendType)
            return rxDataManager.wms_inventory_rfid_deleteList(sendItems);
        else
            return rxDataManager.wms_inventory_rfid_cancelConfirmList(sendItems);
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase workDatabase, Object body) {
        if (body instanceof UsList) {
            UsList<BarcodeSend<Info_Apply>> data = (UsList<BarcodeSend<Info_Apply>>) body;
            boolean useErrorList = data.find(d -> d.INFO.YN_APPLY == false) != null;

            // Only the first result's message decides whether local masters are touched. The list
            // must be non-empty and that DS_MSG non-null. When it contains "마감", no local update
            // happens for any item.
            String firstInfoDsMsg = data.get(0).INFO.DS_MSG;

            if (!firstInfoDsMsg.contains("마감")) {
                List<Observable<?>> observables = new ArrayList<>();
                for (BarcodeSend<Info_Apply> cancelItem : data) {
                    // A successful cancel clears the send bill number and sets the flag to "N",
                    // returning the bill to unsent. A refused one keeps CD_SENDBILL with "Y". Both
                    // store an empty info and the server message, and the writes run unawaited.
                    observables.add(Observable.fromCallable(() -> workDatabase.wmsDao()
                            .updateWmsInventoryMaster(
                                    DefSetting.CD_COMPANY,
                                    DefSetting.CD_DEPART,
                                    DefSetting.CD_CUSTOMER,
                                    DefSetting.CD_USER,
                                    DefSetting.EQUIP_NUM,
                                    cancelItem.DT_YYMMDD,
                                    cancelItem.CD_BILLNO,
                                    cancelItem.INFO.YN_APPLY ? "" : cancelItem.CD_SENDBILL,
                                    cancelItem.INFO.YN_APPLY ? "N" : "Y",
                                    "",
                                    cancelItem.INFO.DS_MSG)));
                }

                Observable.merge(observables)
                        .compose(RxUtil.applyScheduler())
                        .subscribe();
            }

            // Returns true only when every cancel applied. Otherwise it shows the per-item
            // messages in a dialog and returns false.
            if (!useErrorList) {
                return true;
            } else {
                UsDlgListView.build(context, (linVertical, builder) -> {
                    builder.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                            .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START))
                    );

                    Row tRow;
                    for (BarcodeSend<Info_Apply> tItem : data) {
                        tRow = builder.newRow();
                        tRow.cell(DefHeader.DT_BILL).setText(tItem.DT_YYMMDD);
                        tRow.cell(DefHeader.CD_BILL).setText(tItem.CD_BILLNO);
                        tRow.cell(DefHeader.DS_REMARK).setText(tItem.INFO.DS_MSG);

                        // Success and failure are shown by row colour because this dialog has no
                        // status column.
                        if (tItem.INFO.YN_APPLY)
                            tRow.setSuccessBackgroundColor();
                        else
                            tRow.setErrorBackgroundColor();
                    }
                }).setTitle(R.string.dlg_title_delete_result).removeNegativeButton().show();
            }
        }

        return false;
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase workDatabase, String startDate, String endDate) {
        // Collects every local bill in the range whatever its transfer flag ("%"). The warehouse
        // code goes into CD_CUSTOMER, and YN_RFID carries whether YN_TRANS equals "Y".
        CheckOnlineWork localWork = new CheckOnlineWork(getBusinessName());
        List<WmsInventoryWorkBill> tempBills = workDatabase.wmsDao()
                .getInventoryTransList( DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM
                        , "%", "%", "%",startDate, endDate, "%");

        Bill tBill;
        for (WmsInventoryWorkBill tempBill : tempBills) {
            tBill = new Bill();
            tBill.DT_BILL = tempBill.DT_INVENTORY;
            tBill.CD_BILL = tempBill.CD_INVENTORYBILL;
            tBill.CD_CUSTOMER = tempBill.CD_WAREHOUSE;
            tBill.YN_RFID = StringUtils.equals(tempBill.YN_TRANS, "Y");
            localWork.LOCAL_BILLS.add(tBill);
        }

        return localWork;
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase workDatabase, CheckOnlineWork localWork, WorkCheckItem result, CheckOnlineWork remoteWork) {
        Bill remoteBill;
        // Each local bill is matched to a remote one by date and bill number. Bills with no remote
        // match are skipped, and nothing changes when the flags agree.
        for (Bill localBillSingle : localWork.LOCAL_BILLS) {
            remoteBill = remoteWork.LOCAL_BILLS.find(d -> StringUtils.equals(d.DT_BILL, localBillSingle.DT_BILL) &&
                    StringUtils.equals(d.CD_BILL, localBillSingle.CD_BILL)
            );

            if (remoteBill == null) continue;
            if (localBillSingle.YN_RFID != remoteBill.YN_RFID) {
                String prefix;
                if (localBillSingle.YN_RFID)
                    prefix = "미전송에서 전송으로 업데이트";
                else
                    prefix = "전송에서 미전송으로 업데이트";

                result.setDsResult(
                        (StringUtils.isBlank(result.getDsResult()) ? "" : "\n") +
                                "작업일: " + localBillSingle.DT_BILL + ", 작업번호: " + localBillSingle.CD_BILL +
                                " >> " + prefix
                );

                // Writes the local bill's own flag: "Y" with its CD_TARGET when YN_RFID is true,
                // otherwise "N" with an empty send bill. It also stores a yyyyMMdd_HHmmss
                // timestamp and the prefix as message. The DAO is called directly on the calling
                // thread.
                workDatabase.wmsDao()
                        .updateWmsInventoryMaster(
                                DefSetting.CD_COMPANY,
                                DefSetting.CD_DEPART,
                                DefSetting.CD_CUSTOMER,
                                DefSetting.CD_USER,
                                DefSetting.EQUIP_NUM,
                                localBillSingle.DT_BILL,
                                localBillSingle.CD_BILL,
                                localBillSingle.YN_RFID ? localBillSingle.CD_TARGET : "",
                                localBillSingle.YN_RFID ? "Y" : "N",
                                DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                                prefix);
            }
        }

        return result;
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, String preDate, Boolean YNTrans) {
        // Details are deleted before their masters. A null YNTrans maps to "%" (any flag), true to
        // "Y" and false to "N"; the same filter applies to both deletes.
        workDatabase.wmsDao()
                .onOldDataDeleteWmsInventoryDetails(preDate, YNTrans == null ? "%" : YNTrans ? "Y" : "N");

        workDatabase.wmsDao()
                .onOldDataDeleteWmsInventoryMasters(preDate, YNTrans == null ? "%" : YNTrans ? "Y" : "N");
    }

    @Override
    default int getWorkNameRes() {
        return R.string.scanner_option_title_wms_inventory_regist;
    }

}
