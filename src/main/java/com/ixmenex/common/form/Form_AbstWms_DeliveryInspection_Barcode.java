/*
 * Runs a barcode delivery-inspection screen. The user picks a date and a work number, and each
 * scanned barcode is matched to a product row whose count goes up. The rows are then saved to the
 * local Room database through WmsDao, or saved and then transmitted. onAfterViews wires the
 * buttons, the list and the fields, gets the DAO, runs the subclass's basic-data setup and loads
 * the work numbers for the chosen date. Picking a work number reloads a stored bill through
 * searchDeliveryBill, scans go through onScannerBarcode, and saving runs validateSave, then an
 * optional plan check, then save. mProductList is the one shared state: it backs the recycler, the
 * summary counts, the saved detail rows and the transmitted details.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Scs;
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

/**
 * Concrete subclasses decide whether planned (order) quantities are used. They also set how scans,
 * quantity edits and saves are validated, and what extra data goes into the saved master and the
 * transmitted record.
 */
@LayoutById(R.layout.form_wms_deliveryinspection_barcode)
abstract public class Form_AbstWms_DeliveryInspection_Barcode extends AbstAnnotationSubMenuFragment implements IWmsDeliInspectBarcodeHelper {
    //region Properties
    protected Button mBtnSave, mBtnDelete, mBtnTrans;
    /**
     * Only stored by setWorkNameText and handed back by getWorkNameText; nothing else in this
     * class reads it.
     */
    private String mWorkTitleText;
    /**
     * Assigned in onAfterViews. Every local-database callable here (work numbers, bill lookup,
     * save, delete) goes through it, so none of them can run before onAfterViews.
     */
    protected WmsDao mWmsDao;
    /**
     * The single working list for the bill. It is the recycler's data source, the source of both
     * summary sums, the rows written by save and the details sent by trans. getCollection and the
     * close button receive this same instance.
     */
    protected ProductList<Info_DsStyleQty> mProductList = new ProductList<>();

    /**
     * Collapsed or expanded by onExpandInquiryCondition.
     */
    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry; // 입력 조건
    /**
     * Its date text keys the work-number query, the bill lookup, the saved master and details, and
     * the transmitted header. lockComponents disables it once a bill is loaded or the first valid
     * scan is accepted.
     */
    @ViewById(R.id.datePicker)
    protected UsDatePicker mDatePicker; // 입고일자
    /**
     * The selected entry's code is the bill number used by delete, save and trans; clicking an
     * entry runs searchDeliveryBill.
     */
    @ViewById(R.id.dropDownWorkNumber)
    protected UsDropDownField mDropDownWorkNumber; // 작업번호
    /**
     * validateSave requires a shop only while this field is visible; a loaded bill fills it from
     * the stored shop code and name.
     */
    @ViewById(R.id.tfShop)
    public UsTextField mTfShop;  // 매장
    /**
     * validateSave rejects more than 100 characters; save stores an empty string when it is blank.
     */
    @ViewById(R.id.tfRemark)
    protected UsTextField mTfRemark; // 전표비고

    @ViewById(R.id.emptyView)
    protected View mRecyclerEmptyView;
    /**
     * Shows the planned/actual summary built by convertSummaryFormat and carries the bulk "plan =
     * actual" and "reset actuals" buttons.
     */
    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView; // 예정/실적
    /**
     * Typed barcodes reach onScannerBarcode through the enter key or the right icon, the same path
     * as hardware scans.
     */
    @ViewById(R.id.tfBarcode)
    protected UsTextField mTfBarcode; // 바코드
    /**
     * Bound to mProductList in onAfterViews, so list changes must be followed by one of its notify
     * calls to appear.
     */
    @ViewById(R.id.usRecyclerView)
    protected UsRecyclerView<Product<Info_DsStyleQty>> mUsRecyclerView;

    /**
     * Attached to every product this class adds to the list, so each row can format its counts and
     * pick its background from the current useOrder mode.
     */
    protected IDataBindingHelper<Product<Info_DsStyleQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_DsStyleQty>>() {
        @Override
        public int getTargetQtyTextVisibility() {
            // Hides the planned-quantity text when the subclass does not use order quantities.
            return useOrder() ? View.VISIBLE : View.GONE;
        }

        @Override
        public String getReadQty(Product<Info_DsStyleQty> item) {
            return root.getString(R.string.common_performance) + " : " + DefCommon.formatDecimal(item.qty);
        }

        @Override
        public String getTargetQty(Product<Info_DsStyleQty> item) {
            // Reads INFO without a null check; products loaded from a bill and products created by
            // a scan both get an INFO before they are listed.
            return root.getString(R.string.common_schedule) + " : " + DefCommon.formatDecimal(item.INFO.QT_TARGET);
        }

        @Override
        public int getRowBackgroundColor(Product<Info_DsStyleQty> item) {
            int defColor = root.getResources().getColor(R.color.listview_background_color);

            // Rows get the error color only in order mode, when the product has no INFO or a
            // planned quantity of zero. For example, a scanned product whose INFO target is 0 is
            // flagged, while one planned for 4 keeps the default color.
            if(useOrder() && (item.INFO == null || item.INFO.QT_TARGET == 0)) {
                return root.getResources().getColor(R.color.listview_row_error_color);
            }

            return defColor;
        }
    };
    //endregion Properties

