/*
 * Implements a WMS inventory registration screen: the user picks a date, a bill number, a brand
 * group and job and work types, then scans barcodes whose products are collected as counted lines
 * in mProductList. Setup in onAfterViews loads brand groups and two common-code lists in the
 * background, wires the controls, then calls onCustomerDepartChanged to reset to today and reload
 * bill numbers from the local Room database. Each scan is looked up with a server query, checked
 * against the brand group's brand codes, and either adds a line or increments an existing one. The
 * lines are kept per barcode when TP_JOB is "1" or "3", and per style otherwise. Saving rewrites
 * the bill's master and detail rows locally through WmsDao; transmitting first performs the same
 * save and then sends the bill, while loading a stored bill refills the list and locks the header
 * controls.
 */
package com.ixmenex.common.form;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * The layout is bound through the annotation, and the fields marked with ViewById are used from
 * onAfterViews onward; trans calls the unqualified helpers onSendButtonClicked and onSendResult.
 */
@LayoutById(R.layout.form_wms_inventory_register)
public class Form_Wms_Inventory_Register extends AbstAnnotationSubMenuFragment
                                    implements IWmsInventoryBarcodeHelper{

    /**
     * The older list view is hidden in onAfterViews, and the recycler view below shows the lines
     * instead.
     */
    @ViewById(R.id.listView) public UsListView mListView;

    //헤더 공통
    @ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;
    /**
     * Changing the date reloads the bill numbers for that date; its date text is the inventory
     * date used when saving, deleting and sending.
     */
    @ViewById(R.id.dp_work) protected UsDatePicker mDpWork;
    /**
     * The selected code is the bill number used by save, trans and delete, and clicking an item
     * loads that bill through searchInventoryBill.
     */
    @ViewById(R.id.dropDownWorkNum) protected UsDropDownField mDropdownWorkNum;
    /**
     * The items are brand group codes from mBrandGroupMap, so the selected code picks which brand
     * codes a scanned product may have; scanning is refused while nothing is selected.
     */
    @ViewById(R.id.dropDownBrand) protected UsDropDownField mDropdownBrand;
    /** 공통코드에서 'IV' 구분값을 가져와 리스트를 출력한다. */
    @ViewById(R.id.dropDownJobDiv) protected UsDropDownField mDropdownJobType;
    /** 공통코드에서 'IN' 구분값을 가져와 리스트를 출력한다. */
    @ViewById(R.id.dropDownWorkDiv) protected UsDropDownField mDropdownWorkType;

    /**
     * Both the right icon and the Enter key pass the typed text to onScannerBarcode, or open the
     * product search when the text is blank or not found.
     */
    @ViewById(R.id.tf_barcode) protected UsTextField mTfBarcode;
    /**
     * Remark text is saved and sent with the bill; validateSave rejects it above 100 characters.
     */
    @ViewById(R.id.tf_remark) protected UsTextField mTfRemark;
    /**
     * Shows the sum of all line quantities; button 2 empties the list after confirmation and is
     * disabled for bills already transmitted.
     */
    @ViewById(R.id.countTextView) protected UsCountTextView mCountTextView;

    //사용목록
    @ViewById(R.id.usRecyclerView) protected UsRecyclerView<Product<Info_DsStyleQty>> mUsRecyclerView;
    @ViewById(R.id.emptyView) protected View mRecyclerEmptyView;

    /**
     * Assigned in onAfterViews; bottomBtnEnabled toggles only save and trans, which are disabled
     * when a transmitted bill is loaded.
     */
    protected Button mBtnSave, mBtnTrans, mBtnDelete;

    protected String mWorkTitleText;
    protected WmsDao mWmsDao;
    /**
     * The current job type code: "1" or "3" selects per-barcode lines in onScannerBarcode and
     * disables the work type dropdown, while any other code groups scans by style. It is
     * overwritten by job type clicks and by a loaded bill.
     */
    protected String TP_JOB = "1";
    /**
     * Filled from the common codes of types "IN" (work division) and "IV" (job division) during
     * setup.
     */
    protected UsList<CDS> mWorkDivision = new UsList<>(), mJobDivision = new UsList<>();
    /**
     * Maps each brand group to the brand codes it contains. A LinkedHashMap keeps the server's
     * order, which becomes the brand dropdown's order.
     */
    protected Map<CDS, UsList<String>> mBrandGroupMap = new LinkedHashMap<>();
    /**
     * The shared list of counted lines: it is the recycler's data source, returned by
     * getCollection, summed by setCountText and written by save and trans.
     */
    protected ProductList<Info_DsStyleQty> mProductList = new ProductList<>();
    /**
     * Attached to each line so the row hides the target quantity, uses a fixed background and
     * labels its quantity with the work-qty string when the company code is "5000", or with the
     * performance string otherwise.
     */
    protected IDataBindingHelper<Product<Info_DsStyleQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_DsStyleQty>>() {
        @Override public int getTargetQtyTextVisibility() { return View.GONE; }
        @Override public int getRowBackgroundColor(Product<Info_DsStyleQty> item) { return root.getResources().getColor(R.color.listview_background_color); }
        @Override public String getReadQty(Product<Info_DsStyleQty> item) {
            StringBuilder sb = new StringBuilder();
            sb.append((StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000")) ? root.getString(R.string.common_work_qty) : root.getString(R.string.common_performance)).append(" : ").append(DefCommon.formatDecimal(item.qty));
            return sb.toString();
        }
    };

    @Override
    protected void onAfterViews(View view) {
        // The supplied check is true while the recycler holds at least one row.
        setBottomButtonToClear(() -> mUsRecyclerView.getDataSource().size() > 0);

        // A confirmed save runs validateSave with no follow-up action, so a success shows a
        // message and resets the screen.
        mBtnSave = setBottomButton(R.string.btn_save, v -> UsMaterialDlgSimple.build(root, () -> validateSave(false, null)).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 전표를 저장 하시겠습니까?").show());
        // A confirmed transmit runs trans, which saves first and sends only after that save
        // succeeds.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> UsMaterialDlgSimple.build(root, this::trans).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 전표를 전송 하시겠습니까?").show());
        // Delete needs a selected bill with a non-blank code and at least one line; otherwise only
        // a message with sound is shown.
        mBtnDelete = setBottomButton(R.string.btn_bill_delete, v -> UsMaterialDlgSimple.build(root, () -> {
                        String msg;
                        if (mDropdownWorkNum.getSelectedCDS() == null || StringUtils.isBlank(mDropdownWorkNum.getSelectedCDS().getCode())) {
                            msg = "작업번호를 정상적으로 불러오지 못했습니다.";
                        } else if (mProductList.size() == 0) {
                            msg = "작업 내역이 없습니다.";
                        } else {
                            msg = "";
                        }
                        if (!StringUtils.isBlank(msg)) {
                            toastOrDlgShowWithSound(true, false, msg);
                        } else {
                            // With dialog set to true, delete subscribes itself, so the returned
                            // observable is not used here.
                            delete(true, new WmsInventoryMaster(mDpWork.getDateText(), mDropdownWorkNum.getSelectedCDS().getCode()));
                        }
                    }).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 전표를 삭제 하시겠습니까?").show());

        setBottomButtonToClose(mProductList);
        mListView.setVisibility(View.GONE); mUsRecyclerView.setVisibility(View.VISIBLE);
        // Any new date selection reloads the bill numbers, because they are stored per date.
        mDpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> refreshNewBillSequence());
        mDropdownWorkNum.setItemClickListener(this::searchInventoryBill);
        // Loads the brand groups, the "IN" codes and the "IV" codes with blocking execute calls
        // inside one callable; the success handler then builds the brand dropdown from the filled
        // map.
        Observable.fromCallable(() -> {
            // Rows are grouped by CD_BRAND_GRP, matching keys by code. Example: rows (G1,A),
            // (G1,B) and (G2,C) give G1 → [A, B] and G2 → [C].
            for (JsonElement o : DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups().execute()) {
                String CD_BRAND_GRP = DefRest.getString(o, "CD_BRAND_GRP"), DS_BRAND_GRP = DefRest.getString(o, "DS_CODE");
                CDS brandGroup = new CDS(CD_BRAND_GRP, DS_BRAND_GRP);
                UsList<String> getBrand = null;
                for (Map.Entry<CDS, UsList<String>> e : mBrandGroupMap.entrySet()) {
                    CDS cds = e.getKey();
                    if (StringUtils.equals(brandGroup.getCode(), cds.getCode())) {
                        getBrand = e.getValue();
                        break;
                    }
                }
                if (getBrand == null) {
                    getBrand = new UsList<>();
                    mBrandGroupMap.put(brandGroup, getBrand);
                }
                getBrand.add(DefRest.getString(o, "CD_BRAND"));
            }

            for (JsonElement o : DefStaticQueryService.CMN.getCodeMstByType("IN").execute()) {
                mWorkDivision.add(new CDS(DefRest.getString(o, "CD_CODE"), DefRest.getString(o, "DS_CODE")));
                mDropdownWorkType.setItemClickListener(cds -> mDropdownWorkType.setCdsByCode(cds.getCode()));
                mDropdownWorkType.setAdapterItems(mWorkDivision);
            }

            // A job type click stores its code in TP_JOB and enables the work type dropdown only
            // for codes other than "1" and "3".
            for (JsonElement o : DefStaticQueryService.CMN.getCodeMstByType("IV").execute()) {
                mJobDivision.add(new CDS(DefRest.getString(o, "CD_CODE"), DefRest.getString(o, "DS_CODE")));
                mDropdownJobType.setItemClickListener(cds -> {
                    TP_JOB = cds.getCode();
                    mDropdownWorkType.setSelectEnable(!StringUtils.equalsAny(TP_JOB, "1", "3"));
                });
                mDropdownJobType.setAdapterItems(mJobDivision);
                // Seeds TP_JOB from the job dropdown's current selection once its items are set.
                TP_JOB = mDropdownJobType.getSelectedCDS().getCode();
            }
            return true;
        }).compose(bindToLifecycle()).subscribe(new LocalDbObserver<Object>(root) {
            @Override
            protected void onHandleSuccess(Object result) {
                // Each entry is displayed as the name followed by the code in parentheses, for
                // example group G1 named Alpha shows "Alpha (G1)".
                UsList<CDS> brandList = new UsList<>();
                for (Map.Entry<CDS, UsList<String>> e : mBrandGroupMap.entrySet()) {
                    CDS brand = e.getKey();
                    String code = brand.getCode(), name = brand.getDisplay();
                    brandList.add(new CDS(code, name + " (" + code + ")"));
                }

                // The key combines the user code, this class's simple name and "-INVENTORY_BRAND",
                // so the remembered brand is kept per user for this screen; user U1 gives
                // "U1-Form_Wms_Inventory_Register-INVENTORY_BRAND".
                CDS lastSelectBrand = CompanyUtils.getLastSelectedBrand(DefSetting.CD_USER +
                                                                         "-" + Form_Wms_Inventory_Register.class.getSimpleName() +
                                                                         "-INVENTORY_BRAND");

                mDropdownBrand.setAdapterItems(brandList);
                // When no brand was stored, an empty code is passed.
                mDropdownBrand.setCdsByCode((lastSelectBrand == null ? "" : lastSelectBrand.getCode()));
                mDropdownBrand.setItemClickListener(cds -> {
                    //작업 브랜드를 기억한다.
                    CompanyUtils.setLastSelectedBrand(DefSetting.CD_USER + "-" +
                                                       Form_Wms_Inventory_Register.class.getSimpleName()
                                                       + "-INVENTORY_BRAND", cds);
                });
            }
        });

        // Blank text opens the product search. Otherwise existSearchOrAction is given the text,
        // onScannerBarcode and a fallback that opens the search; a product picked there is scanned
        // and the keyboard is hidden.
        mTfBarcode.setOnRightIconClickListener(viewRight -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, (result) ->
                        DefStaticDlg.showSearchProduct(root, (code) -> {
                            onScannerBarcode(code); mTfBarcode.hideSoftInputAndClearFocus();
                        }));
            }
        });

        // Same routing as the right icon, using the text delivered with the Enter key.
        mTfBarcode.setOnKeyEnterDownListener(text -> {
            if (StringUtils.isBlank(text)) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, text, this::onScannerBarcode, (result) ->
                        DefStaticDlg.showSearchProduct(root, (code) -> {
                            onScannerBarcode(code); mTfBarcode.hideSoftInputAndClearFocus();
                        }));
            }
        });

        mCountTextView.useBtn1(false); mCountTextView.setBtn2Text("실적초기화");
        mCountTextView.setOnBtn2ClickListener((v) ->
                UsMaterialDlgSimple.build(root, () -> {
                    // Empties the list through its iterator and refreshes; the stored bill is
                    // unchanged until the next save.
                    mProductList.forEachIterator((iterator, item) -> iterator.remove());
                    mUsRecyclerView.notifyDataSetChanged();
                    setCountText();
                }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show());

        // Binds the recycler to mProductList with swipe remove and modify enabled, so both views
        // work on the same list object.
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
                .setAdapterItem().useRemoveButton(true).useModifyButton(true).useClearAllButton(false)
                .setDataSource(mProductList);

        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_DsStyleQty>>() {
            // The removed line's codes are cleared and its quantity is zeroed before it leaves the
            // list, and then the total is recalculated.
            @Override public void onRemove(Product<Info_DsStyleQty> selectProduct, int dataSourcePosition) {
                selectProduct.getCodes().clear();
                selectProduct.qty = 0;
                mProductList.remove(selectProduct);
                mUsRecyclerView.notifyItemRemoved(dataSourcePosition);
                setCountText();
            }

            // Opens a dialog with the current quantity, minus and plus buttons and a numeric
            // editor limited to 0 through 10000; the list part of the dialog is hidden.
            @Override public void onModify(Product<Info_DsStyleQty> item, int dataSourcePosition) {
                UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT,
                        new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                            UsTextField tfTargetQty; LinearLayout linearLayout;
                            UsEditText etInspQty = new UsEditText(root); UsThemedButton btnMinus = new UsThemedButton(root), btnPlus = new UsThemedButton(root);

                            @Override
                            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView usListView) {
                                // The line is read by its position when the dialog opens;
                                // onPositiveButtonClicked reads the same position again.
                                Product<Info_DsStyleQty> product = mProductList.get(dataSourcePosition);

                                tfTargetQty = dialog.addView(UsTextField.class);
                                tfTargetQty.setTitle("현재 수량"); tfTargetQty.setReadOnly(true);
                                tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product) + " : 현재 수량 => " + product.qty);
                                tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                                linearLayout = dialog.addView(LinearLayout.class);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                                btnMinus.setWidth(80); btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                btnMinus.setText(R.string.common_minus);
                                linearLayout.addView(btnMinus);

                                etInspQty.setMinimumWidth(200); etInspQty.setTitleWeight(0.3f); etInspQty.setText(Integer.toString(product.qty));
                                etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER); etInspQty.setUseNumberFormat(true);
                                etInspQty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                // Removes commas that the number formatting inserts, for example
                                // "1,234" becomes "1234". The listener detaches itself around
                                // setText so that its own change does not call it again.
                                etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        etInspQty.getEditText().removeTextChangedListener(this);
                                        etInspQty.setText(editable.toString().replace(",", ""));
                                        etInspQty.setSelectLast();
                                        etInspQty.addTextChangedListener(this);
                                    }
                                });
                                etInspQty.setMinMaxValue(0L, 10000L);
                                linearLayout.addView(etInspQty);

                                btnPlus.setWidth(80);
                                btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                btnPlus.setText(R.string.common_plus);
                                linearLayout.addView(btnPlus);

                                // Minus decreases only while the value is above 0, so "0" stays
                                // "0".
                                btnMinus.setOnClickListener(v -> {
                                    if (NumberUtils.toInt(etInspQty.getText().replace(",", "")) > 0) {
                                        etInspQty.setText(String.valueOf(NumberUtils.toInt(etInspQty.getText().replace(",", "")) - 1));
                                    }
                                });

                                // Plus increases only below 10000; at 10000 a warning is shown
                                // instead.
                                btnPlus.setOnClickListener(v -> {
                                    if (NumberUtils.toInt(etInspQty.getText().replace(",", "")) < 10000) {
                                        etInspQty.setText(String.valueOf(NumberUtils.toInt(etInspQty.getText().replace(",", "")) + 1));
                                    } else toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                                });
                                usListView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPositiveButtonClicked(UsListView usListView) {
                                Product<Info_DsStyleQty> product = mProductList.get(dataSourcePosition);
                                // NumberUtils.toInt gives 0 for empty or unparsable text, and
                                // Math.max keeps the value at 0 or above, so an empty editor means
                                // quantity 0.
                                product.qty = Math.max(NumberUtils.toInt(etInspQty.getText().replace(",", "")), 0);
                                if (product == null || product.qty == 0) {
                                    // A quantity of 0 removes every line that has the swiped
                                    // item's style, color and size; any other value only refreshes
                                    // the row.
                                    mProductList.remove((listItem) -> listItem.style.equals(item.style) && listItem.color.equals(item.color) && listItem.size.equals(item.size));
                                    mUsRecyclerView.notifyDataSetChanged(mProductList);
                                } else mUsRecyclerView.notifyItemChanged(product);
                                setCountText();
                            }
                        }).show();
            }

        });

        // Must be set before onCustomerDepartChanged, whose refreshNewBillSequence queries through
        // mWmsDao.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
        onCustomerDepartChanged();
    }

    /**
     * Clears focus from the first focused header or text field, in the order checked, and does
     * nothing until the views are bound.
     */
    @Override protected void onTouchSubscribeEvent() {
        if (mDpWork == null) return;
        if (mDropdownBrand.isFocused()) mDropdownBrand.clearFocus();
        else if (mDropdownWorkNum.isFocused()) mDropdownWorkNum.clearFocus();
        else if (mDropdownWorkType.isFocused()) mDropdownWorkType.clearFocus();
        else if (mDropdownJobType.isFocused()) mDropdownJobType.clearFocus();
        else if (mTfRemark.isFocused()) mTfRemark.hideSoftInputAndClearFocus();
        else if (mTfBarcode.isFocused()) mTfBarcode.hideSoftInputAndClearFocus();
    }

    /**
     * Reads the bill sequences for the current company, department, customer, user, equipment and
     * date. On failure it shows a message and then returns to the initial fragment.
     */
    protected void refreshNewBillSequence() {
        String date = mDpWork.getDateText();
        Observable.fromCallable(() ->
                mWmsDao.getInventoryWorkSequences(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, date)
        ).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
            @Override protected void onHandleSuccess(List<WorkInfo> result) { applyBillSequence(result); }
            @Override protected void onHandleError(Throwable e, String message) {
                toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
            }
        });
    }

    /**
     * Replaces the bill dropdown items with one entry per WorkInfo, using CD_BILL as the code and
     * DS_BILL as the display text.
     */
    protected void applyBillSequence(List<WorkInfo> workList) {
        UsList<CDS> cdsList = new UsList<>(list -> {
            for (WorkInfo info : workList) {
                list.add(new CDS(info.CD_BILL, info.DS_BILL));
            }
        });
        mDropdownWorkNum.setAdapterItems(cdsList);
    }

    /**
     * Choosing the "(NEW)" entry resets the screen instead of loading. Any other entry clears the
     * current lines and reads that bill's rows; a read error becomes an empty list, which plays
     * the fail sound and reports that the bill was not found.
     */
    protected void searchInventoryBill(CDS workNum) {
        if (StringUtils.equals(workNum.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }

        billClear();
        Observable.fromCallable(() -> {
            return mWmsDao.getInventoryWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDpWork.getDateText(), workNum.getCode());
        }).compose(RxUtil.applyScheduler()).onErrorReturn(e -> {
            return new ArrayList<>();
        }).subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(root) {
            @Override protected void onHandleSuccess(List<WmsInventoryWorkBill> result) {
                ScannerHelper.playSound(result.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                if (result.size() == 0) toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                else {
                    mDropdownWorkNum.setCDS(workNum);
                    boolean first = true;
                    for (WmsInventoryWorkBill e : result) {
                        // Only the first row sets the header: it locks the controls, disables
                        // reset and save/trans when YN_TRANS is "Y", and restores the types,
                        // brand, TP_JOB and remark.
                        if (first) {
                            first = false;
                            lockComponent(true);
                            if (StringUtils.equals(e.YN_TRANS, "Y")) {
                                mCountTextView.setBtn2Enable(false);
                                bottomBtnEnabled(false);
                            }

                            mDropdownJobType.setCdsByCode(e.CD_TYPE1);
                            mDropdownWorkType.setCdsByCode(e.CD_TYPE2);
                            mDropdownBrand.setCdsByCode(e.CD_BRAND);
                            TP_JOB = e.CD_TYPE1;
                            mTfRemark.setText(StringUtils.isBlank(e.DS_REMARK) ? "" : e.DS_REMARK);
                        }

                        // Every row becomes one line holding its stored barcode and quantity;
                        // DS_STYLE is left blank because the row does not carry the style name.
                        Product<Info_DsStyleQty> product = new Product<>(e.CD_STYLE, e.CD_COLOR, e.CD_SIZE, e.DS_DEGREE);
                        product.setDataBindingHelper(mDataBindingHelper);
                        product.addCode(e.DS_BARCODE);
                        product.qty = e.QTY;

                        product.INFO = new Info_DsStyleQty();
                        product.INFO.DS_STYLE = "";
                        product.INFO.QTY = e.QTY;
                        mProductList.add(product);
                    }
                    mUsRecyclerView.notifyDataSetChanged();
                    setCountText();
                }
            }

        });
    }

    /**
     * Checks run in order: no lines, no bill code, then a remark over 100 characters. The first
     * failure is shown with sound; otherwise save runs with the same isTransCall and onAction.
     */
    protected void validateSave(boolean isTransCall, Action.P0 onAction) {
        String message;
        if (mProductList.size() == 0) {
            message = "작업 내역이 없습니다.";
        } else if (mDropdownWorkNum.getSelectedCDS() == null || mDropdownWorkNum.getSelectedCDS().getCode().isEmpty()) {
            message = "작업번호를 불러올 수 없습니다.";
        } else if (mTfRemark.getText().length() > 100) {
            message = "전표비고가 100자리를 넘습니다.";
        } else {
            message = "";
        }

        if (!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, false, message);
        } else {
            save(isTransCall, onAction);
        }
    }

    @SuppressLint("CheckResult")
    protected void save(boolean isTransCall, Action.P0 onAction) {
        final String date = mDpWork.getDateText();
        final String billNo = mDropdownWorkNum.getSelectedCDS().getCode();
        WmsInventoryMaster master = new WmsInventoryMaster(date, billNo);
        master.CD_BRAND = mDropdownBrand.getSelectedCDS().getCode();
        master.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
        master.DS_REMARK = (mTfRemark.getText().isEmpty() ? "" : mTfRemark.getText());
        master.CD_TYPE1 = mDropdownJobType.getSelectedCDS().getCode();
        master.CD_TYPE2 =  mDropdownWorkType.getSelectedCDS().getCode();
        master.YN_TRANS = "N";

        // concat runs the three steps one after another, each starting after the previous
        // completes: delete the stored master for this date and bill, insert the new master, then
        // insert the details.
        Observable.concat(
                delete(false, master),
                Observable.fromCallable(() -> {
                    return mWmsDao.insertWmsInventoryMaster(master);
                }),
                Observable.fromCallable(() -> {
                    List<WmsInventoryDetail> details = new ArrayList<>();
                    // Line numbers start at 1 in list order, for example three lines get 1, 2 and
                    // 3; each detail keeps only the line's first barcode, or "" if it has none.
                    int line = 1;
                    for (Product product : mProductList) {
                        WmsInventoryDetail detail = new WmsInventoryDetail();
                        detail.DT_INVENTORY = date;
                        detail.CD_INVENTORYBILL = billNo;
                        detail.NO_LINE = line++;
                        detail.CD_STYLE = product.style;
                        detail.DS_DEGREE = product.degree;
                        detail.CD_COLOR = product.color;
                        detail.CD_SIZE = product.size;
                        detail.DS_BARCODE = product.getCodes().size() == 0 ? "" : (String) product.getCodes().get(0);
                        detail.QTY = product.qty;
                        details.add(detail);
                    }
                    return mWmsDao.insertWmsInventoryDetails(details);
                })
        ).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
            // Sums the Long or List results of the inserts; the delete's Integer count matches
            // neither type and only advances finished.
            private int everySuccess = 0; //각 프로세스 성공일 시 길이를 더해준다.
            // Example: the delete emits 1, the master insert emits 5 and the details emit [6, 7],
            // which gives finished 3 and everySuccess 18, a success.
            private int finished = 0; //성공한 프로세스 수, 3까지 증가한다.

            @Override
            protected void onHandleSuccess(Object result) {
                ++finished;
                if (result instanceof List) for (long each : (List<Long>) result) everySuccess += each;
                else if (result instanceof Long) everySuccess += (long) result;
            }

            @Override
            protected void onHandleFinal() {
                super.onHandleFinal();

                if (everySuccess > 0 && finished == 3) {
                    if (!isTransCall) {
                        toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
                        onCustomerDepartChanged();
                    } else {
                        if (onAction != null) onAction.apply();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                delete(false, master).compose(RxUtil.applyScheduler()).subscribe(count -> {}, t -> {
                    if (ACRA.isInitialised()) ACRA.getErrorReporter().handleSilentException(t);
                });
            }
        });
    }

    /**
     * Saving locally is the precondition of sending: the payload is built and sent only in the
     * onAction that validateSave passes to a successful save.
     */
    protected void trans() {
        validateSave(true, () -> {
            UsList usList = new UsList<>(list -> {
               BarcodeSend send = new BarcodeSend<>();
               // Builds one BarcodeSend with work code "D1" and the header values, plus one Sdcs
               // per line whose INFO holds the quantity and, in DS_STYLE, the line's first barcode
               // or "".
               send.DS_WORK = "D1";
               send.CD_BRAND = mDropdownBrand.getSelectedCDS().getCode();
               send.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
               send.DT_YYMMDD = mDpWork.getDateText();
               send.CD_BILLNO = mDropdownWorkNum.getSelectedCDS().getCode();
               send.DS_REMARK = (mTfRemark.getText().isEmpty() ? "" : mTfRemark.getText());
               send.CD_TYPE1 = mDropdownJobType.getSelectedCDS().getCode();
               send.CD_TYPE2 =  mDropdownWorkType.getSelectedCDS().getCode();

                for (Product<Info_DsStyleQty> e : mProductList) {
                    Sdcs sdcs = new Sdcs<>(e.style, e.degree, e.color, e.size);
                    sdcs.INFO = new Info_DsStyleQty();
                    ((Info_DsStyleQty) sdcs.INFO).QTY = e.qty;
                    ((Info_DsStyleQty) sdcs.INFO).DS_STYLE = e.getCodes().size() == 0 ? "" : e.getCodes().get(0);
                    send.DETAILS.add(sdcs);
                }
               list.add(send);
            });

            // The send observable passes through mRxDataManager.preProcess; the success message
            // and reset happen only when onSendResult returns true.
            mRxDataManager.preProcess(onSendButtonClicked(root, usList, false))
                    .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> result) {
                            if (onSendResult(root, WorkDatabase.getWorkDatabase(root, null), result, false)) {
                                toastOrDlgShowWithSound(false, true, R.string.msg_trans_success);
                                onCustomerDepartChanged();
                            }
                        }
                    });
        });
    }

    /**
     * Returns a cold observable, so nothing is deleted until it is subscribed. With dialog set to
     * false the caller must subscribe it, as save does through concat and as its onError does;
     * with dialog set to true it subscribes here, shows a message only when rows were deleted,
     * beeps and resets.
     */
    protected Observable<Integer> delete(boolean dialog, WmsInventoryMaster master) {
        Observable<Integer> deleteObservable = Observable.fromCallable(() -> mWmsDao.deleteWmsInventoryMaster(master));
        if (dialog) {
            deleteObservable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Integer>(root) {
                @Override
                protected void onHandleSuccess(Integer integer) {
                    if (integer > 0) toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    onCustomerDepartChanged();
                }
            });
        }
        return deleteObservable;
    }

    /**
     * No state is restored or saved for this screen.
     */
    @Override protected void restoreState(JsonObject savedState) {}
    @Override protected boolean saveState(JsonObject outState) { return false; }
    @Override protected boolean useCheckRfidCodeTable() { return false; }

    @Override
    public String getBusinessName() {
        return "WMS_INVENTORY";
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) { }

    @Override
    public Collection getCollection() { return mProductList; }
    /**
     * Collapses the inquiry condition area when contract is true and expands it otherwise.
     */
    @Override protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * Rejects an empty barcode or a missing brand selection with a message and sound; it returns
     * true only when neither case applies.
     */
    protected boolean scanCheck(String barcode) {
        String message;
        if (barcode.isEmpty()) {
            message = "스캔된 바코드가 없습니다.";
        } else if (mDropdownBrand.getSelectedCDS() == null) {
            message = "작업 브랜드를 선택해주세요.";
        }  else message = "";

        if (!message.isEmpty()) toastOrDlgShowWithSound(true, true, true, message);
        return StringUtils.isBlank(message);
    }

    /**
     * Returns "" when the scanned product's CD_BRAND belongs to the selected brand group;
     * otherwise it returns the message to show. Example: with G1 → [A, B] selected, a product of
     * brand C gets the different-brand message.
     */
    String onValidateScanProduct(JsonObject ob) {
        String message;
        String CD_BRAND = DefRest.getString(ob, "CD_BRAND");
        UsList<String> getBrand = null;
        CDS findBrandGrpCDS = null;
        for (Map.Entry<CDS, UsList<String>> e : mBrandGroupMap.entrySet()) {
            CDS cds = e.getKey();
            if (StringUtils.equals(cds.getCode(), mDropdownBrand.getSelectedCDS().getCode())) {
                findBrandGrpCDS = e.getKey();
                break;
            }
        }

        // When no group code matches the selection, findBrandGrpCDS stays null, get returns null
        // and the mismatch message follows.
        getBrand = mBrandGroupMap.get(findBrandGrpCDS);

        if (StringUtils.isBlank(CD_BRAND)) message = "스캔한 상품의 브랜드를 확인할 수 없습니다.";
        else if (getBrand == null || !getBrand.contains(CD_BRAND)) message = "선택된 작업브랜드와 다른 브랜드 상품을 스캔했습니다.";
        else message = "";
        return message;
    }

    @Override
    public void onScannerBarcode(String barcode) {
        if (!scanCheck(barcode)) return;
        if (StringUtils.equalsAny(TP_JOB, "1", "3")) {
            Observable.<Product<Info_DsStyleQty>>fromCallable(() -> {
                // A line that already holds this barcode is returned without a server query, so
                // repeated scans of one barcode only raise its quantity.
                Product<Info_DsStyleQty> product = mProductList.find(Product.Field.CODE, barcode);
                if (product == null) {
                    JsonObject response = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                    String brandDangerMessage = onValidateScanProduct(response);
                    if (!brandDangerMessage.isEmpty()) {
                        toastOrDlgShowWithSound(false, false, brandDangerMessage);
                        return new Product<>(null, null, null);
                    }

                    product = new Product<>(response);
                    // A line with the same style, color and size is reused under the concatenated
                    // product code, and takes this barcode if it has none yet.
                    Product<Info_DsStyleQty> temp = mProductList.find(Product.Field.PRODUCT_CODE, product.style + product.color + product.size);

                    if (temp == null) {
                        product.INFO = new Info_DsStyleQty();
                        product.INFO.DS_STYLE = DefRest.getString(response, "DS_STYLE");
                    } else {
                        if (temp.sizeCodes() == 0) temp.addCode(barcode);
                        product = temp;
                    }
                    product.INFO.DS_STYLE = DefRest.getString(response, "DS_STYLE");
                }
                return product;
            }).compose(RxUtil.applyScheduler()).onErrorReturn(e -> {
                if (ACRA.isInitialised() && !(e instanceof ProductConvertException)) {
                    ACRA.getErrorReporter().handleSilentException(e);
                }
                toastOrDlgShowWithSound(false, false, e.getMessage());
                return new Product<>(null, null, null); }).subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root) {
                @Override
                protected void onHandleSuccess(Product<Info_DsStyleQty> result) {
                    // After a valid scan the header is locked, so the lines stay tied to one date,
                    // bill, brand and type.
                    boolean isChk = !StringUtils.isBlank(result.style);
                    ScannerHelper.playSound((isChk) ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                    if (!isChk) return;
                    lockComponent(true);
                    // A line for the same style, color and size may have been added meanwhile.
                    if (result.getCodes().size() == 0) {
                        // A line without codes counts as new; if the list now has one with the
                        // same product code, that line is used instead.
                        Product<Info_DsStyleQty> same = mProductList.find(Product.Field.PRODUCT_CODE, result.style + result.color + result.size);
                        if (same != null) result = same;
                    }
                    // Example: scanning barcode X twice creates a line with quantity 1 at the top,
                    // then finds it by code, raises it to 2 and moves it to the top.
                    ++result.qty;
                    if (result.getCodes().size() == 0) {
                        result.addCode(barcode);
                        if (result.getDataBindingHelper() == null) result.setDataBindingHelper(mDataBindingHelper);

                        mProductList.add(0, result);
                        mUsRecyclerView.notifyItemInserted(0);
                    } else {
                        mUsRecyclerView.notifyItemMoved(result, 0);
                        mUsRecyclerView.notifyItemChanged(result);
                    }
                    setCountText();
                }
            });
        } else {  //바코드가 아닌 스타일 단위로 수량을 집계한다.
            // Style mode always queries the server, because lines are matched by CD_STYLE and not
            // by barcode.
            Observable.<Product<Info_DsStyleQty>>fromCallable(() -> {
                JsonObject response = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                String brandDangerMessage = onValidateScanProduct(response);
                if (!brandDangerMessage.isEmpty()) {
                    toastOrDlgShowWithSound(false, false, brandDangerMessage);
                    return new Product<>(null, null, null);
                }

                Product<Info_DsStyleQty> product = mProductList.find(Product.Field.STYLE, DefRest.getString(response, "CD_STYLE"));
                if (product == null) {
                    // New style lines use "XX" for color and size, so every barcode of a style
                    // adds to one line; for example two different barcodes of style S give one
                    // S/XX/XX line with quantity 2.
                    product = new Product<>(DefRest.getString(response, "CD_STYLE"), "XX", "XX");
                    product.INFO = new Info_DsStyleQty();
                    product.INFO.DS_STYLE = DefRest.getString(response, "DS_STYLE");
                } else if (product.sizeCodes() == 0) product.addCode(barcode);
                product.INFO.DS_STYLE = DefRest.getString(response, "DS_STYLE");
                return product;
            }).compose(RxUtil.applyScheduler()).onErrorReturn(e -> {
                if (ACRA.isInitialised() && !(e instanceof ProductConvertException)) {
                    ACRA.getErrorReporter().handleSilentException(e);
                }
                toastOrDlgShowWithSound(false, false, e.getMessage());
                return new Product<>(null, null, null); }).subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root) {
                @Override protected void onHandleSuccess(Product<Info_DsStyleQty> result) {
                    boolean isChk = !StringUtils.isBlank(result.style);
                    ScannerHelper.playSound((isChk) ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                    if (!isChk) return;
                    lockComponent(true);
                    // As in barcode mode, a line without codes is inserted at the top; an existing
                    // line is moved to the top and refreshed.
                    ++result.qty;
                    if (result.getCodes().size() == 0) {
                        result.addCode(barcode);
                        if (result.getDataBindingHelper() == null) result.setDataBindingHelper(mDataBindingHelper);

                        mProductList.add(0, result);
                        mUsRecyclerView.notifyItemInserted(0);
                    } else {
                        mUsRecyclerView.notifyItemMoved(result, 0);
                        mUsRecyclerView.notifyItemChanged(result);
                    }
                    setCountText();
                }
            });
        }
    }

    @Override public void setWorkNameText(String title) { mWorkTitleText = title; }
    @Override public String getWorkNameText() { return mWorkTitleText; }
    /**
     * The string resource used as this work's name.
     */
    @Override public int getWorkNameRes() { return R.string.scanner_option_title_wms_inventory_regist; }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        // Sets up the scanner with this fragment, the manufacturer option and the project's
        // default filter, then turns continuous reading off.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    @Override
    public void onCustomerDepartChanged() {
        mDpWork.setToday();
        CDS lastSelectBrand = CompanyUtils.getLastSelectedBrand(DefSetting.CD_USER +
                                                                 "-" + Form_Wms_Inventory_Register.class.getSimpleName() +
                                                                 "-INVENTORY_BRAND");
        mDropdownBrand.setCdsByCode((lastSelectBrand == null) ? "" : lastSelectBrand.getCode());
        billClear();
        refreshNewBillSequence();
        mDropdownJobType.performItemClicked();
    }

    /**
     * Empties the inputs, the lines and the count display, re-enables reset, save and transmit,
     * and unlocks the header controls.
     */
    protected void billClear() {
        this.mTfBarcode.setText("");    //바코드 지우기
        this.mTfRemark.setText("");    //전표비고 지우기
        mProductList.clear();
        mCountTextView.setText(String.format("실적: %s", 0));
        mCountTextView.setBtn2Enable(true);
        mUsRecyclerView.clear();
        bottomBtnEnabled(true);
        lockComponent(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recycler is disposed only if it was bound.
        if (mUsRecyclerView != null) mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    /**
     * Sums the quantity of every line for the count display; for example lines of 3 and 2 show
     * "실적:" followed by 5 as formatted by formatDecimal.
     */
    protected void setCountText() {
        mCountTextView.setText(String.format("실적: %s", DefCommon.formatDecimal(
                mProductList.sum(i -> i.qty)
        )));
    }

    /**
     * Locking disables the date and all four dropdowns, while the barcode and remark fields stay
     * editable.
     */
    protected void lockComponent(boolean lock) {
        this.mDpWork.setEnabled(!lock); // 달력 선택 불가능
        this.mDropdownBrand.setSelectEnable(!lock); // 브랜드 선택 불가능
        this.mDropdownWorkType.setSelectEnable(!lock); // 작업구분 선택 불가능
        this.mDropdownWorkNum.setSelectEnable(!lock); // 작업번호 선택(리스트) 불가능
        this.mDropdownJobType.setSelectEnable(!lock); // 작업문항 선택 불가능
    }

    /**
     * The delete button is not touched here, so a transmitted bill can still be deleted.
     */
    protected void bottomBtnEnabled(boolean enable) {
        mBtnTrans.setEnabled(enable);
        mBtnSave.setEnabled(enable);
    }
}
