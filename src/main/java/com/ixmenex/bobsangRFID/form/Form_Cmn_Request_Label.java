/*
 * Builds a label request from scanned or searched products in one of two request types picked by a
 * radio group, and can send it, reload a sent request, or cancel one. A barcode from the scanner,
 * the camera or the search dialog goes through onScannerBarcode to a local product lookup and then
 * to searchProducts. That server reply fills the degree spinner and the degree-to-label-type map,
 * and then either the Apply button or, for the BAD type, the reply itself adds to mProductList.
 * mProductList, the two maps and TRANSED_CD_REQUESTBILL are shared by every path, and
 * onCustomerDepartChanged resets them all. A non-blank TRANSED_CD_REQUESTBILL marks a reloaded
 * sent request: scanning and row deletion are refused and sending is disabled, while delete
 * cancels it on the server.
 */
package com.ixmenex.bobsangRFID.form;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_UidTid;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsImageButton;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_cmn_request_label)
public class Form_Cmn_Request_Label extends AbstAnnotationSubMenuFragment implements MenuActivity.OnCameraBarcodeScanListener {

    /**
     * Chooses the query kind sent by searchProducts: QR sends "QR", PRODUCT sends "PRODUCT".
     */
    enum CodeType {PRODUCT, QR}

    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry;

    @ViewById(R.id.rg_request_type)
    private UsRadioGroup mRgType;

    @ViewById(R.id.dpBill)
    private UsDatePicker mDpBill;

    @ViewById(R.id.et_product_info)
    private UsEditText mEtProductInfo;

    @ViewById(R.id.et_qt)
    private UsEditText mEtQt;

    @ViewById(R.id.spn_degree)
    private UsSpinner mSpnDegree;

    @ViewById(R.id.spn_labelType)
    private UsSpinner mSpnLabelType;

    @ViewById(R.id.tfProductInput)
    private UsTextField mTfProductInput;

    @ViewById(R.id.btn_lost_apply)
    private UsThemedButton mBtnApply;

    @ViewById(R.id.btnBarcode)
    private UsImageButton mBtnBarcode;

    @ViewById(R.id.countTextView)
    private UsCountTextView mCountTextView;

    @ViewById(R.id.listView)
    private UsListView mListView;

    /**
     * Work list sent by trans. Products are keyed by style, degree, color and size, and in the BAD
     * type also by INFO.TEMP0. A BAD product also carries one code per scanned QR, and each of
     * those codes gets its own list row.
     */
    private ProductList<Info_UidTid> mProductList = new ProductList<>();
    private CDSList mLabelTypeList = new CDSList();
    /**
     * Maps a searched code to the DS_SERIAL of the first server row, so displayProduct can show
     * it. prodInfoClear leaves it alone; only onCustomerDepartChanged clears it.
     */
    private Map<String, String> mProductSerialMap = new HashMap<>();
    /**
     * Maps each degree from the last product search to its CD_LABELTYPE. The degree spinner
     * listener and searchProducts read it to fix the label type. prodInfoClear empties it.
     */
    private Map<String, String> mDegreeLabelMap = new HashMap<>();
    /**
     * Bill code of a sent request loaded through the search dialog; blank while building new work.
     * Each check compares it with StringUtils.isBlank, so null and "" both count as no loaded
     * bill.
     */
    private String TRANSED_CD_REQUESTBILL;

