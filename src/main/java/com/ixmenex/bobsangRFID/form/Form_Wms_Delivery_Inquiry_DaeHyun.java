/*
 * Drives a delivery inquiry screen: the user first builds a delivery classification in a dialog of
 * cascading drop-downs, then searches delivery bills for a date range and brand, and can
 * long-press a bill to see its item lines. onAfterViews loads the code lists from the code master,
 * wires the dialog to the right icon of mTfDeliveryDiv and sets up the result list. Confirming the
 * dialog stores the choices in mCdWork and mCdType1 to mCdType4 and writes a summary into
 * mTfDeliveryDiv. btnSearch refuses to run while that text is empty and sends the stored codes to
 * the server. mSearchedWorkCode carries the searched work code on to popupProductList.
 */
package com.ixmenex.bobsangRFID.form;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.Abst_Form_Wms_Inquiry;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Wms.WmsDelivery;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * TEMP0 : 작업번호
 * TEMP1 : 브랜드
 */
@LayoutById(R.layout.form_wms_delivery_inquiry_daehyun)
public class Form_Wms_Delivery_Inquiry_DaeHyun extends Abst_Form_Wms_Inquiry<WmsDelivery<Product>> {

    @ViewById(R.id.tfDeliveryDiv)
    protected UsTextField mTfDeliveryDiv;

    /**
     * Code lists filled once in onAfterViews and shared by every opening of the dialog.
     * mWorkDivisionCodes gets an ALL entry first and backs the dialog's defect-type field. The DL2
     * and DL3 lists back dropDownType1, depending on the chosen work code.
     */
    CDSList mWorkDivisionCodes = new CDSList();
    CDSList mWorkTypeDL2Codes = new CDSList();
    CDSList mWorkTypeDL3Codes = new CDSList();
    /**
     * These two lists each begin with a code 0 entry for all and are sorted numerically after
     * loading, so that entry stays first as long as the loaded codes are non-negative.
     */
    CDSList mProcessDegreeCodes = new CDSList();
    CDSList mDeliveryTypeCodes = new CDSList();

    /**
     * Choices committed by the dialog's confirm step and replayed into the drop-downs when the
     * dialog reopens. mCdType2 to mCdType4 stay null when their field was hidden at confirm time,
     * and btnSearch sends those as X.
     */
    CDS mCdWork, mCdType1, mCdType2, mCdType3, mCdType4;

