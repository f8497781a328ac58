/*
 * Implements an abstract screen for barcode-driven return work: scanned barcodes resolve to
 * products whose counts build up in mProductList, which a recycler view shows. The finished list
 * is saved to the local Room database as a return master with numbered detail lines, or saved and
 * then sent to the server. Work runs in order mode (rbOrder checked and useOrder() true), where a
 * chosen return order pre-fills products with target quantities, or in manual mode (rbManual).
 * mProductList is the state shared by the scan path, the order and work-bill loaders, the count
 * summary, validation, save and transmit, and billClear empties it. onAfterViews must run before
 * the rest because it wires the buttons and listeners, obtains mWmsDao, and ends by resetting the
 * form.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsReturnDetail;
import com.ixmenex.common.database.room.entities.wms.WmsReturnMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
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
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * The unchecked suppression covers the raw Product and Info_DsStyleQty casts used by the bulk
 * buttons, the quantity dialog and save.
 */
@SuppressWarnings("unchecked")
@LayoutById(R.layout.form_wms_return_barcode)
public abstract class Form_AbstWms_Return_Barcode extends AbstAnnotationSubMenuFragment implements IWmsReturnBarcodeHelper {
    // Field Property
    public ProductList<Info_DsStyleQty> mProductList = new ProductList<>();
    /**
     * Binding helper attached to every product this form adds; each of its visual choices depends
     * on order mode being active, so target text and error coloring appear only there.
     */
    protected IDataBindingHelper<Product<Info_DsStyleQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_DsStyleQty>>() {
        @Override
        public int getTargetQtyTextVisibility() {
            // Target text is hidden in manual mode because manual rows have no order target to
            // compare against.
            return useOrder() && mRgWorkType.getCheckedId() == R.id.rbOrder ? View.VISIBLE : View.GONE;
        }

        @Override
        public String getReadQty(Product<Info_DsStyleQty> product) {
            // Shows product.qty, the count built up by scans, the quantity dialog, the bulk
            // buttons and merged saved work.
            return root.getString(R.string.common_performance) + " : " + DefCommon.formatDecimal(product.qty);
        }

        @Override
        public String getTargetQty(Product<Info_DsStyleQty> product) {
            return root.getString(R.string.common_schedule) + " : " + DefCommon.formatDecimal(product.INFO.QT_TARGET);
        }

        @Override
        public int getRowBackgroundColor(Product<Info_DsStyleQty> product) {
            // Example: in order mode a scanned product that is not on the order (INFO null or
            // QT_TARGET 0) gets the error color, while a row with QT_TARGET 4 keeps the default;
            // in manual mode every row uses the default color.
            int defaultColor = root.getResources().getColor(R.color.listview_background_color);
            // 예정정보 사용 시 대상이 아닌 상품은 오류 색상으로 표시
            return useOrder() && mRgWorkType.getCheckedId() == R.id.rbOrder
                    && (product.INFO == null || product.INFO.QT_TARGET == 0)
                    ? root.getResources().getColor(R.color.listview_row_error_color) : defaultColor;
        }
    };
    // layout id property
    @ViewById(R.id.usRecyclerView) protected UsRecyclerView<Product<Info_DsStyleQty>> mUsRecyclerView;
    @ViewById(R.id.tfOrderDate)    protected UsTextField mTfOrderDate;
    @ViewById(R.id.tfOrder)        protected UsTextField mTfOrder;
    @ViewById(R.id.dtWork)         protected UsDatePicker mDtWork;
    @ViewById(R.id.tfShop)         protected UsTextField mTfShop;
    @ViewById(R.id.tfRemark)       protected UsTextField mTfRemark;
    @ViewById(R.id.tfBarcode)      protected UsTextField mTfBarcode;
    @ViewById(R.id.countTextView)  protected UsCountTextView mCountTextView;
    @ViewById(R.id.dropDownBoxNumber)      public UsDropDownField mDropDownBoxNumber;
    /**
     * The checked id of this group decides order versus manual logic across the form, and it maps
     * to work type code "1" for order and "2" for manual when loading and saving.
     */
    @ViewById(R.id.rgWorkType)             protected UsRadioGroup mRgWorkType;
    // button property
    protected Button mBtnSave, mBtnTrans, mBtnDelete;
    // customs
    private String mWorkTitleText;
    /**
     * Shown by the recycler view in place of rows when the product list is empty.
     */
    @ViewById(R.id.emptyView) protected View mRecyclerEmptyView;
    /**
     * Panel that onExpandInquiryCondition collapses or expands.
     */
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
    /**
     * Set in onAfterViews; every database query and save below depends on it being assigned first.
     */
    protected WmsDao mWmsDao;