    /**
     * A true contract collapses the inquiry condition area; false expands it.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // mDpBill stays null until the views are bound, so this returns early instead of touching
        // unbound fields.
        if (mDpBill == null)
            return;

        // Only the first focused field in this order loses focus; the two text fields also hide
        // the soft keyboard.
        if (mTfProductInput.isFocused()) {
            mTfProductInput.hideSoftInputAndClearFocus();
        } else if (mEtProductInfo.isFocused()) {
            mEtProductInfo.hideSoftInputAndClearFocus();
        } else if (mEtQt.isFocused()) {
            mEtQt.hideSoftInputAndClearFocus();
        } else if (mSpnDegree.isFocused()) {
            mSpnDegree.clearFocus();
        } else if (mSpnLabelType.isFocused()) {
            mSpnLabelType.clearFocus();
        }
    }

    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * Resets all work: scanner buffer, product list, list rows, serial map, loaded bill code, bill
     * date (set to today), button states and the input area. It runs at the end of onAfterViews,
     * after a successful send or cancel, and before a sent request is reloaded.
     */
    @Override
    public void onCustomerDepartChanged() {
        if (mDpBill == null) //비정상 루틴시
            return;
        ScannerHelper.Clear();
        mProductList.clear();
        mListView.clear();
        mProductSerialMap.clear();
        TRANSED_CD_REQUESTBILL = "";
        mDpBill.setToday();
        // mBtnTrans and mBtnDelete are assigned in onAfterViews before this is called there, so
        // they are set by the time this runs.
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
        prodInfoClear();
        setCountText();
        lockComponents(false);
        // RFID reads are not used by this screen, so a scanner left in RFID mode is stopped and
        // switched back to barcode mode.
        if (ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * Clears only the product input area and the degree/label data of the last search; the work
     * list is untouched. Clearing mDegreeLabelMap means a later degree pick finds no fixed label
     * type until the next search.
     */
    private void prodInfoClear() {
        mTfProductInput.setText("");
        mEtProductInfo.setCDS(null);
        mEtProductInfo.setTag(null);
        mEtQt.setText("");
        mSpnDegree.clear();
        mSpnLabelType.setTempCds(null);
        mDegreeLabelMap.clear();
    }

    //region Bottom Buttons
    private Button mBtnTrans;
    /**
     * Both bottom buttons are kept so the reset and the reload can toggle them. Send is disabled
     * while a sent request is loaded; delete stays enabled, and validateDelete turns it away when
     * no sent bill code is set.
     */
    private Button mBtnDelete;
    //endregion

    @Override
    public boolean initializeScanner(boolean connected) {
        // Continuous reading stays on; the method always reports success by returning true.
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected void onAfterViews(View view) {
        // The clear button is given a check that is true while the list holds any product.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        setBottomButton(R.string.btn_search, v -> searchTransList());
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            // A list whose products all sum to zero quantity counts as no work. Otherwise a
            // confirm dialog runs validateTrans on its positive button.
            if (mProductList.size() == 0 || mProductList.sum(p -> p.qty) == 0)
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            else
                UsMaterialDlgSimple.build(root, this::validateTrans)
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confirm_trans)
                        .show();
        });
        mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
            // Cancelling needs rows on screen too, which only exist after a sent request has been
            // reloaded or new work added.
            if (mProductList.size() == 0 || mProductList.sum(p -> p.qty) == 0)
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            else
                UsMaterialDlgSimple.build(root, this::validateDelete)
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confim_delete)
                        .show();
        });
        setBottomButtonToClose(mProductList);

        //상단 UI 로직
        mTfProductInput.setOnRightIconClickListener(v -> {
            // With blank text, a product search dialog opens and its pick goes to
            // onScannerBarcode. Otherwise the text goes to UsFunction.existSearchOrAction with
            // onScannerBarcode as the action and, as the other branch, the same search dialog,
            // whose pick is scanned and then has focus cleared.
            if (StringUtils.isBlank(mTfProductInput.getText()))
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            else
                UsFunction.existSearchOrAction(root, mTfProductInput.getText(), this::onScannerBarcode, s ->
                        DefStaticDlg.showSearchProduct(root, selectedBarcode -> {
                            onScannerBarcode(selectedBarcode);
                            mTfProductInput.hideSoftInputAndClearFocus();
                        })
                );
        });
        mBtnApply.setOnClickListener(v -> {
            mEtQt.hideSoftInputAndClearFocus();
            // The tag is the Scs that searchProducts stored; it is null until a search has
            // succeeded.
            Scs prod = (Scs) mEtProductInfo.getTag();
            // A blank quantity becomes 0, which the checks below reject.
            int qty = Integer.parseInt(StringUtils.isBlank(mEtQt.getText()) ? "0" : mEtQt.getText());
            CDS degree = mSpnDegree.getSelectedCDS();

            // Checks run in this order and only the first failing one sets the message, so for
            // example a missing product hides a missing quantity.
            String msg = null;
            if (mEtProductInfo.getCDS() == null || StringUtils.isBlank(mEtProductInfo.getText()))
                msg = "QR스캔 또는 상품을 선택하고 적용해주세요.";
            else if (prod == null)
                msg = "설정된 상품정보가 없습니다.";
            else if (qty == 0)
                msg = "수량을 입력해주세요.";
            else if (degree == null)
                msg = "선택된 차수가 없습니다.";
            else if (mSpnLabelType.getSelectedCDS() == null || StringUtils.isBlank(mSpnLabelType.getSelectedCDS().getCode()))
                msg = "신청라벨타입이 선택되지 않았습니다.";

            if (!StringUtils.isBlank(msg)) {
                toastOrDlgShowWithSound(true, true, msg);
            } else if (prod != null && degree != null) {
                // Lost type: entries merge on style, degree, color and size. Applying quantity 3
                // and then 2 for the same product and degree gives one product with qty 5, shown
                // on one row.
                if (mRgType.getCheckedId() == R.id.rb_request_type_lost) {
                    String degreeCode = degree.getCode();
                    Product<Info_UidTid> product = mProductList.find(p -> StringUtils.equals(p.style, prod.CD_STYLE) && StringUtils.equals(p.degree, degreeCode) && StringUtils.equals(p.color, prod.CD_COLOR) && StringUtils.equals(p.size, prod.CD_SIZE));
                    if (product == null) {
                        product = new Product<>(prod);
                        product.degree = degree.getCode();
                        // seq takes the degree code, or an empty string when the code is blank.
                        product.seq = StringUtils.isBlank(degree.getCode()) ? "" : degree.getCode();
                        product.INFO = new Info_UidTid();
                        product.INFO.TEMP0 = "LOST";
                        mProductList.add(product);
                    }
                    // The label type is overwritten on every apply, so the last one applied for a
                    // product is what trans sends.
                    product.INFO.TEMP1 = mSpnLabelType.getSelectedCDS().getCode();
                    product.qty += qty;
                    // product.qty and INFO.QTY both grow by the same amount; trans reads
                    // product.qty.
                    product.INFO.QTY += qty;

                    // The beep, input clearing and count update happen only when the list view
                    // reports the product was displayed.
                    if (mListView.displayObject(product)) {
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        prodInfoClear();
                        mEtQt.hideSoftInputAndClearFocus();
                        setCountText();
                    }
                } else
                    addWithValidateByQR(mEtProductInfo.getCDS().getCode(), prod, mSpnLabelType.getSelectedCDS().getCode());
            }
        });
        //카메라 바코드 조회
        mBtnBarcode.setOnClickListener(v -> root.requestBarcodeCameraScan());

        //하단 countTextView 설정
        setScannerStatusView(mCountTextView);
        // 24sp is converted to pixels with the device display metrics before being passed to
        // setTextSize.
        mCountTextView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, root.getResources().getDisplayMetrics()));
        mCountTextView.useReadButton(true);
        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);
        setCountText();

        mListView.setAdapter(new UsListView.OnProductAdapterInitialize<Info_UidTid>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                // Columns are index, product, quantity and serial. The serial column is filled
                // only for BAD rows, in displayProduct.
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(200))
                        .addHeader(DefHeader.QTY)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(80))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();
                            // Rows of a reloaded sent request cannot be removed; the row is still
                            // selected before the refusal.
                            if (!StringUtils.isBlank(TRANSED_CD_REQUESTBILL)) {
                                toastOrDlgShowWithSound(true, false, "전송된 전표는 수정할 수 없습니다.");
                                return false;
                            }
                            boolean isLost = mRgType.getCheckedId() == R.id.rb_request_type_lost;
                            // Lost rows are tagged with the Product itself, while BAD rows are
                            // tagged with their code string, so the product is found by that code.
                            Product<Info_UidTid> product = isLost ? (Product<Info_UidTid>) row.getTag() : mProductList.find(Product.Field.CODE, (String) row.getTag());
                            // The code and type are copied into final locals so the confirm lambda
                            // sees the values from the moment of the long click.
                            String codeCopy = isLost ? "" : (String) row.getTag();
                            boolean isLostCopy = isLost;
                            UsMaterialDlgSimple.build(root, () ->
                            {
                                // A lost row stands for the whole product, so the product is
                                // dropped from the list.
                                if (isLostCopy)
                                    mProductList.remove(product);
                                else {
                                    //상품에 붙어있는 RFIDCode 삭제
                                    for (Iterator<String> it = product.getCodes().iterator(); it.hasNext(); ) {
                                        String code = it.next();
                                        if (StringUtils.equals(code, codeCopy)) {
                                            //코드값 삭제
                                            it.remove();
                                            //INFO 삭제
                                            product.INFO.uidTids.forEachIterator((uidIterator, i) -> {
                                                if (StringUtils.equals(i.CD_UID, codeCopy))
                                                    uidIterator.remove();
                                            });
                                            //상품의 총 수량 감소
                                            product.qty--;

                                            //행 삭제
                                            adapter.removeRow(row);
                                        }
                                    }

                                    //상품의 코드 개수가 0개면 이 상품은 지워야 함.
                                    if (product.getCodes().size() == 0)
                                        mProductList.remove(product);
                                }
                                adapter.notifyDataSetChanged();
                                mListView.reDraw();
                                setCountText();

                                // An empty list unlocks the request type radio group so the type
                                // can be changed again.
                                if (mProductList.size() == 0) {
                                    lockComponents(false);
                                }

                            })
                                    .setMsg(R.string.msg_confirm_delete_selected_line)
                                    .setNegativeButton()
                                    .show();
                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_UidTid> item) {
                // Lost products get one row each, tagged with the product and refreshed with the
                // current product text and qty. BAD products get one row per code; a row is
                // created only when no row has that code yet, so existing rows are not rewritten.
                if (StringUtils.equals(item.INFO.TEMP0, "LOST")) {
                    Row lostRow = adapter.row(item);
                    if (lostRow == null) {
                        lostRow = adapter.newRow(0);
                        lostRow.setTag(item);
                    }
                    lostRow.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_DEGREE_CODE, item));
                    lostRow.cell(DefHeader.QTY).setIntText(item.qty);
                } else {
                    //상품에 붙어있는 RFIDCode별로 매칭하여 행을 생성함.
                    for (String code : item.getCodes()) {
                        Row bad = adapter.row(code);
                        if (bad == null) {
                            bad = adapter.newRow(0);
                            bad.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_DEGREE_CODE, item));
                            bad.cell(DefHeader.QTY).setIntText(1);
                            // The serial comes from mProductSerialMap when stored, else it is
                            // parsed from the code by the project's custom parser.
                            bad.cell(DefHeader.DS_SERIAL).setText(StringUtils.isBlank(mProductSerialMap.get(code)) ? ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code) : mProductSerialMap.get(code));
                            bad.setTag(code);
                        }
                    }
                }
                // New rows are inserted at index 0, so selecting row 0 highlights the most
                // recently added row.
                adapter.setSelectedRow(0);
            }
        });

        // Degree spinner, quantity field and the search icon are usable only for the lost type;
        // the BAD type gets them from the search reply.
        mRgType.setOnCheckedChangeListener((group, checkedId) -> usableComponents(checkedId == R.id.rb_request_type_lost));
        mSpnDegree.setOnSpinnerListener(cds -> {
            // A degree with a known label type fixes the label spinner to it and disables it; any
            // other degree clears the spinner and lets the user choose.
            if (mDegreeLabelMap.get(cds.getCode()) != null && !StringUtils.isBlank(mDegreeLabelMap.get(cds.getCode()))) {
                mSpnLabelType.setByCode(mDegreeLabelMap.get(cds.getCode()));
                mSpnLabelType.setEnabled(false);
            } else {
                mSpnLabelType.setTempCds(null);
                mSpnLabelType.setEnabled(true);
            }

        });
        // Label types come from the local code master of type "LB", sorted by code. No rows leads
        // to a message asking for the work data to be downloaded.
        mRxLocalDataManager.getCodeMstByType("LB").subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray array) {
                if (array != null && array.size() > 0) {
                    String CD_CODE, DS_CODE;
                    for (JsonElement element : array) {
                        CD_CODE = DefRest.getString(element, "CD_CODE");
                        DS_CODE = DefRest.getString(element, "DS_CODE");
                        mLabelTypeList.add(new CDS(CD_CODE, DS_CODE));
                    }
                    Collections.sort(mLabelTypeList, (o1, o2) -> StringUtils.compare(o1.getCode(), o2.getCode()));
                    mSpnLabelType.addAll(mLabelTypeList);
                    mSpnLabelType.setTempCds(null);
                    mSpnLabelType.performCdsSelectedListener();
                } else {
                    toastOrDlgShowWithSound(true, true, true, getString(R.string.msg_plz_download_becuase_work_data_is_empty));
                }
            }
        });
        // Runs last so the reset can use mBtnTrans and mBtnDelete, which are only assigned above.
        onCustomerDepartChanged();
    }

    private void searchTransList() {
        // Opens a dialog listing sent requests for a date range that starts at today. Changing the
        // range or pressing its side button queries the server again.
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker datePicker;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                datePicker = dialog.addView(UsDatePicker.class);
                datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                datePicker.setToday();
                datePicker.setTitle(R.string.common_tp_requestDate);
                datePicker.setTitleWeight(0.2f);
                datePicker.useSideButton(true);
                datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> searchList(listView, datePicker.getFromDateText(), datePicker.getToDateText()));
                datePicker.setOnButtonClickListener(v -> searchList(listView, datePicker.getFromDateText(), datePicker.getToDateText()));
                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_tp_requestDate))
                        .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_cd_requestBill).setWidth(180))
                        .addHeader(DefHeader.TP_REQUEST)
                        .addHeader(DefHeader.QTY)
                        .addHeader(DefHeader.CD_PROD)
                        .isSelectRow(true)
                );
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                Row row = listView.getSelectedRow();
                // Without a selected row nothing loads. With unsent work on screen, a confirm
                // dialog guards the reload, since the reload clears that work.
                if (row == null) {
                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                    return;
                }
                String date = row.cell(DefHeader.DT_BILL).getText();
                String CD_REQUESTBILL = row.cell(DefHeader.CD_BILL).getText();
                String TP_REQUEST = row.cell(DefHeader.TP_REQUEST).getText();
                if (mProductList.size() > 0) {
                    UsMaterialDlgSimple.build(root, () -> searchTransDetailList(date, CD_REQUESTBILL, TP_REQUEST))
                            .setNegativeButton()
                            .setTitle(R.string.common_notify)
                            .setMsg(R.string.msg_working_data_exist_confirm_search2)
                            .show();
                } else
                    searchTransDetailList(date, CD_REQUESTBILL, TP_REQUEST);
            }

            // Clears the dialog list and fills one row per sent request returned for the from-to
            // range.
            private void searchList(UsListView listView, String from, String to) {
                listView.clear();
                mRxDataManager.cmn_requestLabel_getTransList(from, to).subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray array) {
                        Row row;
                        for (JsonElement element : array) {
                            row = listView.newRow();
                            row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_REQUEST"));
                            row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_REQUESTBILL"));
                            row.cell(DefHeader.TP_REQUEST).setText(DefRest.getString(element, "TP_REQUEST"));
                            row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
                            row.cell(DefHeader.CD_PROD).setText(DefRest.getString(element, "DS_PRODUCT"));
                            row.setTag(element);
                        }
                        listView.notifyDataSetChanged();
                    }
                });
            }

            // Resets first, because onCustomerDepartChanged would blank TRANSED_CD_REQUESTBILL.
            // The bill code is then set before the server call.
            private void searchTransDetailList(String date, String CD_REQUESTBILL, String TP_REQUEST) {
                onCustomerDepartChanged();

                // A TP_REQUEST equal, ignoring case, to either of the two listed values becomes
                // LOST; anything else becomes BAD.
                String REQUEST_TP_REQUEST = StringUtils.equalsAnyIgnoreCase(TP_REQUEST, "분실", "LOST") ? "LOST" : "BAD";
                TRANSED_CD_REQUESTBILL = CD_REQUESTBILL;

                mRxDataManager.cmn_requestLabel_getTransDetailList(date, CD_REQUESTBILL).subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray array) {
                        for (JsonElement element : array) {
                            Sdcs<Info_UidTid> ms = new Sdcs<>(element);
                            // Rows group into products by style, degree, color, size and request
                            // type.
                            Product<Info_UidTid> product = mProductList.find(p ->
                                    StringUtils.equals(p.style, ms.CD_STYLE)
                                            && StringUtils.equals(p.degree, ms.DS_DEGREE)
                                            && StringUtils.equals(p.color, ms.CD_COLOR)
                                            && StringUtils.equals(p.size, ms.CD_SIZE)
                                            && StringUtils.equals(p.INFO.TEMP0, REQUEST_TP_REQUEST)
                            );
                            if (product == null) {
                                product = new Product<>(ms);
                                product.INFO = new Info_UidTid();
                                product.INFO.TEMP0 = REQUEST_TP_REQUEST;
                                mProductList.add(product);
                            }
                            // QTY is assigned rather than added, so for a product spread over
                            // several rows the last row's QTY is what stays.
                            product.qty = DefRest.getInt(element, "QTY");

                            String rfidCode = DefRest.getString(element, "CD_RFIDUID");
                            // Only a 32-character CD_RFIDUID becomes a code with its uid entry;
                            // shorter or blank values leave the product without codes.
                            if (rfidCode.length() == 32) {
                                product.addCode(rfidCode);

                                Uid<String> uid = new Uid<>();
                                uid.CD_UID = rfidCode;
                                uid.INFO = DefRest.getString(element, "DS_RFIDTID");
                                product.INFO.uidTids.add(uid);
                            }
                        }
                        // Checking the radio also fires its listener, so usableComponents matches
                        // the loaded type. The type is then locked and sending disabled, since the
                        // bill is already sent.
                        mRgType.check(StringUtils.equals(REQUEST_TP_REQUEST, "LOST") ? R.id.rb_request_type_lost : R.id.rb_request_type_bad);
                        lockComponents(true);
                        mBtnTrans.setEnabled(false);
                        mBtnDelete.setEnabled(true);
                        mDpBill.setDate(date);
                        mListView.reDraw();
                        setCountText();
                    }
                });
            }
        })
                .setTitle("라벨신청 리스트")
                .show();
    }

    private void searchProducts(CodeType type, String code) {
        // For the BAD type, a code already in the list returns quietly, so scanning the same QR
        // twice adds it once.
        if (mRgType.getCheckedId() != R.id.rb_request_type_lost && mProductList.contains(Product.Field.CODE, code))
            return;

        // The input area and degree data are cleared before the call, so the reply fills a clean
        // degree spinner and map.
        prodInfoClear();
        String tpRequest = mRgType.getCheckedId() == R.id.rb_request_type_lost ? "LOST" : "BAD";
        mRxDataManager.cmn_requestLabel_getProductsByCode(code, (type == CodeType.QR ? "QR" : "PRODUCT"), tpRequest).subscribe(new NetworkObserver<Info_Apply<JsonArray>>(root) {
            @Override
            protected void onHandleSuccess(Info_Apply<JsonArray> result) {
                // A refusal shows DS_MSG. An accepted reply with no rows beeps but changes nothing
                // else.
                if (!result.YN_APPLY) {
                    toastOrDlgShowWithSound(true, true, result.DS_MSG);
                } else {
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    if (result.INFO != null && result.INFO.size() > 0) {
                        // The product comes from the first row, and that row alone supplies the
                        // serial stored under the code.
                        Scs<UsList<HashMap<String, String>>> prod = new Scs<>(result.INFO.get(0));
                        boolean isFirst = true;
                        for (JsonElement info : result.INFO) {
                            if (isFirst) {
                                mProductSerialMap.put(code, DefRest.getString(info, "DS_SERIAL"));
                                isFirst = false;
                            }
                            String dsDegree = DefRest.getString(info, "DS_DEGREE");
                            mDegreeLabelMap.put(dsDegree, DefRest.getString(info, "CD_LABELTYPE"));
                            mSpnDegree.add(new CDS(dsDegree));
                            // prod.INFO is rebuilt on every pass, so it ends with the single
                            // degree/label entry of the last row; addWithValidateByQR only checks
                            // that it is not empty.
                            prod.INFO = new UsList<>();
                            HashMap<String, String> map = new HashMap<>();
                            map.put(dsDegree, DefRest.getString(info, "CD_LABELTYPE"));
                            prod.INFO.add(map);
                        }
                        mSpnDegree.set(0);
                        // Degree codes are compared as integers, so each must parse as one. For
                        // example 10, 2 and 1 sort to 1, 2, 10 rather than the string order 1, 10,
                        // 2.
                        Collections.sort(mSpnDegree.getCdsList(), (o1, o2) -> Integer.compare(Integer.parseInt(o1.getCode()), Integer.parseInt(o2.getCode())));
                        // The field shows the searched code with style-color-size as its text, and
                        // the Scs goes into the tag for the Apply button.
                        mEtProductInfo.setCDS(new CDS(code, prod.CD_STYLE + "-" + prod.CD_COLOR + "-" + prod.CD_SIZE));
                        mEtProductInfo.setTag(prod);
                        // Once a product is loaded the request type is locked, so the work list
                        // cannot mix types.
                        lockComponents(true);

                        // BAD type with a known label type adds the code at once. Without one,
                        // quantity is set to 1 and the user is asked to pick a label type, then
                        // Apply adds it.
                        String labelType = mDegreeLabelMap.get(mSpnDegree.getSelectedCDS().getCode());
                        if (!StringUtils.isBlank(labelType)) {
                            mSpnLabelType.setByCode(labelType);
                            mSpnLabelType.setEnabled(false);

                            if (!StringUtils.equals(tpRequest, "LOST"))
                                addWithValidateByQR(code, prod, labelType);
                        } else {
                            mSpnLabelType.setTempCds(null);
                            mSpnLabelType.setEnabled(true);

                            if (!StringUtils.equals(tpRequest, "LOST")) {
                                mEtQt.setText("1");
                                toastOrDlgShowWithSound(false, true, "라벨타입 정보가 없는 상품입니다.\n라벨타입을 선택해주세요.");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Refuses a product whose style, color or size is blank, or whose search gave no detail
     * entries.
     */
    private void addWithValidateByQR(String code, Scs<UsList<HashMap<String, String>>> prod, String labelType) {
        String msg = "";
        if (StringUtils.isAnyBlank(prod.CD_STYLE, prod.CD_COLOR, prod.CD_SIZE)) {
            msg = "조회된 상품정보 결과가 없습니다.";
        } else if (prod.INFO == null || prod.INFO.size() == 0) {
            msg = "조회된 상품의 디테일 정보가 없습니다.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, false, msg);
            return;
        }

        // The degree is read from the spinner, so this must run before prodInfoClear below empties
        // it.
        String degreeCode = mSpnDegree.getSelectedCDS().getCode();
        // BAD entries merge on style, degree, color, size and TEMP0. Two different QR codes for
        // the same product and degree give one product with qty 2, two codes and two rows.
        Product<Info_UidTid> product = mProductList.find(p -> StringUtils.equals(p.style, prod.CD_STYLE) &&
                StringUtils.equals(p.degree, degreeCode) &&
                StringUtils.equals(p.color, prod.CD_COLOR) &&
                StringUtils.equals(p.size, prod.CD_SIZE) &&
                StringUtils.equals(p.INFO.TEMP0, "BAD")
        );
        if (product == null) {
            product = new Product<>(prod);
            product.degree = degreeCode;
            product.INFO = new Info_UidTid();
            product.INFO.TEMP0 = "BAD";
            mProductList.add(product);
        }
        product.INFO.TEMP1 = labelType;
        product.qty++;
        product.addCode(code);

        Uid<String> uid = new Uid<>();
        uid.CD_UID = code;
        // The uid entry records the code with "QR" as its detail, and trans sends these entries
        // with the product.
        uid.INFO = "QR";
        product.INFO.uidTids.add(uid);

        mListView.displayObject(product);

        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
        prodInfoClear();
        setCountText();
    }

    /**
     * 카운트텍스트 설정
     */
    private void setCountText() {
        // Shows the list's sizeOfQty, formatted by DefCommon.formatDecimal.
        mCountTextView.setText(String.format("%s", DefCommon.formatDecimal(mProductList.sizeOfQty())));
    }

    /**
     * 전송 유효성체크
     */
    private void validateTrans() {
        // The only check is that the list is not empty; the zero-quantity check is done by the
        // send button before this.
        String message = "";
        if (mProductList.size() == 0)
            message = getString(R.string.msg_no_work);

        if (StringUtils.isBlank(message)) {
            trans();
        } else {
            toastOrDlgShowWithSound(true, false, message);
        }
    }

    /**
     * 전송
     */
    private void trans() {
        // TP_BILL is "A" for the lost type and "B" otherwise. Each product becomes one line with
        // its label type (TEMP1), qty and uid entries.
        Bill<UsList<Sdcs<Info_UidTid>>> bill = new Bill<>();
        bill.DT_BILL = mDpBill.getDateText();
        bill.TP_BILL = mRgType.getCheckedId() == R.id.rb_request_type_lost ? "A" : "B";
        bill.INFO = new UsList<>();
        Sdcs<Info_UidTid> ms;
        for (Product<Info_UidTid> product : mProductList) {
            ms = new Sdcs<>(new Info_UidTid());
            ms.CD_STYLE = product.style;
            ms.DS_DEGREE = product.degree;
            ms.CD_COLOR = product.color;
            ms.CD_SIZE = product.size;
            ms.INFO.TEMP1 = product.INFO.TEMP1;
            ms.INFO.QTY = product.qty;
            ms.INFO.uidTids.addAll(product.INFO.uidTids);
            bill.INFO.add(ms);
        }

        mRxDataManager.cmn_requestLabel_postTrans(bill).subscribe(new NetworkObserver<Info_Apply<Bill<UsList<Uid<String>>>>>(root) {
            @Override
            protected void onHandleSuccess(Info_Apply<Bill<UsList<Uid<String>>>> result) {
                // A refusal with no item list shows DS_MSG in a dialog. With items, each failed
                // item is listed by its CD_UID and INFO on an error-colored row.
                if (!result.YN_APPLY) {
                    if (result.INFO == null || result.INFO.INFO == null || result.INFO.INFO.size() == 0) {
                        UsMaterialDlgSimple.build(root)
                                .removeNegativeButton()
                                .setTitle("전송실패")
                                .setMsg(result.DS_MSG)
                                .show();
                    } else {
                        //서버단에서 전송시도후 에러 항목 표시
                        UsDlgListView.build(root, (dialog, listView) -> {

                            listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(210))
                                    .addHeader(DefHeader.DS_REMARK));
                            Row row;
                            for (Uid<String> info : result.INFO.INFO) {
                                row = listView.newRow();
                                row.cell(DefHeader.CD_PROD).setText(info.CD_UID);
                                row.cell(DefHeader.DS_REMARK).setText(info.INFO);
                                row.setTag(info);
                                row.setErrorBackgroundColor();
                            }
                            listView.notifyDataSetChanged();
                        })
                                .setTitle(R.string.dlg_title_trans_result)
                                .removeNegativeButton()
                                .show();
                    }
                } else {
                    toastOrDlgShowWithSound(false, false, R.string.msg_trans_success);
                    // After a successful send the screen resets for new work.
                    onCustomerDepartChanged();
                }
            }
        });
    }

    /**
     * 삭제 유효성체크
     */
    private void validateDelete() {
        // The second check overwrites the first message, so a missing loaded bill is what gets
        // reported when both fail.
        String message = "";
        if (mProductList.size() == 0)
            message = getString(R.string.msg_no_work);
        if (StringUtils.isBlank(TRANSED_CD_REQUESTBILL))
            message = "조회된 신청 내역이 없습니다.";

        if (StringUtils.isBlank(message)) {
            delete();
        } else {
            toastOrDlgShowWithSound(true, false, message);
        }
    }

    /**
     * 삭제
     */
    private void delete() {
        // The cancel request carries the on-screen bill date and the loaded bill code.
        Bill<String> bill = new Bill<>(mDpBill.getDateText(), TRANSED_CD_REQUESTBILL);
        mRxDataManager.cmn_requestLabel_postCancel(bill).subscribe(new NetworkObserver<Info_Apply<Bill<String>>>(root) {
            @Override
            protected void onHandleSuccess(Info_Apply<Bill<String>> result) {
                if (result.YN_APPLY) {
                    toastOrDlgShowWithSound(false, false, false, result.DS_MSG);
                    // A successful cancel clears the screen; a failure keeps the loaded request
                    // and shows DS_MSG.
                    onCustomerDepartChanged();
                } else {
                    toastOrDlgShowWithSound(true, false, true, result.DS_MSG);
                }
            }
        });
    }

    /**
     * Enables degree, quantity and the search icon only when usableByType is true, as it is for
     * the lost type.
     */
    private void usableComponents(boolean usableByType) {
        mSpnDegree.setEnabled(usableByType);
        mEtQt.setEnabled(usableByType);
        mTfProductInput.setRightIconVisible(usableByType);
    }

    /**
     * Locking only affects the request type radio group; the other inputs stay as they are.
     */
    private void lockComponents(boolean isLocked) {
        mRgType.setEnabled(!isLocked);
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    /**
     * Neither method keeps anything: restoreState ignores the saved state and saveState writes
     * nothing and returns false.
     */
    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    /**
     * 스캔된 코드 유효성 체크
     */
    private boolean scanCheck(String barcode) {
        // A blank code or a loaded sent request stops the scanner, shows the reason and rejects
        // the scan.
        String msg = "";
        if (StringUtils.isBlank(barcode))
            msg = getString(R.string.msg_no_scanned);
        else if (!StringUtils.isBlank(TRANSED_CD_REQUESTBILL))
            msg = "전송된 전표는 작업할 수 없습니다.";

        if (!StringUtils.isBlank(msg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, msg);
            return false;
        }
        return true;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // Every RFID read is refused: the scanner stops, a message is shown and the mode goes back
        // to barcode.
        ScannerHelper.Stop();
        toastOrDlgShowWithSound(true, true, "신청에서는 RFID상품을 리딩할 수 없습니다.");
        ScannerHelper.SetMode(MODE.BARCODE);
        return false;
    }

    @Override
    public void onScannerBarcode(String barCode) {
        // A local DB hit means a product barcode, which only the lost type accepts. It is searched
        // as style, color and size joined with no separator. A miss is treated as a QR code for
        // the BAD type and reported as not found for the lost type.
        if (!scanCheck(barCode)) return;

        // 바코드스캔: 로컬디비에서 상품을 찾음
        // 상품이 있으면 분실신청일 때만 상품코드로 조회, 없으면 QR로 조회
        mRxLocalDataManager.getProductByBarcode(barCode).subscribe(new LocalDbObserver<JsonObject>(root) {
            @Override
            protected void onHandleSuccess(JsonObject result) {
                if (result != null && result.size() > 0) {
                    if (mRgType.getCheckedId() != R.id.rb_request_type_lost) {
                        ScannerHelper.Stop();
                        toastOrDlgShowWithSound(true, true, "상품바코드 스캔 조회는 분실신청만 작업가능 합니다.");
                        return;
                    } else {
                        Product<String> p = new Product<>(result);
                        searchProducts(CodeType.PRODUCT, p.style + p.color + p.size);
                    }
                } else {
                    if (mRgType.getCheckedId() == R.id.rb_request_type_lost) {
                        toastOrDlgShowWithSound(true, false, R.string.msg_empty_found);
                        return;
                    } else {
                        searchProducts(CodeType.QR, barCode);
                    }
                }
            }
        });
    }

    @Override
    public void onCameraBarcodeScan(String barcode) {
        // Camera scans take the same path as hardware scans, including scanCheck.
        onScannerBarcode(barcode);
    }
}
