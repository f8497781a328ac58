/*
 * Runs a return-inspection screen. The user loads a return request or an existing box, scans
 * barcodes and RFID tags into mProductList, and then sends or cancels the result through
 * mRxDataManager. Option codes read in onAfterViews fix the work type: mTpWork is "1" when request
 * info is used and "2" otherwise, and this decides which fields show, how rows are coloured and
 * what validate checks. Each scan goes through onScannerBarcode, or through
 * onBeforeRfidCodeValidate and then onPassScannerRfidCode, and updates one Product's qty and codes
 * before mListView.displayObject redraws it and setCountTotal refreshes the totals. The enabled
 * state of mBtnTrans also serves as a "not yet sent" flag, and most edit paths check it before
 * changing anything; onCustomerDepartChanged resets the whole form.
 */
package com.ixmenex.common.form;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Info_TargetListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.WmsEntReturn;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 명칭 : 입고반품 검수
 *
 */

@LayoutById(R.layout.form_wms_entreturn_inspection)
public class Form_Wms_EntReturn_Inspection extends AbstAnnotationSubMenuFragment {

    /**
     * Panel that onExpandInquiryCondition collapses or expands.
     */
    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;

    @ViewById(R.id.dpWork)
    protected UsDatePicker mDpWork;

    /**
     * Holds the request number (NO_ORDER) and is visible only in mode "1"; while it is visible and
     * blank, RFID reads are refused and validate blocks sending.
     */
    @ViewById(R.id.tfPlanInfo)
    protected UsTextField mTfPlanInformation;

    /**
     * Holds the supplier set through setCDSColon; in mode "2" each product's supplier from the
     * local database is compared with this code to mark rows as errors.
     */
    @ViewById(R.id.tfSupplier)
    protected UsTextField mTfSupplier;

    /**
     * Hidden unless mRequireBoxScan is set; trans sends its text as CD_ENTRETURNBILL, and when it
     * is blank the success message shows the bill and box numbers returned by the server.
     */
    @ViewById(R.id.tfBoxNumber)
    protected UsTextField mTfBoxNumber;

    /**
     * Shows the totals built by setCountTotal; its second button resets the inspection quantities.
     */
    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView;

    /**
     * Configured from mUseLocation in onAfterViews; barcode scans fill it when mIsLocationScanAble
     * is set and a box number exists.
     */
    @ViewById(R.id.tfLocation)
    protected UsTextField mTfLocation;

    @ViewById(R.id.tfProduct)
    protected UsTextField mTfProduct;

    /**
     * Switches mListView between the per-product adapter (rbStyle) and the per-tag adapter
     * (rbRfid).
     */
    @ViewById(R.id.rgType)
    protected UsRadioGroup mRgType;

    @ViewById(R.id.listView)
    protected UsListView mListView;

    protected String mWorkTitleText;
    /**
     * Holds "1" or "2" from tpWork(). It is set once in onAfterViews before any listener that
     * reads it is registered or run.
     */
    protected String mTpWork;

    /**
     * Besides starting a send, its enabled state marks the current box as still editable;
     * searchBill disables it for a box that already exists on the server, and edit paths refuse
     * changes while it is disabled.
     */
    protected Button mBtnTrans;
    /**
     * Enabled only after searchBill loads a box that already exists (YN_EXIST), so a cancel is
     * only posted for saved data.
     */
    protected Button mBtnDelete;

    /**
     * Header of the loaded request or box. trans reads DT_ORDER from it, setCountTotal shows its
     * QT_BOX, and delete posts it as the cancel target; it is null until a request or box is first
     * loaded.
     */
    protected WmsEntReturn mWmsEntReturn;


    /**
     * Taken from option OPT_W0013 being "Y"; when set, the box field is shown and a scan goes to
     * box lookup while that field is focused or empty.
     */
    protected boolean mRequireBoxScan;
    /**
     * Taken from option OPT_W0022 being "Y"; tpWork turns it into the work type.
     */
    protected boolean mUseInfo;
    /**
     * Option MOB_W0009. DS_VALUE1 holds "Y or N@length", DS_VALUE2 allows filling the location by
     * scan, and DS_VALUE3 being "Y" makes the field editable.
     */
    protected AppMenuOptions mUseLocation;
    /**
     * Option MOB_W0028; when its DS_VALUE1 is "Y", scans of products not already in the list are
     * ignored, both for barcodes and for RFID.
     */
    protected AppMenuOptions mReadOnlyTarget;

    /**
     * Copied from DS_VALUE2 of the location option; read by onScannerBarcode.
     */
    protected boolean mIsLocationScanAble = false;
    /**
     * When set, non-RFID products from a request are pre-filled with their remaining target
     * quantity, so they need no scanning.
     */
    protected boolean mNonRFIDSetQty = false;

    /**
     * 검수 상품 목록
     */
    protected ProductList<Info_TargetListQty> mProductList;

    /**
     * The list is created here rather than in onAfterViews, because setBottomButtonToClose and
     * getCollection capture this same instance; replacing it later would disconnect them.
     */
    public Form_Wms_EntReturn_Inspection() {
        this.mProductList = new ProductList<>();
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // A true argument collapses the condition panel and false expands it.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    public Collection getCollection() {
        // Returns the live list, not a copy, so callers see every later scan.
        return mProductList;
    }

    // ##############################################################███
    // > ############################## EVENT : Touch
    // ##############################################################███

    @Override
    protected void onTouchSubscribeEvent() {
        // mDpWork is null until views are bound, so this guard covers all the fields below; only
        // the first focused field in this order loses focus and the keyboard.
        if (mDpWork == null) return;
        if (mTfPlanInformation.isFocused()) {
            mTfPlanInformation.hideSoftInputAndClearFocus();
        } else if (mTfSupplier.isFocused()) {
            mTfSupplier.hideSoftInputAndClearFocus();
        } else if (mTfBoxNumber.isFocused()) {
            mTfBoxNumber.hideSoftInputAndClearFocus();
        } else if (mTfLocation.isFocused()) {
            mTfLocation.hideSoftInputAndClearFocus();
        } else if (mTfProduct.isFocused()) {
            mTfProduct.hideSoftInputAndClearFocus();
        }
    }

    // ##############################################################
    // > ############################## Override
    // ##############################################################
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onCustomerDepartChanged() {
        // Views may not be bound yet, as in onTouchSubscribeEvent.
        if (mDpWork == null) return;
        mTfPlanInformation.setText("");
        mDpWork.setToday();
        mTfSupplier.setText("");
        // Both buttons are re-enabled so a freshly reset form counts as unsent and every edit path
        // accepts changes again.
        mBtnDelete.setEnabled(true);
        mBtnTrans.setEnabled(true);

        // Unlocking shows the supplier search icon again, but only in mode "2"; see
        // lockComponents.
        lockComponents(false);

        mTfBoxNumber.setText("");
        mTfLocation.setText("");

        // The product data, the list rows and the counter are cleared together so no stale totals
        // remain.
        clearBill();
        mCountTextView.clear();
    }

    /**
     * 의뢰 정보 사용 시 "1", 아니면 "2"
     * 
     * @return String
     */
    protected String tpWork() {
        // onAfterViews must read option OPT_W0022 into mUseInfo before calling this, or the
        // default false yields "2".
        return mUseInfo ? "1" : "2";
    }