    //region InterfaceMethods
    @Override
    public void setWorkNameText(String workNameText) {
        this.mWorkTitleText = workNameText;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    /**
     * Hands out the live list, so changes made through it show up in this screen's data.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }
    //endregion InterfaceMethods

    //region OverrideMethods
    @Override
    protected final boolean useCheckRfidCodeTable() {
        // RFID codes are not checked on this screen. The RFID pass callback below is empty, so its
        // onSuccess action is never run.
        return false;
    }

    @Override
    protected final void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // RFID 체크안함
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // true collapses the condition panel, false expands it.
        if (contract) ToggleAnimation.collapse(mConditionInquiry);
        else ToggleAnimation.expand(mConditionInquiry);
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // The base setup runs first. Then the barcode scanner is configured from this menu's
        // option and the project's default filter, with continuous reading turned off.
        super.initializeScanner(connected);

        //스캐너 타입에 맞게 세팅
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        // Reports success whatever value of connected was passed in.
        return true;
    }

    @Override
    protected final void onTouchSubscribeEvent() {
        // Guards against touches that arrive before the views are bound.
        if(mDatePicker == null) return;

        // A touch first takes focus away from whichever input holds it, checking the work-number
        // dropdown first. Only when none is focused is the subclass's onTouchSubscribe run.
        if(mDropDownWorkNumber.isFocused()) mDropDownWorkNumber.clearFocus();
        else if(mTfRemark.isFocused()) mTfRemark.hideSoftInputAndClearFocus();
        else if(mTfShop.isFocused()) mTfShop.hideSoftInputAndClearFocus();
        else {
            onTouchSubscribe();
        }
    }

    /**
     * No screen state is restored, and saveState below stores nothing and returns false.
     */
    @Override
    protected void restoreState(JsonObject savedState) {
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recycler's own subscriptions are released after the fragment's base teardown.
        mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    @Override
    public void onCustomerDepartChanged() {
        // Order matters: the bill is cleared first, so setCountText sums an empty list and shows
        // zeros. Then the work-number list is reloaded for the current date. This also serves the
        // "(NEW)" entry and follows each delete made from the button.
        billClear();
        setCountText();
        refreshNewBillSequence();
    }

    /**
     * Resets the screen to an empty, editable bill. It clears the shop, remark and barcode, the
     * summary, the list and the recycler, turns save and transmit back on, and unlocks the date
     * and the shop icon.
     */
    protected void billClear() {
        mTfShop.setCDS(null);
        mTfRemark.setText("");
        mTfBarcode.setText("");

        // 입고 예정수량 TextView 및 ListView
        mCountTextView.clear();
        // The list and the recycler are both cleared so the adapter never points at rows that are
        // gone.
        mProductList.clear();
        mUsRecyclerView.clear();

        // Re-enables buttons that searchDeliveryBill turns off for a bill already transmitted.
        mBtnTrans.setEnabled(true);
        mBtnSave.setEnabled(true);
        lockComponents(false);
    }

    @Override
    protected void onAfterViews(View rootView) {
        // The clear button gets a check that reports whether any product is listed.
        setBottomButtonToClear(() -> mProductList.size() > 0); // 버튼 추가

        // Save asks for confirmation first, then validates with isTransCall false and no follow-up
        // action, so a successful save ends in a toast and billClear.
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            UsMaterialDlgSimple.build(root, () -> validateSave(false, null))
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg("현재 전표를 저장 하시겠습니까?")
                    .show();
        });

        // Transmit also confirms first; trans then validates and saves locally before anything is
        // sent.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            UsMaterialDlgSimple.build(root, this::trans)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg("현재 전표를 전송 하시겠습니까?")
                    .show();
        });

        // Delete refuses when no work number is selected or the list is empty. Otherwise
        // delete(true, …) runs the removal itself, shows a message when rows were deleted and then
        // resets the screen.
        mBtnDelete = setBottomButton(R.string.btn_bill_delete, v -> {
            UsMaterialDlgSimple.build(root, () -> {
                String errMsg = "";
                if(mDropDownWorkNumber.getSelectedCDS() == null || StringUtils.isBlank(mDropDownWorkNumber.getSelectedCDS().getCode())) {
                    errMsg = "작업번호를 정상적으로 불러오지 못했습니다.";
                }else if(mProductList.size() == 0) {
                    errMsg = "작업 내역이 없습니다.";
                }

                if(!StringUtils.isBlank(errMsg)) {
                    toastOrDlgShowWithSound(true, false, errMsg);
                }else {
                    // The master passed here carries only the date and the bill code, and the DAO
                    // delete is given this entity.
                    delete(true, new WmsDeliveryMaster(mDatePicker.getDateText(), mDropDownWorkNumber.getSelectedCDS().getCode()));
                }
            })
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg("현재 전표를 삭제 하시겠습니까?")
                    .show();
        });

        setBottomButtonToClose(mProductList);
        // Changing the date only reloads the work-number choices; the rows already listed are not
        // cleared here.
        mDatePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> refreshNewBillSequence());

        // Each row gets an extra sub-view that shows the product name. Rows offer remove and
        // modify buttons, and clear-all is turned off.
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView) // recycler view 가 empty 일때 실행.
                .setAdapterItem(new UsRecyclerAdapter.SubItemListener<Product<Info_DsStyleQty>>() {
                    // View id used to find the name field again inside its own sub-layout, so the
                    // lookup is scoped to that layout.
                    private final int STYLE_ID = 2;

                    @Override
                    public void addViewsInSubRoot(Context context, ViewGroup subRootLayout) {
                        LinearLayout subLayout = new LinearLayout(root);
                        subLayout.setOrientation(LinearLayout.HORIZONTAL);
                        subLayout.setGravity(Gravity.CENTER);

                        UsEditText styleTitle = new UsEditText(root);
                        styleTitle.setMinimumWidth(200);
                        styleTitle.setTitleWeight(0.3f);
                        styleTitle.setStyle(UsEditText.STYLE_NONE);
                        styleTitle.setEditEnable(false);
                        styleTitle.setTitleTextSize(DefCommon.dpToPx(root, 13));
                        styleTitle.setTextSize(DefCommon.dpToPx(root, 13));
                        styleTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        styleTitle.setBold(true);
                        styleTitle.setId(STYLE_ID);

                        subLayout.addView(styleTitle);
                        subRootLayout.addView(subLayout);

                        // Keeping the sub-layout as the tag lets onBindViewDisplaySubView reach it
                        // without searching the whole row.
                        subRootLayout.setTag(subLayout);
                    }

                    @Override
                    public void onBindViewDisplaySubView(ViewGroup subRootLayout, Product<Info_DsStyleQty> data) {
                        LinearLayout subLayout = (LinearLayout) subRootLayout.getTag();
                        if (subLayout != null) {
                            UsEditText styleTitle = subLayout.findViewById(STYLE_ID);
                            if (styleTitle != null) {
                                // Rows loaded by searchDeliveryBill have DS_STYLE set to an empty
                                // string, so they show only the label; scanned rows show the name
                                // from the product lookup.
                                styleTitle.setText("상품명: " + data.INFO.DS_STYLE);
                            }
                        }
                    }

                    @Override
                    public Integer[] getTouchableViewIds() {
                        // Only the read-quantity view is reported as touchable in the row.
                        return new Integer[]{R.id.readQty};
                    }
                })
                .useRemoveButton(true)
                .useModifyButton(true)
                .useClearAllButton(false)
                .setDataSource(mProductList);

        // Starts as a zero summary, e.g. planned 0 and actual 0 in order mode.
        mCountTextView.setDefaultText(convertSummaryFormat(0, 0));
        mCountTextView.useBtn1(useOrder());
        mCountTextView.setBtn1Text("예정=실적 처리");
        mCountTextView.setOnBtn1ClickListener(v -> { // 예정 실적 일괄처리
            // The subclass's checkScan with an empty barcode acts as the gate for this bulk
            // action.
            if (checkScan("")) {
                UsMaterialDlgSimple.build(root, () -> {
                            // Only products with a positive target take it as their count. For
                            // example, target 5 with count 2 becomes 5, while a target of 0 leaves
                            // a scanned count of 3 unchanged.
                            for(Product item : mProductList) {
                                if(useOrder() && item.INFO != null) {
                                    if (((Info_DsStyleQty) item.INFO).QT_TARGET > 0) {
                                        item.qty = ((Info_DsStyleQty) item.INFO).QT_TARGET;
                                    }
                                }
                            }
                            mUsRecyclerView.notifyDataSetChanged();
                            setCountText();
                            // The list now holds work, so the date and shop icon are locked if
                            // they were not already.
                            checkAndLockComponents();
                        })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("예정 정보와 실적 정보를 일괄처리 합니다.")
                        .show();
            }
        });

        mCountTextView.setBtn2Text("실적초기화");
        mCountTextView.setOnBtn2ClickListener(v -> {
            if (checkScan("")) {
                UsMaterialDlgSimple.build(root, () -> {
                            // Without order quantities every row is dropped, since a row exists
                            // only because it was scanned.
                            if(!useOrder()) mProductList.clear(); // 예정수량 사용안할때
                            else {
                                // In order mode, rows with no INFO or a negative target are
                                // removed and every other row's count is set to 0. A planned row
                                // with target 6 and count 4 therefore stays, showing 0.
                                mProductList.forEachIterator((iterator, item) -> {
                                    if(item.INFO == null || item.INFO.QT_TARGET < 0) {
                                        iterator.remove();
                                        return;
                                    }

                                    if(item.INFO.QT_TARGET >= 0) {
                                        item.qty = 0;
                                    }
                                });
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

        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_DsStyleQty>>() {
            @Override
            public void onRemove(Product<Info_DsStyleQty> item, int dataSourcePosition) {
                // 예정수량이 1 이상이면 수량만 초기화
                if(item.INFO != null && item.INFO.QT_TARGET >= 1) {
                    item.qty = 0;
                    mUsRecyclerView.notifyItemChanged(dataSourcePosition);
                }else {
                    mProductList.remove(item);
                    mUsRecyclerView.notifyItemRemoved(dataSourcePosition);
                }
                setCountText();
            }

            @Override
            public void onModify(Product<Info_DsStyleQty> item, int dataSourcePosition) {
                // Opens a dialog with the current count, minus and plus buttons and a numeric
                // field limited to 0 to 10000. Confirming writes the new count back to the row at
                // dataSourcePosition.
                UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                            UsTextField tfTargetQty;
                            LinearLayout linearLayout;
                            UsEditText etInspQty = new UsEditText(root);
                            UsThemedButton btnMinus = new UsThemedButton(root);
                            UsThemedButton btnPlus = new UsThemedButton(root);

                            @Override
                            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                                // The product shown in the dialog is taken from mProductList at
                                // the swiped position.
                                Product item = mProductList.get(dataSourcePosition);
                                tfTargetQty = dialog.addView(UsTextField.class);
                                tfTargetQty.setTitle("현재 수량");
                                tfTargetQty.setReadOnly(true);
                                tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, item) + " : 현재 수량 => " + item.qty);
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
                                etInspQty.setText(Integer.toString(item.qty));
                                etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                                etInspQty.setUseNumberFormat(true);
                                etInspQty.setGravity(Gravity.CENTER);
                                etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // The listener is taken off while it rewrites the text.
                                        // Otherwise the setText would call it again, over and
                                        // over. It strips grouping commas so the field holds plain
                                        // digits, then moves the cursor to the end.
                                        etInspQty.getEditText().removeTextChangedListener(this);
                                        etInspQty.setText(s.toString().replace(",", ""));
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
                                    // Minus stops at 0; the commas are stripped before parsing
                                    // because the field uses number formatting.
                                    if(Integer.parseInt(etInspQty.getText().replace(",", "")) > 0) {
                                        etInspQty.setText(String.valueOf(Integer.parseInt(etInspQty.getText().replace(",", "")) - 1));
                                    }
                                });

                                btnPlus.setOnClickListener(v -> {
                                    // Plus stops at 10000 and warns instead, matching the field's
                                    // max value.
                                    if(Integer.parseInt(etInspQty.getText().replace(",", "")) < 10000) {
                                        etInspQty.setText(String.valueOf(Integer.parseInt(etInspQty.getText().replace(",", "")) + 1));
                                    }else {
                                        toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                                    }
                                });

                                // The dialog's list is hidden because only the added views are
                                // used.
                                listView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPositiveButtonClicked(UsListView listView) {
                                Product product = mProductList.get(dataSourcePosition);
                                // item.qty 가 use order 일땐 예정수량 exceed 인지 체크하고, 아닐땐 qty 가 0 일때의 경우 고려.
                                int modifiedQty = Math.max(Integer.parseInt(etInspQty.getText().replace(",", "")), 0);
                                // The subclass checks the new count against the planned count,
                                // which is 0 when the product has no INFO. Any non-blank message
                                // rejects the change.
                                String errMsg = onValidateQtyModify(product.INFO == null ? 0 : ((Info_DsStyleQty) product.INFO).QT_TARGET, modifiedQty);

                                if(!StringUtils.isBlank(errMsg)) {
                                    toastOrDlgShowWithSound(true, false, errMsg);
                                }else {
                                    // Without order quantities a zero count removes the row
                                    // matching the product's style, color and size. In order mode
                                    // a zero count is kept, so planned rows stay visible.
                                    if (modifiedQty == 0 && !useOrder()) {
                                        mProductList.remove(i -> i.style.equals(item.style) && i.color.equals(item.color) && i.size.equals(item.size));
                                        mUsRecyclerView.notifyItemRemoved(dataSourcePosition);
                                    } else {
                                        // modifiedQty == 0 when useOrder() == true 일때 처리.
                                        product.qty = modifiedQty;
                                        mUsRecyclerView.notifyItemChanged(product);
                                    }
                                    setCountText();
                                }
                            }
                        })
                        .show();
            }
        });

        mTfRemark.setEndIconVisible(true);
        // Together with the 100 counter length this mirrors validateSave's 100-character limit on
        // the remark.
        mTfRemark.setErrorText("전표비고는 100자리까지만 입력 가능합니다.");
        mTfRemark.setCounterLength(100);
        // An empty field opens the product search, whose pick goes to onScannerBarcode. Typed text
        // goes to UsFunction.existSearchOrAction with onScannerBarcode as one action and a search
        // dialog as the other; when a product is picked there, focus and the keyboard are also
        // cleared.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if(StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            }else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, barcode -> {
                    DefStaticDlg.showSearchProduct(root, aBarcode -> {
                        onScannerBarcode(aBarcode);
                        mTfBarcode.hideSoftInputAndClearFocus();
                    });
                });
            }
        });

        // The enter key follows the same two paths as the right icon, using the text that was
        // entered.
        mTfBarcode.setOnKeyEnterDownListener(barcode -> {
            if(StringUtils.isBlank(barcode)) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            }else {
                UsFunction.existSearchOrAction(root, barcode, this::onScannerBarcode, text -> {
                    DefStaticDlg.showSearchProduct(root, code -> {
                        onScannerBarcode(code);
                        mTfBarcode.hideSoftInputAndClearFocus();
                    });
                });
            }
        });

        mDropDownWorkNumber.setItemClickListener(this::searchDeliveryBill);
        // The DAO must exist before the basic-data callable below and before any query that the
        // dropdown or the date picker can start.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();

        toastOrDlgShowWithSound(false, false, "기초 데이터 초기화 중 입니다.");

        // No scheduler is composed here, so the callable runs on the subscribing thread. The
        // subclass's basic data is set up first, then the work-number refresh starts, then
        // onFinishedBasicDataInitialize runs on success. The empty observable is only a non-null
        // value for fromCallable to emit.
        Observable.fromCallable(() -> {
            onBasicDataInitialize();
            refreshNewBillSequence();
            return Observable.empty();
        }).subscribe(new LocalDbObserver<Object>(root){
            @Override
            protected void onHandleSuccess(Object o) {
                onFinishedBasicDataInitialize();
            }
        });
    }

    /**
     * Uses the date currently shown in the date picker.
     */
    protected final void refreshNewBillSequence() {
        refreshNewBillSequence(mDatePicker.getDateText());
    }

    /**
     * Runs the work-number query with the company, department, customer, user and equipment
     * settings, the date, and the subclass's bill-generation string; a subclass may override it.
     */
    protected List<WorkInfo> onGetDeliveryWorkSequences(String yymmdd) {
        return mWmsDao.getDeliveryWorkSequences(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER,
                DefSetting.EQUIP_NUM,
                yymmdd,
                onGetBillGenerateData()
        );
    }

    /**
     * param yymmdd -> 입고일자
     * 입고등록 화면에서 보여지는 작업번호 목록
     */
    protected final void refreshNewBillSequence(String yymmdd) {
        // The query runs on the schedulers from RxUtil. On failure a message is shown, and
        // confirming it replaces the screen with the initial fragment.
        Observable.fromCallable(() -> onGetDeliveryWorkSequences(yymmdd))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WorkInfo> list) {
                        applyBillSequence(list);
                    }

                    @Override
                    protected void onHandleError(Throwable error, String errMsg) {
                        toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", root::replaceInitFragment);
                    }
                });
    }

    /**
     * Each WorkInfo becomes a dropdown entry with code CD_BILL and display DS_BILL, in the order
     * the query returned them.
     */
    private void applyBillSequence(List<WorkInfo> billSequenceList) {
        UsList<CDS> list = new UsList<>(usList -> {
            for(WorkInfo info : billSequenceList) {
                usList.add(new CDS(info.CD_BILL, info.DS_BILL));
            }
        });

        mDropDownWorkNumber.setAdapterItems(list);
    }

    // mWmsDao.getDeliveryWorkByWorkNumber 쿼리 조건으로 입고 진행 데이터 가져오기
    protected void searchDeliveryBill(CDS item) {
        // The "(NEW)" entry starts a fresh bill rather than loading one.
        if(StringUtils.equals(item.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }

        // Clearing before the query keeps rows from a previously shown bill out of the result.
        billClear(); // 초기화

        Observable.fromCallable(() ->
                        mWmsDao.getDeliveryWorkByWorkNumber(
                                DefSetting.CD_COMPANY,
                                DefSetting.CD_DEPART,
                                DefSetting.CD_CUSTOMER,
                                DefSetting.CD_USER,
                                DefSetting.EQUIP_NUM,
                                mDatePicker.getDateText(),
                                item.getCode())
                ).compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribe(new LocalDbObserver<List<WmsDeliveryWorkBill>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WmsDeliveryWorkBill> list) {
                        ScannerHelper.playSound(list.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);

                        if(list.size() == 0) {
                            toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                        }else {
                            // Every returned row is one product line. The first row also supplies
                            // the bill-level fields: shop, remark and transmitted flag.
                            boolean header = true;

                            for(WmsDeliveryWorkBill bill: list) {
                                if(header) {
                                    header = false;

                                    // A loaded bill's date and shop icon are locked so its key
                                    // fields cannot change.
                                    lockComponents(true);
                                    // A bill flagged as already transmitted cannot be saved or
                                    // sent again until billClear re-enables the buttons.
                                    if(StringUtils.equals(bill.YN_TRANS, "Y")) {
                                        mBtnTrans.setEnabled(false);
                                        mBtnSave.setEnabled(false);
                                    }

                                    mTfShop.setCDS(new CDS(bill.CD_SHOP, bill.DS_SHOP));
                                    mTfShop.setEndIconVisible(false);
                                    mTfRemark.setText(bill.DS_REMARK);

                                    // Subclasses read further bill-level fields from the first
                                    // row.
                                    onSearchDeliveryBillSuccess(bill);
                                }

                                // Each row is rebuilt as a product. Its barcode is added only when
                                // one was stored, the entered count becomes qty and the ordered
                                // count becomes the target, and the name is left empty.
                                Product<Info_DsStyleQty> addItem = new Product<Info_DsStyleQty>(bill.CD_STYLE, bill.CD_COLOR, bill.CD_SIZE, bill.DS_DEGREE);
                                addItem.setDataBindingHelper(mDataBindingHelper);

                                if (!StringUtils.isBlank(bill.DS_BARCODE))
                                    addItem.addCode(bill.DS_BARCODE);
                                addItem.qty = bill.QT_ENTER;
                                addItem.INFO = new Info_DsStyleQty();
                                addItem.INFO.DS_STYLE = "";
                                addItem.INFO.QT_TARGET = bill.QT_ORDER;

                                // Stored rows are appended in query order, while new scans go to
                                // the front.
                                mProductList.add(addItem);
                            }

                            mUsRecyclerView.notifyDataSetChanged();
                            setCountText();
                        }
                    }
                });
    }

    protected abstract void onSearchDeliveryBillSuccess(WmsDeliveryWorkBill bill);

    /**
     * In order mode this shows two lines, e.g. targets 10 and 7 give "예정:" with formatted 10 and
     * "실적:" with formatted 7. Otherwise it shows only the actual line.
     */
    private String convertSummaryFormat(int targetQty, int inspQty) {
        if(useOrder()) {
            return String.format("예정: %s\n실적: %s", DefCommon.formatDecimal(targetQty), DefCommon.formatDecimal(inspQty));
        }else {
            return String.format("실적: %s", DefCommon.formatDecimal(inspQty));
        }
    }

    abstract protected boolean useOrder();

    protected void setCountText() {
        mCountTextView.useBtn1(useOrder());
        // The plan sum reads INFO on every product, so every listed product must carry an INFO.
        mCountTextView.setText(convertSummaryFormat(mProductList.sum(i -> i.INFO.QT_TARGET), mProductList.sum(i -> i.qty)));
    }

    // 저장 전 검증
    private void validateSave(boolean isTransCall, Action.P0 onAction) {
        String errMsg = "";
        if (mProductList.size() == 0 || mProductList.sum(i -> i.qty) == 0) {
            errMsg = "작업 내역이 없습니다.";
        } else if (mTfShop.getVisibility() == View.VISIBLE && mTfShop.getCDS() == null) {
            errMsg = "매장 정보가 없습니다.";
        } else if (mDropDownWorkNumber.getSelectedCDS() == null || StringUtils.isBlank(mDropDownWorkNumber.getSelectedCDS().getCode())) {
            errMsg = "작업번호를 불러올 수 없습니다.";
        } else if(mTfRemark.getText().length() > 100) {
            errMsg = "전표비고가 100자리를 넘습니다.";
        } else errMsg = onValidateSaveMessage();

        // errMsg 가 "null" 문자열일때, 무시.
        if (StringUtils.equals(errMsg, "null")) return;

        // Any other non-blank message is shown as an error and stops saving; a blank one lets
        // saving go on.
        if (!StringUtils.isBlank(errMsg)) {
            toastOrDlgShowWithSound(true, false, errMsg);
            return;
        }

        try {
            // The total-quantity check runs only when the menu option with code "MOB_W0014" exists
            // and its DS_VALUE1 is "Y"; otherwise saving goes ahead at once.
            AppMenuOptions aMenuOption = DefPref.APP_MENU_OPTIONS.get().find(i -> StringUtils.equals(i.CD_OPTION, "MOB_W0014"));

            if(aMenuOption != null && StringUtils.equals(aMenuOption.DS_VALUE1, "Y")) {
                Observable<JsonArray> aObservable = getTotalQtyCheckObservable();
                // The base getTotalQtyCheckObservable returns null, which ends here without
                // saving; a subclass must supply the query when the option is on.
                if(aObservable == null) return;

                // No scheduler is composed here; the subscription uses whatever threading the
                // subclass's observable brings.
                aObservable.subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray jsonElements) {

                        // An empty result means no plan data is available, and the user is told to
                        // download it.
                        if(jsonElements.size() == 0) {
                            toastOrDlgShowWithSound(true, true, "예정 정보가 조회되지 않습니다.\n다운로드 받아주세요.");
                        }else {
                            // For each server row that matches a listed product by style, color
                            // and size, the product is flagged when its count plus QTY exceeds
                            // QT_ORDER. For example, order 10, QTY 8 and a local count of 3 gives
                            // 11 and is flagged. Server rows with no local match are skipped.
                            UsList<Scs<String>> asdf = new UsList<>(usList -> {
                                for(JsonElement aElm : jsonElements) {
                                    String CD_STYLE = DefRest.getString(aElm, "CD_STYLE");
                                    String CD_COLOR = DefRest.getString(aElm, "CD_COLOR");
                                    String CD_SIZE = DefRest.getString(aElm, "CD_SIZE");
                                    int QT_ORDER = DefRest.getInt(aElm, "QT_ORDER");
                                    int QTY = DefRest.getInt(aElm, "QTY");

                                    Product findProduct = mProductList.find(i -> StringUtils.equals(i.style, CD_STYLE) && StringUtils.equals(i.color, CD_COLOR) && StringUtils.equals(i.size, CD_SIZE));

                                    if(findProduct != null) {
                                        if(findProduct.qty + QTY > QT_ORDER) {
                                            usList.add(new Scs<String>(CD_STYLE, CD_COLOR, CD_SIZE, "실적 수량이 예정 수량을 초과합니다.\n예정: " + QT_ORDER + " pcs, 실적: " + QTY + " pcs, 검수: " + findProduct.qty + " pcs"));
                                        }
                                    }
                                }
                            });

                            // Any flagged product blocks saving and shows the list of excesses;
                            // with none, save runs.
                            if(asdf.size() != 0) {
                                UsDlgListView.build(root, (dialogLayout, listView) -> {
                                            listView.setAdapter(adapter -> {
                                                adapter.addHeader(DefHeader.CD_STYLE)
                                                        .addHeader(DefHeader.CD_COLOR)
                                                        .addHeader(DefHeader.CD_SIZE)
                                                        .addHeader(DefHeader.DS_REMARK);
                                            });
                                            for(Scs<String> aScs : asdf) {
                                                Row row = listView.newRow();
                                                row.cell(DefHeader.CD_STYLE).setText(aScs.CD_STYLE);
                                                row.cell(DefHeader.CD_COLOR).setText(aScs.CD_COLOR);
                                                row.cell(DefHeader.CD_SIZE).setText(aScs.CD_SIZE);
                                                row.cell(DefHeader.DS_REMARK).setText(aScs.INFO);
                                                row.setErrorBackgroundColor();
                                            }
                                            listView.notifyDataSetChanged();
                                            toastOrDlgShowWithSound(false, false, "좌우로 스와이프 하여 정보를 확인해주세요.");
                                        })
                                        .removeNegativeButton()
                                        .setTitle("예정 검증 결과")
                                        .show();
                            }else save(isTransCall, onAction);
                        }
                    }
                });
            }else save(isTransCall, onAction);
        }catch (Exception e) {
            // Exceptions thrown while this check is set up are reported silently when ACRA is
            // initialised, and a generic message is shown; nothing is saved.
            if(ACRA.isInitialised()) ACRA.getErrorReporter().handleSilentException(e);
            toastOrDlgShowWithSound(true, false, "총량 검증 중 오류가 발생했습니다.");
        }
    }

    /**
     * Returns null by default, which makes the enabled total check stop saving; subclasses
     * override it to supply the plan query.
     */
    protected Observable<JsonArray> getTotalQtyCheckObservable() {
        return null;
    };

    protected abstract String onValidateSaveMessage();

    private void save(boolean isTransCall, Action.P0 onAction) {
        String DT_DELIVERY = mDatePicker.getDateText();
        // Relies on validateSave having confirmed a selected work number.
        String CD_DELIVERYBILL = mDropDownWorkNumber.getSelectedCDS().getCode();
        WmsDeliveryMaster aMaster = new WmsDeliveryMaster(DT_DELIVERY, CD_DELIVERYBILL);
        // The subclass fills the master first. The transmitted flag "N" and the remark set after
        // it always replace whatever the subclass put there.
        onMakeSaveMaster(aMaster);
        aMaster.YN_TRANS = "N";
        aMaster.DS_REMARK = StringUtils.isBlank(mTfRemark.getText()) ? "" : mTfRemark.getText();

        // concat runs the three steps one after another. First any stored master for this date and
        // bill is deleted, then the new master is inserted, then all detail rows are inserted.
        // Each step's result reaches onHandleSuccess in turn.
        Observable.concat(
                        delete(false, aMaster), //데이터 삭제 및 Master Row 추가
                        Observable.fromCallable(() -> mWmsDao.insertWmsDeliveryMaster(aMaster)),
                        Observable.fromCallable(() -> {
                            List<WmsDeliveryDetail> mWmsDeliveryDetailList = new ArrayList<>();
                            int seq = 1;
                            for (Product<Info_DsStyleQty> product : mProductList) {
                                WmsDeliveryDetail detail = new WmsDeliveryDetail();
                                detail.DT_DELIVERY = DT_DELIVERY;
                                detail.CD_DELIVERYBILL = CD_DELIVERYBILL;
                                // Line numbers run from 1 in list order, so the most recently
                                // scanned new products come first.
                                detail.NO_LINE = seq++; // Delivery Detail 시퀀스 (1부터)

                                detail.CD_STYLE = product.style;
                                detail.DS_DEGREE = product.degree;
                                detail.CD_COLOR = product.color;
                                detail.CD_SIZE = product.size;

                                // Only the first barcode of a product is stored, or an empty
                                // string if it has none.
                                detail.DS_BARCODE = product.getCodes().size() == 0 ? "" : product.getCodes().get(0);
                                // Products without INFO are saved with an ordered count of 0.
                                detail.QT_ORDER = product.INFO == null ? 0 : product.INFO.QT_TARGET;
                                detail.QT_ENTER = product.qty;
                                mWmsDeliveryDetailList.add(detail);
                            }
                            return mWmsDao.insertWmsDeliveryDetails(mWmsDeliveryDetailList);
                        })
                ).compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {
                    int successCnt = 0;
                    // successCnt adds the master insert result and every detail insert result. The
                    // delete's Integer result only raises finished.
                    int finished = 0; // 3 일때, 성공. (3 == 1.deleteMaster 결과, 2.insertMaster 결과, 3.insertDetail 결과)

                    @Override
                    protected void onHandleSuccess(Object object) {
                        finished++;

                        // The delete step's Integer matches neither branch, so it never adds to
                        // successCnt.
                        if(object instanceof List) { // insertWmsDeliveryDetails
                            for(Long result : (List<Long>) object) {
                                successCnt += result;
                            }
                        }else if(object instanceof Long) { // insertWmsDeliveryMaster
                            successCnt += (long) object;
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        // The save counts as done only when all three steps reported and at least
                        // one insert result was positive.
                        if (successCnt > 0 && finished == 3) {
                            // A plain save confirms and clears the bill. A transmit call instead
                            // hands off to onAction and leaves the screen as it is.
                            if(!isTransCall) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
                                billClear();
                            }else {
                                if(onAction != null) onAction.apply();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a failure the master for this bill is deleted again; that cleanup's
                        // result and errors are ignored.
                        delete(false, aMaster).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {}); // 저장 중 오류 시 마스터 삭제
                    }
                });
    }

    protected abstract void onMakeSaveMaster(WmsDeliveryMaster item);

    /**
     * Transmitting always validates and saves locally first; the send payload is built only in the
     * callback that save runs after success.
     */
    private void trans() {
        validateSave(true, () -> {
            // One BarcodeSend is built per bill, carrying the date, the bill number, an empty
            // location, the remark and one detail per listed product.
            UsList<BarcodeSend<Info_Apply<String>>> sendList = new UsList<>(list -> {
                BarcodeSend<Info_Apply<String>> aDataInfoItem = new BarcodeSend<>();

                aDataInfoItem.DT_YYMMDD = mDatePicker.getDateText();
                aDataInfoItem.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode();

                aDataInfoItem.DS_LOCATION = "";
                aDataInfoItem.DS_REMARK = mTfRemark.getText();

                // The subclass runs after the common header fields are set, so it can add to or
                // replace them.
                onMakeTransData(aDataInfoItem);

                for (Product<Info_DsStyleQty> product : mProductList) {
                    Sdcs<Info_DsStyleQty> item = new Sdcs<>(product.style, product.degree, product.color, product.size);
                    item.INFO = new Info_DsStyleQty();
                    // Reads INFO without a check, so every product must carry one when it is sent.
                    item.INFO.QT_TARGET = product.INFO.QT_TARGET;
                    item.INFO.QTY = product.qty;
                    // The detail's DS_STYLE carries the product's first barcode, not its name.
                    item.INFO.DS_STYLE = product.getCodes().size() > 0 ? product.getCodes().get(0) : "";
                    aDataInfoItem.DETAILS.add(item);
                }

                list.add(aDataInfoItem);
            });

            // The list goes through the send handler from the interface and
            // mRxDataManager.preProcess. On success, onSendResult decides whether the bill counts
            // as sent, and only then is success shown and the bill cleared.
            mRxDataManager.preProcess(onSendButtonClicked(root, sendList, false))
                    .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> list) {
                            if(onSendResult(root,
                                    WorkDatabase.getWorkDatabase(root, null),
                                    list,
                                    false)) {

                                toastOrDlgShowWithSound(false, true, R.string.msg_trans_success);
                                billClear();
                            }
                        }
                    });
        });
    }

    protected abstract void onMakeTransData(BarcodeSend<?> data);

    /**
     * Builds a cold observable that deletes the given master each time it is subscribed. With
     * isShowMessage it subscribes once itself, shows a message when rows went away and resets the
     * screen. save subscribes to the returned observable separately as the first step of its
     * chain.
     */
    private Observable<Integer> delete(boolean isShowMessage, WmsDeliveryMaster aMaster) {
        Observable<Integer> aObservable = Observable.fromCallable(() -> mWmsDao.deleteWmsDeliveryMaster(aMaster));

        if(isShowMessage) {
            aObservable.compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(root) {
                        @Override
                        protected void onHandleSuccess(Integer cnt) {
                            if(cnt > 0)
                                toastOrDlgShowWithSound(false, false, R.string.msg_deleted);

                            // The screen is reset whether or not any row was deleted.
                            onCustomerDepartChanged();
                        }
                    });
        }

        return aObservable;
    }

    protected abstract void onTouchSubscribe();

    @Override
    public final void onScannerBarcode(String barcode) {
        // The subclass's checkScan can turn down a scan before any lookup.
        if (!checkScan(barcode)) return;

        Observable.<Product<Info_DsStyleQty>>fromCallable(() -> {
                    // First the barcode is matched against codes of products already listed; only
                    // unknown barcodes go to the server.
                    Product<Info_DsStyleQty> resultProduct = mProductList.find(Product.Field.CODE, barcode);

                    if(resultProduct == null) {
                        // The barcode lookup runs synchronously inside the callable, on the
                        // scheduler that RxUtil sets up.
                        JsonObject jsonObject = DefStaticQueryService.CMN
                                .getProductByBarcode(barcode)
                                .execute();

                        // A product with a null style stands for failure all through this chain;
                        // onHandleSuccess treats a blank style as a failed scan.
                        String errMsg = onValidateScanProduct(jsonObject);
                        if(!StringUtils.isBlank(errMsg)) {
                            toastOrDlgShowWithSound(false, false, errMsg);
                            return new Product<>(null, null, null);
                        }

                        // When the company code equals "5000", any barcode not already listed is
                        // refused with the not-in-plan message.
                        if(DefSetting.CD_COMPANY.equals("5000")) {
                            toastOrDlgShowWithSound(false, false, "예정에 없는 상품을 스캔했습니다.");
                            return new Product<>(null, null, null);
                        }

                        // Building the product from the response may throw, and onErrorReturn
                        // below turns that into a failed scan.
                        resultProduct = new Product<Info_DsStyleQty>(jsonObject);

                        // A different barcode for a product already listed is matched by style,
                        // color and size joined together, so it lands on that same row. That row
                        // takes this barcode only if it had none.
                        Product<Info_DsStyleQty> findProduct = mProductList.find(Product.Field.PRODUCT_CODE, resultProduct.style
                                + resultProduct.color
                                + resultProduct.size);

                        if(findProduct == null){
                            resultProduct.INFO = new Info_DsStyleQty();
                            resultProduct.INFO.DS_STYLE = DefRest.getString(jsonObject, "DS_STYLE");
                        }else {
                            resultProduct = findProduct;
                            if (resultProduct.sizeCodes() == 0) resultProduct.addCode(barcode);
                        }
                        // The product name is refreshed from the lookup on both paths, so a row
                        // loaded from a bill gains its name once scanned.
                        resultProduct.INFO.DS_STYLE = DefRest.getString(jsonObject, "DS_STYLE");
                    }else if(DefSetting.CD_COMPANY.equals("5000") && resultProduct.qty >= resultProduct.INFO.QT_TARGET) {
                        toastOrDlgShowWithSound(false, false, "예정수량보다 작업수량이 많을 수 없습니다.");
                        return new Product<>(null, null, null);
                    }
                    return resultProduct;
                }).compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> {
                    if(ACRA.isInitialised() && !(throwable instanceof ProductConvertException)) { // ProductConvertException 은 reporting 하지 않음.
                        ACRA.getErrorReporter().handleSilentException(throwable);
                    }

                    toastOrDlgShowWithSound(false, false, throwable.getMessage());
                    return new Product<>(null, null, null);
                })
                .subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root) {

                    @Override
                    protected void onHandleSuccess(Product<Info_DsStyleQty> product) {
                        boolean isValidProduct = !StringUtils.isBlank(product.style);
                        ScannerHelper.playSound(isValidProduct ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

                        if (isValidProduct) {
                            // The first valid scan locks the date and shop icon.
                            checkAndLockComponents();

                            // The count rises by one before the row is inserted or moved.
                            product.qty++;
                            // A product with no barcode yet is treated as new. It gets the scanned
                            // code and the binding helper and is inserted at the top. A product
                            // that already has a code is moved to the top and refreshed instead.
                            if(product.getCodes().size() == 0) {
                                product.addCode(barcode);
                                if(product.getDataBindingHelper() == null) product.setDataBindingHelper(mDataBindingHelper);
                                mProductList.add(0, product);
                                mUsRecyclerView.notifyItemInserted(0);
                            }else {
                                mUsRecyclerView.notifyItemMoved(product, 0);
                                mUsRecyclerView.notifyItemChanged(product);
                            }
                            setCountText();
                        }
                    }
                });
    }

    /**
     * Returns no message by default; a subclass may override it.
     */
    protected String onValidateScanProduct(Product<Info_DsStyleQty> resultProduct) {
        return "";
    }

    /**
     * Returns a non-blank message to reject a product found by barcode lookup before it is added.
     */
    abstract protected String onValidateScanProduct(JsonObject jsonObject);

    /**
     * Gates both scans and the bulk buttons; returning false ignores the scan or action.
     */
    abstract protected boolean checkScan(String barcode);

    @Override
    public boolean onLocalDeleteButtonClicked(WorkDatabase workDb, RowList rowList) {
        // Both overrides only hand the call to the interface's default methods.
        return IWmsDeliInspectBarcodeHelper.super.onLocalDeleteButtonClicked(workDb, rowList);
    }

    @Override
    public boolean onCancelResult(Context context, WorkDatabase workDb, Object resultData) {
        return IWmsDeliInspectBarcodeHelper.super.onCancelResult(context, workDb, resultData);
    }

    /**
     * Locking hides the shop's end icon and disables the date picker; buttons are not affected.
     */
    protected void lockComponents(boolean isLock) {
        mTfShop.setEndIconVisible(!isLock);
        mDatePicker.setEnabled(!isLock);
    }

    /**
     * Locks only when the date picker is still enabled.
     */
    private void checkAndLockComponents() {
        if(mDatePicker.isEnabled()) {
            lockComponents(true);
        }
    }

    /**
     * Runs inside the startup callable, before the first work-number refresh.
     */
    protected abstract void onBasicDataInitialize();

    /**
     * Runs after basic-data setup finishes successfully; the base version does nothing.
     */
    protected void onFinishedBasicDataInitialize() {

    };

    /**
     * Given the planned count (0 without INFO) and the clamped new count; a non-blank result
     * rejects the edit. The default accepts any value.
     */
    protected String onValidateQtyModify(int targetQty, int modifiedQty) {
        return "";
    }

    /**
     * The returned string is passed straight into the work-number query as its last parameter.
     */
    protected abstract String onGetBillGenerateData();

    //endregion OverrideMethods
}