    /**
     * The work code in effect for the last search. popupProductList uses it for detail queries.
     */
    String mSearchedWorkCode;

    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        // mDpDate is null until the views are bound, so a change that arrives earlier only runs
        // the base handling.
        if (mDpDate == null) {
            return;
        }
        mItems.clear();
        mListView.clear();
        mDpDate.setToday();
        if (mDropDownGubun.getVisibility() == View.VISIBLE) {
            mDropDownGubun.setAdapterItems(mDropDownGubun.getItems());
        }
        if (mTfDeliveryDiv.getVisibility() == View.VISIBLE) {
            // Clearing the summary makes btnSearch refuse to run until the dialog is confirmed
            // again, even though mCdWork and the type fields keep their values.
            mTfDeliveryDiv.setText("");
        }
        if (mDropDownBrand.getVisibility() == View.VISIBLE) {
            mDropDownBrand.setAdapterItems(mDropDownBrand.getItems());
        }
        mDropDownWarehouse.setAdapterItems(mDropDownWarehouse.getItems());
        mTfSupplier.setText("");
    }

    @Override
    protected void onTouchSubscribeEvent() {
        super.onTouchSubscribeEvent();
        // After the base handling, also drops focus and the soft keyboard from the summary field.
        if (mTfDeliveryDiv.isFocused()) {
            mTfDeliveryDiv.hideSoftInputAndClearFocus();
        }
    }

    @Override
    protected void onAfterViews(View v) {
        super.onAfterViews(v);
        mTfDeliveryDiv.setVisibility(View.VISIBLE);
        // The ALL entry goes in before the loaded DL codes, so it is item 0 of mWorkDivisionCodes.
        mWorkDivisionCodes.add(new CDS("ALL", getString(R.string.common_all)));
        for (JsonElement element : DefStaticQueryService.CMN.getCodeMstByType("DL").execute()) {
            mWorkDivisionCodes.add(new CDS(DefRest.getString(element,"CD_CODE"), DefRest.getString(element, "DS_CODE")));
        }
        for (JsonElement element : DefStaticQueryService.CMN.getCodeMstByType("DL2").execute()) {
            mWorkTypeDL2Codes.add(new CDS(DefRest.getString(element,"CD_CODE"), DefRest.getString(element, "DS_CODE")));
        }
        for (JsonElement element : DefStaticQueryService.CMN.getCodeMstByType("DL3").execute()) {
            mWorkTypeDL3Codes.add(new CDS(DefRest.getString(element,"CD_CODE"), DefRest.getString(element, "DS_CODE")));
        }
        mProcessDegreeCodes.add(new CDS("0", getString(R.string.common_all)));
        for (JsonElement element : DefStaticQueryService.CMN.getCodeMstByType("DE").execute()) {
            mProcessDegreeCodes.add(new CDS(DefRest.getString(element,"CD_CODE"), DefRest.getString(element, "DS_CODE")));
        }
        // Integer.parseInt makes the sort throw NumberFormatException if any code is not a plain
        // integer. For codes 0, 3 and 1 the order becomes 0, 1, 3.
        Collections.sort(mProcessDegreeCodes, (o1, o2) -> Integer.compare(Integer.parseInt(o1.getCode()), Integer.parseInt(o2.getCode())));
        mDeliveryTypeCodes.add(new CDS("0", getString(R.string.common_all)));
        for (JsonElement element : DefStaticQueryService.CMN.getCodeMstByType("CT").execute()) {
            mDeliveryTypeCodes.add(new CDS(DefRest.getString(element,"CD_CODE"), DefRest.getString(element, "DS_CODE")));
        }
        Collections.sort(mDeliveryTypeCodes, (o1, o2) -> Integer.compare(Integer.parseInt(o1.getCode()), Integer.parseInt(o2.getCode())));
        // The dialog and its listener are built anew on every tap of the right icon, so the work
        // list below is queried each time while the code lists above are shared.
        mTfDeliveryDiv.setOnRightIconClickListener(view -> UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsMaterialDlgListView materialDlgListView;
            UsDropDownField dropDownWork, dropDownType1, dropDownType2, dropDownType3, dropDownType4;
            // True only while onShowingDialog replays saved choices; it lets the replayed clicks
            // get past the same-item checks in the click listeners.
            boolean initialize = false;
            Button btnConfirm;
            @Override
            public void onLayoutInflated(UsMaterialDlgListView dlgListView, UsListView listView) {
                materialDlgListView = dlgListView;
                ScrollView scrollView = dlgListView.addView(ScrollView.class);
                scrollView.setFillViewport(true);
                LinearLayout wrapLayout = new LinearLayout(root);
                wrapLayout.setOrientation(LinearLayout.VERTICAL);
                wrapLayout.setGravity(Gravity.CENTER);
                scrollView.addView(wrapLayout);
                dropDownWork = new UsDropDownField(root);
                dropDownWork.setHint("작업구분");
                UsList<CDS> workCDSList = new UsList<>();
                // The work choices come from the inquiry-type query, not from mWorkDivisionCodes,
                // which holds the DL code master entries.
                for (JsonElement element : DefStaticQueryService.WMS_INQUIRY_TYPE.getInquiryType("DL").execute()) {
                    workCDSList.add(new CDS(DefRest.getString(element, "CD_CODE"), DefRest.getString(element, "DS_CODE")));
                }
                dropDownWork.setAdapterItems(workCDSList);
                prepareDropDownField(dropDownWork, true);
                wrapLayout.addView(dropDownWork);
                dropDownWork.setItemClickListener(cds -> {
                    CDS currentCDS = dropDownWork.getSelectedCDS();
                    // Returns when the clicked item is the very object getSelectedCDS already
                    // reports and no restore is running, so picking the current work again leaves
                    // the type fields as they are.
                    boolean positionChanged = !initialize && cds == currentCDS;
                    if (positionChanged) {// 포지션이 변경되었을때만 호출
                        return;
                    }
                    // Work code 1 fills dropDownType1 with DL2 codes and allows the extra fields;
                    // any other code uses DL3 and, outside a restore, never shows types 2 to 4.
                    boolean isDL2State = StringUtils.equals(cds.getCode(), "1");
                    // dropDownType1 is created on the first accepted work pick only; later picks
                    // reuse it and just swap its hint and items further down.
                    if (dropDownType1 == null) {// add
                        dropDownType1 = new UsDropDownField(root);
                        dropDownType1.setAdapterItems(new UsList<>(items -> items.addAll(isDL2State ? mWorkTypeDL2Codes : mWorkTypeDL3Codes)));
                        wrapLayout.addView(dropDownType1);
                        prepareDropDownField(dropDownType1, true);
                        dropDownType1.setItemClickListener(tmpCDS -> {
                            CDS currentType1CDS = dropDownType1.getSelectedCDS();
                            // By Java precedence this reads (work is 1 and the pick differs from
                            // getSelectedCDS) or initialize. For other work codes only a restore
                            // reaches the branch, and there types 3 and 4 are created hidden.
                            if (StringUtils.equals(dropDownWork.getSelectedCDS().getCode(), "1") && currentType1CDS != tmpCDS
                                    || initialize) {
                                // Type code 2 under work 1 shows the defect-type field alone;
                                // every other case falls through to the branch for process degree
                                // and delivery kind.
                                if (StringUtils.equals(dropDownWork.getSelectedCDS().getCode(), "1") &&
                                        StringUtils.equals(tmpCDS.getCode(), "2")) {// 출고 불량건유형
                                    if (dropDownType2 == null) {// add
                                        dropDownType2 = new UsDropDownField(root);
                                        dropDownType2.setHint("불량건유형");
                                        dropDownType2.setAdapterItems(new UsList<>(items -> items.addAll(mWorkDivisionCodes)));
                                        wrapLayout.addView(dropDownType2);
                                        prepareDropDownField(dropDownType2, false);
                                        dropDownType2.setItemClickListener(secondTmpCDS -> dropDownType2.setCDS(dropDownType2.getItems().get(0)));
                                    } else {
                                        // An existing defect-type field is cleared so that a value
                                        // from an earlier pick is not carried over.
                                        dropDownType2.setCdsByCode("");
                                    }
                                    if (dropDownType2.getVisibility() == View.GONE) {
                                        toggleVisibility(dropDownType2, true);
                                    }
                                    if (dropDownType3 != null) {
                                        toggleVisibility(dropDownType3, false);
                                    }
                                    if (dropDownType4 != null) {
                                        toggleVisibility(dropDownType4, false);
                                    }
                                } else {// 처리차수, 출고구분
                                    if (dropDownType2 != null) {
                                        toggleVisibility(dropDownType2, false);
                                    }
                                    if (dropDownType3 == null) {
                                        dropDownType3 = new UsDropDownField(root);
                                        dropDownType3.setHint("처리차수");
                                        // The shared mProcessDegreeCodes list is handed over
                                        // directly, with its all entry first because of the sort
                                        // in onAfterViews.
                                        dropDownType3.setAdapterItems(mProcessDegreeCodes);
                                        wrapLayout.addView(dropDownType3);
                                        prepareDropDownField(dropDownType3, false);
                                        dropDownType3.setItemClickListener(secondTmpCDS -> dropDownType3.setCDS(dropDownType3.getItems().get(0)));
                                    }
                                    // Inside this branch the work code is 1 except during a
                                    // restore. Types 3 and 4 therefore show for a live pick and
                                    // stay hidden when another work code is replayed.
                                    toggleVisibility(dropDownType3, StringUtils.equals(dropDownWork.getSelectedCDS().getCode(), "1"));
                                    if (dropDownType4 == null) {
                                        dropDownType4 = new UsDropDownField(root);
                                        dropDownType4.setHint("출고구분");
                                        dropDownType4.setAdapterItems(mDeliveryTypeCodes);
                                        wrapLayout.addView(dropDownType4);
                                        prepareDropDownField(dropDownType4, false);
                                        dropDownType4.setItemClickListener(secondTmpCDS -> dropDownType4.setCDS(dropDownType4.getItems().get(0)));
                                    }
                                    toggleVisibility(dropDownType4, StringUtils.equals(dropDownWork.getSelectedCDS().getCode(), "1"));
                                }
                            }
                        });
                    }
                    // Runs for every accepted work pick: the type list is swapped to match the
                    // work code and emptied, and types 2 to 4 are hidden until a new type is
                    // chosen. toggleVisibility ignores fields not yet created.
                    dropDownType1.setHint(isDL2State ? "출고유형" : "출고반품유형");
                    dropDownType1.setAdapterItems(new UsList<>(items -> items.addAll(isDL2State ? mWorkTypeDL2Codes : mWorkTypeDL3Codes)));
                    dropDownType1.setCdsByCode("");
                    toggleVisibility(dropDownType2, false);
                    toggleVisibility(dropDownType3, false);
                    toggleVisibility(dropDownType4, false);
                });
            }

            private void prepareDropDownField(UsDropDownField dropDownField, boolean nullSelect) {
                // Converts 12sp to pixels for the current display metrics and truncates to int
                // before using it as the text size. nullSelect starts the field with no selection.
                dropDownField.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, root.getResources().getDisplayMetrics()));
                if (nullSelect) {
                    dropDownField.setCdsByCode("");
                }
            }

            private void toggleVisibility(UsDropDownField dropDownField, boolean state) {
                // Fields are created lazily by the click listeners, so callers may pass null here.
                if (dropDownField != null) {
                    dropDownField.setVisibility(state ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPositiveButtonClicked() {
                // Fields never created count as null, so validation fails with the message for the
                // first missing one.
                CDS currentCDSWork = dropDownWork.getSelectedCDS();
                CDS currentCDSType1 = dropDownType1 == null ? null : dropDownType1.getSelectedCDS();
                CDS currentCDSType2 = dropDownType2 == null ? null : dropDownType2.getSelectedCDS();
                CDS currentCDSType3 = dropDownType3 == null ? null : dropDownType3.getSelectedCDS();
                CDS currentCDSType4 = dropDownType4 == null ? null : dropDownType4.getSelectedCDS();
                if (isCorrectDeliveryTypes(currentCDSWork, currentCDSType1, currentCDSType2, currentCDSType3, currentCDSType4)) {
                    mCdWork = currentCDSWork;
                    mCdType1 = currentCDSType1;
                    // A hidden field may still hold an older selection. Keeping only visible ones
                    // means that switching from type 2 to another type does not send a leftover
                    // defect type.
                    mCdType2 = (dropDownType2 == null || dropDownType2.getVisibility() != View.VISIBLE) ? null : currentCDSType2;
                    mCdType3 = (dropDownType3 == null || dropDownType3.getVisibility() != View.VISIBLE) ? null : currentCDSType3;
                    mCdType4 = (dropDownType4 == null || dropDownType4.getVisibility() != View.VISIBLE) ? null : currentCDSType4;
                    // Dismisses only after validation passes; on failure the dialog stays open
                    // with the message from isCorrectDeliveryTypes.
                    materialDlgListView.dismiss();
                    refreshDeliveryDivision();
                }
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                // The button in the negative slot gets its own listener that runs the
                // validate-and-commit step. Setting a click listener on an AlertDialog button
                // replaces the dialog's own handler, so that tap does not close the dialog by
                // itself.
                btnConfirm = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnConfirm.setOnClickListener(v -> onPositiveButtonClicked());
                initialize = true;
                // The replay must run in this order, because each performItemClicked creates the
                // next field: work creates dropDownType1, and type1 creates types 2 to 4. mCdType1
                // is only saved together with mCdWork, so dropDownType1 exists when it is reached.
                if (mCdWork != null) {
                    dropDownWork.setCdsByCode(mCdWork.getCode());
                    dropDownWork.performItemClicked();
                }
                if (mCdType1 != null) {
                    dropDownType1.setCdsByCode(mCdType1.getCode());
                    dropDownType1.performItemClicked();
                }
                if (mCdType2 != null) {
                    dropDownType2.setCdsByCode(mCdType2.getCode());
                    dropDownType2.performItemClicked();
                }
                if (mCdType3 != null) {
                    dropDownType3.setCdsByCode(mCdType3.getCode());
                    dropDownType3.performItemClicked();
                }
                if (mCdType4 != null) {
                    dropDownType4.setCdsByCode(mCdType4.getCode());
                    dropDownType4.performItemClicked();
                }
                // From here on, user clicks go through the normal same-item checks again.
                initialize = false;
            }
        }).setUnRegistAutoCloseDialog(true).setTitle("출고구분 및 유형 선택")
                .show());
        mListView.setAdapter(new UsListView.OnAdapterInitialize<UsList<WmsDelivery<Product>>>() {
            @Override
            public void onInitialize(UsListAdapter usListAdapter) {
                // Result columns: date, brand, style, quantity and bill number.
                usListAdapter.addHeader(DefHeader.DT_WORK).addHeader(DefHeader.TEMP1, Properties.build().setWidth(85).setTitleRes(R.string.common_brand))
                        .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(200))
                        .addHeader(DefHeader.QTY, Properties.build().setWidth(85)).addHeader(DefHeader.TEMP0, Properties.build().setWidth(250).setTitleRes(R.string.common_work_number))
                        .setOnRowLongClickListener(row -> {// 진행 상세 popup
                            // A long press marks the row selected, opens the detail popup for it
                            // and redraws; returning true consumes the press.
                            mListView.setSelectedRow(row);
                            popupProductList(row);
                            mListView.notifyDataSetChanged();
                            return true;
                        })
                        .isHaveFooter(true).isSelectRow(true);
            }

            @Override
            public void onNewDisplay(UsListAdapter usListAdapter, UsList<WmsDelivery<Product>> usLists) {
                for (WmsDelivery<Product> item : usLists) {
                    String billNumber = item.CD_DELIVERYBILL;
                    // A bill already in the adapter is skipped. Repeated bill numbers in one
                    // result therefore give a single row, showing the first record's style and
                    // quantity.
                    if (usListAdapter.row(billNumber) == null) {// 중복 확인 후 신규 생성
                        Row newRow = usListAdapter.newRow();
                        newRow.cell(DefHeader.DT_WORK).setText(item.DT_DELIVERY);
                        newRow.cell(DefHeader.TEMP0).setText(item.CD_DELIVERYBILL);
                        newRow.cell(DefHeader.TEMP1).setText(item.CD_BRAND);
                        newRow.cell(DefHeader.CD_STYLE).setText(item.INFO.style);
                        newRow.cell(DefHeader.QTY).setIntText(item.INFO.qty);
                        newRow.setTag(billNumber);// tag에 billNumber 입력
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in display order and stops at the first one missing: work, then type1.
     * Only for work code 1 does it go on, to process degree and delivery kind when type1 code is
     * 1, or to defect type for any other type1 code. A CDS counts as missing when it is null or
     * its code or display is blank. Example: work 1, type1 2 and type2 null give the defect-type
     * message and false; work 2 with any type1 returns true without looking at types 2 to 4.
     */
    final boolean isCorrectDeliveryTypes(CDS currentCDSWork, CDS currentCDSType1, CDS currentCDSType2, CDS currentCDSType3, CDS currentCDSType4) {
        String message = "";
        if (currentCDSWork == null || StringUtils.isAnyBlank(currentCDSWork.getCode(), currentCDSWork.getDisplay())) {
            message = "작업구분이 선택되지 않았습니다.";
        } else if (currentCDSType1 == null || StringUtils.isAnyBlank(currentCDSType1.getCode(), currentCDSType1.getDisplay())) {
            message = "출고유형이 선택되지 않았습니다.";
        } else {
            if (StringUtils.equals(currentCDSWork.getCode(), "1")) {
                if (StringUtils.equals(currentCDSType1.getCode(), "1")) {
                    if (currentCDSType3 == null || StringUtils.isAnyBlank(currentCDSType3.getCode(), currentCDSType3.getDisplay())) {
                        message = "처리차수가 선택되지 않았습니다.";
                    } else if (currentCDSType4 == null || StringUtils.isAnyBlank(currentCDSType4.getCode(), currentCDSType4.getDisplay())) {
                        message = "출고구분이 선택되지 않았습니다.";
                    }
                } else {
                    if (currentCDSType2 == null || StringUtils.isAnyBlank(currentCDSType2.getCode(), currentCDSType2.getDisplay())) {
                        message = "불량건유형이 선택되지 않았습니다.";
                    }
                }
            }
        }
        if (!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, false, message);
        }
        // True exactly when no message was set.
        return StringUtils.isBlank(message);
    }

    /**
     * Only called after a successful confirm, so mCdWork and mCdType1 are non-null here. Types 3
     * and 4 are appended together when both are set, otherwise type2 if set. Work 1 with type1 1
     * therefore yields the work label, the type label, then process degree and delivery kind
     * joined by a comma.
     */
    final void refreshDeliveryDivision() {
        StringBuilder builder = new StringBuilder();
        builder.append("구분: " ).append(mCdWork.getDisplay()).append("/");
        builder.append("유형: " ).append(mCdType1.getDisplay());
        if (mCdType3 != null && mCdType4 != null) {
            builder.append("/");
            builder.append("처리차수: " ).append(mCdType3.getDisplay()).append(", ").append(mCdType4.getDisplay());
        } else if (mCdType2 != null) {
            builder.append("/");
            builder.append("불량건유형: " ).append(mCdType2.getDisplay());
        }
        mTfDeliveryDiv.setText(builder.toString());
    }

    @Override
    protected void btnSearch() {
        // The summary text gates the search on a committed selection. It is set only by
        // refreshDeliveryDivision and cleared by onCustomerDepartChanged, which keeps mCdWork from
        // being read while unset.
        if (StringUtils.equals(mTfDeliveryDiv.getText(), "")) {
            toastOrDlgShowWithSound(false, false, "출고구분을 선택해주세요.");
            return;
        }
        mItems.clear();
        mSearchedWorkCode = mCdWork.getCode();
        mListView.clear();
        // No brand selection sends ALL, unused types go as X, and the work code is prefixed with
        // A. Work 1 with type1 2 and defect type 5 therefore sends A1, 2, 5, X, X.
        String brandCode = mDropDownBrand.getSelectedCDS() == null ? "ALL" : mDropDownBrand.getSelectedCDS().getCode();
        String cdType2 = mCdType2 == null ? "X" : mCdType2.getCode();
        String cdType3 = mCdType3 == null ? "X" : mCdType3.getCode();
        String cdType4 = mCdType4 == null ? "X" : mCdType4.getCode();
        mRxDataManager.wms_delivery_getInquiryList(brandCode, "ALL", DefSetting.CD_CUSTOMER
                , "A" + mCdWork.getCode(), mCdType1.getCode(), cdType2, cdType3, cdType4, mDpDate.getFromDateText(), mDpDate.getToDateText())
                .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray jsonElements) {
                        // Maps the server's DT_YYMMDD and CD_BILL onto DT_DELIVERY and
                        // CD_DELIVERYBILL; style and quantity go into a Product held in INFO.
                        for (JsonElement element : jsonElements) {
                            WmsDelivery<Product> delivery = new WmsDelivery<>();
                            delivery.DT_DELIVERY = DefRest.getString(element, "DT_YYMMDD");
                            delivery.CD_DELIVERYBILL = DefRest.getString(element, "CD_BILL");
                            delivery.CD_BRAND = DefRest.getString(element, "CD_BRAND");
                            delivery.INFO = new Product<>();
                            delivery.INFO.style = DefRest.getString(element, "CD_STYLE");
                            delivery.INFO.qty = DefRest.getInt(element, "QTY");
                            mItems.add(delivery);
                        }
                        // The whole mItems list is passed, and onNewDisplay adds rows only for
                        // bill numbers not yet in the adapter.
                        mListView.displayObject(mItems);
                        mListView.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The gubun, warehouse and supplier filters are not used by this screen. Their titles are
     * null, getGubun loads nothing and the visibility hooks return GONE.
     */
    @Override
    protected String getGubunTitle() {
        return null;
    }

    @Override
    protected String getSupplierTitle() {
        return null;
    }

    @Override
    protected void getGubun() {

    }

    @Override
    protected int getGubunVisible() {
        return View.GONE;
    }

    @Override
    protected int getWarehouseVisible() {
        return View.GONE;
    }

    @Override
    protected int getSupplierVisible() {
        return View.GONE;
    }

    @Override
    protected void popupProductList(final Row row) {
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker dpDate;
            UsEditText etWorkNumber;
            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                dpDate = dialog.addView(UsDatePicker.class);
                dpDate.setDate(row.cell(DefHeader.DT_WORK).getText());
                // Disabled, so the row's date is shown but cannot be changed.
                dpDate.setEnabled(false);
                dpDate.setTitle(R.string.common_dt_work);
                dpDate.setTitleWeight(0.2f);

                etWorkNumber = dialog.addView(UsEditText.class);
                etWorkNumber.setTitle(getString(R.string.common_work_number));
                etWorkNumber.setText(row.cell(DefHeader.TEMP0).getText());
                etWorkNumber.setTitleWeight(0.2f);
                etWorkNumber.setReadOnly(true);
                etWorkNumber.setEnabled(false);


                listView.setAdapter(new UsListView.OnAdapterInitialize<UsList<WmsDelivery<Product>>>() {
                    @Override
                    public void onInitialize(UsListAdapter usListAdapter) {
                        usListAdapter.addHeader(DefHeader.TEMP1, Properties.build().setWidth(85).setTitleRes(R.string.common_brand))
                                .addHeader(DefHeader.CD_STYLE).addHeader(DefHeader.CD_COLOR).addHeader(DefHeader.CD_SIZE).addHeader(DefHeader.QTY)
                                .isHaveFooter(true);
                    }
                });
                // An empty brand cell is sent as X, the same placeholder btnSearch uses for unused
                // types.
                String brand = StringUtils.equals(row.cell(DefHeader.TEMP1).getText(), "") ? "X" : row.cell(DefHeader.TEMP1).getText();
                // This uses the work code in effect when the list was searched, so the detail
                // query matches the listed row even if the selection changed after searching.
                mRxDataManager.wms_delivery_getInquiryDetailList(brand, "A" + mSearchedWorkCode
                        , row.cell(DefHeader.TEMP0).getText())
                        .subscribe(new NetworkObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray jsonElements) {
                                for (JsonElement element : jsonElements) {
                                    // Rows go into the dialog's own list, not the main result
                                    // list.
                                    Row detailRow = listView.newRow();
                                    detailRow.cell(DefHeader.TEMP1).setText(DefRest.getString(element, "CD_BRAND"));
                                    detailRow.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                                    detailRow.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                                    detailRow.cell(DefHeader.CD_SIZE).setText(DefRest.getString(element, "CD_SIZE"));
                                    detailRow.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                // Redraws once when the request ends rather than after each added
                                // row.
                                listView.notifyDataSetChanged();
                            }
                        });
            }

        }).removeNegativeButton().show();
    }
}