    protected void clearBill() {
        // The data list and the displayed rows must be cleared together, or the list view keeps
        // rows whose products are no longer tracked.
        mProductList.clear();
        mListView.clear();
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // The scanner uses the menu's option and the project's default filter, with continuous
        // reading; the method reports true whatever connected is.
        super.initializeScanner(connected);

        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected void onAfterViews(View view) {
        // Clear is offered only while products exist.
        setBottomButtonToClear(() -> mProductList.size() > 0);

        mBtnTrans = setBottomButton(R.string.btn_trans, clickedView -> {
            // The check counts codes rather than qty, because trans sends one entry per code; a
            // product with qty but no code would add nothing to the payload.
            if (mProductList.size() == 0
                    || mProductList.sum(product ->product.getCodes().size()) == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {
                UsMaterialDlgSimple.build(root, this::trans)
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg(R.string.msg_confirm_trans).show();
            }
        });

        // Delete uses the same emptiness check; validateDelete then applies its own qty check.
        mBtnDelete = setBottomButton(R.string.btn_delete, clickedView -> {
            if (mProductList.size() == 0
                    || mProductList.sum(product -> product.getCodes().size()) == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {
                UsMaterialDlgSimple.build(root, this::validateDelete)
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg(R.string.msg_confim_delete).show();
            }
        });

        setBottomButtonToClose(mProductList);

        // Only these five option codes are kept; the loop below assigns each one to its field.
        UsList<AppMenuOptions> optionsList = DefPref.APP_MENU_OPTIONS.get().findAll(option -> StringUtils.equalsAny(option.CD_OPTION, "OPT_W0013", "OPT_W0022", "MOB_W0009", "MOB_W0028", "MOB_W0038"));
        if (optionsList == null) {
            UsMaterialDlgSimple.build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n 다시 로그인 해주세요.")
                    .removeNegativeButton().show();
        } else {
            // If a code appears more than once, the later entry overwrites the earlier one.
            for (AppMenuOptions options : optionsList) {
                if (StringUtils.equals(options.CD_OPTION, "OPT_W0013")) {
                    mRequireBoxScan = StringUtils.equals(options.DS_VALUE1, "Y");
                } else if (StringUtils.equals(options.CD_OPTION, "OPT_W0022")) {
                    mUseInfo = StringUtils.equals(options.DS_VALUE1, "Y");
                } else if (StringUtils.equals(options.CD_OPTION, "MOB_W0028")) {
                    mReadOnlyTarget = options;
                } else if (StringUtils.equals(options.CD_OPTION, "MOB_W0009")) {
                    mUseLocation = options;
                } else
                    mNonRFIDSetQty = StringUtils.equals(options.DS_VALUE1, "Y");

            }
        }

        // The work type is fixed here, before the dialogs, headers and listeners below read
        // mTpWork.
        mTpWork = tpWork();

        if (!mRequireBoxScan) mTfBoxNumber.setVisibility(View.GONE);

        // Opens a box history dialog: the user searches by date range and box id, then picks a row
        // to load that box through searchBill.
        mTfBoxNumber.setOnRightIconClickListener(clickedView -> {
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                UsDatePicker datePicker;
                UsTextField tfBoxId;

                @Override
                public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                    datePicker = dlg.addView(UsDatePicker.class);
                    // Range mode gives the search both a from date and a to date.
                    datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                    datePicker.setTitle(R.string.common_dt_work);
                    datePicker.setTitleWeight(0.2f);

                    tfBoxId = dlg.addView(UsTextField.class);
                    tfBoxId.setTitle(root.getString(R.string.header_cd_boxno));
                    tfBoxId.setOriginHint(root.getString(R.string.msg_please_enter_box_number_search));
                    tfBoxId.setAllCaps(true);
                    tfBoxId.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    tfBoxId.setRightIconDrawable(R.drawable.vector_btn_search);
                    tfBoxId.setOnRightIconClickListener(v -> searchBillList(listView));
                    tfBoxId.setOnKeyEnterDownListener(s -> searchBillList(listView));

                    // The order date and order number columns are shown only in mode "1", where
                    // boxes belong to requests.
                    listView.setAdapter(adapter -> adapter
                            .addHeader(DefHeader.DT_BILL,
                                    Properties.build().setTitleRes(R.string.common_dt_return))
                            .addHeader(DefHeader.CD_BILL,
                                    Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(160).setGravity(Gravity.CENTER))
                            .addHeader(DefHeader.DS_SUPPLIER)
                            .addHeader(DefHeader.DT_ORDER,
                                    Properties.build().setVisible(mTpWork.equals("1")))
                            .addHeader(DefHeader.CD_ORDERBILL,
                                    Properties.build().setTitleRes(R.string.header_cd_order).setVisible(mTpWork.equals("1")))
                            .addHeader(DefHeader.DS_PROD_INFO)
                            .addHeader(DefHeader.QT)
                            .isHaveFooter(true).isSelectRow(true)
                    );
                }

                // Clears the dialog list first, so repeated searches replace the rows instead of
                // adding to them.
                private void searchBillList(UsListView dlgListView) {
                    dlgListView.clear();
                    mRxDataManager.wms_entReturn_searchBoxList(datePicker.getFromDateText(), datePicker.getToDateText(), mTpWork, tfBoxId.getText())
                            .subscribe(new NetworkObserver<UsList<WmsEntReturn<Info_DsStyleQty>>>(root) {
                                @Override
                                protected void onHandleSuccess(UsList<WmsEntReturn<Info_DsStyleQty>> workEvent) {
                                    // Each returned box becomes one row; its CD_BILL cell keeps
                                    // the box number that onPositiveBtnClick passes to searchBill.
                                    for (WmsEntReturn<Info_DsStyleQty> wer : workEvent) {
                                        Row newRow = dlgListView.newRow();
                                        newRow.cell(DefHeader.DT_BILL).setText(wer.DT_ENTRETURN);
                                        newRow.cell(DefHeader.CD_BILL).setText(wer.CD_ENTRETURNBILL);
                                        newRow.cell(DefHeader.DS_SUPPLIER).setText(wer.DS_SUPPLIER);
                                        newRow.cell(DefHeader.DS_PROD_INFO).setText(wer.INFO.DS_STYLE);
                                        newRow.cell(DefHeader.DT_ORDER).setText(wer.DT_ORDER);
                                        newRow.cell(DefHeader.CD_ORDERBILL).setText(wer.NO_ORDER);
                                        newRow.cell(DefHeader.QT).setIntText(wer.INFO.QTY);
                                    }
                                }

                                @Override
                                protected void onHandleFinal() {
                                    super.onHandleFinal();
                                    // The refresh runs in onHandleFinal so the list view updates
                                    // after the clear even when the request fails.
                                    dlgListView.notifyDataSetChanged();
                                }
                            });
                }

                @Override
                public void onPositiveBtnClick(UsListView listView) {
                    Row row = listView.getSelectedRow();
                    if (row == null) {
                        toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                    } else {
                        // Asks for confirmation only when the current list holds scanned quantity,
                        // because loading another box replaces it.
                        if (mProductList.size() > 0 && mProductList.sizeOfQty() > 0) {
                            UsMaterialDlgSimple.build(root, () -> {
                                        searchBill(mTpWork, row.cell(DefHeader.CD_BILL).getText());
                                    }).setNegativeButton()
                                    .setTitle(R.string.common_notify)
                                    .setMsg(R.string.msg_working_data_exist_confirm_search2)
                                    .show();
                        } else {
                            searchBill(mTpWork, row.cell(DefHeader.CD_BILL).getText());
                        }
                    }
                }

            }).setTitle("입고반품 검수 내역").show();
        });
        // In mode "1" the counter shows four values (target, inspected, boxes so far, pieces so
        // far) at a smaller font; mode "2" shows the inspected count alone.
        if (StringUtils.equals(mTpWork, "1")) {
            mCountTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_kor_size_s));
            mCountTextView.setDefaultText(String.format("예정: %spcs 검수: %spcs\n누적: %sbox 누적: %spcs", 0, 0, 0, 0));
        } else {
            mCountTextView.setDefaultText(String.format("검수: %s", 0));
        }
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        // The reset button asks for confirmation and does nothing when the list is empty.
        mCountTextView.setOnBtn2ClickListener(clickedView -> {
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                            // A sent box cannot be reset.
                            if (!mBtnTrans.isEnabled()) {
                                toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                            } else {
                                // Mode "2" has no targets, so products are removed outright. Mode
                                // "1" keeps each row but clears its codes; for a non-RFID product
                                // with mNonRFIDSetQty it refills qty as QT_TARGET minus QTY, so a
                                // target of 10 with 4 already returned gives 6.
                                mProductList.forEachIterator((iterator, product) -> {
                                    product.qty = 0;
                                    if (StringUtils.equals(mTpWork, "2")) {
                                        iterator.remove();
                                        mListView.removeRow(mListView.row(product));
                                    } else {
                                        product.getCodes().clear();
                                        if (!product.INFO.YN_RFID && mNonRFIDSetQty)
                                            product.qty = product.INFO.QT_TARGET - product.INFO.QTY;
                                    }
                                });
                                // A full redraw is needed because rows may have been removed
                                // during iteration.
                                mListView.reDraw();

                                setCountTotal();
                            }

                        })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg(R.string.msg_confirm_insp_all_clear).show();
            }
        });
        setScannerStatusView(mCountTextView);

        // A supplier is chosen manually only in mode "2"; in mode "1" it comes from the request.
        // The redraw re-runs the supplier colouring for every row.
        if (StringUtils.equals(mTpWork, "2")) {
            mTfSupplier.setOnRightIconClickListener(clickedView -> {
                DefStaticDlg.searchCustomer(root, CustomerType.SUPPLIER, false, cds -> {
                    mTfSupplier.setCDSColon(cds);
                    mListView.reDraw();
                });
            });
        }

        mTfPlanInformation.setVisibility(StringUtils.equals(mTpWork, "1") ? View.VISIBLE : View.GONE);
        // Opens the request picker: a date range and order number search, then the chosen row
        // loads the request's details.
        mTfPlanInformation.setOnRightIconClickListener(clickedView -> {
            UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                        UsDatePicker datePicker;
                        UsTextField tfOrder;
                        @Override
                        public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                            datePicker = dlg.addView(UsDatePicker.class);
                            datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                            datePicker.setToday();
                            datePicker.setEnabled(true);
                            datePicker.setTitle(R.string.header_dt_order);
                            datePicker.setTitleWeight(0.3F);
                            // Picking dates searches right away. tfOrder is assigned a few lines
                            // below, before the user can pick a date.
                            datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                                search(listView, fromDate, toDate, tfOrder.getText());
                            });

                            tfOrder = dlg.addView(UsTextField.class);
                            tfOrder.setOriginHint( "의뢰번호를 입력해주세요.");
                            tfOrder.setTitle(root.getString(R.string.header_cd_order));
                            tfOrder.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                            tfOrder.setRightIconDrawable(R.drawable.vector_btn_search);
                            tfOrder.setAllCaps(true);
                            tfOrder.setOnRightIconClickListener(v -> search(listView, datePicker.getFromDateText(), datePicker.getToDateText(), tfOrder.getText()));
                            tfOrder.setOnKeyEnterDownListener(s -> search(listView, datePicker.getFromDateText(), datePicker.getToDateText(), tfOrder.getText()));
                            tfOrder.setOnEditorNextDoneActionListener(() -> search(listView, datePicker.getFromDateText(), datePicker.getToDateText(), tfOrder.getText()));

                            // The DT_ORDER and DS_SUPPLIER columns are hidden but still hold
                            // values that onPositiveButtonClicked reads from the selected row.
                            listView.setAdapter(adapter -> adapter
                                    .addHeader(DefHeader.DT_ORDER, Properties.build().setVisible(false))
                                    .addHeader(DefHeader.CD_ORDERBILL, Properties.build().setTitleRes(R.string.header_cd_order).setWidth(150))
                                    .addHeader(DefHeader.CD_SUPPLIER)
                                    .addHeader(DefHeader.DS_SUPPLIER, Properties.build().setVisible(false))
                                    .addHeader(DefHeader.QTY)
                                    .isSelectRow(true));
                        }

                        @Override
                        public void onPositiveButtonClicked(UsListView listView) {
                            Row row = listView.getSelectedRow();
                            if (row == null) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                            } else {
                                // The values are read before any dialog opens, so the confirm
                                // callback uses the selected row's data even after the list
                                // changes.
                                String DT_ORDER = row.cell(DefHeader.DT_ORDER).getText();
                                String CD_ORDERBILL = row.cell(DefHeader.CD_ORDERBILL).getText();
                                String CD_SUPPLIER = row.cell(DefHeader.CD_SUPPLIER).getText();
                                String DS_SUPPLIER = row.cell(DefHeader.DS_SUPPLIER).getText();
                                // Unlike the box dialog, any product in the list, even with zero
                                // qty, triggers the confirmation.
                                if (mProductList.size() > 0) {
                                    UsMaterialDlgSimple.build(root, () -> {
                                                // The reset runs first, and then a fresh header is
                                                // created holding the request's DT_ORDER, which
                                                // trans sends and the detail load updates.
                                                onCustomerDepartChanged();
                                                mWmsEntReturn = new WmsEntReturn<>();
                                                mWmsEntReturn.DT_ORDER = DT_ORDER;
                                                mTfPlanInformation.setText(CD_ORDERBILL);
                                                mTfSupplier.setCDSColon(new CDS(CD_SUPPLIER, DS_SUPPLIER));
                                                getDetail(DT_ORDER, CD_ORDERBILL);
                                            })
                                            .setNegativeButton()
                                            .setTitle(R.string.common_notify)
                                            .setMsg(R.string.msg_working_data_exist_confirm_search2).show();
                                } else {
                                    onCustomerDepartChanged();
                                    mWmsEntReturn = new WmsEntReturn<>();
                                    mWmsEntReturn.DT_ORDER = DT_ORDER;
                                    mTfPlanInformation.setText(CD_ORDERBILL);
                                    mTfSupplier.setCDSColon(new CDS(CD_SUPPLIER, DS_SUPPLIER));
                                    getDetail(DT_ORDER, CD_ORDERBILL);
                                }
                            }
                        }

                        // Builds mProductList from the request's detail rows, merging rows that
                        // share style, color and size into one Product.
                        private void getDetail(String DT_ORDER, String CD_ORDERBILL) {
                            mRxDataManager.wms_entReturn_searchOrderDetailList(DT_ORDER, CD_ORDERBILL)
                                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                                @Override
                                                protected void onHandleSuccess(JsonArray jsonArray) {
                                                    // The list is cleared only on success, so a failed
                                                    // lookup leaves the current work in place.
                                                    clearBill();
                                                    for (JsonElement element : jsonArray) {
                                                        String CD_STYLE = DefRest.getString(element, "CD_STYLE");
                                                        String CD_COLOR = DefRest.getString(element, "CD_COLOR");
                                                        String CD_SIZE = DefRest.getString(element, "CD_SIZE");

                                                        Product<Info_TargetListQty> product = mProductList.find(product1 -> StringUtils.equals(product1.style, CD_STYLE) && StringUtils.equals(product1.color, CD_COLOR) && StringUtils.equals(product1.size, CD_SIZE));
                                                        if (product == null) {
                                                            product = new Product<>(CD_STYLE, CD_COLOR, CD_SIZE);
                                                            product.INFO = new Info_TargetListQty();
                                                            product.INFO.QT_TARGET = DefRest.getInt(element, "QT_TARGET");
                                                            product.INFO.YN_RFID = DefRest.getBool(element, "YN_RFID");
                                                            // A non-RFID product gets its barcode as a code, so
                                                            // trans has a key to send, and its qty is pre-set to
                                                            // the full target.
                                                            if (!product.INFO.YN_RFID && mNonRFIDSetQty) {
                                                                product.addCode(DefRest.getString(element, "DS_BARCODE"));
                                                                product.qty = product.INFO.QT_TARGET;
                                                            }
                                                            mProductList.add(product);
                                                        }

                                                        // Rows flagged YN_EXIST were already returned in
                                                        // earlier boxes. They add to INFO.QTY and INFO.LIST
                                                        // and lower the pre-set qty, but never below zero:
                                                        // with a target of 10 and 3 returned, qty becomes 7
                                                        // and INFO.QTY 3.
                                                        if (StringUtils.equals(DefRest.getString(element, "YN_EXIST"), "Y")) {
                                                            String CD_READUID = DefRest.getString(element, "CD_READUID");
                                                            if (!StringUtils.isBlank(CD_READUID))
                                                                product.INFO.LIST.add(CD_READUID);
                                                            product.INFO.QTY += DefRest.getInt(element, "QT_RETURN");
                                                            if (!product.INFO.YN_RFID && mNonRFIDSetQty && product.qty - DefRest.getInt(element, "QT_RETURN") >= 0)
                                                                product.qty -= DefRest.getInt(element, "QT_RETURN");
                                                        }
                                                    }

                                                    // The box count for the request comes from the first
                                                    // row; setCountTotal shows it.
                                                    mWmsEntReturn.QT_BOX = DefRest.getInt(jsonArray.get(0), "QT_BOX");

                                                    // Loading a request makes the form sendable again,
                                                    // even after an earlier box was sent.
                                                    if (!mBtnTrans.isEnabled()) mBtnTrans.setEnabled(true);
                                                    mListView.reDraw();
                                                }
                                            });
                        }

                        // Runs the request search and fills the picker's list; the QTY column
                        // shows each request's QT_TARGET.
                        private void search(UsListView view, String fromDate, String toDate, String orderCode) {
                            mRxDataManager.wms_entReturn_searchOrderList(fromDate, toDate, orderCode)
                                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                                @Override
                                                protected void onHandleSuccess(JsonArray jsonArray) {
                                                    // The old rows are cleared only once the search
                                                    // succeeds.
                                                    view.clear();
                                                    for (JsonElement element : jsonArray) {
                                                        Row newRow = view.newRow();
                                                        newRow.cell(DefHeader.DT_ORDER).setText(DefRest.getString(element, "DT_ORDER"));
                                                        newRow.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(element, "NO_ORDER"));
                                                        newRow.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(element, "CD_SUPPLIER"));
                                                        newRow.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(element, "DS_SUPPLIER"));
                                                        newRow.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QT_TARGET"));
                                                    }
                                                    view.notifyDataSetChanged();
                                                }
                                            });
                        }

                    }).setTitle("반품의뢰 선택")
                    .setNegativeButton()
                    .show();
        });

        // Example: DS_VALUE1 "Y@12" shows the field with length 12. A value "Y" has no second
        // part, so the caught index error keeps the default of 20.
        if (mUseLocation != null) { 
            String[] value = mUseLocation.DS_VALUE1.split("@");
            boolean isLocationEnable = StringUtils.equals(value[0], "Y");
            int length = 20;
            try {
                length = Integer.parseInt(value[1]);
            } catch (ArrayIndexOutOfBoundsException e) {
                // 길이가 지정되지 않으면 기본값 사용
            }
            mTfLocation.setVisibility(isLocationEnable ? View.VISIBLE : View.GONE);
            // The field stays read-only unless DS_VALUE3 is "Y"; only an editable field gets the
            // end icon, text input and Enter handling.
            boolean fixed = !StringUtils.equals(mUseLocation.DS_VALUE3, "Y");
            mTfLocation.setReadOnly(fixed);
            if(!fixed) {
                mTfLocation.setEndIconVisible(true);
                mTfLocation.setInputType(InputType.TYPE_CLASS_TEXT);
                mTfLocation.setOnKeyEnterDownListener(s -> mTfLocation.setText(s));
            } 
            // A length of 0 still sets a counter of 20, but the error text below is set only for a
            // positive length; for example "Y@0" gives counter 20 and no error text.
            mTfLocation.setCounterLength(length != 0 ? length : 20);
            if (length > 0 ){
                mTfLocation.setErrorText(length + " 자리로 입력해주세요.");
             }
            // Lets onScannerBarcode write scans into the location field.
            mIsLocationScanAble = StringUtils.equals(mUseLocation.DS_VALUE2, "Y");
        }
        
        
        // An empty product field opens the product search; otherwise existSearchOrAction receives
        // the typed text, onScannerBarcode as one callback and the product search as the other.
        mTfProduct.setOnRightIconClickListener(clickedView -> {
            if (StringUtils.isBlank(mTfProduct.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root,
                        mTfProduct.getText(),
                        this::onScannerBarcode,
                        s -> DefStaticDlg.showSearchProduct(root, s1 -> {
                            onScannerBarcode(s1);
                            mTfProduct.hideSoftInputAndClearFocus();
                        })
                );
            }
        });

        // The radio id is the adapter key used in setAdapter and addAdapter below.
        mRgType.setOnCheckedChangeListener((group, checkedId) -> mListView.changeAdapter(checkedId));

        // Per-product view: one row per Product, showing target and inspected qty, with long-press
        // editing.
        mListView.setAdapter(R.id.rbStyle, new UsListView.OnProductAdapterInitialize<Info_TargetListQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                // The target column is shown only in mode "1".
                adapter.addHeader(DefHeader.Index, Properties.build().setWidth(15))
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setWidth(45).setVisible(StringUtils.equals(mTpWork, "1")))
                        .addHeader(DefHeader.QT_INSP, Properties.build().setWidth(45))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();
                            Product<Info_TargetListQty> product = (Product<Info_TargetListQty>) row.getTag();
                            // In mode "1" a product with a target is cleared rather than removed,
                            // so the request's target row stays; this flag picks the dialog text
                            // and button.
                            boolean isClear = StringUtils.equals(mTpWork, "1") && product.INFO != null && product.INFO.QT_TARGET > 0;
                            UsCommon.showProductModifyPopup(root, 
                                        product,
                                        product.qty,
                                        (qty, response) -> {
                                            if (!mBtnTrans.isEnabled()) {
                                                toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                                            } else {
                                                // A product edited by hand may have no code yet; the
                                                // response's DS_BARCODE is added so trans has a key
                                                // for its qty.
                                                if (product.getCodes().size() == 0) {
                                                    product.addCode(DefRest.getString(response, "DS_BARCODE"));
                                                }
                                                product.qty = qty;
                                                // Setting qty to 0 removes a product that has no
                                                // target, but keeps a targeted one with its codes
                                                // cleared, so the request line still shows.
                                                if (product.qty == 0) {
                                                    if (product.INFO.QT_TARGET == 0) { 
                                                        mProductList.remove(product);
                                                        mListView.reDraw();
                                                    } else {
                                                        product.getCodes().clear();
                                                        mListView.displayObject(product);
                                                    }
                                                } else {
                                                    mListView.displayObject(product);
                                                }
                                                setCountTotal();
                                            }
                                        },
                                        () -> UsMaterialDlgSimple.build(root, () -> {
                                                if (!mBtnTrans.isEnabled()) {
                                                    toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                                                } else {
                                                    // Same rule as the qty edit above: targeted products
                                                    // in mode "1" are zeroed, and all others are removed
                                                    // from the list.
                                                    if (!StringUtils.equals(mTpWork, "2") && product.INFO != null && product.INFO.QT_TARGET != 0) {
                                                        product.qty = 0;
                                                        product.getCodes().clear();
                                                        mListView.displayObject(product);
                                                    } else {
                                                        mProductList.remove(product);
                                                        mListView.reDraw();
                                                    }
                                                    setCountTotal();
                                                }})
                                                .setMsg(isClear ? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
                                                .setPositiveButtonListener(isClear ? R.string.btn_clear : R.string.common_delete)
                                                .setNegativeButton()
                                                .show());
                            // Returning true consumes the long press.
                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_TargetListQty> product) {
                // The row is created once per product and tagged with it; later calls only update
                // the inspected qty and colour.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(product.style + '-' + product.color + '-' + product.size);
                    row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.QT_TARGET);
                    row.setTag(product);
                }
                row.cell(DefHeader.QT_INSP).setIntText(product.qty);
                if (StringUtils.equals(mTpWork, "1")) {
                    if (product.INFO != null && product.INFO.QT_TARGET != 0) {
                        // Mode "1" marks a row as an error when the product has no target (mixed
                        // in), or when scanned qty plus earlier returns exceeds the target while
                        // unsent. For example, a target of 5 with 3 returned and 3 scanned gives 6
                        // > 5, an error.
                        if (mBtnTrans.isEnabled() && product.qty + product.INFO.QTY > product.INFO.QT_TARGET) {
                            row.setErrorBackgroundColor();
                        } else {
                            row.setNormalBackgroundColor();
                        }
                    } else {
                        row.setErrorBackgroundColor();
                    }
                } else {
                    // Mode "2" looks up the product's supplier in the local database on each
                    // display and marks a mismatch with the selected supplier; when the lookup
                    // finds nothing, the colour is left unchanged.
                    JsonObject jsonObject = DefStaticQueryService.CMN.getProductSupplier(product.style, product.color, product.size).execute();
                    if (jsonObject != null) {
                        if (!StringUtils.equals(DefRest.getString(jsonObject, "CD_SUPPLIER"), mTfSupplier.getCDS().getCode()))
                            row.setErrorBackgroundColor();
                        else row.setNormalBackgroundColor();
                    }
                }
                // Totals are refreshed on every displayed product.
                setCountTotal();
            }
        });

        // Per-tag view: one row per RFID code, tagged with the code itself.
        mListView.addAdapter(R.id.rbRfid, new UsListView.OnProductAdapterInitialize<Info_TargetListQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            UsMaterialDlgSimple.build(root, () -> {
                                        if (!mBtnTrans.isEnabled()) {
                                            toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                                        } else {
                                            // The row tag is the uid string set in displayProduct.
                                            String uid = row.getTag().toString();
                                            Product<Info_TargetListQty> product = mProductList.find(rfid -> rfid.getCodes().contains(uid));
                                            if (product != null) {
                                                product.getCodes().remove(uid);
                                                product.qty--;
                                                if (StringUtils.equals(mTpWork, "2") || product.INFO == null || product.INFO.QT_TARGET == 0) {
                                                    if (product.qty == 0) {
                                                        mProductList.remove(product);
                                                    }
                                                }
                                                mListView.reDraw();
                                                setCountTotal();
                                            }
                                        }
                                    })
                                    .setMsg(R.string.msg_confirm_delete_selected_line)
                                    .setPositiveButtonListener(R.string.common_delete)
                                    .setNegativeButton()
                                    .show();
                            return true;
                        });
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_TargetListQty> product) {
                for (String uid : product.getCodes()) {
                    // Only 32-character codes are treated as tags; barcode codes added for
                    // non-RFID products are skipped in this view.
                    if (uid.length() != 32) continue;
                    Row row = adapter.row(uid);
                    if (row == null) {
                        row = adapter.newRow();
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, uid));
                        row.setTag(uid);
                    }
                    // Mode "1" only ever marks rows as errors here, when the product has no
                    // target; it never resets a row to normal.
                    if (StringUtils.equals(mTpWork, "1")) {
                        if (product.INFO == null || product.INFO.QT_TARGET == 0) {
                            row.setErrorBackgroundColor();
                        }
                    } else {
                        JsonObject jsonObject = DefStaticQueryService.CMN.getProductSupplier(product.style, product.color, product.size).execute();
                        if (jsonObject != null) {
                            if (!StringUtils.equals(DefRest.getString(jsonObject, "CD_SUPPLIER"), mTfSupplier.getCDS().getCode())) {
                                row.setErrorBackgroundColor();
                            } else {
                                row.setNormalBackgroundColor();
                            }
                        }
                    }
                }

                setCountTotal();
            }
        });

        // Setup ends by resetting the form, which also applies lockComponents for the chosen mode.
        onCustomerDepartChanged();
    }

    // 테스트용 RFID 스캔
    private void simulateRfidScan(View view) {
        onScannerRfidcode("114A414D335754536534F57090000017");
        onScannerRfidcode("114A414D335754536534F57090000021");
        onScannerRfidcode("114A414D335754536534F57090000022");
        onScannerRfidcode("114A414D335754536534F57090000023");
        onScannerRfidcode("114A414D335754536534F57090000025");
        onScannerRfidcode("114A414D335754536534F57090000026");
 
    }


    /**
     * Mode "1" shows summed targets, summed inspected qty, the request's box count and summed
     * earlier returns. For example, targets 10 and 5, scans 3 and 2, and returns 4 give 15, 5,
     * QT_BOX and 4.
     */
    protected void setCountTotal() {
        if (StringUtils.equals(mTpWork, "1")) {
            mCountTextView.setText(String.format("예정: %spcs 검수: %spcs\n누적: %sbox 누적: %spcs",
                    DefCommon.formatDecimal(mProductList.sum(product -> product.INFO.QT_TARGET)),
                    DefCommon.formatDecimal(mProductList.sum(product -> product.qty)),
                    mWmsEntReturn != null ? mWmsEntReturn.QT_BOX : 0,
                    DefCommon.formatDecimal(mProductList.sum(product -> product.INFO.QTY))));
        } else {
            mCountTextView.setText(String.format("검수: %s", DefCommon.formatDecimal(mProductList.sum(product -> product.qty))));
        }
    }

    /**
     * Checks run in order and the first failure sets the message; if all pass, products are also
     * checked against the RFID flag from the local database.
     */
    protected boolean validate() {
        UsList<Scs> dialogList = new UsList<>();
        String msg = "";
        // As in the send button, work is counted by codes, not by qty.
        if (mProductList.sum(product -> product.getCodes().size()) == 0) {
            msg = "작업 내역이 없습니다.";
        } else if (StringUtils.equals(mTpWork, "1")) {
            if (StringUtils.isBlank(mTfPlanInformation.getText())) {
                msg = "의뢰를 선택해주세요.";
            } else if (mProductList.find(product -> product.INFO == null || (product.INFO.QT_TARGET == 0 && product.qty > 0)) != null) {
                msg = "혼입된 상품이 존재합니다.";
            } else if (mProductList.sum(product -> product.qty + product.INFO.QTY) > mProductList.sum(product -> product.INFO.QT_TARGET)) {
                msg = "과입된 상품이 존재합니다.";
            }
        } else if (StringUtils.equals(mTpWork, "2")) {
            if (StringUtils.isBlank(mTfSupplier.getText())) {
                msg = "생산처를 선택해주세요.";
            } else if (mListView.rows().find(row -> row.getRowStatus() == Row.Status.ERROR) != null) {
                msg = "선택한 생산처의 상품이 아닌 상품이 존재합니다.";
            }
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, true, msg);
            return false;
        }

        // Each distinct product code is checked once; a product flagged non-RFID that still holds
        // a 32-character code adds one entry, thanks to the break, and blocks the send.
        UsList granProducts = new UsList<>();
        granProducts.addAll(mProductList.distinct(Product.Field.PRODUCT_CODE));
        for (JsonElement item : DefStaticQueryService.CMN.checkIsRfidProduct(granProducts).execute()) {
            boolean isRfid = StringUtils.equals(DefRest.getString(item, "YN_RFID"), "Y");
            String style = DefRest.getString(item, "CD_STYLE");
            String color = DefRest.getString(item, "CD_COLOR");
            String size = DefRest.getString(item, "CD_SIZE");
            Product<Info_TargetListQty> product = mProductList.find(p -> StringUtils.equals(p.style, style) && StringUtils.equals(p.color, color) && StringUtils.equals(p.size, size));
            if (product != null) {
                for (String uid : product.getCodes()) {
                    if (uid.length() != 32) continue;
                    else if (!isRfid) {
                        dialogList.add(new Scs(style, color, size, getString(R.string.msg_non_RFID_product)));
                        break;
                    }
                }
            }
        }

        // Any entry blocks the send and lists the offending products with a remark; the dialog
        // offers no cancel button.
        if (dialogList.size() > 0) {
            UsDlgListView.build(root, (dlg, listView) -> {
                        listView.setAdapter(adapter -> adapter
                                .addHeader(DefHeader.CD_PROD)
                                .addHeader(DefHeader.DS_REMARK));
                        for (Scs scs : dialogList) {
                            Row row = listView.newRow();
                            row.cell(DefHeader.CD_PROD).setText(scs.CD_STYLE + '-' + scs.CD_COLOR + '-' + scs.CD_SIZE);
                            row.cell(DefHeader.DS_REMARK).setText((String) scs.INFO);
                            row.setErrorBackgroundColor();
                            listView.notifyDataSetChanged();
                        }
                    }).removeNegativeButton()
                    .setTitle("상품체크 결과")
                    .show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs validate, then sends one map per code. A 32-character tag maps to 1, and any other code
     * carries the product's full qty: a non-RFID product with qty 7 and one barcode gives
     * {barcode: 7}, and an RFID product with 3 tags gives three maps of 1.
     */
    protected void trans() {
        if (!validate()) return;
        WmsEntReturn<UsList<Map<String, Integer>>> wmsEntReturn = new WmsEntReturn<>();
        wmsEntReturn.DT_ENTRETURN = mDpWork.getDateText();
        wmsEntReturn.CD_ENTRETURNBILL = mTfBoxNumber.getText();
        // Only mode "1" sends the order date and number; mode "2" sends empty strings.
        wmsEntReturn.DT_ORDER = StringUtils.equals(mTpWork, "1") ? mWmsEntReturn.DT_ORDER : "";
        wmsEntReturn.NO_ORDER = StringUtils.equals(mTpWork, "1") ? mTfPlanInformation.getText() : "";
        wmsEntReturn.CD_SUPPLIER = mTfSupplier.getCDS().getCode();
        wmsEntReturn.INFO = new UsList<>();
        for (Product<Info_TargetListQty> product : mProductList) {
            for (String uid : product.getCodes()) { 
                Map<String, Integer> map = new Hashtable<>();
                map.put(uid, uid.length() != 32 ? product.qty: 1);
                wmsEntReturn.INFO.add(map);
            }
        }
        
        mRxDataManager.wms_entReturn_postTrans(wmsEntReturn).subscribe(new NetworkObserver<Info_Apply<WmsEntReturn<UsList<Map<String, Integer>>>>>(root) {
            @Override
            protected void onHandleSuccess(Info_Apply<WmsEntReturn<UsList<Map<String, Integer>>>> infoApply) {
                // On rejection the server message is shown in one wide row, and the toast asks the
                // user to scroll right to read it.
                if (!infoApply.YN_APPLY) {
                    toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");
                    UsDlgListView.build(root, (dlg, listView) -> {
                                listView.setAdapter(adapter -> adapter
                                        .addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
                                Row row = listView.newRow();
                                row.cell(DefHeader.DS_REMARK).setText(infoApply.DS_MSG);
                                row.setErrorBackgroundColor();
                                listView.notifyDataSetChanged();
                            }).setTitle(R.string.dlg_title_trans_result)
                            .removeNegativeButton()
                            .show();
                } else {
                    // With no box number entered, the success message adds the bill number and box
                    // sequence that the server assigned.
                    if (StringUtils.isBlank(mTfBoxNumber.getText())) {
                        toastOrDlgShowWithSound(false, true, String.format(infoApply.DS_MSG + "\n전표번호: %s\n박스번호: %s",
                                infoApply.INFO.CD_ENTRETURNBILL, infoApply.INFO.DS_BOXSEQ));
                    } else {
                        toastOrDlgShowWithSound(false, false, infoApply.DS_MSG);
                    }

                    // In mode "1", if earlier returns plus this box do not yet equal the total
                    // target, the request stays loaded for the next box. For example, target 20,
                    // earlier 5 and now 10 gives 15 ≠ 20.
                    if (mProductList.sum(product -> product.INFO.QTY)
                            + mProductList.sum(product -> product.qty) != mProductList.sum(product -> product.INFO.QT_TARGET)
                            && !StringUtils.equals(mTpWork, "2")) {
                        // For the next box, the box count rises, the box number is cleared, and
                        // this box's codes and qty move into INFO. Non-RFID pre-filled products
                        // keep their barcode and get the remaining quantity; all others start
                        // again from zero.
                        mWmsEntReturn.QT_BOX++;

                        mTfBoxNumber.setText("");
                        mProductList.forEachIterator((iterator, product) -> {
                            product.INFO.LIST.addAll(product.getCodes());
                            product.INFO.QTY += product.qty;
                            if (!product.INFO.YN_RFID && mNonRFIDSetQty) {
                                product.qty = product.INFO.QT_TARGET - product.INFO.QTY;
                            } else {
                                product.getCodes().clear();
                                product.qty = 0;
                            }
                        });

                        mListView.reDraw();
                    } else {
                        // The request is complete, or the mode is "2", so the form resets.
                        onCustomerDepartChanged();
                    }
                }
            }
        });
    }

    protected void validateDelete() {
        String msg = "";
        // sizeOfQty reports the inspected quantity; when it is zero there is nothing to cancel.
        if (mProductList.sizeOfQty() == 0) {
            msg = "검수내역이 없습니다.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(false, false, msg);
        } else {
            delete();
        }
    }

    protected void delete() {
        // Posts mWmsEntReturn, the box loaded by searchBill, as the cancel target.
        mRxDataManager.wms_entReturn_postCancel(mWmsEntReturn)
                .subscribe(new NetworkObserver<Info_Apply<Object>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<Object> infoApply) {
                        // The sound plays before the null check, so a null reply gives the fail
                        // sound and no message.
                        ScannerHelper.playSound(infoApply != null && infoApply.YN_APPLY ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
                        if (infoApply == null) return;
                        toastOrDlgShowWithSound(false, !infoApply.YN_APPLY, infoApply.DS_MSG);
                        // Only a successful cancel resets the form.
                        if (infoApply.YN_APPLY) onCustomerDepartChanged();
                    }
                });
    }

    protected void lockComponents(boolean lock) {
        // The supplier search icon shows only in mode "2", and only while unlocked; searchBill
        // locks it after loading a box.
        mTfSupplier.setRightIconVisible(!StringUtils.equals(mTpWork, "1") && !lock);
    }

    /**
     * 박스 검색 및 list에 정보 표시 <pre>
     * </pre>
     * 
     * @param tpWork
     *            작업 구분
     * @param cdBoxNo
     *            박스번호
     */
    protected void searchBill(String tpWork, String cdBoxNo) {
        // A sent form is reset before loading. In mode "2" the list is cleared at once, because
        // the box replaces it; mode "1" keeps its request data until the result arrives.
        if (!mBtnTrans.isEnabled()) {
            onCustomerDepartChanged();
        } else if (StringUtils.equals(mTpWork, "2")) {
            clearBill();
        }
        mRxDataManager.wms_entReturn_searchBox(tpWork, cdBoxNo)
                .subscribe(new NetworkObserver<JsonArray>(root) {

                    @Override
                    protected void onHandleSuccess(JsonArray result) {
                        // In mode "1" a found box replaces the request view, so the form is reset
                        // first. Mode "2" rejects boxes that belong to a request and leaves the
                        // list as it was.
                        if (StringUtils.equals(mTpWork, "1")) {
                            onCustomerDepartChanged();
                        } else if (!StringUtils.isBlank(DefRest.getString(result.get(0), "NO_ORDER"))) {
                            toastOrDlgShowWithSound(false, true, "의뢰 대상 박스입니다.\n입고반품검수 화면에서 작업해주세요.");
                            return;
                        }
                        // The header fields come from the first row, and the form fields are
                        // filled from them.
                        mWmsEntReturn = new WmsEntReturn<>();
                        mWmsEntReturn.DT_ORDER = DefRest.getString(result.get(0), "DT_ORDER");
                        mWmsEntReturn.NO_ORDER = DefRest.getString(result.get(0), "NO_ORDER");
                        mWmsEntReturn.DT_ENTRETURN = DefRest.getString(result.get(0), "DT_RETURN");
                        mWmsEntReturn.CD_ENTRETURNBILL = DefRest.getString(result.get(0), "CD_RETURNBILL");
                        mWmsEntReturn.CD_SUPPLIER = DefRest.getString(result.get(0), "CD_SUPPLIER");
                        mWmsEntReturn.DS_SUPPLIER = DefRest.getString(result.get(0), "DS_SUPPLIER");
                        mWmsEntReturn.YN_EXIST = DefRest.getBool(result.get(0), "YN_EXIST");
                        mWmsEntReturn.QT_BOX = DefRest.getInt(result.get(0), "QT_BOX");
                        mDpWork.setDate(mWmsEntReturn.DT_ENTRETURN);
                        mTfBoxNumber.setText(mWmsEntReturn.CD_ENTRETURNBILL);
                        mTfSupplier.setCDSColon(new CDS(mWmsEntReturn.CD_SUPPLIER, mWmsEntReturn.DS_SUPPLIER));
                        mTfPlanInformation.setText(mWmsEntReturn.NO_ORDER);
                        lockComponents(true);
                        // A box that already exists can only be cancelled, and a new one can only
                        // be sent.
                        mBtnTrans.setEnabled(!mWmsEntReturn.YN_EXIST);
                        mBtnDelete.setEnabled(mWmsEntReturn.YN_EXIST);

                        // Rows merge into products by style, color and size. Each row adds its
                        // RFID uid and return qty, and its QT_TOTAL and read uid go into INFO.
                        for (JsonElement element : result) {
                            String CD_STYLE = DefRest.getString(element, "CD_STYLE");
                            String CD_COLOR = DefRest.getString(element, "CD_COLOR");
                            String CD_SIZE = DefRest.getString(element, "CD_SIZE");

                            Product<Info_TargetListQty> product = mProductList.find(rfid -> StringUtils.equals(rfid.style, CD_STYLE) && StringUtils.equals(rfid.color, CD_COLOR) && StringUtils.equals(rfid.size, CD_SIZE));
                            if (product == null) {
                                product = new Product<>(CD_STYLE, CD_COLOR, CD_SIZE);
                                product.INFO = new Info_TargetListQty();
                                product.INFO.QT_TARGET = DefRest.getInt(element, "QT_TARGET");
                                product.INFO.YN_RFID = DefRest.getBool(element, "YN_RFID");
                                mProductList.add(product);
                            }
                            product.addCode(DefRest.getString(element, "CD_RFIDUID"));
                            product.qty += DefRest.getInt(element, "QT_RETURN");
                            
                            product.INFO.QTY += DefRest.getInt(element, "QT_TOTAL");
                            product.INFO.LIST.add(DefRest.getString(element, "CD_READUID"));
                        }

                        mListView.reDraw();

                        // After a box loads, a barcode-mode scanner is stopped and switched to
                        // RFID, since the next step is reading tags.
                        if (ScannerHelper.getMode() == MODE.BARCODE) {
                            ScannerHelper.Stop();
                            ScannerHelper.SetMode(MODE.RFID);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // No data means the box is new. In mode "2", or once a request is chosen,
                        // work starts on a new box with the scanned number, and the observer
                        // completes normally instead of reporting the error.
                        if (e instanceof RxUtil.NoSuchDataException) {
                            // 검수내역이 없을 경우 새 박스로 작업 시작
                            if (StringUtils.equals(mTpWork, "2") || !StringUtils.isBlank(mTfPlanInformation.getText())) {
                                mDpWork.setToday();
                                mTfBoxNumber.setText(cdBoxNo);
                                mBtnTrans.setEnabled(true);
                                mBtnDelete.setEnabled(false);
                                super.onComplete();
                            } else super.onError(e);
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * Returns false with a sound and message for a blank scan, or in mode "2" when no supplier is
     * chosen and the box field is not focused.
     */
    private boolean scanCheck(String scannedText) {
        String msg = "";
        if (StringUtils.isBlank(scannedText)) {
            msg = "스캔된 바코드가 없습니다.";
        } else if ((StringUtils.equals(mTpWork, "2") && StringUtils.isBlank(mTfSupplier.getText()) && !mTfBoxNumber.isFocused())) {
            msg = "생산처를 선택해주세요.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, false, msg);
            return false;
        }
        return true;
    }

    @Override
    public void onScannerBarcode(String scannedText) {
        // Scans go to the location first, but only once a box number exists, so the first scan can
        // still set the box.
        if (mTfLocation.getVisibility() == View.VISIBLE && mIsLocationScanAble && !StringUtils.isBlank(mTfBoxNumber.getText())) {
            mTfLocation.setText(scannedText);
            return;
        }

        // Box lookup takes the scan when box scanning is required and the box field is focused or
        // empty.
        if (mRequireBoxScan && mTfBoxNumber.isFocused() ||
        mRequireBoxScan && StringUtils.isBlank(mTfBoxNumber.getText())) {
            // Replacing a box that already holds scanned quantity needs confirmation.
            if (mProductList.sizeOfQty() > 0 && !StringUtils.isBlank(mTfBoxNumber.getText())) {
                UsMaterialDlgSimple.build(root, () -> {
                            searchBill(mTpWork, scannedText);
                        })
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_working_data_exist_confirm_search2)
                        .show();
            } else {
                searchBill(mTpWork, scannedText);
            }
        } else {
            if (!scanCheck(scannedText)) return;

            // The barcode is looked up in the local database; unknown barcodes give no message,
            // and RFID products must be read by tag instead.
            mRxLocalDataManager.getProductByBarcode(scannedText)
                    .subscribe(new LocalDbObserver<JsonObject>(root) {
                        @Override
                        protected void onHandleSuccess(JsonObject result) {
                            if (result != null && result.size() > 0) {
                                if (StringUtils.equals(DefRest.getString(result, "YN_RFID"), "Y")) {
                                    toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                                } else {
                                    String CD_STYLE = DefRest.getString(result, "CD_STYLE");
                                    String CD_COLOR = DefRest.getString(result, "CD_COLOR");
                                    String CD_SIZE = DefRest.getString(result, "CD_SIZE");

                                    Product<Info_TargetListQty> product = mProductList.find(info -> StringUtils.equals(info.style, CD_STYLE) && StringUtils.equals(info.color, CD_COLOR) && StringUtils.equals(info.size, CD_SIZE));
                                    if (product == null) {
                                        // With the read-only target option, products outside the
                                        // loaded list are ignored.
                                        if (mReadOnlyTarget != null && StringUtils.equals(mReadOnlyTarget.DS_VALUE1, "Y")) return;
                                        
                                        product = new Product<>(CD_STYLE, CD_COLOR, CD_SIZE);
                                        product.INFO = new Info_TargetListQty();
                                        product.INFO.YN_RFID = false;
                                        mProductList.add(product);
                                    } else if (product.INFO.YN_RFID) {
                                        product.INFO.YN_RFID = false;
                                    }
                                    // Every scan adds one, but only the first barcode is kept as a
                                    // code; trans then sends that one code with the whole qty.
                                    product.qty++;
                                    if (product.getCodes().size() == 0) { 
                                        product.addCode(scannedText);
                                    }

                                    mListView.displayObject(product);
                                    setCountTotal();
                                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                }
                            }
                        }
                    });
        }

    }
    
    

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // Checks run in order: sent box, missing request, code length, missing supplier. A code
        // that is not 32 characters is dropped silently.
        String msg = null;
        if (!mBtnTrans.isEnabled()) {
            msg = "전송된 전표는 작업할 수 없습니다."; 
        } else if (mTfPlanInformation.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfPlanInformation.getText())) {
            msg = "의뢰를 선택해주세요.";
        } else if ( rfidCodeScanned.length() != 32) {
            return false;
        } else if (StringUtils.equals(mTpWork, "2") && StringUtils.isBlank(mTfSupplier.getText()) && !mTfBoxNumber.isFocused()) {
            msg = "생산처를 선택해주세요.";
        }

        // The conversion check runs before any pending message is shown, so an unconvertible code
        // returns false without that message.
        try {
            if (Product.convert(Product.Type.RFID, rfidCodeScanned) == null) {
                return false;
            }
        } catch (ProductConvertException e) {

            return false;
        }

        // A pending message stops the scanner so continuous reading does not repeat the same
        // error.
        if (!StringUtils.isBlank(msg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, msg);
        }

        // A code already in the list returns false, so each tag is counted once per box.
        return !StringUtils.isBlank(msg) ? false : !mProductList.contains(Product.Field.CODE, rfidCodeScanned);
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Matches the tag's product by style, color and size; a new product is created only when
        // the read-only target option allows it.
        Product<Info_TargetListQty> product = mProductList.find(search -> StringUtils.equals(rfidProduct.style, search.style) && StringUtils.equals(rfidProduct.color, search.color) && StringUtils.equals(rfidProduct.size, search.size));
        if (product == null) {
            if (mReadOnlyTarget != null && StringUtils.equals(mReadOnlyTarget.DS_VALUE1, "Y")) return;
            product = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
            product.INFO = new Info_TargetListQty();
            product.INFO.YN_RFID = true;
            mProductList.add(product);
        } else if (!product.INFO.YN_RFID) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, R.string.msg_non_RFID_product);
            return;
        } else if (product.INFO.LIST.contains(rfidCodeScanned)) {
            return;
        }

        // qty and codes grow together, so each accepted tag adds exactly one to the product.
        product.qty++;
        product.addCode(rfidCodeScanned);

        mListView.displayObject(product);
        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
        setCountTotal();

    }

    /**
     * Nothing is restored; the screen starts fresh each time.
     */
    @Override
    protected void restoreState(JsonObject savedState) {
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }
}
