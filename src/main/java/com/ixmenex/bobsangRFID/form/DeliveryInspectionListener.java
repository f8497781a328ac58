/*
 * Adds extra filter controls to a transfer list dialog and fills that dialog's list with delivery
 * bills. onAdditionalDlgListView builds a row holding a read-only bill count and a brand-group
 * dropdown, a row with a shop field filled from a shop-search popup, and a row with a work-number
 * field. Changing the brand, confirming a shop, or pressing the work-number search icon all lead
 * to setSearchData. Depending on the dialog's YN_TRANS flag, setSearchData reads untransmitted
 * bills from the local Room database or transmitted bills from the server, then calls
 * onDlgComponentChangeNotify to refresh the count. The view fields are created only in
 * onAdditionalDlgListView, so it must run before the other callbacks.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.IWmsDeliInspectBarcodeHelper;
import com.ixmenex.common.model.auth.AppMenuOptions;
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
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class DeliveryInspectionListener implements IWmsDeliInspectBarcodeHelper.FormListener {

    final Form_Wms_DeliveryInspection_DaeHyun form;
    /**
     * Room database read by the untransmitted branch of setSearchData.
     */
    final WorkDatabase workDatabase;
    final Context context;

    /**
     * 총 출고번호
     */
    UsTextField tfTotalBill;

    /**
     * 작업번호
     */
    UsTextField tfBoxNum;

    /**
     * Holds the chosen shop as a code and name pair written by setCDSColon; blank text means no
     * shop filter.
     */
    UsTextField tfShop;
    /**
     * Brand-group filter whose "%" entry is preselected and is passed through to both queries
     * unchanged.
     */
    UsDropDownField dropDownBrand;
    /**
     * Reassigned for each horizontal row added to the dialog, so it always points at the most
     * recently added row.
     */
    LinearLayout ll;

    DeliveryInspectionListener(Form_Wms_DeliveryInspection_DaeHyun form,
                               WorkDatabase workDatabase,
                               Context context) {
        this.form = form;
        this.workDatabase = workDatabase;
        this.context = context;
    }

    @Override
    public void onTransTypeChanged(final Context context, Boolean YN_TRANS, final UsButton btnReg, UsButton btnOption) {
        // Resets every filter before the list is reloaded for the new transfer type.
        tfTotalBill.setText("0");
        tfBoxNum.setText("");
        tfShop.setText("");
        dropDownBrand.setCdsByCode("");
        // Looks up the MOB_W0017 menu option; the option button is hidden only when the option
        // exists, its DS_VALUE1 is "N" and YN_TRANS is true, and is shown in every other case.
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "MOB_W0017"));
        if (opt != null && StringUtils.equals(opt.DS_VALUE1, "N")) {
            if (YN_TRANS) {
                btnOption.setVisibility(View.GONE);
            } else {
                btnOption.setVisibility(View.VISIBLE);
            }
        } else {
            btnOption.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdditionalDlgListView(final Context context, final UsListView listView, final UsDlgListView dlgListView, final UsDatePicker datePicker, final Form_Def_Cmn_Trans.TransPopupListener listenerTransView) {
        // Converts 50dp to pixels for the row height; at a density of 2.0 this gives 100 pixels.
        final int heightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics());
        // Keyed by brand group with insertion order kept, so the dropdown lists groups in the
        // order the query returns them.
        final Map<CDS, UsList<String>> codeBrandMap = new LinkedHashMap<>();

        // 총 출고번호 필드
        tfTotalBill = new UsTextField(context);
        tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        // CENTER_HORIZONTAL and CENTER_VERTICAL use separate bits, so adding them gives the same
        // value as OR-ing them.
        tfTotalBill.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 makes the fields in one row split its width equally, so the
        // count and the brand dropdown each take half.
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, heightPixels, 1));
        ll = dlgListView.addView(LinearLayout.class);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(tfTotalBill);

        // 브랜드
        dropDownBrand = new UsDropDownField(context);
        dropDownBrand.setHint("브랜드");
        // applyDimension returns pixels, so 12sp becomes 24 when the scaled density is 2.0.
        int textSp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics());
        dropDownBrand.setTextSize(textSp);
        dropDownBrand.setLayoutParams(new LinearLayout.LayoutParams(0, heightPixels, 1));
        // Selecting a brand stores its code and immediately reruns the search with the new filter.
        dropDownBrand.setItemClickListener(cds -> {
            dropDownBrand.setCdsByCode(cds.getCode());
            setSearchData(listView, datePicker, listenerTransView);
        });
        // 브랜드 그룹별 브랜드 코드 목록
        for (JsonElement item : DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups().execute()) {
            String brandCode = DefRest.getString(item, "CD_BRAND_GRP");
            String brandName = DefRest.getString(item, "DS_CODE");
            CDS brand = new CDS(brandCode, brandName);
            UsList<String> brandList = null;
            // Finds an existing group by comparing codes rather than by map lookup, so rows that
            // share a group code but carry different DS_CODE values fall into one entry, and the
            // first row's name is kept.
            for (Map.Entry<CDS, UsList<String>> entry : codeBrandMap.entrySet()) {
                if (StringUtils.equals(brand.getCode(), entry.getKey().getCode())) {
                    brandList = entry.getValue();
                    break;
                }
            }
            if (brandList == null) {
                brandList = new UsList<>();
                codeBrandMap.put(brand, brandList);
            }
            // Collects the CD_BRAND values under their group; the dropdown built below uses only
            // the group keys.
            String brandGroupCode = DefRest.getString(item, "CD_BRAND");
            brandList.add(brandGroupCode);
        }
        UsList<CDS> brands = new UsList<>();
        // The "%" entry comes first and acts as the wildcard for every brand group.
        brands.add(new CDS("%", "전체"));
        for (Map.Entry<CDS, UsList<String>> entry : codeBrandMap.entrySet()) {
            String brandCode = entry.getKey().getCode();
            String brandName = entry.getKey().getDisplay();
            // The label combines name and code, so a group with code "B1" and name "Main" appears
            // as "Main (B1)".
            brands.add(new CDS(brandCode, brandName + " (" + brandCode + ")"));
        }
        dropDownBrand.setAdapterItems(brands);
        dropDownBrand.setCdsByCode("%");
        // 브랜드
        ll.addView(dropDownBrand);

        // 매장 필드
        tfShop = new UsTextField(context);
        tfShop.setTitle(context.getString(R.string.common_shop));
        tfShop.setAllCaps(true);
        tfShop.setLayoutParams(new LinearLayout.LayoutParams(0, heightPixels, 1));
        tfShop.setOriginHint("전체 매장");
        // The shop field is read-only and can be changed only through the search popup opened from
        // its right icon.
        tfShop.setReadOnly(true);
        tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
        tfShop.setOnRightIconClickListener(view -> UsMaterialDlgListView.build(context, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

            // Search field of the popup; it is created in onLayoutInflated and used later by
            // search and onShowingDialog.
            UsTextField shop;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                shop = dialog.addView(UsTextField.class);
                shop.setTitle("매장");
                shop.setOriginHint("검색할 매장을 입력해주세요.");
                shop.setAllCaps(true);
                shop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                shop.setRightIconDrawable(R.drawable.vector_btn_search);
                shop.setOnRightIconClickListener(v -> search(listView));
                shop.setOnKeyEnterDownListener(text -> search(listView));
                // CD_SHOP is kept as a hidden column so the confirm handler can read the code
                // while only the name is displayed.
                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
                        .addHeader(DefHeader.DS_SHOP)
                        .isSelectRow(true));
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                // With no row selected a toast is shown and the dialog's shop filter stays
                // unchanged.
                Row selectedRow = listView.getSelectedRow();
                if (selectedRow == null) {
                    UsToast.show(context, R.string.msg_no_selected);
                } else {
                    // Choosing the "%" row clears the shop field, which the search treats as no
                    // shop filter.
                    if (StringUtils.equals(selectedRow.cell(DefHeader.CD_SHOP).getText(), "%")) {
                        tfShop.setText("");
                    } else {
                        tfShop.setCDSColon(new CDS(
                                selectedRow.cell(DefHeader.CD_SHOP).getText(),
                                selectedRow.cell(DefHeader.DS_SHOP).getText()
                        ));
                    }
                    // Triggers the work-number field's button, whose right-icon listener reruns
                    // setSearchData with the new shop.
                    tfBoxNum.performButtonClick();
                }
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                // Clicks the search field's button when the popup appears, so the list can be
                // filled before the user types.
                shop.performButtonClick();
            }

            private void search(UsListView listView) {
                // Clears old rows before the asynchronous query, so results from an earlier search
                // never mix with new ones.
                listView.clear();
                RxLocalDbManager.getInstance(context).getSearchShop(shop.getText())
                        .subscribe(new LocalDbObserver<JsonArray>(context) {
                            @Override
                            protected void onHandleSuccess(JsonArray value) {
                                for (JsonElement item : value) {
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(item, "CD_SHOP"));
                                    row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(item, "DS_SHOP"));
                                    row.setTag(row);
                                }
                                // Inserted at index 0 after the results, so the "%" wildcard row
                                // always sits at the top regardless of how many shops were found.
                                Row row = listView.newRow(0);
                                row.cell(DefHeader.CD_SHOP).setText("%");
                                row.cell(DefHeader.DS_SHOP).setText("전체");
                                row.setTag(row);
                            }

                            @Override
                            protected void onHandleFinal() {
                                super.onHandleFinal();
                                // The adapter refresh is placed in the final handler rather than
                                // in the success handler.
                                listView.notifyDataSetChanged();
                            }
                        });
            }
        }).setTitle("매장 선택").show());


        ll = dlgListView.addView(LinearLayout.class);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(tfShop);


        // 작업번호 필드
        tfBoxNum = new UsTextField(context);
        tfBoxNum.setTitle(context.getString(R.string.common_work_number));
        tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
        tfBoxNum.setAllCaps(true);
        tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
        tfBoxNum.setEditEnable(true);
        tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, heightPixels, 1));
        ll = dlgListView.addView(LinearLayout.class);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(tfBoxNum);
        // The work-number search icon is the direct way to rerun the search after typing a work
        // number.
        tfBoxNum.setOnRightIconClickListener(v -> setSearchData(listView, datePicker, listenerTransView));
    }

    private void setSearchData(final UsListView listView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listenerTransView) {
        // Old rows are cleared at once, so the list stays empty until the asynchronous result
        // arrives.
        listView.clear();
        // Untransmitted bills come from the local database and transmitted bills come from the
        // server; the two branches fill the same columns.
        if (!listenerTransView.YN_TRANS) {
            // Each blank filter becomes "%" for the local query; with the default brand entry
            // selected the brand code is already "%". The last argument, "N", is fixed for this
            // branch.
            Observable.fromCallable(() -> workDatabase.wmsDao().getDeliveryTransList(DefSetting.CD_COMPANY,
                    DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                    StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(),
                    StringUtils.isBlank(tfShop.getText()) ? "%" : tfShop.getCDS().getCode(),
                    StringUtils.isBlank(dropDownBrand.getSelectedCDS().getCode()) ? "%" : dropDownBrand.getSelectedCDS().getCode(),
                    datePicker.getFromDateText(), datePicker.getToDateText(), "N"))
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<List<WmsDeliveryWorkBill>>(context) {
                        @Override
                        protected void onHandleSuccess(List<WmsDeliveryWorkBill> workBills) {
                            for (WmsDeliveryWorkBill item : workBills) {
                                Row row = listView.newRow();
                                row.cell(DefHeader.YN_TRANS).setText("N");
                                // Rows whose TP_WORK equals "A1" get one work label and every
                                // other value gets the second label.
                                row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(item.TP_WORK, "A1") ? "출고" : "출고반품");
                                row.cell(DefHeader.DT_BILL).setText(item.DT_DELIVERY);
                                row.cell(DefHeader.CD_BILL).setText(item.CD_DELIVERYBILL);
                                row.cell(DefHeader.CD_SHOP).setText(item.CD_SHOP);
                                row.cell(DefHeader.DS_SHOP).setText(item.DS_SHOP);
                                row.cell(DefHeader.CD_WAREHOUSE).setText(item.CD_WAREHOUSE);
                                row.cell(DefHeader.QT).setIntText(item.QT_ENTER);
                                row.cell(DefHeader.DT_TRANS).setText(item.DT_TRANS);
                                row.cell(DefHeader.DS_TRANS).setText(item.DS_TRANS);
                                row.cell(DefHeader.CD_TARGET).setText(item.NO_WAYBILL);
                                // Several columns hold fields other than their header names
                                // suggest (TP_WORK holds CD_BRAND, TEMP0 to TEMP6 hold send bill,
                                // brand, work type and type codes); code that reads these rows
                                // must use the same mapping.
                                row.cell(DefHeader.TP_WORK).setText(item.CD_BRAND);
                                row.cell(DefHeader.TEMP0).setText(item.CD_SENDBILL);
                                row.cell(DefHeader.TEMP1).setText(item.CD_BRAND);
                                row.cell(DefHeader.TEMP2).setText(item.TP_WORK);

                                row.cell(DefHeader.TEMP3).setText(item.CD_TYPE1);
                                row.cell(DefHeader.TEMP4).setText(item.CD_TYPE2);
                                row.cell(DefHeader.TEMP5).setText(item.CD_TYPE3);
                                row.cell(DefHeader.TEMP6).setText(item.CD_TYPE4);

                                row.cell(DefHeader.DS_REMARK).setText(item.DS_LOCATION);

                                row.cell(DefHeader.DT_TARGET).setText(item.DT_ORDER);
                                row.cell(DefHeader.CD_ORDER).setText(item.CD_ORDER);
                                // DS_TARGET holds TP_ORDER here but CD_ORDERSEQ in the server
                                // branch.
                                row.cell(DefHeader.DS_TARGET).setText(item.TP_ORDER);
                            }
                            listView.notifyDataSetChanged();
                            // Refreshes the bill count only after the rows have been added.
                            onDlgComponentChangeNotify(DeliveryInspectionListener.this.context, listView, listenerTransView.YN_TRANS);
                        }
                    });
        } else {
            // preProcess wraps the request; NetworkObserver delivers the JSON array to
            // onHandleSuccess.
            RxDataManager manager = RxDataManager.getInstance();
            // Blank filters are sent as empty strings here, but the default brand entry still
            // sends "%" because its code is not blank.
            manager.preProcess(manager.wms_delivery_getBarcodeTransList(datePicker.getFromDateText(), datePicker.getToDateText(),
                    StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText(),
                    StringUtils.isBlank(tfShop.getText()) ? "" : tfShop.getCDS().getCode(),
                    StringUtils.isBlank(dropDownBrand.getSelectedCDS().getCode()) ? "" : dropDownBrand.getSelectedCDS().getCode()))
                    .subscribe(new NetworkObserver<JsonArray>(context) {
                        @Override
                        protected void onHandleSuccess(JsonArray results) {
                            for (JsonElement result : results) {
                                Row row = listView.newRow();
                                row.cell(DefHeader.YN_TRANS).setText("Y");
                                // The raw DS_WORK value is compared with "A1" to choose the label
                                // and is also kept unchanged in TEMP2.
                                row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefRest.getString(result, "DS_WORK"), "A1") ? "출고" : "출고반품");
                                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(result, "DT_BILL"));
                                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(result, "CD_BILL"));
                                row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(result, "CD_SHOP"));
                                row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(result, "DS_SHOP"));
                                row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(result, "CD_WAREHOUSE"));
                                row.cell(DefHeader.QT).setIntText(DefRest.getInt(result, "QT"));
                                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(result, "DT_TRANS"));
                                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(result, "DS_TRANS"));
                                row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(result, "NO_WAYBILL"));
                                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(result, "CD_BRAND"));
                                row.cell(DefHeader.TEMP0).setText(DefRest.getString(result, "CD_SENDBILL"));
                                row.cell(DefHeader.TEMP1).setText(DefRest.getString(result, "CD_BRAND"));
                                row.cell(DefHeader.TEMP2).setText(DefRest.getString(result, "DS_WORK"));

                                row.cell(DefHeader.TEMP3).setText(DefRest.getString(result, "CD_TYPE1"));
                                row.cell(DefHeader.TEMP4).setText(DefRest.getString(result, "CD_TYPE2"));
                                row.cell(DefHeader.TEMP5).setText(DefRest.getString(result, "CD_TYPE3"));
                                row.cell(DefHeader.TEMP6).setText(DefRest.getString(result, "CD_TYPE4"));

                                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(result, "DS_REMARK"));

                                row.cell(DefHeader.DT_TARGET).setText(DefRest.getString(result, "DT_ORDER"));
                                row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(result, "CD_ORDER"));
                                row.cell(DefHeader.DS_TARGET).setText(DefRest.getString(result, "CD_ORDERSEQ"));
                            }

                            listView.notifyDataSetChanged();
                            onDlgComponentChangeNotify(DeliveryInspectionListener.this.context, listView, listenerTransView.YN_TRANS);
                        }
                    });
        }

        // Runs right after the query is started, not when results arrive, so the keyboard closes
        // as soon as a search begins.
        if (tfBoxNum.isFocused()) {
            tfBoxNum.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean YN_TRANS) {
        // The count is the number of rows currently in the list, so an empty result shows zero.
        tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
        // Only one field loses focus per call; the total field is checked first.
        if (tfTotalBill.isFocused()) {
            tfTotalBill.hideSoftInputAndClearFocus();
        } else if (tfBoxNum.isFocused()) {
            tfBoxNum.hideSoftInputAndClearFocus();
        }
    }
}