    @Override
    public void setWorkNameText(String workTitleText) {
        this.mWorkTitleText = workTitleText;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    /**
     * Hands out the live product list itself, so callers see and affect the same rows the form
     * edits.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * Configures the scanner with this menu's option and the project's default filter after the
     * base setup, and turns continuous reading off so each trigger delivers one barcode to
     * onScannerBarcode.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    /**
     * When a subclass returns false, the recycler adapter, swipe handlers and every recycler
     * notify guarded by this check are skipped.
     */
    protected boolean useRecyclerView() {
        return true;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if(contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        }
        else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * Gate checked before each barcode lookup; the bulk buttons call it with an empty string
     * before acting.
     */
    protected abstract boolean checkScan(String barcode);

    @Override
    protected final boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected final void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) { }

    @Override
    protected void restoreState(JsonObject savedState) { }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    protected abstract void onTouchSubscribe();

    @Override
    protected final void onTouchSubscribeEvent() {
        if(mDtWork == null)
            return;
        if(mTfOrderDate.isFocused()) {
            mTfOrderDate.hideSoftInputAndClearFocus();
        }
        else if(mTfOrder.isFocused()) {
            mTfOrder.hideSoftInputAndClearFocus();
        }
        else if(mDropDownBoxNumber.isFocused()) {
            mDropDownBoxNumber.clearFocus();
        }
        else if(mTfRemark.isFocused()) {
            mTfRemark.hideSoftInputAndClearFocus();
        }
        else if(mTfShop.isFocused()) {
            mTfShop.hideSoftInputAndClearFocus();
        }
        else if(mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        }
        else {
            onTouchSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    @Override
    public void onCustomerDepartChanged() {
        billClear();
        mCountTextView.clear();
        mProductList.clear();
        mUsRecyclerView.clear();
        setCountText();
        mTfShop.setCDS(null);
        mTfOrderDate.setCDS(null);
        mTfOrder.setText("");
        mRgWorkType.performCurrentCheckedChange();
    }

    /**
     * Clears only per-bill input and keeps the shop and order fields; it re-enables save and
     * transmit, which searchWorkBill disables for already transmitted bills, and unlocks date and
     * work type.
     */
    protected void billClear() {
        mDropDownBoxNumber.setCdsByCode("");
        mTfRemark.setText("");
        mTfBarcode.setText("");
        mCountTextView.clear();
        mProductList.clear();
        mUsRecyclerView.clear();
        mBtnTrans.setEnabled(true);
        mBtnSave.setEnabled(true);
        lockComponents(false);
    }

    /**
     * Locks the work date and work type once work has begun, so the key of the bill being built
     * cannot change mid-scan.
     */
    protected void lockComponents(boolean isLock) {
        mDtWork.setEnabled(!isLock);
        mRgWorkType.setEnabled(!isLock);
    }

    /**
     * Called with checkedId == rbManual, so a true argument arrives in manual mode: a shop search
     * icon is installed whose choice fills mTfShop and calls onSelectedShopChanged. With false the
     * icon listener is removed and the order date, order number, its end icon and the bulk button
     * become usable. The summary text is refreshed at the end.
     */
    protected void lockOrderComponents(boolean isLock) {
        mTfShop.setOnRightIconClickListener(isLock ? v -> DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, cds -> {
            mTfShop.setCDS(cds);
            onSelectedShopChanged();
        }) : null);
        mTfOrderDate.setEditEnable(!isLock);
        mTfOrder.setEditEnable(!isLock);
        mTfOrder.setEndIconVisible(!isLock);
        mCountTextView.useBtn1(!isLock);
        mCountTextView.setText(convertSummaryFormat(mProductList.sum(p -> p.INFO.QT_TARGET), mProductList.sum(p -> p.qty)));
    }

    protected abstract void onSelectedShopChanged();

    /**
     * The bulk target-equals-read button is offered only in order mode; the text sums QT_TARGET
     * and qty over every row.
     */
    public void setCountText() {
        mCountTextView.useBtn1(useOrder() && mRgWorkType.getCheckedId() == R.id.rbOrder);
        mCountTextView.setText(convertSummaryFormat(mProductList.sum(p -> p.INFO.QT_TARGET), mProductList.sum(p -> p.qty)));
    }

    /**
     * Example: in order mode with targets summing 10 and reads summing 7, two lines are produced,
     * the target line with 10 and the read line with 7, each formatted by DefCommon.formatDecimal;
     * otherwise only the read line appears.
     */
    private String convertSummaryFormat(int targetCount, int readCount) {
        if(useOrder() && mRgWorkType.getCheckedId() == R.id.rbOrder) {
            return String.format("예정: %s\n실적: %s", DefCommon.formatDecimal(targetCount), DefCommon.formatDecimal(readCount));
        }
        return String.format("실적: %s", DefCommon.formatDecimal(readCount));
    }

    protected abstract boolean useOrder();

    /**
     * Receives "1" for order mode and "2" for manual mode, the same codes saved as TP_WORK.
     */
    protected abstract void onWorkTypeChanged(String CD_WORKTYPE);

    /**
     * Returning false drops the barcode before checkScan or any lookup.
     */
    protected abstract boolean onContinueScanBarcode(String barcode);

    /**
     * Returns an error message for a looked-up product, where blank means accepted; it is not
     * called for barcodes split locally by the company branch.
     */
    protected abstract String onValidateScanProduct(JsonObject item);

    @Override
    public void onScannerBarcode(String barcode) {
        if(!onContinueScanBarcode(barcode))
            return;
        if(checkScan(barcode)) {
            Observable.<Product<Info_DsStyleQty>>fromCallable(() -> {
                // An exact match on a code already attached to a row reuses that row and skips
                // every lookup, so repeat scans are cheap.
                Product<Info_DsStyleQty> product = mProductList.find(Product.Field.CODE, barcode);
                if(product == null) {
                    JsonObject item;
                    String errorMsg = "";
                    // For company "5000" and an 11-character barcode no query runs: the code is
                    // split by position, characters 0-6 as style, 7-9 as color and 10 as size,
                    // with degree "0". Example: "AAAAAAABBBC" gives style AAAAAAA, color BBB, size
                    // C, and errorMsg stays blank.
                    if(DefSetting.CD_COMPANY.equals("5000") && barcode.length() == 11) { // 5000일 경우 CODE로 계산
                        item = new JsonObject();
                        item.addProperty("CD_STYLE", barcode.substring(0, 7));
                        item.addProperty("DS_DEGREE", "0");
                        item.addProperty("CD_COLOR", barcode.substring(7, 10));
                        item.addProperty("CD_SIZE", barcode.substring(10));
                    }
                    else {
                        // Every other barcode is resolved by a product query and then judged by
                        // the subclass validator.
                        item = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                        errorMsg = onValidateScanProduct(item);
                    }
                    if(!StringUtils.isBlank(errorMsg)) {
                        toastOrDlgShowWithSound(false, false, errorMsg);
                        // The message is shown here, and the blank product makes onHandleSuccess
                        // play the fail sound and stop.
                        return new Product<>(null, null, null);
                    }
                    product = new Product(item);
                    // A row loaded from an order can lack this barcode among its codes, so a
                    // second match by the concatenated style, color and size finds it; reusing
                    // that row makes scans add to the ordered line instead of creating a
                    // duplicate.
                    Product<Info_DsStyleQty> findByProduct = mProductList.find(Product.Field.PRODUCT_CODE, product.style + product.color + product.size);
                    if(findByProduct == null){
                        product.INFO          = new Info_DsStyleQty();
                        product.INFO.DS_STYLE = DefRest.getString(item, "DS_STYLE").isEmpty() ? "" : DefRest.getString(item, "DS_STYLE");
                    }
                    else {
                        // In onHandleSuccess a row with no codes is treated as new and inserted
                        // again; adding the barcode here makes the reused row count as existing.
                        if(findByProduct.sizeCodes() == 0) {
                            // 다른 pda에서 조회시 해당 상품에 대한 code List가 없을수 있음. 예외처리
                            findByProduct.addCode(barcode);
                        }
                        product = findByProduct;
                    }
                    // The product name from the looked-up item replaces DS_STYLE on both new and
                    // reused rows, or becomes "" when the item has none.
                    product.INFO.DS_STYLE     = !DefRest.getString(item, "DS_STYLE").isEmpty() ? DefRest.getString(item, "DS_STYLE") : "";
                }
                return product;
            })
                    .compose(RxUtil.applyScheduler())
                    .onErrorReturn(throwable -> {
                        // Errors other than ProductConvertException are reported silently to ACRA
                        // when it is initialised; every error shows its message and becomes a
                        // blank product so the subscriber still receives a normal success value.
                        if(ACRA.isInitialised() && !(throwable instanceof ProductConvertException)) {
                            ACRA.getErrorReporter().handleSilentException(throwable);
                        }
                        toastOrDlgShowWithSound(false, false, throwable.getMessage());
                        return new Product<>(null, null, null);
                    })
                    .subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root) {
                        @Override
                        protected void onHandleSuccess(Product<Info_DsStyleQty> product) {
                            // Success is decided solely by a non-blank style, which both failure
                            // paths above leave null.
                            boolean isValid = !StringUtils.isBlank(product.style);
                            ScannerHelper.playSound(isValid ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                            if(!isValid) // 상품코드가 공백이면 스캔실패
                                return;
                            // The first accepted scan locks the work date and work type.
                            checkAndLockComponents();
                            product.qty++;
                            // A row with no codes came fresh from the lookup: it gets the barcode
                            // and binding helper and goes to the top. A row with codes already
                            // exists in the list and is moved to the top and redrawn with its
                            // increased count.
                            if(product.getCodes().size() == 0) { // 새로운 상품일 경우 (상품의 Code가 없는 경우 추가된 것으로 판단)
                                product.addCode(barcode);
                                if(product.getDataBindingHelper() == null)
                                    product.setDataBindingHelper(mDataBindingHelper);
                                mProductList.add(0, product);
                                mUsRecyclerView.notifyItemInserted(0);
                            }
                            else { // 기존 상품일 경우 (상품의 Code가 있는 경우 기존에 조회된 것으로 판단)
                                mUsRecyclerView.notifyItemMoved(product, 0);
                                mUsRecyclerView.notifyItemChanged(product);
                            }
                            setCountText();
                        }
                    });
        }
    }

    /**
     * Locks only while the date picker is still enabled, so repeated scans do not re-run the lock.
     */
    protected void checkAndLockComponents() {
        if(mDtWork.isEnabled()) {
            lockComponents(true);
        }
    }

    @Override
    protected void onAfterViews(View view) {
        // The clear button receives a condition that is true while any product exists.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        // Save asks for confirmation and then validates and saves locally only, with no transmit
        // callback.
        mBtnSave = setBottomButton(R.string.btn_save, v -> UsMaterialDlgSimple.build(root, () -> validateSave(false, null))
                .setNegativeButton()
                .setTitle(R.string.common_notify)
                .setMsg("현재 전표를 저장 하시겠습니까?").show());
        // Transmit asks for confirmation and then runs trans, which validates and saves before
        // sending.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> UsMaterialDlgSimple.build(root, this::trans)
                .setNegativeButton()
                .setTitle(R.string.common_notify)
                .setMsg("현재 전표를 전송 하시겠습니까?").show());
        // Delete requires a selected box number with a code and at least one product row; it then
        // deletes the master keyed by the work date and box code, showing the result and resetting
        // the form through delete(true, ...).
        mBtnDelete = setBottomButton(R.string.btn_bill_delete, v -> UsMaterialDlgSimple.build(root, () -> {
            String msg = "";
            if(mDropDownBoxNumber.getSelectedCDS() == null || StringUtils.isBlank(mDropDownBoxNumber.getSelectedCDS().getCode())) {
                msg = "박스번호를 정상적으로 불러오지 못했습니다.";
            }
            else if(mProductList.size() == 0) {
                msg = "작업 내역이 없습니다.";
            }
            if(!StringUtils.isBlank(msg)) {
                toastOrDlgShowWithSound(true, false, msg);
                return;
            }
            delete(true, new WmsReturnMaster(mDtWork.getDateText(), mDropDownBoxNumber.getSelectedCDS().getCode()));
                })
                .setNegativeButton()
                .setTitle(R.string.common_notify)
                .setMsg("현재 전표를 삭제 하시겠습니까?").show());
        setBottomButtonToClose(mProductList);
        // The isChanging flag lets the cancel branch re-check the previous button without
        // re-entering this logic. Example: switching from order to manual with three scanned rows
        // shows the warning; cancel checks rbOrder again while the flag is true so the nested call
        // returns at once, and confirm applies manual locking, reports "2" and resets everything.
        mRgWorkType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            boolean isChanging = false;
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(isChanging)
                    return;
                // Work counts as in progress when rows exist or an order number has been filled
                // in.
                if(mProductList.size() > 0 || !StringUtils.isBlank(mTfOrder.getText())) {
                    toastOrDlgShowWithSound( false, true, "작업중인 내역이 있습니다.\n초기화 후 변경됩니다.", () -> {
                        lockOrderComponents(checkedId == R.id.rbManual);
                        onWorkTypeChanged(checkedId == R.id.rbOrder ? "1" : "2");
                        onCustomerDepartChanged();
                        }, () -> {
                        isChanging = true;
                        mRgWorkType.check(checkedId == R.id.rbManual ? R.id.rbOrder : R.id.rbManual);
                        isChanging = false;
                    });
                }
                else {
                    // With no work in progress the new mode applies immediately without a reset.
                    lockOrderComponents(checkedId == R.id.rbManual);
                    onWorkTypeChanged(checkedId == R.id.rbOrder ? "1" : "2");
                }
            }
        });
        // Choosing another work date reloads the box number dropdown for that date.
        mDtWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> refreshWorkList());
        if(useRecyclerView()) {
            mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
                    .setAdapterItem(new UsRecyclerAdapter.SubItemListener<Product<Info_DsStyleQty>>() {
                        // Fixed view id used to find the product name field inside each row's
                        // extra layout.
                        final int STYLE_ID = 2;
                        @Override
                        public void addViewsInSubRoot(Context context, ViewGroup root) {
                            LinearLayout linearLayout = new LinearLayout(Form_AbstWms_Return_Barcode.this.root);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setGravity(Gravity.CENTER);

                            UsEditText etStyle = new UsEditText(Form_AbstWms_Return_Barcode.this.root);
                            etStyle.setMinimumWidth(200);
                            etStyle.setTitleWeight(0.3f);
                            etStyle.setStyle(UsEditText.STYLE_NONE);
                            etStyle.setEditEnable(false);
                            etStyle.setTitleTextSize(DefCommon.dpToPx(Form_AbstWms_Return_Barcode.this.root, 13));
                            etStyle.setTextSize(DefCommon.dpToPx(Form_AbstWms_Return_Barcode.this.root, 13));
                            etStyle.setLayoutParams(new LinearLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, 1));
                            etStyle.setBold(true);
                            etStyle.setId(STYLE_ID);

                            linearLayout.addView(etStyle);
                            root.addView(linearLayout);
                            root.setTag(linearLayout);
                        }

                        @Override
                        public void onBindViewDisplaySubView(ViewGroup root, Product<Info_DsStyleQty> item) {
                            // Looks up the stored container and name field and writes the row's
                            // DS_STYLE behind a fixed label; rows whose tag or field is missing
                            // are left untouched.
                            LinearLayout linearLayout = (LinearLayout) root.getTag();
                            if(linearLayout != null) {
                                UsEditText etStyle = linearLayout.findViewById(STYLE_ID);
                                if(etStyle != null) {
                                    etStyle.setText("상품명: " + item.INFO.DS_STYLE);
                                }
                            }
                        }

                        @Override
                        public Integer[] getTouchableViewIds() {
                            // Only the read-quantity view in a row responds to touches.
                            return new Integer[] {
                                    R.id.readQty
                            };
                        }
                    })
                    .useRemoveButton(true)
                    .useModifyButton(true)
                    .useClearAllButton(false)
                    .setDataSource(mProductList);
        }
        // Default text uses zero counts, and the bulk button's initial visibility follows
        // useOrder() alone until setCountText also checks the selected mode.
        mCountTextView.setDefaultText(convertSummaryFormat(0, 0));
        mCountTextView.useBtn1(useOrder());
        mCountTextView.setBtn1Text("예정=실적 처리");
        // Bulk target-equals-read: after checkScan("") and a confirmation, each row with a
        // positive target gets qty set to that target. Example: target 5 with qty 2 becomes 5,
        // while a row with target 0 and qty 3 keeps 3. Afterwards the list and summary refresh and
        // components lock.
        mCountTextView.setOnBtn1ClickListener(v -> {
            if(checkScan("")) {
                UsMaterialDlgSimple.build(root, () -> {
                    for (Product product : mProductList) {
                        if (useOrder() && product.INFO != null && ((Info_DsStyleQty) product.INFO).QT_TARGET > 0)
                            product.qty = ((Info_DsStyleQty) product.INFO).QT_TARGET;
                    }
                    mUsRecyclerView.notifyDataSetChanged();
                    setCountText();
                    checkAndLockComponents();
                })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("예정 정보와 실적 정보를 일괄처리 합니다.")
                        .show();
            }
        });
        mCountTextView.setBtn2Text("실적초기화");
        // Read-quantity reset behind checkScan("") and a confirmation; it refreshes the list and
        // summary afterwards and locks components.
        mCountTextView.setOnBtn2ClickListener(v -> {
            if(checkScan("")) {
                UsMaterialDlgSimple.build(root, () -> {
                    if(useOrder() && mRgWorkType.getCheckedId() == R.id.rbOrder) {
                        mProductList.forEachIterator((iterator, item) -> {
                            // Only rows with no INFO or a target of zero or less are removed. Rows
                            // with a positive target stay, with the quantity reset to 0.
                            if (item.INFO == null || item.INFO.QT_TARGET <= 0) {
                                iterator.remove();
                            } else {
                                item.qty = 0;
                            }
                        });
                    } else {
                        // In manual mode there are no order lines to keep, so every row is
                        // removed.
                        mProductList.clear();
                    }
                    mUsRecyclerView.notifyDataSetChanged();
                    setCountText();
                    checkAndLockComponents();
                })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                        .show();
            }
        });
        if(useRecyclerView()) {
            // Swipe removal follows the same rule as the reset button: a row with a positive
            // target is kept with qty 0, so an ordered line never disappears, and any other row is
            // removed.
            mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_DsStyleQty>>() {
                @Override
                public void onRemove(Product<Info_DsStyleQty> item, int position) {
                    if(item.INFO == null || item.INFO.QT_TARGET <= 0) {
                        mProductList.remove(item);
                        mUsRecyclerView.notifyItemRemoved(position);
                    }
                    else {
                        item.qty = 0;
                        mUsRecyclerView.notifyItemChanged(position);
                    }
                    setCountText();
                }

                @Override
                public void onModify(Product<Info_DsStyleQty> item, int position) {
                    // The swiped position is captured once and both dialog callbacks read the
                    // product at that index from the list.
                    int dataSourcePosition = position;
                    UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                        LinearLayout linearLayout;
                        UsTextField tfTargetQty;
                        UsEditText etInspQty = new UsEditText(root);
                        UsThemedButton btnMinus = new UsThemedButton(root), btnPlus = new UsThemedButton(root);

                        @Override
                        public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                            Product product = mProductList.get(dataSourcePosition);

                            tfTargetQty = dialog.addView(UsTextField.class);
                            tfTargetQty.setTitle("현재 수량");
                            tfTargetQty.setReadOnly(true);
                            tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product) + " : 현재 수량 => " + product.qty);
                            tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                            linearLayout = dialog.addView(LinearLayout.class);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setGravity(Gravity.CENTER);

                            btnMinus.setWidth(80);
                            btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            btnMinus.setText(R.string.common_minus);
                            linearLayout.addView(btnMinus);

                            etInspQty.setMinimumWidth(200);
                            etInspQty.setTitleWeight(0.3f);
                            etInspQty.setText(Integer.toString(product.qty));
                            etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                            etInspQty.setUseNumberFormat(true);
                            etInspQty.setGravity(Gravity.CENTER);
                            // Strips thousands separators from the formatted input; the listener
                            // detaches itself before setText so its own change does not re-trigger
                            // it, then reattaches, and the cursor moves to the end. Example:
                            // "1,234" becomes "1234".
                            etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                                @Override
                                public void afterTextChanged(Editable editable) {
                                    etInspQty.getEditText().removeTextChangedListener(this);
                                    etInspQty.setText(editable.toString().replace(",", ""));
                                    etInspQty.setSelectLast();
                                    etInspQty.addTextChangedListener(this);
                                }
                            });
                            etInspQty.setMinMaxValue(0, 10000);

                            linearLayout.addView(etInspQty);

                            btnPlus.setWidth(80);
                            btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            btnPlus.setText(R.string.common_plus);
                            linearLayout.addView(btnPlus);

                            btnMinus.setOnClickListener(v -> {
                                // Minus works only above zero, so the buttons never produce a
                                // negative value; text that does not parse is read as 0 by
                                // NumberUtils.toInt.
                                if(NumberUtils.toInt(etInspQty.getText().replace(",", "")) > 0) {
                                    etInspQty.setText(String.valueOf(NumberUtils.toInt(etInspQty.getText().replace(",", "")) - 1));
                                }
                            });

                            btnPlus.setOnClickListener(v -> {
                                // Plus stops at 10000 and shows the limit message instead.
                                if(NumberUtils.toInt(etInspQty.getText().replace(",", "")) < 10000) {
                                    etInspQty.setText(String.valueOf(NumberUtils.toInt(etInspQty.getText().replace(",", "")) + 1));
                                }
                                else {
                                    toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                                }
                            });
                            // The dialog's list is hidden because only the custom views above are
                            // used.
                            listView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPositiveButtonClicked(UsListView listView) {
                            Product product = mProductList.get(dataSourcePosition);
                            // Blank input saves 0 and negative values are clamped to 0. Example:
                            // "1,200" becomes 1200 once the comma is removed.
                            product.qty = StringUtils.isBlank(etInspQty.getText().replace(",", "")) ? 0 : Math.max(Integer.parseInt(etInspQty.getText().replace(",", "")), 0);
                            mUsRecyclerView.notifyItemChanged(product);
                            checkAndLockComponents();
                            setCountText();
                        }
                    }).show();
                }
            });
        }
        // The 100-character counter matches the remark length that validateSave rejects beyond
        // 100.
        mTfRemark.setEndIconVisible(true);
        mTfRemark.setErrorText("전표비고는 100자리까지만 입력 가능합니다.");
        mTfRemark.setCounterLength(100);
        // With a blank field the icon opens product search and a pick goes through
        // onScannerBarcode; otherwise the text is handed to UsFunction.existSearchOrAction with
        // onScannerBarcode as the action and a product-search dialog as the alternative, whose
        // pick is scanned and clears field focus.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if(StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            }
            else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, text -> DefStaticDlg.showSearchProduct(root, text1 -> {
                    onScannerBarcode(text1);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
            }
        });
        // Pressing Enter follows the same two branches as the search icon.
        mTfBarcode.setOnKeyEnterDownListener(text -> {
            if(StringUtils.isBlank(text)) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            }
            else {
                UsFunction.existSearchOrAction(root, text, this::onScannerBarcode, _barcode -> DefStaticDlg.showSearchProduct(root, barcode -> {
                    onScannerBarcode(barcode);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
            }
        });
        // Must be assigned before any refreshWorkList, searchWorkBill, save or delete call reaches
        // the DAO.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();

        // Return-order picker: a date, order degree and shop filter each re-run the search when
        // changed, and selecting a row closes the dialog and applies that order, asking for
        // confirmation first when products already exist.
        mTfOrder.setOnRightIconClickListener(v -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            // Converts 60dp to pixels for the maximum height of the dialog's text fields.
            int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, root.getResources().getDisplayMetrics());
            LinearLayout linearLayout;
            UsDatePicker datePicker;
            UsTextField tfOrder, tfShop;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView usListView) {
                linearLayout = dialog.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);

                datePicker = new UsDatePicker(root);
                datePicker.setTitle(R.string.text_orddate);
                datePicker.setDayPickCallback(PickType.SINGLE);
                datePicker.setTitleWeight(0.4f);
                datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                    search(usListView);
                });
                linearLayout.addView(datePicker);

                tfOrder = new UsTextField(root);
                tfOrder.setTitle("지시차수");
                tfOrder.setOriginHint("검색할 지시차수를 입력해주세요.");
                tfOrder.setAllCaps(true);
                tfOrder.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfOrder.setRightIconDrawable(R.drawable.vector_btn_search);
                tfOrder.setOnRightIconClickListener(v -> search(usListView));
                tfOrder.setOnKeyEnterDownListener(text -> search(usListView));
                tfOrder.setMaxHeight(maxHeight);
                linearLayout.addView(tfOrder);

                tfShop = new UsTextField(root);
                tfShop.setTitle("매장");
                tfShop.setOriginHint("검색할 매장을 선택해주세요.");
                tfShop.setReadOnly(true);
                tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                tfShop.setOnRightIconClickListener(v -> DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, null, search -> {
                    tfShop.setCDS(search);
                    search(usListView);
                }));
                tfShop.setMaxHeight(maxHeight);
                linearLayout.addView(tfShop);

                usListView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.text_orddate))
                        .addHeader(DefHeader.CD_ORDER, Properties.build().setTitleRes(R.string.text_degree).setGravity(Gravity.CENTER))
                        .addHeader(DefHeader.TP, Properties.build().setTitleRes(R.string.text_order_type).setWidth(85))
                        .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.text_order_type_name).setGravity(Gravity.CENTER))
                        .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setTitleRes(R.string.common_warehouse2).setWidth(85))
                        .addHeader(DefHeader.DS_BOXNUM, Properties.build().setWidth(180).setGravity(Gravity.CENTER))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.text_return_qty).setWidth(100))
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.text_work_qty).setWidth(100))
                        .isHaveFooter(true)
                        .isSelectRow(true)
                        .isIgnoreNotifyChangedSelectRow(true)
                        .setOnRowSelctedChangeListener((previousRow, selectedRow) -> {
                            // The dialog closes before applying, so the order's UI updates happen
                            // on the form itself.
                            dialog.dismiss();
                            JsonElement item = (JsonElement) selectedRow.getTag();
                            if(mProductList.size() > 0) {
                                toastOrDlgShowWithSound(false, true, "작업중인 데이터가 있습니다.\n확인을 누르시면 초기화됩니다.", () -> {
                                    applyReturnOrder(item);
                                });
                            }
                            else {
                                applyReturnOrder(item);
                            }
                        }));
            }

            // Clears the list and queries local return orders by the chosen date, degree text and
            // shop text, adding one row per result with the JSON element kept as the row tag for
            // selection. The list is notified in onHandleFinal so it refreshes even when nothing
            // or an error comes back.
            private void search(UsListView listView) {
                listView.clear();
                RxLocalDbManager.getInstance(root)
                        .getWmsReturnBarcodeOrderList(datePicker.getDateText(), tfOrder.getText(), tfShop.getText())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray jsonArray) {
                                if(jsonArray.size() == 0) {
                                    toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
                                }
                                else {
                                    for (JsonElement item : jsonArray) {
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.DT_ORDER   ).setText(item, "DT_ORDER" );
                                        row.cell(DefHeader.CD_ORDER   ).setText(item, "CD_ORDERBILL");
                                        row.cell(DefHeader.TP         ).setText(item, "TP_RETURN" );
                                        row.cell(DefHeader.TP_WORK    ).setText(item, "DS_RETURN" );
                                        row.cell(DefHeader.CD_WAREHOUSE).setText(item, "CD_WAREHOUSE");
                                        row.cell(DefHeader.DS_BOXNUM).setText(item, "NO_WAYBILL");
                                        row.cell(DefHeader.QT_TARGET  ).setIntText(DefRest.getInt(item, "QT_TARGET"));
                                        row.cell(DefHeader.QTY        ).setIntText(DefRest.getInt(item, "QTY"));
                                        row.setTag(item);
                                    }
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                super.onHandleFinal();
                                listView.notifyDataSetChanged();
                            }
                        });
            }
        }).removeNegativeButton().setUnRegistAutoCloseDialog(true).setTitle("반품예정 선택").show());

        // Picking a box number loads that box's saved work bill.
        mDropDownBoxNumber.setItemClickListener(cds -> confirmReSearchWorkBill(cds.getCode()));
        // Ending with a full reset starts the form empty and runs the current work-type handling.
        onCustomerDepartChanged();
    }

    /**
     * Defaults to the customer setting; this code filters both the work-bill list and the single
     * work-bill lookup.
     */
    protected String getWarehouseCode() {
        return DefSetting.CD_CUSTOMER;
    }

    /**
     * Loads work bills for the current company, department, user, equipment, work date, work type
     * code ("1" order, "2" manual) and warehouse, fills the dropdown with bill codes and names,
     * and clears its selection. The callback runs only after a successful load.
     */
    protected final void refreshWorkList(Action.P0 doInCallback) {
        Observable.fromCallable(() -> mWmsDao.getReturnWorkBillList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDtWork.getDateText(), mRgWorkType.getCheckedId() == R.id.rbOrder ? "1" : "2", getWarehouseCode()))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WorkInfo> workLists) {
                        UsList<CDS> cdsList = new UsList<>(list -> {
                            for(WorkInfo work : workLists) {
                                list.add(new CDS(work.CD_BILL, work.DS_BILL));
                            }
                        });
                        mDropDownBoxNumber.setAdapterItems(cdsList);
                        mDropDownBoxNumber.setCdsByCode("");
                        if(doInCallback != null)
                            doInCallback.apply();
                    }
                });
    }

    protected final void refreshWorkList() {
        refreshWorkList(null);
    }

    /**
     * Pulls the order fields from the selected element, clears the current bill, gives subclasses
     * the header values, then loads the order details. When the dropdown has no items it is
     * refreshed first, so the details load after the box list exists.
     */
    public void applyReturnOrder(JsonElement item) {
        String CD_WAREHOUSE = DefRest.getString(item, "CD_WAREHOUSE");
        String DS_WAREHOUSE = DefRest.getString(item, "DS_WAREHOUSE");
        String DT_ORDER     = DefRest.getString(item, "DT_ORDER");
        String NO_WAYBILL   = DefRest.getString(item, "NO_WAYBILL");
        String CD_ORDERBILL = DefRest.getString(item, "CD_ORDERBILL");
        String CD_SHOP      = DefRest.getString(item, "CD_SHOP");
        String DS_SHOP      = DefRest.getString(item, "DS_SHOP");
        String TP_RETURN    = DefRest.getString(item, "TP_RETURN");
        String DS_RETURN    = DefRest.getString(item, "DS_RETURN");

        billClear(); // clear

        onPreApplyReturnOrder(CD_WAREHOUSE, DS_WAREHOUSE, DT_ORDER, NO_WAYBILL, CD_ORDERBILL, TP_RETURN, DS_RETURN);
        if(mDropDownBoxNumber.getItems() == null || mDropDownBoxNumber.getItems().size() == 0) { // 가져온 반품예정 번호로 콤보박스 다시 셋팅 및 데이터 불러오기
            refreshWorkList(() -> {
                doReturnOrder(DT_ORDER, NO_WAYBILL, CD_ORDERBILL, CD_SHOP, DS_SHOP);
            });
        }
        else {
            doReturnOrder(DT_ORDER, NO_WAYBILL, CD_ORDERBILL, CD_SHOP, DS_SHOP);
        }
    }

    protected void onPreApplyReturnOrder(String CD_WAREHOUSE, String DS_WAREHOUSE, String DT_ORDER, String NO_WAYBILL, String CD_ORDERBILL, String TP_RETURN, String DS_RETURN) {
        // empty Method
    }

    /**
     * Each returned line becomes a product with its target, name and, when present, its barcode.
     * YN_EXISTS is read from the first element only. After the order fields are filled, existing
     * saved work is merged through searchWorkBill, whose final step refreshes the view; otherwise
     * the list and summary refresh here. An empty result shows a not-found message and changes
     * nothing.
     */
    private void doReturnOrder(String DT_ORDER, String NO_WAYBILL, String CD_ORDERBILL, String CD_SHOP, String DS_SHOP) {
        RxLocalDbManager.getInstance(root)
                .getWmsReturnBarcodeOrderDetails(DT_ORDER, CD_ORDERBILL, CD_SHOP, NO_WAYBILL)
                .subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray jsonArray) {
                        if(jsonArray.size() == 0) {
                            toastOrDlgShowWithSound(true, true, R.string.msg_empty_found);
                        }
                        else {
                            boolean YN_EXISTS = false;
                            boolean isFirst = false;
                            for(JsonElement element : jsonArray) {
                                if(!isFirst) {
                                    YN_EXISTS = DefRest.getBool(element, "YN_EXISTS");
                                    isFirst = true;
                                }
                                Product<Info_DsStyleQty> product = new Product<>(element);
                                product.setDataBindingHelper(mDataBindingHelper);
                                product.INFO = new Info_DsStyleQty();
                                product.INFO.QT_TARGET = DefRest.getInt(element, "QT_TARGET");
                                product.INFO.DS_STYLE = DefRest.getString(element, "DS_STYLE");
                                String barcode = DefRest.getString(element, "DS_BARCODE");
                                // A stored barcode lets later scans match the row directly by
                                // code; rows without one are matched by style, color and size in
                                // the scan path.
                                if(!StringUtils.isBlank(barcode)) {
                                    product.addCode(barcode);
                                }
                                mProductList.add(product);
                            }
                            applyOrderUiComponents(DT_ORDER, CD_ORDERBILL, NO_WAYBILL, CD_SHOP, DS_SHOP);
                            if(YN_EXISTS) // 작업 번호가 있을 경우만 우측 콤보박스 검색
                                searchWorkBill(NO_WAYBILL);
                            else {
                                if(useRecyclerView())
                                    mUsRecyclerView.notifyDataSetChanged();
                                setCountText();
                            }
                        }
                    }
                });
    }

    private void confirmReSearchWorkBill(String NO_WAYBILL) {
        searchWorkBill(NO_WAYBILL);
    }

    /**
     * The subclass callback receives the box number and a continuation, and the DAO query runs
     * only when that continuation is invoked. The first work-bill row fills the header fields and
     * lock state; every row then adds QT_RETURN into the row with the same style, color and size,
     * creating one with QT_ORDER as target if none exists. Example: an order row with target 4 and
     * qty 0 plus a saved line with QT_RETURN 3 ends at qty 3.
     */
    protected final void searchWorkBill(String NO_WAYBILL) {
        // 검색 전 콜백 실행 후 작업들 처리
        onPreSearchWorkBillCallback(NO_WAYBILL, () -> {
            Observable.fromCallable(() -> mWmsDao.getReturnWorkBill(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, getWarehouseCode(), DefSetting.CD_USER, DefSetting.EQUIP_NUM, NO_WAYBILL))
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<List<WmsReturnWorkBill>>(root) {
                        @Override
                        protected void onHandleSuccess(List<WmsReturnWorkBill> workBills) {
                            if(workBills.size() > 0) {
                                boolean isFirst = false;
                                for(WmsReturnWorkBill workBill : workBills) {
                                    if(!isFirst) {
                                        // A bill already transmitted ("Y") can be viewed but its
                                        // save and transmit buttons are disabled until billClear
                                        // re-enables them.
                                        boolean isTrans = StringUtils.equals(workBill.YN_TRANS, "Y");
                                        mBtnSave.setEnabled(!isTrans);
                                        mBtnTrans.setEnabled(!isTrans);
                                        boolean isOrder = mRgWorkType.getCheckedId() == R.id.rbOrder;
                                        if(isOrder && StringUtils.isBlank(mTfOrder.getText())) {
                                            // 지시입력이 공란일 경우는 해당 조회데이터로 입력해준다.
                                            mTfOrderDate.setCDS(new CDS(workBill.DT_ORDER, workBill.DT_ORDER.substring(0, 4) + "-" + workBill.DT_ORDER.substring(4, 6) + "-" + workBill.DT_ORDER.substring(6)));
                                            mTfOrder.setText(workBill.CD_ORDER);
                                        }
                                        mDropDownBoxNumber.setText(NO_WAYBILL);
                                        mTfShop.setCDS(new CDS(workBill.CD_SHOP, workBill.DS_SHOP));
                                        mDtWork.setDate(workBill.DT_RETURN);
                                        mTfRemark.setText(workBill.DS_REMARK);
                                        lockComponents(true);
                                        // Order fields stay editable for order-mode bills, and the
                                        // shop picker is installed for manual ones.
                                        lockOrderComponents(!isOrder);
                                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                        onSearchWorkBillSuccess(workBill);
                                        isFirst = true;
                                    }
                                    Product<Info_DsStyleQty> tempProduct = mProductList.find(product -> StringUtils.equals(product.style, workBill.CD_STYLE)
                                            && StringUtils.equals(product.color, workBill.CD_COLOR)
                                            && StringUtils.equals(product.size, workBill.CD_SIZE));
                                    if(tempProduct == null) {
                                        tempProduct = new Product<>(workBill.CD_STYLE, workBill.CD_COLOR, workBill.CD_SIZE);
                                        tempProduct.setDataBindingHelper(mDataBindingHelper);
                                        tempProduct.INFO = new Info_DsStyleQty();
                                        tempProduct.INFO.QT_TARGET = workBill.QT_ORDER;
                                        // The name is left empty because saved work lines carry no
                                        // product name.
                                        tempProduct.INFO.DS_STYLE = ""; // 기존 작업 내역에서는 Product명을 가져올 수 없다.
                                        mProductList.add(tempProduct);
                                    }
                                    tempProduct.qty += workBill.QT_RETURN;
                                }
                            }
                            else {
                                // No saved lines for this box: only the box number is shown, with
                                // the success beep.
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                mDropDownBoxNumber.setText(NO_WAYBILL);
                            }
                        }

                        @Override
                        protected void onHandleFinal() {
                            // Runs after success or failure, so the view and summary always
                            // reflect the list after a lookup.
                            super.onHandleFinal();
                            if(useRecyclerView())
                                mUsRecyclerView.notifyDataSetChanged();
                            onSearchWorkBillFinal();
                            setCountText();
                        }
                    });
        });
    }

    protected void onSearchWorkBillSuccess(WmsReturnWorkBill workBill) {
        // empty Method
    }

    protected void onSearchWorkBillFinal() {
        // empty Method
    }

    protected void applyOrderUiComponents(String DT_ORDER, String CD_ORDER, String NO_WAYBILL, String CD_CUST, String DS_CUST) {
        // Same yyyyMMdd to yyyy-MM-dd display conversion as in searchWorkBill, with the raw date
        // kept as the code.
        mTfOrderDate.setCDS(new CDS(DT_ORDER, DT_ORDER.substring(0, 4) + "-" + DT_ORDER.substring(4, 6) + "-" + DT_ORDER.substring(6)));
        mTfOrder.setText(CD_ORDER);
        mTfShop.setCDS(new CDS(CD_CUST, DS_CUST));
        mDropDownBoxNumber.setText(NO_WAYBILL);
    }

    /**
     * Must invoke call for the work-bill lookup to run; not invoking it cancels the search.
     */
    protected abstract void onPreSearchWorkBillCallback(String NO_WORK, Action.P0 call);

    /**
     * Checks run in order and the first failure sets the message: no rows or every quantity zero;
     * a visible shop left empty; no selected box, or in order mode a blank order number, order
     * date or box code; a remark over 100 characters; then the order-mode option rules. Any
     * message is shown and stops; otherwise save runs.
     */
    protected void validateSave(boolean isTrans, Action.P0 transBefore) {
        String msg = "";
        if(mProductList.size() == 0 || mProductList.sum(p -> p.qty) == 0) {
            msg = "작업 내역이 없습니다.";
        }
        else if(mTfShop.getVisibility() == View.VISIBLE && mTfShop.getCDS() == null) {
            msg = "매장 정보가 없습니다.";
        }
        else if(mDropDownBoxNumber.getSelectedCDS() == null || (mRgWorkType.getCheckedId() == R.id.rbOrder
                && StringUtils.isAnyBlank(mTfOrder.getText(),
                mTfOrderDate.getText(),
                mDropDownBoxNumber.getSelectedCDS().getCode()))) {
            msg = (mRgWorkType.getCheckedId() == R.id.rbOrder ? "지시 정보 및 " : "") + "박스 정보가 없습니다.";
        }
        else if(mTfRemark.getText().length() > 100) {
            msg = "전표비고가 100자리를 넘습니다.";
        }
        else if(useOrder() && mRgWorkType.getCheckedId() == R.id.rbOrder) { // 예정정보 이용할 경우만 실행
            // 앱설정 -- 템플릿 : MOB_W0007, 작업허용여부에 따른 예외처리 진행.
            // DS_VALUE1 : 대상상품아닌상품 처리옵션
            // DS_VALUE2 : 미입상품 처리 옵션
            // DS_VALUE3 : 과입상품 처리 옵션.
            AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(findItem -> StringUtils.equals(findItem.CD_OPTION, "MOB_W0007"));
            if (option != null) {
                if (!StringUtils.equals(option.DS_VALUE1, "Y") && mProductList.find(p -> p.INFO == null || p.INFO.QT_TARGET == 0) != null) {
                    msg = "대상 상품이 아닌 상품이 존재합니다.";
                }
                else if (!StringUtils.equals(option.DS_VALUE2, "Y") && mProductList.find(p -> p.INFO != null && p.INFO.QT_TARGET > p.qty) != null) {
                    msg = "미입상품이 존재합니다.";
                }
                else if (!StringUtils.equals(option.DS_VALUE3, "Y") && mProductList.find(p -> p.INFO != null && p.INFO.QT_TARGET < p.qty) != null) {
                    msg = "과입상품이 존재합니다.";
                }
            }
            else { // 데이터가 없다면 앱메뉴옵션을 불러오라는 메시지 생성
                // Without a synced MOB_W0007 option, saving in order mode is refused entirely.
                msg = "옵션이 동기화 되어 있지 않습니다.\n옵션을 동기화해주세요.";
            }
        }
        if(!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, false, msg);
            return;
        }
        save(isTrans, transBefore);
    }

    /**
     * Builds the master keyed by work date and selected box code with YN_TRANS "N", the remark or
     * "" and the work type code, then lets the subclass complete it. concat runs the delete of any
     * existing master, the master insert and the detail insert one after another.
     */
    protected void save(boolean isTrans, Action.P0 transBefore) {
        String DT_WORK = mDtWork.getDateText();
        String CD_BILL = mDropDownBoxNumber.getSelectedCDS().getCode();
        WmsReturnMaster master_local = new WmsReturnMaster(DT_WORK, CD_BILL);
        master_local.YN_TRANS = "N";
        master_local.DS_REMARK = StringUtils.isBlank(mTfRemark.getText()) ? "" : mTfRemark.getText();
        master_local.TP_WORK = mRgWorkType.getCheckedId() == R.id.rbOrder ? "1" : "2";
        onMakeSaveMaster(master_local);
        Observable.concat(delete(false, master_local), Observable.fromCallable(() -> mWmsDao.insertWmsReturnMaster(master_local)),
                Observable.fromCallable(() -> {
                    List<WmsReturnDetail> details_local = new ArrayList<>();
                    // Detail lines are numbered from 1 in list order; each takes the first
                    // attached code as its barcode and QT_ORDER from the target, or 0 without
                    // INFO.
                    int index = 1;
                    for(Product product : mProductList) {
                        WmsReturnDetail detail_local = new WmsReturnDetail();
                        detail_local.DT_RETURN     = DT_WORK;
                        detail_local.CD_RETURNBILL = CD_BILL;
                        detail_local.NO_LINE       = index++;
                        detail_local.CD_STYLE      = product.style;
                        detail_local.DS_DEGREE     = product.degree;
                        detail_local.CD_COLOR      = product.color;
                        detail_local.CD_SIZE       = product.size;
                        detail_local.DS_BARCODE    = product.getCodes().size() == 0 ? "" : (String) product.getCodes().get(0);
                        detail_local.QT_ORDER      = product.INFO != null ? ((Info_DsStyleQty) product.INFO).QT_TARGET : 0;
                        detail_local.QT_RETURN     = product.qty;
                        details_local.add(detail_local);
                    }
                    return mWmsDao.insertWmsReturnDetails(details_local);
                })).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
            // Counts emissions and sums the values returned by the three steps; all three
            // succeeding gives three emissions. Only then, with a positive sum, does saving
            // finish: plain save clears the bill and adds the box to the dropdown, while a
            // transmit save runs the send callback.
            int successCount = 0, tastCount = 0;
            @Override
            protected void onHandleSuccess(Object data) {
                ++tastCount;
                if(data instanceof List) {
                    for(long cnt : (List<Long>) data)
                        successCount += cnt;
                }
                else if(data instanceof Long) {
                    successCount += (long) data;
                }
            }

            @Override
            protected void onHandleFinal() {
                super.onHandleFinal();
                if(successCount > 0 && tastCount == 3) {
                    if(!isTrans) afterSaveOrTrans();
                    else if(transBefore != null) transBefore.apply();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a failure the master for this key is deleted again and the outcome of that
                // delete is ignored.
                delete(false, master_local).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
            }
        });
    }

    protected abstract void onMakeSaveMaster(WmsReturnMaster master_local);

    /**
     * Returns an unstarted deletion; save places it inside its concat. With isShowResult true it
     * is also subscribed once here to show the result and reset the form through
     * onCustomerDepartChanged.
     */
    protected Observable<Integer> delete(boolean isShowResult, WmsReturnMaster master_local) {
        Observable<Integer> call = Observable.fromCallable(() -> mWmsDao.deleteWmsReturnMaster(master_local));
        if(isShowResult) {
            call.compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(root) {
                        @Override
                        protected void onHandleSuccess(Integer integer) {
                            if(integer > 0) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                            }
                            onCustomerDepartChanged();
                        }
                    });
        }
        return call;
    }

    /**
     * Validation and a full local save come first; only their success callback builds a single
     * BarcodeSend with the header, subclass additions and one detail per product carrying target
     * and read quantity. A send result accepted by onSendResult shows success and finishes like a
     * save.
     */
    protected void trans() {
        validateSave(true, () -> {
            UsList<BarcodeSend<Info_Apply<String>>> postData = new UsList<>(list -> {
                BarcodeSend send = new BarcodeSend<>();
                send.DT_YYMMDD    = mDtWork.getDateText();
                send.CD_BILLNO = mDropDownBoxNumber.getSelectedCDS().getCode();
                send.DS_LOCATION = "";
                send.DS_REMARK = mTfRemark.getText();
                onMakeTransData(send);
                for(Product<Info_DsStyleQty> product : mProductList) {
                    Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(product.style, product.degree, product.color, product.size);
                    sdcs.INFO = new Info_DsStyleQty();
                    sdcs.INFO.QT_TARGET = product.INFO.QT_TARGET;
                    sdcs.INFO.QTY = product.qty;
                    // This DS_STYLE field carries the row's first barcode, or "" when it has none.
                    sdcs.INFO.DS_STYLE = product.getCodes().size() > 0 ? product.getCodes().get(0) : "";
                    send.DETAILS.add(sdcs);
                }
                list.add(send);
            });
            mRxDataManager.preProcess(onSendButtonClicked(root, postData, false))
                    .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> baseResponse) {
                            if(onSendResult(root, WorkDatabase.getWorkDatabase(root, null), baseResponse, false)) {
                                toastOrDlgShowWithSound(false, true, R.string.msg_trans_success);
                                afterSaveOrTrans();
                            }
                        }
                    });
        });
    }

    /**
     * Adds the current box to the front of the dropdown when no entry with the same code exists,
     * resetting the selection only in that case, then shows the saved message and clears the bill.
     */
    final void afterSaveOrTrans() {
        CDS currentCds = mDropDownBoxNumber.getSelectedCDS(); // 선택된 박스번호
        UsList<CDS> cdsList = mDropDownBoxNumber.getItems(); // 기존 박스번호 리스트
        // 해당 전표번호가 존재한다면 목록에 추가하지 않고 그대로 두도록 예외처리
        if(cdsList.size() == 0 || !cdsList.contains((Function.P1<CDS, Boolean>) target -> StringUtils.equals(target.getCode(), currentCds.getCode()))) {
            cdsList.add(0, new CDS(currentCds.getCode(), currentCds.getDisplay()));
            mDropDownBoxNumber.setAdapterItems(cdsList);
            mDropDownBoxNumber.setCdsByCode("");
        }
        toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
        billClear();
    }

    /**
     * Fills subclass-specific fields on the transmit header before the detail lines are appended.
     */
    protected abstract void onMakeTransData(BarcodeSend<?> postData);
}
