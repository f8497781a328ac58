/*
 * Drives a barcode delivery-inspection form in which the user picks a work division and types, a
 * brand group and, in some cases, a shop or a return order, then scans products. Scanned products
 * are checked against the chosen brand group, and the selections are written into the saved master
 * and the transmission record. Reference data comes in first: onBasicDataInitialize loads the
 * brand groups and code lists, then onFinishedBasicDataInitialize fills the brand dropdown. The
 * selection fields (mCdWork, mCdType1-4 and the order-link strings) are shared state.
 * onSearchDeliveryBillSuccess and applyReturnOrder set them, refreshDeliveryDivision turns them
 * into visibility and text, and onCustomerDepartChanged and billClear reset them. The trans popup
 * gets unsent rows from the local database and sent rows from an online JSON response.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_AbstWms_DeliveryInspection_Barcode;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_deliveryinspection_daehyun)
public class Form_Wms_DeliveryInspection_DaeHyun extends Form_AbstWms_DeliveryInspection_Barcode {

    /**
     * Maps each brand-group key (group code, group name) to the brand codes in that group.
     * LinkedHashMap keeps the query order, so the dropdown lists groups in the order they arrived.
     * Lookups compare getCode() in a loop instead of calling get(), because a fresh CDS is built
     * for every row.
     */
    private Map<CDS, UsList<String>> mBrandGroupMap = new LinkedHashMap<>();
    /**
     * The current selection. mCdWork is the work division ("A1" or "A2"). mCdType1 comes from the
     * DL2 list for A1 and the DL3 list otherwise, mCdType2 from DL, mCdType3 from DE and mCdType4
     * from CT. All are null until a bill is loaded or a choice is made, and they are nulled on a
     * customer or department change.
     */
    CDS mCdWork, mCdType1, mCdType2, mCdType3, mCdType4;
    /**
     * Code lists filled by onBasicDataInitialize. mProcessDegreeCodes and mDeliveryTypeCodes are
     * then sorted numerically by code.
     */
    CDSList mWorkDivisionCodes = new CDSList(), mWorkTypeDL2Codes = new CDSList(), mWorkTypeDL3Codes = new CDSList(), mProcessDegreeCodes = new CDSList(), mDeliveryTypeCodes = new CDSList();

    /**
     * Shows the summary text built by refreshDeliveryDivision. checkScan treats blank text here as
     * no division chosen, so the text must be cleared whenever the selection is cleared.
     */
    @ViewById(R.id.tfDeliveryDiv)
    private UsTextField mTfDeliveryDivision;

    /**
     * Brand-group dropdown. The last pick is remembered per user under a key made of the user
     * code, this class's simple name and "-DELIVERY_BRAND".
     */
    @ViewById(R.id.dropDownBrand)
    UsDropDownField mDropDownBrand;

    /**
     * Holds the return-order bill code. It is visible only while mUseOrder is true, and checkScan
     * requires it to be non-blank only while it is visible.
     */
    @ViewById(R.id.tfReturnOrder)
    private UsTextField mTfReturnOrder;

    // 반품예정
    private String ORD_NO_ORDER, ORD_DT_ORDER, CD_WAREHOUSE;

    // 오프라인, 온라인 스캔시 필요한 온라인인 필드
    private String NO_WAYBILL, CD_ORDERBILL, DT_ORDER;

    /**
     * Returned by useOrder(). Only refreshDeliveryDivision sets it true, and
     * onCustomerDepartChanged puts it back to false.
     */
    private boolean mUseOrder = false;

    @Override
    public TransStatus getTransStatus(final Context context, WorkDatabase database, String startDate,
        String endDate) {
        // Registers the trans-popup listener (total, brand, shop and work-number filters); the status
        // returned below is read from the local database right away.
        ProjectManager.addDefaultFormListener(new DeliveryInspectionListener(this, database, context));

        //데이터가 갱신이 되었는지 플래그 반환
        return database.wmsDao().getDeliveryTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, startDate, endDate);
    }

    /**
     * Declares the popup columns in display order. Every DefHeader that the two redraw methods
     * write is added here. Columns with setVisible(false) carry values the row needs for online
     * sending without showing them, and the TP_WORK column is titled as the brand and shows the
     * brand code.
     */
    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean useInputQuantity) {
        adapter
            .addHeader(DefHeader.Check)
            .addHeader(DefHeader.YN_TRANS)
            .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
            .addHeader(DefHeader.DT_BILL)
            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(230).setVisible(false))
            .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_brand).setWidth(80).setGravity(Gravity.CENTER))
            .addHeader(DefHeader.CD_SHOP, Properties.build())
            .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(100))
            .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70).setVisible(false))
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
            .isHaveFooter(true);
    }

    // TEMP0 : Online 전송에 필요한 CD_SENDBILL
    // TEMP1 : Online 전송에 필요한 CD_BRAND
    // TEMP2 : Online 전송에 필요한 TP_WORK(DS_WORK와 동일)
    // TEMP3 : Online 전송에 필요한 CD_TYPE1
    // TEMP4 : Online 전송에 필요한 CD_TYPE2
    // TEMP5 : Online 전송에 필요한 CD_TYPE3
    // TEMP6 : Online 전송에 필요한 CD_TYPE4
    // DS_REMARK : Online 전송에 필요한 DS_REMARK
    // DT_TARGET : Online 전송에 필요한 REF_DT_YYMMDD
    // CD_ORDER : Online 전송에 필요한 REF_CD_BILLNO
    // DS_TARGET : Online 전송에 필요한 REF_SEQ
    @Override
    public boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String startDate, String endDate) {
        // Fetches bills with "%" in three filter slots and "N" as the last argument; all resulting
        // rows are marked YN_TRANS "N". An empty result returns false, and no rows are added.
        List<WmsDeliveryWorkBill> list = database.wmsDao().getDeliveryTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", "%", startDate, endDate, "N");
        if (list.size() == 0) return false;
        for (WmsDeliveryWorkBill item : list) {
            final Row row = listView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("N");
            // TP_WORK "A1" shows the 출고 label, and any other value, null included, shows 출고반품.
            // StringUtils.equals is null-safe.
            row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(item.TP_WORK, "A1") ? "출고" : "출고반품");
            row.cell(DefHeader.DT_BILL).setText(item.DT_DELIVERY);
            row.cell(DefHeader.CD_BILL).setText(item.CD_DELIVERYBILL);
            row.cell(DefHeader.CD_SHOP).setText(item.CD_SHOP);
            row.cell(DefHeader.DS_SHOP).setText(item.DS_SHOP);
            row.cell(DefHeader.CD_WAREHOUSE).setText(item.CD_WAREHOUSE);
            row.cell(DefHeader.QT).setIntText(item.QT_ENTER);
            row.cell(DefHeader.DT_TRANS).setText(item.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(item.DS_TRANS);
            // The waybill number travels in the hidden CD_TARGET column.
            row.cell(DefHeader.CD_TARGET).setText(item.NO_WAYBILL);
            row.cell(DefHeader.TP_WORK).setText(item.CD_BRAND);
            row.cell(DefHeader.TEMP0).setText(item.CD_SENDBILL);
            row.cell(DefHeader.TEMP1).setText(item.CD_BRAND);
            // TEMP2 keeps the raw work code, while DS_WORK holds only the display label.
            row.cell(DefHeader.TEMP2).setText(item.TP_WORK);
            row.cell(DefHeader.TEMP3).setText(item.CD_TYPE1);
            row.cell(DefHeader.TEMP4).setText(item.CD_TYPE2);
            row.cell(DefHeader.TEMP5).setText(item.CD_TYPE3);
            row.cell(DefHeader.TEMP6).setText(item.CD_TYPE4);
            row.cell(DefHeader.DS_REMARK).setText(item.DS_REMARK);
            row.cell(DefHeader.DT_TARGET).setText(item.DT_ORDER);
            row.cell(DefHeader.CD_ORDER).setText(item.CD_ORDER);
            // Local rows fill DS_TARGET from TP_ORDER, while online rows fill it from the server's
            // CD_ORDERSEQ.
            row.cell(DefHeader.DS_TARGET).setText(item.TP_ORDER);
        }
        return true;
    }

    @Override
    public void onSuccessOnlineRedraw(Context context, UsListView listView, Object response) {
        // A response that is not a JsonArray adds no rows at all.
        if (response instanceof JsonArray) {
            for (JsonElement item : ((JsonArray) response)) {
                final Row row = listView.newRow();
                // Rows that come from the server are marked as already sent.
                row.cell(DefHeader.YN_TRANS).setText("Y");
                // The server sends the work code in DS_WORK and it is mapped the same way: "A1"
                // gives 출고, anything else gives 출고반품.
                row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefRest.getString(item, "DS_WORK"), "A1") ? "출고" : "출고반품");
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(item, "DT_BILL"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(item, "CD_BILL"));
                row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(item, "CD_SHOP"));
                row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(item, "DS_SHOP"));
                row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(item, "CD_WAREHOUSE"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(item, "QT"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(item, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(item, "DS_TRANS"));
                row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(item, "NO_WAYBILL"));
                // As with local rows, the brand code fills both the visible brand column and the
                // hidden TEMP1.
                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(item, "CD_BRAND"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(item, "CD_SENDBILL"));
                row.cell(DefHeader.TEMP1).setText(DefRest.getString(item, "CD_BRAND"));
                row.cell(DefHeader.TEMP2).setText(DefRest.getString(item, "DS_WORK"));
                row.cell(DefHeader.TEMP3).setText(DefRest.getString(item, "CD_TYPE1"));
                row.cell(DefHeader.TEMP4).setText(DefRest.getString(item, "CD_TYPE2"));
                row.cell(DefHeader.TEMP5).setText(DefRest.getString(item, "CD_TYPE3"));
                row.cell(DefHeader.TEMP6).setText(DefRest.getString(item, "CD_TYPE4"));
                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(item, "DS_REMARK"));
                row.cell(DefHeader.DT_TARGET).setText(DefRest.getString(item, "DT_ORDER"));
                row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(item, "CD_ORDER"));
                row.cell(DefHeader.DS_TARGET).setText(DefRest.getString(item, "CD_ORDERSEQ"));
            }
        }
    }

    /**
     * After the base reset, this drops every selection and order link. The brand dropdown is
     * restored from the remembered pick, or given "" when nothing is stored.
     */
    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        mUseOrder = false;
        // The chained assignment nulls the division and all four types, so refreshDeliveryDivision
        // must not run again until a new selection is made.
        mCdWork = mCdType1 = mCdType2 = mCdType3 = mCdType4 = null;
        mTfDeliveryDivision.setText("");
        CDS latestSelectedBrand = CompanyUtils.getLastSelectedBrand(DefSetting.CD_USER + "-" + Form_Wms_DeliveryInspection_DaeHyun.class.getSimpleName() + "-DELIVERY_BRAND");
        mDropDownBrand.setCdsByCode(latestSelectedBrand != null ? latestSelectedBrand.getCode() : "");
        // The return order is cleared and hidden to match mUseOrder being false.
        mTfReturnOrder.setCDS(null);
        mTfReturnOrder.setVisibility(View.GONE);
        // Clears both the ORD_* fields of the return order and the order-link fields used when
        // saving and sending.
        ORD_NO_ORDER = ORD_DT_ORDER = CD_WAREHOUSE = NO_WAYBILL = CD_ORDERBILL = DT_ORDER = null;
    }

    /**
     * Resets the bill for a new one but keeps the division/type selection and the ORD_* fields.
     */
    @Override
    protected void billClear() {
        super.billClear();
        // Re-enables shop editing, which onSearchDeliveryBillSuccess may have locked for a loaded
        // bill.
        mTfShop.setEditEnable(true);
        NO_WAYBILL = DT_ORDER = CD_ORDERBILL = CD_WAREHOUSE = null;
        // Called after the field reset so the new bill sequence is generated without the previous
        // bill's links.
        refreshNewBillSequence();
    }

    @Override
    protected boolean useOrder() {
        // Lets the base form know whether the current division/type combination works against a
        // return order.
        return mUseOrder;
    }

    @Override
    protected void onTouchSubscribe() {
        // Only one field loses focus per touch, and the delivery-division field is checked first.
        if (mTfDeliveryDivision.isFocused()) mTfDeliveryDivision.hideSoftInputAndClearFocus();
        else if (mDropDownBrand.isFocused()) mDropDownBrand.clearFocus();
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        // The right icon opens the division and type selection dialog, with
        // DeliveryInspectionWorkDlgListener bound to this form.
        mTfDeliveryDivision.setOnRightIconClickListener(v -> UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new DeliveryInspectionWorkDlgListener(this))
                .setUnRegistAutoCloseDialog(true).setTitle("출고구분 및 유형 선택").show());

        // Pressing Enter or the keyboard's next/done action acts like tapping the shop button.
        mTfShop.setOnKeyEnterDownListener(text -> mTfShop.performButtonClick());
        mTfShop.setOnEditorNextDoneActionListener(() -> mTfShop.performButtonClick());
        // Shop search needs a brand group first. Without one, a warning plays with sound and no
        // dialog opens.
        mTfShop.setOnRightIconClickListener(v -> {
            if (mDropDownBrand.getSelectedCDS() == null) {
                toastOrDlgShowWithSound(true, false, "작업 브랜드를 선택해주세요.");
                return;
            }
            UsMaterialDlgListView.build(root, new DeliveryInspectionCustomerDlgListener(this)).setTitle("매장 검색").show();
        });

        // The return-order picker has the same brand precondition. It uses the older UsDlgListView
        // without a negative button.
        mTfReturnOrder.setOnRightIconClickListener(v -> {
            if (mDropDownBrand.getSelectedCDS() == null) {
                toastOrDlgShowWithSound(true, false, "작업 브랜드를 선택해주세요.");
                return;
            }
            UsDlgListView.build(root, new DeliveryInspectionReturnDlgListener(this)).removeNegativeButton().setUnRegistAutoCloseDialog(true).setTitle("반품예정 선택").show();
        });
    }

    /**
     * Rebuilds the whole selection from a bill that was loaded again. TP_WORK "A1" gives the A1
     * division, and any other value gives A2.
     */
    @Override
    protected void onSearchDeliveryBillSuccess(WmsDeliveryWorkBill result) {
        mCdWork = StringUtils.equals(result.TP_WORK, "A1") ? new CDS("A1", "출고") : new CDS("A2", "출고반품");

        // The type1 code is looked up in the DL2 list for A1 and in the DL3 list for A2, matching
        // codes by string equality.
        mCdType1 = StringUtils.equals(mCdWork.getCode(), "A1") ?
            mWorkTypeDL2Codes.find(item -> StringUtils.equals(item.getCode(), result.CD_TYPE1)) : mWorkTypeDL3Codes.find(item -> StringUtils.equals(item.getCode(), result.CD_TYPE1));

        // 불량건유형
        mCdType2 = StringUtils.isBlank(result.CD_TYPE2) ? null : mWorkDivisionCodes.find(item -> StringUtils.equals(item.getCode(), result.CD_TYPE2));
        // 처리차수
        mCdType3 = StringUtils.isBlank(result.CD_TYPE3) ? null : mProcessDegreeCodes.find(item -> StringUtils.equals(item.getCode(), result.CD_TYPE3));
        // 출고유형
        mCdType4 = StringUtils.isBlank(result.CD_TYPE4) ? null : mDeliveryTypeCodes.find(item -> StringUtils.equals(item.getCode(), result.CD_TYPE4));
        // The bill's order links are copied into the fields so that a later save or send reuses
        // them.
        DT_ORDER = result.DT_ORDER;
        CD_ORDERBILL = result.CD_ORDER;
        CD_WAREHOUSE = result.CD_WAREHOUSE;
        NO_WAYBILL = result.NO_WAYBILL;
        // Selects the bill's brand by code. This does not store it as the remembered pick, because
        // only the item click listener does that.
        mDropDownBrand.setCdsByCode(result.CD_BRAND);
        // The return-order text is filled only when the bill carries an order code.
        if (StringUtils.isBlank(CD_ORDERBILL) == false)
            mTfReturnOrder.setText(CD_ORDERBILL);
        // A bill that already has a shop keeps that shop, so the field is locked.
        if (!StringUtils.isBlank(mTfShop.getText())) {
            mTfShop.setEditEnable(false);
        }
        // Passing false refreshes the text and visibility without generating a new bill sequence,
        // because the loaded bill keeps its own number.
        refreshDeliveryDivision(false);
    }

    /**
     * 반품예정 상세 데이터를 텍스트뷰에 저장.
     */
    final void applyReturnOrder(final JsonElement orderElement) {
        // Clears the form first, so that earlier products and links are gone before the order's
        // details load. The locals below shadow the same-named fields, which is why the callback
        // assigns the fields through the qualified this.
        billClear();
        final String CD_WAREHOUSE = DefRest.getString(orderElement, "CD_WAREHOUSE");
        final String CD_SHOP = DefRest.getString(orderElement, "CD_SHOP");
        final String DT_ORDER = DefRest.getString(orderElement, "DT_ORDER");
        final String CD_ORDERBILL = DefRest.getString(orderElement, "CD_ORDERBILL");
        // Queries the local database for the order's detail lines by warehouse, shop, order date
        // and order bill. The result is handled in the observer.
        RxLocalDbManager.getInstance(root)
            .getWmsDeliveryBarcodeOrderDetailsDaehyun(CD_WAREHOUSE, CD_SHOP, DT_ORDER, CD_ORDERBILL)
            .subscribe(new LocalDbObserver<JsonArray>(root) {
                @Override
                protected void onHandleSuccess(JsonArray result) {
                    // With no detail rows a warning is shown. The form stays in the cleared state
                    // from billClear, and no order fields are set.
                    if (result.size() == 0) {
                        Form_Wms_DeliveryInspection_DaeHyun.this.toastOrDlgShowWithSound(true, false, "조회된 예정 디테일 자료가 없습니다.");
                        return;
                    }

                    // 반품예정
                    String DS_SHOP = DefRest.getString(orderElement, "DS_SHOP");

                    // The order-link fields are set only once at least one detail row exists.
                    Form_Wms_DeliveryInspection_DaeHyun.this.DT_ORDER = DT_ORDER;
                    Form_Wms_DeliveryInspection_DaeHyun.this.CD_ORDERBILL = CD_ORDERBILL;
                    Form_Wms_DeliveryInspection_DaeHyun.this.CD_WAREHOUSE = CD_WAREHOUSE;

                    // The waybill and the ORD_* values come from the chosen order element, not
                    // from the detail rows.
                    Form_Wms_DeliveryInspection_DaeHyun.this.NO_WAYBILL = DefRest.getString(orderElement, "NO_WAYBILL");
                    Form_Wms_DeliveryInspection_DaeHyun.this.ORD_DT_ORDER = DefRest.getString(orderElement, "ORD_DT_ORDER");
                    Form_Wms_DeliveryInspection_DaeHyun.this.ORD_NO_ORDER = DefRest.getString(orderElement, "ORD_NO_ORDER");

                    mTfReturnOrder.setText(CD_ORDERBILL);
                    // Fixes the shop to the order's shop and hides its search icon, so the user
                    // cannot choose another shop for this order.
                    mTfShop.setCDS(new CDS(CD_SHOP, DS_SHOP));
                    mTfShop.setEndIconVisible(false);

                    for (JsonElement item : result) {
                        // Each detail row becomes a Product whose INFO holds the style name and
                        // target quantity, with the row's barcode added as its code.
                        Product product = new Product<>(item);
                        product.setDataBindingHelper(mDataBindingHelper);

                        product.INFO = new Info_DsStyleQty();
                        ((Info_DsStyleQty) product.INFO).DS_STYLE = DefRest.getString(item, "DS_STYLE");
                        ((Info_DsStyleQty) product.INFO).QT_TARGET = DefRest.getInt(item, "QT_TARGET");

                        product.addCode(DefRest.getString(item, "DS_BARCODE"));
                        mProductList.add(product);
                    }
                    // Refreshes the list and the counters after all rows are appended.
                    mUsRecyclerView.notifyDataSetChanged();
                    setCountText();
                }
            });
    }

    /**
     * 선택값이 모두 올바르면 true 반환, 아니면 메시지를 출력하고 false 반환.
     */
    final boolean isCorrectDeliveryTypes(CDS _d1, CDS _d2, CDS _d3, CDS _d4, CDS _d5) {
        // Called as (mCdWork, mCdType1, mCdType2, mCdType3, mCdType4) and checks them in order,
        // keeping only the first failure. Example: A1 with type1 "1" and a null type3 fails on the
        // degree; A1 with type1 "3" and a null type2 fails on the defect type. For A2, only the
        // division and type1 are required.
        String message = "";
        if (_d1 == null || StringUtils.isAnyBlank(_d1.getCode(), _d1.getDisplay())) {
            message = "작업구분이 선택되지 않았습니다.";
        } else if (_d2 == null || StringUtils.isAnyBlank(_d2.getCode(), _d2.getDisplay())) {
            message = "출고유형이 선택되지 않았습니다.";
        } else if (StringUtils.equals(_d1.getCode(), "A1")) {
            if (StringUtils.equals(_d2.getCode(), "1")) {
                if (_d4 == null || StringUtils.isAnyBlank(_d4.getCode(), _d4.getDisplay())) {
                    message = "처리차수가 선택되지 않았습니다.";
                } else if (_d5 == null || StringUtils.isAnyBlank(_d5.getCode(), _d5.getDisplay())) {
                    message = "출고구분이 선택되지 않았습니다.";
                }
            } else if (_d3 == null || StringUtils.isAnyBlank(_d3.getCode(), _d3.getDisplay())) {
                message = "불량건유형이 선택되지 않았습니다.";
            }
        }
        // The message is shown here, so callers that get false must not show another.
        if (StringUtils.isBlank(message) == false)
            toastOrDlgShowWithSound(true, false, message);
        return StringUtils.isBlank(message);
    }

    /**
     * 출고구분 텍스트와 판매등록 활성화여부를 갱신.
     */
    final void refreshDeliveryDivision(boolean isModifyBillNo) {
        // Turns the selection into summary text, shop and return-order visibility, and icon state.
        // It reads mCdWork and mCdType1 directly, so both must be set before it is called.
        StringBuilder text = new StringBuilder();
        // && binds tighter than ||, so isSell is true for A1 with type1 "1", or for any A2.
        boolean isSell = StringUtils.equals(mCdWork.getCode(), "A1") && mCdType1 != null && StringUtils.equals(mCdType1.getCode(), "1") || StringUtils.equals(mCdWork.getCode(), "A2");

        text.append("구분: ").append(mCdWork.getDisplay())
            .append("/").append("유형: ").append(mCdType1.getDisplay());
        // When both degree and delivery type are set, it shows "처리차수: degree, type". Otherwise it
        // adds the defect type only if there is one. Example: "구분: 출고/유형: X/처리차수: D, T".
        if (mCdType3 == null || mCdType4 == null) {
            if (mCdType2 != null)
                text.append("/").append("불량건유형: ").append(mCdType2.getDisplay());
        } else
            text.append("/").append("처리차수: ").append(mCdType3.getDisplay()).append(", ").append(mCdType4.getDisplay());

        // The shop field appears only for sales-type work; checkScan and onMakeTransData depend on
        // this visibility.
        mTfShop.setVisibility(isSell ? View.VISIBLE : View.GONE);
        mTfDeliveryDivision.setText(text.toString());

        // The return order is used only for A2 with type1 "2", and the field is shown or hidden to
        // match.
        mUseOrder = StringUtils.equals(mCdWork.getCode(), "A2") && StringUtils.equals(mCdType1.getCode(), "2");
        mTfReturnOrder.setVisibility(mUseOrder ? View.VISIBLE : View.GONE);
        // The shop search icon stays visible only when there is no defect type and type1 is not
        // "2". For A2 with type1 "2", the shop comes from the return order instead.
        boolean enable = mCdType2 == null;
        // 유형 코드가 "2"이면 매장 검색 아이콘을 숨김
        enable = enable && !(mCdType1 != null && "2".equals(mCdType1.getCode()));
        mTfShop.setEndIconVisible(enable);

        setCountText();
        // Only a caller that changes the division asks for a new bill number.
        if (isModifyBillNo) refreshNewBillSequence();
    }

    @Override
    protected void onBasicDataInitialize() {
        // 1. 딜리버리 바코드 등록 전용 BrandGroup 생성
        JsonArray totalData = DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups().execute();
        // Groups rows by CD_BRAND_GRP. The first row of a group supplies its name, and each row
        // appends its brand. Example: (G1,B1),(G1,B2),(G2,B3) gives {G1:[B1,B2], G2:[B3]}. A
        // repeated brand code in a group is appended again.
        for (JsonElement i : totalData) {
            boolean findByKey = false;
            String BRAND_KEY = DefRest.getString(i, "CD_BRAND_GRP");
            String TP_BRAND = DefRest.getString(i, "DS_CODE"); // 브랜드그룹명
            CDS cdsKey = new CDS(BRAND_KEY, TP_BRAND);
            UsList<String> listValue = null;
            Set<Map.Entry<CDS, UsList<String>>> set = mBrandGroupMap.entrySet();
            for (Map.Entry<CDS, UsList<String>> items : set) {
                CDS key = items.getKey();
                if (StringUtils.equals(cdsKey.getCode(), key.getCode())) {
                    findByKey = true;
                    listValue = items.getValue();
                    break;
                }
            }
            if (!findByKey) {
                listValue = new UsList<>();
                mBrandGroupMap.put(cdsKey, listValue);
            }

            // listValue is never null here, because it is either the matched group's list or the
            // list that was just inserted.
            listValue.add(DefRest.getString(i, "CD_BRAND"));
        }

        // 2. DL 코드 추가
        totalData = DefStaticQueryService.CMN.getCodeMstByType("DL").execute();
        for (JsonElement i : totalData) {
            mWorkDivisionCodes.add(new CDS(DefRest.getString(i, "CD_CODE"), DefRest.getString(i, "DS_CODE")));
        }

        // 3. DL2 코드 추가
        totalData = DefStaticQueryService.CMN.getCodeMstByType("DL2").execute();
        for (JsonElement i : totalData) {
            mWorkTypeDL2Codes.add(new CDS(DefRest.getString(i, "CD_CODE"), DefRest.getString(i, "DS_CODE")));
        }

        // 4. DL3 코드 추가
        totalData = DefStaticQueryService.CMN.getCodeMstByType("DL3").execute();
        for (JsonElement i : totalData) {
            mWorkTypeDL3Codes.add(new CDS(DefRest.getString(i, "CD_CODE"), DefRest.getString(i, "DS_CODE")));
        }

        // 5. DE 코드(처리차수) 추가
        totalData = DefStaticQueryService.CMN.getCodeMstByType("DE").execute();
        for (JsonElement i : totalData) {
            mProcessDegreeCodes.add(new CDS(DefRest.getString(i, "CD_CODE"), DefRest.getString(i, "DS_CODE")));
        }
        // Sorts by numeric value, so "9" comes before "10". Codes must parse as integers,
        // otherwise Integer.parseInt throws NumberFormatException.
        Collections.sort(mProcessDegreeCodes, new Comparator<CDS>() {
            @Override
            public int compare(CDS c0, CDS c1) {
                return Integer.compare(Integer.parseInt(c0.getCode()), Integer.parseInt(c1.getCode()));
            }
        });

        // 6. CT 코드(출고유형) 추가
        totalData = DefStaticQueryService.CMN.getCodeMstByType("CT").execute();
        for (JsonElement i : totalData) {
            mDeliveryTypeCodes.add(new CDS(DefRest.getString(i, "CD_CODE"), DefRest.getString(i, "DS_CODE")));
        }
        // Sorted the same numeric way as the degree codes, with the same need for integer codes.
        Collections.sort(mDeliveryTypeCodes, new Comparator<CDS>() {
            @Override
            public int compare(CDS c0, CDS c1) {
                return Integer.compare(Integer.parseInt(c0.getCode()), Integer.parseInt(c1.getCode()));
            }
        });
    }

    @Override
    protected void onFinishedBasicDataInitialize() {
        // Dropdown items show "group name (group code)" and keep the group code, which
        // onValidateScanProduct and the save methods read back.
        UsList<CDS> brandGrpList = new UsList<>();
        Set<Map.Entry<CDS, UsList<String>>> set = mBrandGroupMap.entrySet();
        for (Map.Entry<CDS, UsList<String>> items : set) {
            String CD_BRAND_GRP = items.getKey().getCode();
            String DS_BRAND_GRP = items.getKey().getDisplay();

            DS_BRAND_GRP += " (" + CD_BRAND_GRP + ")";
            brandGrpList.add(new CDS(CD_BRAND_GRP, DS_BRAND_GRP));
        }
        // Restores the remembered group, or selects nothing with "" when none is stored.
        CDS latestSelectedBrand = CompanyUtils.getLastSelectedBrand(DefSetting.CD_USER + "-" + Form_Wms_DeliveryInspection_DaeHyun.class.getSimpleName() + "-DELIVERY_BRAND");
        mDropDownBrand.setAdapterItems(brandGrpList);
        mDropDownBrand.setCdsByCode(latestSelectedBrand == null ? "" : latestSelectedBrand.getCode());
        // Each pick is stored under the same per-user key used for restoring.
        mDropDownBrand.setItemClickListener(cds -> {
            CompanyUtils.setLastSelectedBrand(DefSetting.CD_USER + "-" + Form_Wms_DeliveryInspection_DaeHyun.class.getSimpleName() + "-DELIVERY_BRAND", cds);
        });
    }

    @Override
    protected String onGetBillGenerateData() {
        // Supplies the work code for bill generation, or "" while no division is chosen.
        return mCdWork != null && !StringUtils.isBlank(mCdWork.getCode()) ? mCdWork.getCode() : "";
    }

    /**
     * 작업구분 또는 매장정보가 선택되었는지 검증.
     */
    @Override
    protected boolean checkScan(String scanned) {
        // Runs before each scan and before save. The first failing check decides the message:
        // division text, then the type rules, then brand, then return order, then shop.
        String message = "";
        if (StringUtils.isBlank(mTfDeliveryDivision.getText()))
            message = "출고구분을 선택해주세요.";
        else if (!isCorrectDeliveryTypes(mCdWork, mCdType1, mCdType2, mCdType3, mCdType4))
            return false;
        else if (mDropDownBrand.getSelectedCDS() == null)
            message = "작업 브랜드를 선택해주세요.";
        else if (mTfReturnOrder.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfReturnOrder.getText()))
            message = "반품예정을 선택해주세요.";
        else if (mTfShop.getVisibility() == View.VISIBLE && mTfShop.getCDS() == null)
            message = "매장을 선택해주세요.";
        // isCorrectDeliveryTypes shows its own message and returns directly, so this only shows
        // the messages set in this method.
        if (StringUtils.isBlank(message) == false)
            toastOrDlgShowWithSound(true, false, message);
        return StringUtils.isBlank(message);
    }

    @Override
    protected String onValidateScanProduct(JsonObject product) {
        // Returns "" when the product's brand belongs to the selected group, and a warning text
        // otherwise. Example: group G1=[B1,B2] accepts B2 and rejects B3.
        String message = "";
        String CD_BRAND = DefRest.getString(product, "CD_BRAND");

        CDS cds = null;
        Set<Map.Entry<CDS, UsList<String>>> entrySet = mBrandGroupMap.entrySet();
        for (Map.Entry<CDS, UsList<String>> entry : entrySet) {
            // Reads the dropdown selection without a null check. checkScan runs before scans and
            // has already required a brand.
            if (StringUtils.equals(entry.getKey().getCode(), mDropDownBrand.getSelectedCDS().getCode())) {
                cds = entry.getKey();
                break;
            }
        }

        // When no key matches, cds stays null and get(null) finds nothing, so the product is
        // reported as a different brand.
        UsList<String> brandGroupList = mBrandGroupMap.get(cds);
        if (StringUtils.isBlank(CD_BRAND)) {
            message = "스캔한 상품의 브랜드를 확인할 수 없습니다.";
        } else if (brandGroupList == null || brandGroupList.contains(CD_BRAND) == false) {
            message = "선택된 작업브랜드와 다른 브랜드 상품을 스캔했습니다.";
        }
        return message;
    }

    @Override
    protected String onValidateSaveMessage() {
        // 작업구분, 매장 등 검증
        if (!checkScan(""))
            return "null";
        return "";
    }

    @Override
    protected void onMakeSaveMaster(WmsDeliveryMaster master) {
        // Uses the return order's warehouse when one is linked; otherwise it falls back to the
        // master's customer code.
        master.CD_WAREHOUSE = StringUtils.isBlank(CD_WAREHOUSE) ? master.CD_CUSTOMER : CD_WAREHOUSE;
        // The shop stays empty when none was chosen, as for non-sales work where the shop field is
        // hidden.
        master.CD_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getCode();
        master.DS_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getDisplay();
        // The division and type1 are dereferenced directly, since checkScan during save has
        // required both. Optional types become "".
        master.TP_WORK = mCdWork.getCode();
        master.CD_TYPE1 = mCdType1.getCode();
        master.CD_TYPE2 = mCdType2 == null ? "" : mCdType2.getCode();
        master.CD_TYPE3 = mCdType3 == null ? "" : mCdType3.getCode();
        master.CD_TYPE4 = mCdType4 == null ? "" : mCdType4.getCode();
        // The brand is the selected group's code, not an individual product brand.
        master.CD_BRAND = mDropDownBrand.getSelectedCDS().getCode();
        master.NO_WAYBILL = StringUtils.isBlank(this.NO_WAYBILL) ? "" : this.NO_WAYBILL;
        master.DT_ORDER = StringUtils.isBlank(this.DT_ORDER) ? "" : this.DT_ORDER;
        master.CD_ORDER = StringUtils.isBlank(this.CD_ORDERBILL) ? "" : this.CD_ORDERBILL;
    }

    @Override
    protected void onMakeTransData(BarcodeSend<?> send) {
        send.DS_WORK = mCdWork.getCode();
        // Here the warehouse falls back to DefSetting.CD_CUSTOMER, not to the master's customer
        // code.
        send.CD_WAREHOUSE = StringUtils.isBlank(CD_WAREHOUSE) ? DefSetting.CD_CUSTOMER : CD_WAREHOUSE;
        // The account is the shop code only while the shop field is visible, and checkScan
        // guarantees a shop then. Otherwise it is "".
        send.CD_ACCOUNT = mTfShop.getVisibility() == View.VISIBLE ? mTfShop.getCDS().getCode() : "";
        send.NO_WAYBILL = NO_WAYBILL;
        // The work code is sent in both DS_WORK and TP_WORK.
        send.TP_WORK = send.DS_WORK;    // T/N 웹 서버 전송시 필요
        send.REF_DT_YYMMDD = StringUtils.isBlank(DT_ORDER) ? "" : DT_ORDER; // T/N 웹 서버 전송시 필요
        send.REF_CD_BILLNO = StringUtils.isBlank(CD_ORDERBILL) ? "" : CD_ORDERBILL; // T/N 웹 서버 전송시 필요
        // The reference sequence is always sent empty from this form.
        send.REF_SEQ = ""; // T/N 웹 서버 전송시 필요
        send.CD_TYPE1 = mCdType1 == null ? "" : mCdType1.getCode();
        send.CD_TYPE2 = mCdType2 == null ? "" : mCdType2.getCode();
        send.CD_TYPE3 = mCdType3 == null ? "" : mCdType3.getCode();
        send.CD_TYPE4 = mCdType4 == null ? "" : mCdType4.getCode();

        // Sends the selected brand-group code, the same value saved in the master.
        send.CD_BRAND = mDropDownBrand.getSelectedCDS().getCode();
    }

    @Override
    protected void lockComponents(boolean isLock) {
        // Besides the base components, locking disables the brand dropdown and hides the
        // return-order and division icons, so the selection cannot change while locked.
        super.lockComponents(isLock);
        mDropDownBrand.setSelectEnable(!isLock);
        mTfReturnOrder.setEndIconVisible(!isLock);
        mTfDeliveryDivision.setEndIconVisible(!isLock);
    }

}
