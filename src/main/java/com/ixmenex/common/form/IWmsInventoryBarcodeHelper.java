/*
 * Supplies the default behaviour of the WMS inventory barcode transfer form: the list columns,
 * loading unsent bills from the local Room database and sent bills from the server, sending bills,
 * cancelling sent bills, reconciling local transfer flags against the server, and purging old
 * rows. Local rows come through WmsDao and server rows through RxDataManager, and both fill the
 * same UsListView rows keyed by DefHeader columns. Hidden TEMP and order columns filled during a
 * redraw are read back when a row is sent or cancelled, so rows must be drawn by these methods
 * before either action. Column sets and row filling branch on CD_COMPANY being 5000 or 1000.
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
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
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
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Contract for the WMS inventory barcode work form, with its default implementations. A helper
 * that overrides useCenterCode() switches each DAO call below between the customer and
 * NonCustomer variants.
 */
public interface IWmsInventoryBarcodeHelper
        extends OnlineCheckableLocalWork,
        DefaultForm<IWmsInventoryBarcodeHelper.FormListener>
{
    /**
     * Empty marker subtype of the common transfer listener; onFormListenerIsInstanceOf and
     * getDefaultFormListenerClass rely on it to tell this form's listeners apart from other forms'
     * listeners.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    @Override default int getWorkNameRes() {
        return R.string.scanner_option_title_wms_inventory_regist;
    }

    /**
     * Each call returns a new anonymous listener that overrides nothing, so every callback keeps
     * the defaults inherited from Form_Def_Cmn_Trans.FormListener.
     */
    default FormListener getDefaultInstatnt() {
        return new IWmsInventoryBarcodeHelper.FormListener() {};
    }

    @Override default FormListener getDefaultInstatnt_2() {
        return new IWmsInventoryBarcodeHelper.FormListener() {};
    }

    @Override default Class<FormListener> getDefaultFormListenerClass() {
        return IWmsInventoryBarcodeHelper.FormListener.class;
    }

    @Override default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return listener instanceof IWmsInventoryBarcodeHelper.FormListener;
    }

    /**
     * Two column layouts share the DefHeader keys used by the row-filling methods below, so a key
     * set on a row must exist in whichever layout was built. Columns marked invisible still hold
     * values that onPreSendExecLocalDatabase and onOnlineCancelButtonClicked read back.
     */
    @Override default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean YN_CONFIRM) {
        // For 5000 and 1000 the send bill (TEMP0) and the order date and bill are shown and TEMP1
        // holds the type; otherwise TP_WORK shows the brand and TEMP0 to TEMP3 stay hidden.
        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
            adapter
                    .addHeader(DefHeader.Check)
                    .addHeader(DefHeader.YN_TRANS)
                    .addHeader(DefHeader.DT_BILL,             Properties.build().setTitleRes(R.string.common_dt_work))
                    .addHeader(DefHeader.CD_BILL,             Properties.build().setWidth(220).setTitleRes(R.string.common_work_number))
                    .addHeader(DefHeader.DT_ORDER)
                    .addHeader(DefHeader.CD_ORDERBILL,        Properties.build().setWidth(220))
                    .addHeader(DefHeader.TEMP0,               Properties.build().setWidth(220).setTitleRes(R.string.header_cd_bill))
                    .addHeader(DefHeader.CD_WAREHOUSE,        Properties.build().setWidth(70))
                    .addHeader(DefHeader.QT_TARGET,           Properties.build().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setTitleRes(R.string.common_qt_total).setWidth(65))
                    .addHeader(DefHeader.QT,                  Properties.build().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setTitleRes(R.string.qty_order).setWidth(65))
                    .addHeader(DefHeader.DT_TRANS)
                    .addHeader(DefHeader.DS_TRANS)
                    .addHeader(DefHeader.TEMP1,               Properties.build().setVisible(false))
                    .addHeader(DefHeader.DS_REMARK,           Properties.build().setVisible(false))
                    .isHaveFooter(true);
        } else {
            // Here CD_BILL and CD_WAREHOUSE are hidden but still filled, because sending and
            // cancelling read both back from the row.
            adapter
                    .addHeader(DefHeader.Check)
                    .addHeader(DefHeader.YN_TRANS)
                    .addHeader(DefHeader.DT_BILL)
                    .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_brand).setWidth(80).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL))
                    .addHeader(DefHeader.CD_BILL,         Properties.build().setWidth(220).setVisible(false))
                    .addHeader(DefHeader.CD_WAREHOUSE,    Properties.build().setWidth(70).setVisible(false))
                    .addHeader(DefHeader.QT,              Properties.build().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL))
                    .addHeader(DefHeader.DT_TRANS)
                    .addHeader(DefHeader.DS_TRANS)
                    .addHeader(DefHeader.TEMP0,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP1,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP2,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP3,           Properties.build().setVisible(false))
                    .addHeader(DefHeader.DS_REMARK,       Properties.build().setVisible(false))
                    .isHaveFooter(true);
        }
    }

    /**
     * Registers a listener that builds and drives the search widgets of the transfer popup, then
     * returns the status counts for the date range. A new listener is registered on each call. Its
     * widget fields are only assigned in onAdditionalDlgListView, so that callback has to run
     * before onTransTypeChanged or onDlgComponentChangeNotify use them.
     */
    @Override default TransStatus getTransStatus(Context context, WorkDatabase database, String DT_FROM, String DT_TO) {
        ProjectManager.addDefaultFormListener(new IWmsInventoryBarcodeHelper.FormListener() {
            // Widgets of the popup shared by the callbacks below; dropDownBrand is only created
            // for one company code and stays null otherwise.
            LinearLayout linearLayout;
            UsDropDownField dropDownBrand;
            UsTextField tfTotalBill;
            UsTextField tfInventoryNum;

            @Override
            public void onTransTypeChanged(Context context, Boolean IS_TRANS, UsButton trans, UsButton modify) {
                // Switching between sent and unsent resets the total, the bill search text and the
                // brand selection, so a filter from one mode does not carry into the other.
                tfTotalBill.setText("0");
                tfInventoryNum.setText("");
                if (Objects.nonNull(dropDownBrand))
                    dropDownBrand.setCdsByCode("");
                // The modify button is hidden only when menu option MOB_W0019 exists, its
                // DS_VALUE1 is exactly "N" and the sent list is shown. For example, if the option
                // is missing, or IS_TRANS is false, it stays visible.
                if (DefPref.APP_MENU_OPTIONS.get().find(it -> StringUtils.equals(it.CD_OPTION, "MOB_W0019")) == null
                        || !StringUtils.equals(DefPref.APP_MENU_OPTIONS.get().find(it -> StringUtils.equals(it.CD_OPTION, "MOB_W0019")).DS_VALUE1, "N")
                        || !IS_TRANS) {
                    modify.setVisibility(View.VISIBLE);
                } else {
                    modify.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdditionalDlgListView(Context context, UsListView view, UsDlgListView dlgView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listener) {
                // Converts 50dp to pixels for the row height; on a screen with density 2.0 this
                // gives 100 pixels.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics());

                // Maps each brand group to the brand codes in it. LinkedHashMap keeps the groups
                // in the order the query first returns them, so the dropdown lists them in that
                // order.
                Map<CDS, UsList<String>> brandGroup = new LinkedHashMap<>();
                tfTotalBill = new UsTextField(context);
                tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
                (linearLayout = dlgView.addView(LinearLayout.class)).setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfTotalBill);

                // The brand dropdown exists only for this company code; the search code checks the
                // same code before reading the dropdown, since dropDownBrand is null for every
                // other company.
                if (DefSetting.CD_COMPANY.equals("DAEHYUN")) {
                    dropDownBrand = new UsDropDownField(context);
                    dropDownBrand.setHint("브랜드");
                    dropDownBrand.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
                    dropDownBrand.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics()));
                    dropDownBrand.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
                    // Picking a brand selects it and reruns the search at once, so no separate
                    // search press is needed.
                    dropDownBrand.setItemClickListener(cds -> {
                        dropDownBrand.setCdsByCode(cds.getCode());
                        setSearchData(view, datePicker, listener);
                    });
                    // Each element gives one brand code and its group. Rows (G1, A), (G1, B) and
                    // (G2, C) produce G1 with [A, B] and G2 with [C].
                    for (JsonElement element : DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups().execute()) {
                        CDS brandGroupCds = new CDS(DefRest.getString(element, "CD_BRAND_GRP"), DefRest.getString(element, "DS_CODE"));
                        UsList<String> brandCodes = null;

                        // The group is found by comparing codes rather than by map lookup, so two
                        // CDS objects with the same group code end up in one entry instead of two.
                        for (Map.Entry<CDS, UsList<String>> entry : brandGroup.entrySet()) {
                            CDS key = entry.getKey();
                            if (StringUtils.equals(brandGroupCds.getCode(), key.getCode())) {
                                brandCodes = entry.getValue();
                                break;
                            }
                        }

                        if (brandCodes == null) {
                            brandCodes = new UsList<>();
                            brandGroup.put(brandGroupCds, brandCodes);
                        }

                        brandCodes.add(DefRest.getString(element, "CD_BRAND"));
                    }

                    // The first entry has code "%", the wildcard the local query takes for any
                    // brand. Each group then shows its display text with the code in brackets,
                    // such as "Name (G1)".
                    UsList<CDS> brandList = new UsList<>();
                    brandList.add(new CDS("%", "전체"));
                    for (Map.Entry<CDS, UsList<String>> group : brandGroup.entrySet()) {
                        brandList.add(new CDS(group.getKey().getCode(), group.getKey().getDisplay() + " (" + group.getKey().getCode() + ")"));
                    }

                    dropDownBrand.setAdapterItems(brandList);
                    // Starts on the wildcard entry so the first search is not filtered by brand.
                    dropDownBrand.setCdsByCode("%");
                    linearLayout.addView(dropDownBrand);
                }

                tfInventoryNum = new UsTextField(context);
                tfInventoryNum.setTitle(context.getString(R.string.common_work_number));
                tfInventoryNum.setOriginHint("검색할 전표번호를 입력해주세요.");
                tfInventoryNum.setAllCaps(true);
                tfInventoryNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfInventoryNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfInventoryNum.setEditEnable(true);
                tfInventoryNum.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
                (linearLayout = dlgView.addView(LinearLayout.class)).setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfInventoryNum);
                // The search icon runs the same search as a brand selection, using the current
                // bill text, brand and date range.
                tfInventoryNum.setOnRightIconClickListener(__ -> setSearchData(view, datePicker, listener));
            }

            // Clears the list and reloads it from the local database for unsent bills or from the
            // server for sent bills, then refreshes the total. A blank bill number becomes "%" for
            // the local query but "" for the server request, and the brand filter falls back the
            // same way.
            private void setSearchData(UsListView view, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listener) {
                view.clear();
                if (!listener.YN_TRANS) {
                    // The final "N" limits the local query to bills not yet transferred. The DAO
                    // call runs inside fromCallable so it goes through the scheduler from
                    // RxUtil.applyScheduler instead of running inline.
                    Observable
                            .fromCallable(() -> IWmsInventoryBarcodeHelper.this.useCenterCode() ?
                                    database.wmsDao().getInventoryTransList(
                                    DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                    StringUtils.isBlank(tfInventoryNum.getText()) ? "%" : tfInventoryNum.getText(),
                                    DefSetting.CD_COMPANY.equals("DAEHYUN") && !StringUtils.isBlank(dropDownBrand.getSelectedCDS().getCode()) ? dropDownBrand.getSelectedCDS().getCode() : "%",
                                    "%", datePicker.getFromDateText(), datePicker.getToDateText(),
                                    "N") :
                                    database.wmsDao().getInventoryTransListNonCustomer(
                                    DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                    StringUtils.isBlank(tfInventoryNum.getText()) ? "%" : tfInventoryNum.getText(),
                                    DefSetting.CD_COMPANY.equals("DAEHYUN") && !StringUtils.isBlank(dropDownBrand.getSelectedCDS().getCode()) ? dropDownBrand.getSelectedCDS().getCode() : "%",
                                    "%", datePicker.getFromDateText(), datePicker.getToDateText(),
                                    "N"))
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(context) {
                                @Override
                                protected void onHandleSuccess(List<WmsInventoryWorkBill> list) {
                                    for (WmsInventoryWorkBill item : list) {
                                        Row row = view.newRow();

                                        row.cell(DefHeader.YN_TRANS).setText("N");  // 전송여부
                                        row.cell(DefHeader.DT_BILL).setText(item.DT_INVENTORY);     // 작업날짜
                                        row.cell(DefHeader.CD_BILL).setText(item.CD_INVENTORYBILL);// 전표번호
                                        row.cell(DefHeader.TEMP0).setText(item.CD_SENDBILL);
                                        row.cell(DefHeader.CD_WAREHOUSE).setText(item.CD_WAREHOUSE);
                                        row.cell(DefHeader.QT).setIntText(item.QTY); // 수량
                                        row.cell(DefHeader.DT_TRANS).setText(item.DT_TRANS);    // 전송일시
                                        row.cell(DefHeader.DS_TRANS).setText(item.DS_TRANS);    // 전송내용
                                        row.cell(DefHeader.DS_REMARK).setText(item.DS_REMARK);  // 적요

                                        // These branches must match the column layout chosen in
                                        // onTransPopupListAdapterInitialize, since each sets only
                                        // the cells that layout defines.
                                        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
                                            row.cell(DefHeader.DT_ORDER).setText(item.CD_TYPE2);
                                            row.cell(DefHeader.CD_ORDERBILL).setText(item.CD_ORDERBILL);
                                            row.cell(DefHeader.TEMP1).setText(item.CD_TYPE1);
                                            row.cell(DefHeader.QT_TARGET).setText(item.QT_TARGET);
                                        } else {
                                            row.cell(DefHeader.TP_WORK).setText(item.CD_BRAND);
                                            row.cell(DefHeader.TEMP1).setText(item.CD_BRAND);       // 임시 공간: Brand
                                            row.cell(DefHeader.TEMP2).setText(item.CD_TYPE1);       // 임시 공간: Type1
                                            row.cell(DefHeader.TEMP3).setText(item.CD_TYPE2);       // 임시 공간: Type2
                                        }
                                    }

                                    // Refreshes the view once after all rows are added, then
                                    // updates the total from the new row count.
                                    view.notifyDataSetChanged();

                                    onDlgComponentChangeNotify(context, view, listener.YN_TRANS);
                                }
                            });
                } else {
                    // Sent bills come only from the server; the result is passed through
                    // preProcess before the rows are built.
                    RxDataManager.getInstance().preProcess(RxDataManager.getInstance().wms_inventory_getBarcodeTransList(
                            datePicker.getFromDateText(),
                            datePicker.getToDateText(),
                            StringUtils.isBlank(tfInventoryNum.getText()) ? "" : tfInventoryNum.getText(),
                            DefSetting.CD_COMPANY.equals("DAEHYUN") && !StringUtils.isBlank(dropDownBrand.getSelectedCDS().getCode()) ? dropDownBrand.getSelectedCDS().getCode() : ""
                    )).subscribe(new NetworkObserver<JsonArray>(context) {
                        @Override
                        protected void onHandleSuccess(JsonArray array) {
                            for (JsonElement element : array) {
                                Row row = view.newRow();

                                // Rows from the server are marked "Y" so they show as transferred,
                                // unlike the local rows above, which are marked "N".
                                row.cell(DefHeader.YN_TRANS).setText("Y");
                                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
                                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
                                row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(element, "CD_WAREHOUSE"));
                                row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QT"));
                                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
                                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(element, "DS_TRANS"));
                                row.cell(DefHeader.TEMP0).setText(DefRest.getString(element, "CD_SENDBILL"));
                                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(element, "DS_REMARK"));

                                if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
                                    row.cell(DefHeader.TEMP1).setText(DefRest.getString(element, "CD_TYPE1"));
                                    row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(element, "CD_ORDERBILL"));
                                    row.cell(DefHeader.QT_TARGET).setText(DefRest.getInt(element, "QT_TARGET"));
                                    row.cell(DefHeader.DT_ORDER).setText(DefRest.getInt(element, "DT_ORDER"));
                                } else {
                                    row.cell(DefHeader.TP_WORK).setText(DefRest.getString(element, "CD_BRAND"));
                                    row.cell(DefHeader.TEMP1).setText(DefRest.getString(element, "CD_BRAND"));
                                    row.cell(DefHeader.TEMP2).setText(DefRest.getString(element, "CD_TYPE1"));
                                    row.cell(DefHeader.TEMP3).setText(DefRest.getString(element, "CD_TYPE2"));
                                }
                            }

                            view.notifyDataSetChanged();

                            onDlgComponentChangeNotify(context, view, listener.YN_TRANS);
                        }
                    });
                }

                // Hides the keyboard after a search started from the bill field so the results are
                // not covered.
                if (tfInventoryNum.isFocused())
                    tfInventoryNum.hideSoftInputAndClearFocus();
            }

            @Override
            public void onDlgComponentChangeNotify(Context context, UsListView view, boolean YN_TRANS) {
                // The total is the number of rows now in the list, formatted by
                // DefCommon.formatDecimal; it is recomputed after each reload rather than kept as
                // a running count.
                tfTotalBill.setText(DefCommon.formatDecimal(view.getCount()));

                if (tfTotalBill.isFocused())
                    tfTotalBill.hideSoftInputAndClearFocus();
                else if (tfInventoryNum.isFocused())
                    tfInventoryNum.hideSoftInputAndClearFocus();
            }
        });

        // The returned counts cover the same company, department, user and device scope as the
        // list queries, with or without the customer code depending on useCenterCode.
        return useCenterCode() ?
                database.wmsDao().getInventoryTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, DT_FROM, DT_TO) :
                database.wmsDao().getInventoryTransStatusNonCustomer(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.EQUIP_NUM, DefSetting.CD_USER, DT_FROM, DT_TO);
    }

    /**
     * Fills the main list with unsent local bills in the date range and returns whether any were
     * found. The "%" arguments match every bill number, brand and type, and "N" limits the query
     * to untransferred bills.
     */
    @Override default boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String DT_FROM, String DT_TO) {
        List<WmsInventoryWorkBill> masterWorkBills = useCenterCode() ?
                database.wmsDao().getInventoryTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", "%", DT_FROM, DT_TO, "N") :
                database.wmsDao().getInventoryTransListNonCustomer(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", "%", DT_FROM, DT_TO, "N");
        // An empty result returns false before any row is added, so the list is left untouched.
        if (masterWorkBills.size() == 0) {
            return false;
        }

        for (WmsInventoryWorkBill item : masterWorkBills) {
            Row row = listView.newRow();

            row.cell(DefHeader.YN_TRANS).setText("N");
            row.cell(DefHeader.DT_BILL).setText(item.DT_INVENTORY);
            row.cell(DefHeader.CD_BILL).setText(item.CD_INVENTORYBILL);
            row.cell(DefHeader.CD_WAREHOUSE).setText(item.CD_WAREHOUSE);
            row.cell(DefHeader.QT).setIntText(item.QTY);
            row.cell(DefHeader.DT_TRANS).setText(item.DT_TRANS);
            // A null or blank DS_TRANS becomes "", so the length check below never sees null; a
            // 51-character message is replaced, while one of 50 characters is shown as is.
            String transContent = StringUtils.isBlank(item.DS_TRANS) ? "" : item.DS_TRANS;
            // 50자를 넘는 전송내용은 상품정보 오류로 표시
            row.cell(DefHeader.DS_TRANS).setText(
                    transContent.length() > 50 ?
                            "상품정보 에러입니다. 전송된 상품이 있을 수 있습니다." :
                            transContent);

            // TEMP0 keeps the send bill number even though it is hidden in the second layout; the
            // cancel request reads it back as CD_SENDBILL.
            row.cell(DefHeader.TEMP0).setText(item.CD_SENDBILL);
            row.cell(DefHeader.DS_REMARK).setText(item.DS_REMARK);

            if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
                row.cell(DefHeader.TEMP1).setText(item.CD_TYPE1);
                row.cell(DefHeader.CD_ORDERBILL).setText(item.CD_ORDERBILL);
                row.cell(DefHeader.DT_ORDER).setText(item.CD_TYPE2);
                row.cell(DefHeader.QT_TARGET).setIntText(item.QT_TARGET);
            } else {
                row.cell(DefHeader.TP_WORK).setText(item.CD_BRAND);
                row.cell(DefHeader.TEMP1).setText(item.CD_BRAND);
                row.cell(DefHeader.TEMP2).setText(item.CD_TYPE1);
                row.cell(DefHeader.TEMP3).setText(item.CD_TYPE2);
            }
        }

        return true;
    }

    /**
     * Requests all sent bills in the range; unlike setSearchData, "%" is passed for the bill
     * number and the brand.
     */
    @Override default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String DT_FROM, String DT_TO) {
        return RxDataManager.getInstance().wms_inventory_getBarcodeTransList(DT_FROM, DT_TO, "%", "%");
    }

    @Override default void onSuccessOnlineRedraw(Context context, UsListView listView, Object result) {
        // Any result that is not a JsonArray adds no rows.
        if (result instanceof JsonArray) {
            for (JsonElement element : (JsonArray) result) {
                Row row = listView.newRow();

                row.cell(DefHeader.YN_TRANS).setText("Y");
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
                row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(element, "CD_WAREHOUSE"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QT"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(element, "DS_TRANS"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(element, "CD_SENDBILL"));
                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(element, "DS_REMARK"));

                if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
                    // Unlike the popup search, QT_TARGET and DT_ORDER are read here as strings
                    // rather than ints.
                    row.cell(DefHeader.QT_TARGET).setText(DefRest.getString(element, "QT_TARGET"));
                    row.cell(DefHeader.TEMP1).setText(DefRest.getString(element, "CD_TYPE1"));
                    row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(element, "DT_ORDER"));
                    row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(element, "CD_ORDERBILL"));
                } else {
                    row.cell(DefHeader.TP_WORK).setText(DefRest.getString(element, "CD_BRAND"));
                    row.cell(DefHeader.TEMP1).setText(DefRest.getString(element, "CD_BRAND"));       // 임시 공간: Brand
                    row.cell(DefHeader.TEMP2).setText(DefRest.getString(element, "CD_TYPE1"));       // 임시 공간: Type1
                    row.cell(DefHeader.TEMP3).setText(DefRest.getString(element, "CD_TYPE2"));       // 임시 공간: Type2
                }
            }
        }
    }

    /**
     * Returns the list of BarcodeSend items that is later passed as the Object argument of
     * onSendButtonClicked.
     *
     * Builds one BarcodeSend per selected row, attaching every local detail line of that bill.
     * Header values come from the row cells, including the hidden TEMP cells filled by the redraw
     * methods.
     */
    @Override default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rowList, boolean YN_CONFIRM) {
        // Each selected row yields one send item, and all its detail lines are loaded again from
        // the local database by work date and bill number, so the details reflect what is stored
        // now rather than what the list shows.
        UsList<BarcodeSend<Info_DsStyleQty>> sendItems = new UsList<>();
        WmsDao wmsDao = database.wmsDao();
        for (Row row : rowList) {
            String workDate = row.cell(DefHeader.DT_BILL).getText();
            String workBill = row.cell(DefHeader.CD_BILL).getText();

            BarcodeSend<Info_DsStyleQty> sendItem = new BarcodeSend<>();

            // Every item is tagged D1, the same work type that onOnlineCancelButtonClicked uses
            // and onGetOnlineWorkCheckBills puts in TP_BILL.
            sendItem.DS_WORK = "D1";
            sendItem.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            sendItem.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            sendItem.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            sendItem.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();

            // Which extra header fields are sent depends on the same company check used to fill
            // the columns, so a row drawn under one layout has to be sent under the same one.
            if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
                sendItem.CD_TYPE1 = row.cell(DefHeader.TEMP1).getText();
                sendItem.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDERBILL).getText();
                sendItem.REF_DT_YYMMDD = row.cell(DefHeader.DT_ORDER).getText();
            } else {
                sendItem.CD_BRAND = row.cell(DefHeader.TEMP1).getText();
                sendItem.CD_TYPE1 = row.cell(DefHeader.TEMP2).getText();
                sendItem.CD_TYPE2 = row.cell(DefHeader.TEMP3).getText();
            }

            List<WmsInventoryWorkBill> itemWorks = useCenterCode() ?
                    wmsDao.getInventoryWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, workDate, workBill) :
                    wmsDao.getInventoryWorkByWorkNumberNonCustomer(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM, workDate, workBill);
            for (WmsInventoryWorkBill item : itemWorks) {
                // The detail key is style, degree, color and size. The saved DS_BARCODE travels in
                // DS_STYLE: the scanned barcode, or the location that the Nepa form saves there.
                Sdcs<Info_DsStyleQty> itemSdcs = new Sdcs<>(item.CD_STYLE, item.DS_DEGREE, item.CD_COLOR, item.CD_SIZE);
                // Each detail carries its target and scanned quantity. A bill with no local detail
                // rows is still sent, with an empty DETAILS list.
                itemSdcs.INFO = new Info_DsStyleQty();
                itemSdcs.INFO.QT_TARGET = item.QT_TARGET;
                itemSdcs.INFO.QTY = item.QTY;
                itemSdcs.INFO.DS_STYLE = item.DS_BARCODE;

                sendItem.DETAILS.add(itemSdcs);
            }

            sendItems.add(sendItem);
        }

        return sendItems;
    }

    @Override default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object sendItems, boolean YN_CONFIRM) {
        // Unchecked cast: sendItems must be the list built by onPreSendExecLocalDatabase.
        return RxDataManager.getInstance().wms_inventory_barcodePostTrans((UsList<BarcodeSend>) sendItems);
    }

    /**
     * Stores the server's per-bill outcome in the local masters and returns true only when the
     * result is a list in which every bill was applied. When any bill failed, it shows a result
     * dialog and returns false.
     */
    @Override default boolean onSendResult(Context context, WorkDatabase database, Object result, boolean YN_CONFIRM) {
        if (result instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> resultItems = ((UsList<BarcodeSend<Info_Apply<String>>>) result);

            // existError is true as soon as one item has YN_APPLY false; for example, two applied
            // and one rejected gives true.
            boolean existError = resultItems.find(it -> !it.INFO.YN_APPLY) != null;

            List<Observable<?>> observables = new ArrayList<>();
            for (BarcodeSend<Info_Apply<String>> item : resultItems) {
                // Each bill is updated on its own: an applied bill is flagged "Y" with the
                // server's send bill number, a rejected one "N", and both keep the server's INFO
                // and message.
                observables.add(Observable.fromCallable(() -> useCenterCode() ?
                        database.wmsDao().updateWmsInventoryMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, item.DT_YYMMDD, item.CD_BILLNO, item.CD_SENDBILL, item.INFO.YN_APPLY ? "Y" : "N", item.INFO.INFO,item.INFO.DS_MSG) :
                        database.wmsDao().updateWmsInventoryMasterNonCustomer(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM, item.DT_YYMMDD, item.CD_BILLNO, item.CD_SENDBILL, item.INFO.YN_APPLY ? "Y" : "N", item.INFO.INFO,item.INFO.DS_MSG)
                ));
            }

            // The updates are merged and subscribed to with no handlers, so this method does not
            // wait for them or check their results before returning.
            Observable.merge(observables)
                    .compose(RxUtil.applyScheduler())
                    .subscribe();

            if (!existError) {
                return true;
            } else {
                // The dialog pairs a result list with a detail list below it; selecting a result
                // row shows that bill's server message in the detail list, but only if the bill
                // failed.
                UsDlgListView.build(context, (dlg, view) -> {
                    UsListView detailList = dlg.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                    detailList.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)));
                    detailList.setAdapter(adapter -> adapter
                            .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                    view.setAdapter(adapter -> adapter
                            .addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                            .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL))
                            .setOnRowSelctedChangeListener((beforeRow, currentRow) -> {
                                detailList.clear();

                                // The tag is the BarcodeSend stored on the row further down, so
                                // each selection reads the message of its own bill.
                                BarcodeSend<Info_Apply> tag = (BarcodeSend<Info_Apply>) currentRow.getTag();

                                if (!tag.INFO.YN_APPLY)
                                    detailList.newRow().cell(DefHeader.DS_REMARK).setText(tag.INFO.DS_MSG);

                                detailList.notifyDataSetChanged();
                            })
                            .isSelectRow(true));

                    for (BarcodeSend<Info_Apply<String>> item : resultItems) {
                        Row row = view.newRow();
                        row.cell(DefHeader.DT_BILL).setText(item.DT_YYMMDD);
                        row.cell(DefHeader.CD_BILL).setText(item.CD_BILLNO);
                        // Every bill is listed, not only failures, and the row colour shows which
                        // ones went through.
                        row.cell(DefHeader.DS_TRANS).setText(item.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                        row.setTag(item);

                        if (item.INFO.YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }
                    view.notifyDataSetChanged();
                })
                        .setTitle(R.string.dlg_title_trans_result)
                        .removeNegativeButton()
                        .show();
            }
        }

        // Reached when the result was not a list or any bill failed, so the caller does not treat
        // the send as fully successful.
        return false;
    }

    /**
     * Deletes the local master of each selected row, keyed by work date and bill number from the
     * row cells.
     */
    @Override default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rowList) {
        List<WmsInventoryMaster> typeItems = new ArrayList<>();
        for (Row row : rowList) {
            typeItems.add(new WmsInventoryMaster(row.cell(DefHeader.DT_BILL).getText(), row.cell(DefHeader.CD_BILL).getText()));
        }

        if (useCenterCode()) {
            // For the customer scope all masters are deleted in one batch, and success means the
            // deleted count equals the row count; three rows with only two deleted returns false.
            int effectedCount = database.wmsDao().deleteWmsInventoryMasters(typeItems);
            Log.d(getClass().getSimpleName(), "effected -> " + effectedCount);
            return effectedCount == rowList.size();
        }

        // The NonCustomer scope deletes row by row and returns true whatever each delete affected.
        for (WmsInventoryMaster item : typeItems) {
            database.wmsDao().deleteWmsInventoryMasterNonCustomer(item.CD_COMPANY, item.CD_DEPART, item.CD_USER, item.DS_MACHINE, item.DT_INVENTORY, item.CD_INVENTORYBILL);
        }

        return true;
    }

    /**
     * Builds a cancel request per selected row, with the same header fields as a send plus
     * CD_SENDBILL from the hidden TEMP0 cell, which is filled only for rows drawn from the server
     * or the local list.
     */
    @Override default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rowList) {
        UsList<BarcodeSend> applySend = new UsList<>();
        for (Row row : rowList) {
            BarcodeSend sendItem = new BarcodeSend();
            sendItem.DS_WORK = "D1";
            sendItem.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            sendItem.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            sendItem.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            sendItem.CD_SENDBILL = row.cell(DefHeader.TEMP0).getText();
            sendItem.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();

            if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
                sendItem.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDERBILL).getText();
                sendItem.CD_TYPE1 = row.cell(DefHeader.TEMP1).getText();
                sendItem.REF_DT_YYMMDD = row.cell(DefHeader.DT_ORDER).getText();
            } else {
                sendItem.CD_BRAND = row.cell(DefHeader.TEMP1).getText();
                sendItem.CD_TYPE1 = row.cell(DefHeader.TEMP2).getText();
                sendItem.CD_TYPE2 = row.cell(DefHeader.TEMP3).getText();
            }

            applySend.add(sendItem);
        }

        return RxDataManager.getInstance().wms_inventory_deleteBarcodeList(applySend);
    }

    /**
     * Updates the local masters after a cancel request and returns true only when every bill was
     * cancelled. On any failure a result dialog with each bill's message is shown and false is
     * returned.
     */
    @Override default boolean onCancelResult(Context context, WorkDatabase database, Object result) {
        if (result instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> resultItems = ((UsList<BarcodeSend<Info_Apply<String>>>) result);

            boolean existError = resultItems.find(it -> !it.INFO.YN_APPLY) != null;

            List<Observable<?>> observables = new ArrayList<>();
            for (BarcodeSend<Info_Apply<String>> item : resultItems) {
                // A successful cancel clears the send bill number and flags the bill "N"; a failed
                // one keeps the send bill number and flag "Y". The INFO value is always reset to
                // "".
                observables.add(Observable.fromCallable(() -> {
                    return useCenterCode() ?
                            database.wmsDao().updateWmsInventoryMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, item.DT_YYMMDD, item.CD_BILLNO, item.INFO.YN_APPLY ? "" : item.CD_SENDBILL, item.INFO.YN_APPLY ? "N" : "Y", "",item.INFO. DS_MSG) :
                            database.wmsDao().updateWmsInventoryMasterNonCustomer(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM, item.DT_YYMMDD, item.CD_BILLNO, item.INFO.YN_APPLY ? "" : item.CD_SENDBILL, item.INFO.YN_APPLY ? "N" : "Y", "",item.INFO. DS_MSG);
                }));
            }

            Observable.merge(observables)
                    .compose(RxUtil.applyScheduler())
                    .subscribe();

            if (!existError) {
                return true;
            } else {
                // Unlike the send dialog, this one has a single list showing every bill's server
                // message directly, coloured by success.
                UsDlgListView.build(context, (dlg, view) -> {
                    view.setAdapter(adapter -> adapter
                            .addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                            .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                    for (BarcodeSend<Info_Apply<String>> item : resultItems) {
                        Row row = view.newRow();
                        row.cell(DefHeader.DT_BILL).setText(item.DT_YYMMDD);
                        row.cell(DefHeader.CD_BILL).setText(item.CD_BILLNO);
                        row.cell(DefHeader.DS_REMARK).setText(item.INFO.DS_MSG);

                        if (item.INFO.YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }
                })
                        .setTitle(R.string.dlg_title_delete_result)
                        .removeNegativeButton()
                        .show();
            }
        }
        return false;
    }

    /**
     * When true, local queries are scoped by CD_CUSTOMER. When false, the NonCustomer DAO variants
     * are used instead.
     *
     * The default uses the customer-scoped queries. A helper that returns false switches every DAO
     * call in this interface to its NonCustomer variant.
     */
    default boolean useCenterCode() {
        return true;
    }

    /**
     * Key that CheckOnlineWork is built with, so the server can tell which business the checked
     * bills belong to.
     */
    @Override default String getBusinessName() {
        return "WMS_INVENTORY";
    }

    /**
     * Collects every local bill in the range, sent or not (the last "%"), as Bill records for an
     * online check. The transfer flag travels in YN_RFID.
     */
    @Override default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String DT_FROM, String DT_TO) {
        CheckOnlineWork localAsRequestWork = new CheckOnlineWork(getBusinessName());

        List<WmsInventoryWorkBill> masterWorkBills = useCenterCode() ?
                database.wmsDao().getInventoryTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", "%", DT_FROM, DT_TO, "%"):
                database.wmsDao().getInventoryTransListNonCustomer(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", "%", DT_FROM, DT_TO, "%");
        for (WmsInventoryWorkBill masterItem : masterWorkBills) {
            Bill item = new Bill();
            item.TP_BILL = "D1";
            item.DT_BILL = masterItem.DT_INVENTORY;
            item.CD_BILL = masterItem.CD_INVENTORYBILL;
            // The warehouse goes in CD_CUSTOMER and the send bill number in CD_TARGET;
            // onApplyOnlineWorkCheck reads CD_TARGET back when it writes the master.
            item.CD_CUSTOMER = masterItem.CD_WAREHOUSE;
            item.CD_TARGET = masterItem.CD_SENDBILL;
            // Only an exact "Y" counts as transferred; "N", blank or null all give false.
            item.YN_RFID = StringUtils.equals(masterItem.YN_TRANS, "Y");

            localAsRequestWork.LOCAL_BILLS.add(item);
        }

        return localAsRequestWork;
    }

    /**
     * For each local bill that the server returned with a different transfer flag, appends a line
     * to the result text and rewrites the local master. Bills the server did not return are
     * skipped.
     */
    @Override default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork requestWork, WorkCheckItem resultItem, CheckOnlineWork satisfiedWork) {
        for (Bill requestBill : requestWork.LOCAL_BILLS) {
            // Bills are matched on work date and bill number only.
            Bill satisfiedBill = satisfiedWork.LOCAL_BILLS.find(it ->
                    StringUtils.equals(it.DT_BILL, requestBill.DT_BILL) &&
                            StringUtils.equals(it.CD_BILL, requestBill.CD_BILL));

            if (satisfiedBill != null && requestBill.YN_RFID != satisfiedBill.YN_RFID) {
                String updateSend = requestBill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                // Lines are joined with a newline only when earlier text exists, so the first
                // change starts the text and each later one begins on its own line.
                resultItem.setDsResult(
                        StringUtils.defaultString(resultItem.getDsResult()) + (StringUtils.isBlank(resultItem.getDsResult()) ? "" : "\n") +
                                "작업일: " + requestBill.DT_BILL +
                                ", 작업번호: " + requestBill.CD_BILL + " >> " +
                                updateSend);
                // The master is written with the request bill's own flag: a transferred bill keeps
                // CD_TARGET as its send bill number and gets "Y", otherwise the send bill is
                // cleared and it gets "N". The current time stamp and the chosen message are
                // stored with it.
                if (useCenterCode()) {
                    database.wmsDao().updateWmsInventoryMaster(
                            DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                            requestBill.DT_BILL, requestBill.CD_BILL,
                            requestBill.YN_RFID ? requestBill.CD_TARGET : "",
                            requestBill.YN_RFID ? "Y" : "N",
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                            updateSend);
                } else {
                    database.wmsDao().updateWmsInventoryMasterNonCustomer(
                            DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                            requestBill.DT_BILL, requestBill.CD_BILL,
                            requestBill.YN_RFID ? requestBill.CD_TARGET : "",
                            requestBill.YN_RFID ? "Y" : "N",
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                            updateSend);
                }
            }
        }
        return resultItem;
    }

    /**
     * Deletes detail rows first and masters second, both older than endDate. A null YN_TRANS
     * becomes "%" and matches both states, true becomes "Y" and false becomes "N".
     */
    @Override default void onDeleteLocalOldDatas(WorkDatabase database, String endDate, Boolean YN_TRANS) {
        WmsDao wmsDao = database.wmsDao();

        wmsDao.onOldDataDeleteWmsInventoryDetails(endDate, YN_TRANS == null ? "%" : YN_TRANS ? "Y" : "N");
        wmsDao.onOldDataDeleteWmsInventoryMasters(endDate, YN_TRANS == null ? "%" : YN_TRANS ? "Y" : "N");
    }

    /**
     * Static form of getDefaultInstatnt that delegates to the given helper's instance method.
     */
    private static DefaultFormListener getDefaultInstatnt(IWmsInventoryBarcodeHelper helper) {
        return helper.getDefaultInstatnt();
    }
}
