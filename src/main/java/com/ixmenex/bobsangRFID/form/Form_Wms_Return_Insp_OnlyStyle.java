/*
 * Drives an inspection screen for a returned box. Scanning or picking a return bill loads that
 * bill's return plan into mProductList. The form then counts pieces per style, from barcode scans,
 * from 24-character RFID tags, or from manual edits in the row dialogs. Transmitting sends the
 * counts, and delete undoes a sent bill; after a successful send or print the form clears itself.
 * mWmsReturn.YN_EXIST marks a bill that was already sent, and it locks editing and scanning until
 * the form is cleared. The scanner starts in barcode mode to read the bill and switches to RFID
 * once a bill is loaded.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.ScanType;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.Info_WmsReturnQty;
import com.ixmenex.common.model.Wms.WmsReturn;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.printer.LabelParameter;
import com.ixmenex.printer.executer.PrinterExecuter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@LayoutById(R.layout.form_wms_return_insp)
public class Form_Wms_Return_Insp_OnlyStyle extends AbstAnnotationSubMenuFragment{

    @ViewById(R.id.dv_bill)
    protected UsDatePicker mDvBill;
    @ViewById(R.id.tfLocation)
    protected UsTextField mTfLocation;
    @ViewById(R.id.tfBill)
    protected UsTextField mTfBill;
    @ViewById(R.id.tfShop)
    protected UsTextField mTfShop;
    @ViewById(R.id.usRecyclerView)
    protected UsRecyclerView<Product<Info_WmsReturnQty>> mUsRecyclerView;
    @ViewById(R.id.emptyView)
    protected View mRecyclerEmptyView;
    @ViewById(R.id.countView)
    protected UsCountView mCountView;
    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;
    /**
     * All rows on screen, one Product per style line. It serves as the recycler's data source and
     * as getCollection's result. Rows loaded from the bill carry INFO.QT_TARGET, the planned
     * return count. qty and INFO.QTY track the inspected count and are kept equal by every edit
     * path here.
     */
    protected ProductList<Info_WmsReturnQty> mProductList = new ProductList<>();

    protected UsThemedButton mBtnSave, mBtnDelete, mBtnPrint;
    /**
     * Sent as TEMP0 by save(): "Y" when the user chose to force-confirm a count mismatch,
     * otherwise "C". billClear resets it, so the flag never carries over to the next bill.
     */
    protected boolean isConfirm = false;
    /**
     * Set from the MOB_W0010 option's DS_VALUE2 in onAfterViews. It starts false when that option
     * is absent.
     */
    protected boolean mIsLocationScanAble = false;
    /**
     * The bill returned by the last successful searchBill, or null when no bill is loaded. When
     * its YN_EXIST is true the bill counts as already sent, and remove, modify, clear-all and
     * scans are refused.
     */
    protected WmsReturn mWmsReturn;
    /**
     * Supplies the recycler row texts, as "<return label> : QT_TARGET" and "<inspected label> :
     * QTY", plus the row color. It is attached to each product whenever a count changes.
     */
    protected IDataBindingHelper<Product<Info_WmsReturnQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_WmsReturnQty>>() {
        @Override
        public String getTargetQty(Product<Info_WmsReturnQty> element) {
            return root.getString(R.string.common_return) + " : " + element.INFO.QT_TARGET;
        }

        @Override
        public String getReadQty(Product<Info_WmsReturnQty> element) {
            return root.getString(R.string.common_insped) + " : " + element.INFO.QTY;
        }

        @Override
        public int getRowBackgroundColor(Product<Info_WmsReturnQty> element) {
            // Normal color only when this row's qty equals the QT_TARGET of the first row with the
            // same style. For example, a target of 3 with qty 3 is normal, while qty 2 or 4 shows
            // the error color.
            return (element.qty == mProductList.find(p -> StringUtils.equals(p.style, element.style)).INFO.QT_TARGET) ? root.getResources().getColor(R.color.listview_background_color) : root.getResources().getColor(R.color.listview_row_error_color);
        }
    };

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
        if (mTfBill.isFocused()) {
            mTfBill.hideSoftInputAndClearFocus();
        }
        if (mTfShop.isFocused()) {
            mTfShop.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public Collection getCollection() {
        return mProductList;
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    /**
     * Resets every field, the list, the counters and the button states to the state for a fresh
     * bill. Save is enabled, while delete and print stay disabled until a sent bill is loaded.
     */
    private void billClear() {
        // Back to barcode mode, because the next expected scan is a bill code and searchBill only
        // switches to RFID after a bill loads.
        if (ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.SetMode(MODE.BARCODE);
        }
        mTfShop.setText("");
        mTfBill.setText("");
        mTfLocation.setText("");
        mProductList.clear();
        mUsRecyclerView.clear();
        mCountView.clear();
        mDvBill.setToday();
        mDvBill.setEnabled(true);
        mBtnSave.setEnabled(true);
        mBtnDelete.setEnabled(false);
        mBtnPrint.setEnabled(false);
        mWmsReturn = null;
        isConfirm = false;
    }

    @Override
    public void onCustomerDepartChanged() {
        billClear();
        //RFID 코드 체크 테이블 데이터 삭제
        deleteCheckRfidCodeTable();
    }

    @Override
    protected void onAfterViews(View v) {
        mTfLocation.setVisibility(View.GONE);
        // The clear button is offered only while mProductList has rows.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        mBtnSave = (UsThemedButton) setBottomButton(R.string.btn_trans, view -> {

            //작업내역이 없을 시 안내 메시지 출력
            if (mProductList.size() == 0) UsToast.show(root, R.string.msg_no_work);
            //반품수량과 검수수량이 다른 품목이 존재 시 강제확정 여부 확인
            else if (mProductList.find(prod -> prod.INFO.QT_TARGET != prod.qty) != null) {
                // Mismatch path: at least one row's QT_TARGET differs from its qty. Validation
                // runs before the prompt, and the dialog's OK sets isConfirm so the request goes
                // out as a forced confirm.
                if (validateSave())
                    UsMaterialDlgSimple.build(root, () -> {
                        isConfirm = true;
                        save();
                    }).setNegativeButton().setMsg("반품수량과 검수수량이 다릅니다.\n강제확정 하시겠습니까?").show();
            } else
                UsMaterialDlgSimple.build(root, () -> {
                    // Matching path: validation runs only after the user agrees. isConfirm keeps
                    // its current value, which is false after billClear.
                    if (validateSave()) save();
                }).setNegativeButton().setMsg("전송 하시겠습니까?").show();

        });
        // Asks before calling delete(), which performs the server-side cancel of the sent bill.
        mBtnDelete = (UsThemedButton) setBottomButton(R.string.btn_delete, view -> {
            UsMaterialDlgSimple.build(root, this::delete).setNegativeButton().setMsg("전송 취소하시겠습니까?").show();
        });
        mBtnPrint = (UsThemedButton) setBottomButton(R.string.common_print, (view) -> {
            // Printing needs a loaded bill and at least one row. The button itself is enabled only
            // for bills already sent.
            if (mWmsReturn == null || mProductList.size() == 0) {
                UsToast.show(root, "출력할 데이터가 없습니다.");
                return;
            }
            //프린트 요청을 위한 Bill 생성
            Bill<ProductList<Info_WmsReturnQty>> bill = new Bill<>(new ProductList<>());
            bill.DT_BILL = mDvBill.getDateText();
            bill.CD_BILL = mTfBill.getText();
            // Takes the text after the first colon of the shop field, as filled by setCDSColon in
            // searchBill. A shop text without a colon would throw here.
            bill.CD_TARGET = mTfShop.getText().split(":")[1];
            bill.INFO.addAll(mProductList);
            // The bill holds a copy of the row references, and printing() runs only after the user
            // confirms.
            UsMaterialDlgSimple.build(root, () -> printing(bill)).setMsg(R.string.msg_confirm_printing_return_data).setNegativeButton().show();
        });
        setBottomButtonToClose(mProductList);

        mTfBill.setOnKeyEnterDownListener(text -> {
            if (!StringUtils.isEmpty(text.trim())) {
                // When rows already exist, reSearchBill asks before discarding them. Blank or
                // whitespace-only input is ignored.
                if (mProductList.size() > 0) reSearchBill(text);
                else searchBill(text);
            }
        });
        // Opens a bill picker. The user chooses an inspection date range, loads the matching
        // return bills from the server, then picks one.
        mTfBill.setOnRightIconClickListener(view -> {
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                UsDatePicker dv;
                @Override
                public void onLayoutInflated(UsDlgListView dlg, UsListView lv) {
                    dv = dlg.addView(UsDatePicker.class);
                    // The picker selects a range, and its from and to dates feed
                    // wms_return_searchBoxList.
                    dv.setDayPickCallback(PickType.RANGE_START);
                    dv.setTitle(R.string.common_inspect_date);
                    dv.setTitleWeight(0.2f);
                    dv.useSideButton(true);
                    dv.setOnButtonClickListener(v -> {
                        mRxDataManager.wms_return_searchBoxList(dv.getFromDateText(), dv.getToDateText()).subscribe(new NetworkObserver<UsList<Bill<Info_QtyTarget>>>(root) {
                            @Override
                            protected void onHandleSuccess(UsList<Bill<Info_QtyTarget>> response) {
                                // Each fetch replaces the rows rather than appending, so repeated
                                // searches don't duplicate bills.
                                lv.clear();
                                for (Bill<Info_QtyTarget> bill : response) {
                                    Row row = lv.newRow();
                                    row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                                    row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                                    row.cell(DefHeader.CD_CUSTOMER).setText(bill.CD_CUSTOMER);
                                    row.cell(DefHeader.DS_CUSTOMER).setText(bill.DS_CUSTOMER);
                                    row.cell(DefHeader.QT_TARGET).setIntText(bill.INFO.QT_TARGET);
                                    row.cell(DefHeader.QTY).setIntText(bill.INFO.QTY);
                                    row.cell(DefHeader.DS_PROD_INFO).setText(bill.DS_BILL);
                                    // The row keeps the whole bill, though the selection handlers
                                    // below read only the CD_BILL cell.
                                    row.setTag(bill);
                                }
                                lv.notifyDataSetChanged();
                            }

                            @Override
                            protected void onHandleError(String errMsg) {
                                super.onHandleError(errMsg);
                            }
                        });
                    });
                    lv.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_inspect_date)).addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_return_bill).setWidth(145).setGravity(Gravity.CENTER)).addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop).setWidth(65)).addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop_name)).addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_return)).addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped)).addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(210).setGravity(Gravity.CENTER)).setOnRowLongClickListener(row -> {
                        dlg.dismiss();
                        // A long press routes the bill code through onScannerBarcode, so the same
                        // scanCheck rules apply as for a scanned bill.
                        onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                        return true;
                    }).isSelectRow(true));
                }

                @Override
                public void onPositiveBtnClick(UsListView lv) {
                    // The positive button needs a selected row. As with the enter key, existing
                    // rows trigger the confirm-before-replace prompt.
                    Row row = lv.getSelectedRow();
                    if (row == null) UsToast.show(root, R.string.msg_no_selected);
                    else if (mProductList.size() > 0) {
                        reSearchBill(row.cell(DefHeader.CD_BILL).getText());
                    } else {
                        searchBill(row.cell(DefHeader.CD_BILL).getText());
                    }
                }
            }).setTitle(R.string.dialog_title_search_insped_items).show();
        });

        // mCountView also shows scanner status, and notifyCount fills its totals.
        setScannerStatusView(mCountView);
        // Each recycler row expands into a small sub-list of the RFID serials read for that style.
        // The row also offers remove and modify swipe actions, handled by the listener below.
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView).setAdapterItem(R.layout.recycler_qty_modifiable_expendable_header_item_bls, this, new UsList<Product<Info_WmsReturnQty>>(), new UsRecyclerAdapter.SubItemListener<Product<Info_WmsReturnQty>>() {
            @Override
            public void addViewsInSubRoot(Context context, ViewGroup vRoot) {
                UsListView lv = new UsListView(root);
                lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DefCommon.dpToPx(root, 120)));
                lv.setAdapter(vRoot, new UsListView.OnAdapterInitialize<Product<Info_WmsReturnQty>>() {
                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        // Only an index column and the serial column are shown.
                        adapter.addHeader(DefHeader.Index).addHeader(DefHeader.DS_SERIAL).isSelectRow(true);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter lva, Product<Info_WmsReturnQty> item) {
                        // When the product has lost all its codes, for example after a remove or
                        // reset, any rows already displayed are cleared.
                        if (lva.rows().size() > 0 && item.sizeCodes() == 0) {
                            lva.clear();
                            lva.notifyDataSetChanged();
                        } else {
                            for (String code : item.getCodes()) {
                                // Codes beginning with "-" are skipped, and so are codes already
                                // listed, so redisplay adds only new serials.
                                if (!code.startsWith("-") && lva.row(code) == null) {
                                    Row row = lva.newRow();
                                    // Only the last five characters of each serial are shown, so
                                    // every code here must be at least five characters long. The
                                    // full code stays in the row tag.
                                    row.cell(DefHeader.DS_SERIAL).setText(code.substring(code.length() - 5));
                                    row.setTag(code);
                                }
                            }
                        }
                    }
                });
                lv.useRecyclerRowInside(true);
                vRoot.addView(lv);
                // The sub-list is stored as the container's tag so onBindViewDisplaySubView can
                // find it again when the view is recycled.
                vRoot.setTag(lv);
            }

            @Override
            public void onBindViewDisplaySubView(ViewGroup vRoot, Product<Info_WmsReturnQty> element) {
                // Clears and redisplays for the bound element, so a recycled view never shows
                // serials from the row it held before.
                UsListView lv = (UsListView) vRoot.getTag();
                if (lv != null) {
                    lv.clear();
                    lv.displayObject(element);
                }
            }

            @Override
            public Integer[] getTouchableViewIds() {
                // Only the read-quantity view reacts to touch inside the row.
                return new Integer[]{R.id.readQty};
            }
        }).useRemoveButton(true).useModifyButton(true).setDataSource(mProductList);
        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_WmsReturnQty>>() {
            @Override
            public void onRemove(Product<Info_WmsReturnQty> item, int position) {

                // MOB_W0001 with DS_VALUE1 "Y" makes RFID rows read-only by hand. The check below
                // also needs the row's YN_RFID to be true.
                AppMenuOptions rfidOption = DefPref.APP_MENU_OPTIONS.get()
                        .find(element -> StringUtils.equals(element.CD_OPTION, "MOB_W0001"));
                // Sent bills are locked against edits.
                if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
                    UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
                    return;
                }
                if (rfidOption != null && StringUtils.equals(rfidOption.DS_VALUE1, "Y") && item.INFO.YN_RFID) {
                    UsToast.show(root, "RFID상품은 수기로 수정할 수 없습니다.");
                    return;
                }
                // Removing means zeroing the inspection. Every code of the row is dropped from the
                // check table so those tags can be read again.
                if (item != null) {
                    for (String code : item.getCodes()) {
                        deleteCheckRfidCodeTable(code);
                    }
                    item.getCodes().clear();
                    item.qty = 0;
                    item.INFO.QTY = 0;
                    // Rows that belong to the loaded bill stay with zero counts, and only rows
                    // without a planned quantity leave the list.
                    if (item.INFO.QT_TARGET == 0) mProductList.remove(item);
                }
                mUsRecyclerView.notifyDataSetChanged(mProductList);
                notifyCount();
            }

            @Override
            public void onModify(Product<Info_WmsReturnQty> item, int position) {
                // Applies the same lock and RFID rules as onRemove before the quantity dialog
                // opens.
                AppMenuOptions rfidOption = DefPref.APP_MENU_OPTIONS.get()
                        .find(element -> StringUtils.equals(element.CD_OPTION, "MOB_W0001"));
                if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
                    UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
                    return;
                }
                if (rfidOption != null && StringUtils.equals(rfidOption.DS_VALUE1, "Y") && item.INFO.YN_RFID) {
                    UsToast.show(root, "RFID상품은 수기로 수정할 수 없습니다.");
                    return;
                }
                // A small dialog that shows the style with its return target and lets the user
                // type or step the inspected count. The dialog's list is hidden.
                UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    LinearLayout linearLayout;
                    UsTextField tfTargetQty;
                    UsEditText etInspQty = new UsEditText(root);
                    UsButton btnMinus = new UsButton(root);
                    UsButton btnPlus = new UsButton(root);

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView lv) {
                        Product<Info_WmsReturnQty> prod = item;
                        //반품 정보 표시
                        tfTargetQty = dlg.addView(UsTextField.class);
                        tfTargetQty.setTitle(root.getString(R.string.common_return));
                        tfTargetQty.setReadOnly(true);
                        tfTargetQty.setText(prod.style + " : 반품=> " + prod.INFO.QT_TARGET);

                        //수량수정 설정
                        linearLayout = dlg.addView(LinearLayout.class);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER);


                        btnMinus.setWidth(80);
                        btnMinus.setText(R.string.common_minus);
                        linearLayout.addView(btnMinus);

                        etInspQty.setMinimumWidth(200);
                        etInspQty.setTitle(root.getString(R.string.common_insped));
                        etInspQty.setTitleWeight(0.3f);
                        etInspQty.setText(Integer.toString(prod.qty));
                        etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // Typed values are held between 0 and 999, and the minus and plus buttons
                        // stop at the same bounds.
                        etInspQty.setMinMaxValue(0, 999);
                        linearLayout.addView(etInspQty);

                        btnPlus.setWidth(80);
                        btnPlus.setText(R.string.common_plus);
                        linearLayout.addView(btnPlus);

                        btnMinus.setOnClickListener(view -> {
                            if (NumberUtils.toInt(etInspQty.getText()) > 0)
                                etInspQty.setIntText(NumberUtils.toInt(etInspQty.getText()) - 1);
                        });
                        btnPlus.setOnClickListener(view -> {
                            if (NumberUtils.toInt(etInspQty.getText()) < 999)
                                etInspQty.setIntText(NumberUtils.toInt(etInspQty.getText()) + 1);
                        });
                        lv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView lv) {
                        Product<Info_WmsReturnQty> prod = item;
                        // Lowering the count below the number of read RFID codes can't keep the
                        // codes consistent. The user must agree to wipe the codes instead, for
                        // example 4 codes with an entered 2.
                        if (prod.getCodes().size() > NumberUtils.toInt(etInspQty.getText())) {
                            UsMaterialDlgSimple.build(root).setMsg("리딩된 코드가 초기화됩니다.\n초기화 하시겠습니까?").setNegativeButton().setPositiveButtonListener(R.string.common_ok, (dialog, which) -> {
                                for (String code : prod.getCodes()) {
                                    deleteCheckRfidCodeTable(code);
                                }
                                prod.setDataBindingHelper(mDataBindingHelper);
                                prod.getCodes().clear();
                                // On this path the row drops to 0, not to the entered number, and
                                // its codes leave the check table.
                                prod.qty = 0;
                                prod.INFO.QTY = 0;
                                //반품예정 수량이 없다면 목록에서 제거
                                if (prod.INFO.QT_TARGET == 0) {
                                    // Removing a row changes positions, so the whole list is
                                    // refreshed rather than one item.
                                    mProductList.remove(prod);
                                    mUsRecyclerView.notifyDataSetChanged(mProductList);

                                } else
                                    mUsRecyclerView.notifyItemChanged(prod);
                                notifyCount();
                            }).show();
                        } else {
                            prod.setDataBindingHelper(mDataBindingHelper);
                            // Both counters take the entered value. Text that isn't a number reads
                            // as 0.
                            prod.qty = Math.max(NumberUtils.toInt(etInspQty.getText()), 0);
                            prod.INFO.QTY = Math.max(NumberUtils.toInt(etInspQty.getText()), 0);
                            //검수수량과 반품예정 수량이 모두 없다면 목록에서 제거
                            if (prod.qty == 0 && prod.INFO.QT_TARGET == 0) {
                                // A row with neither a plan nor a count is dropped. Rows that
                                // still have a target stay visible at zero.
                                mProductList.remove(prod);
                                mUsRecyclerView.notifyDataSetChanged(mProductList);
                            } else mUsRecyclerView.notifyItemChanged(prod);
                            notifyCount();
                        }
                    }
                }).show();
            }

            @Override
            public void onClearAll(UsList<Product<Info_WmsReturnQty>> allElements) {
                //전송된 전표는 수정할 수 없습니다.
                if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
                    UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
                    return;
                }
                // The iterator's remove is used because rows are dropped while the list is being
                // walked.
                mProductList.forEachIterator((iterator, element) -> {
                    // INSP_LIST is cleared here as well, which onRemove does not do for a single
                    // row.
                    element.INFO.INSP_LIST.clear();
                    element.INFO.QTY = 0;
                    element.qty = 0;
                    element.getCodes().clear();
                    if (element.INFO.QT_TARGET == 0) iterator.remove();
                });
                // Afterwards the table is emptied as a whole rather than code by code.
                mUsRecyclerView.notifyDataSetChanged();
                notifyCount();
                //모두 삭제 시 RFID 코드 체크 테이블 데이터 삭제
                deleteCheckRfidCodeTable();
            }
        });
        //MOB_W0010 : DS_VALUE1 : Y-존 스캔여부, N-존 스캔 안함(위치관리하지 않음).@뒤: 위치 입력 자리수
        AppMenuOptions locationOption = DefPref.APP_MENU_OPTIONS.get()
                .find(element -> StringUtils.equals(element.CD_OPTION, "MOB_W0010"));
        // Without the MOB_W0010 option the location field stays hidden, as set at the top of this
        // method.
        if (locationOption != null) {
            // DS_VALUE1 is "<flag>@<length>". For example, "Y@12" shows the location field with a
            // 12-character counter, while "Y" alone has no second part and falls back to 20.
            String[] ds_value1 = locationOption.DS_VALUE1.split("@");
            boolean isLocationScan = StringUtils.equals(ds_value1[0], "Y");
            int defaultCounterLength = 20;
            int counterLength;
            try {
                counterLength = Integer.parseInt(ds_value1[1]);
            } catch (ArrayIndexOutOfBoundsException ex) {
                counterLength = 20;
            }
            mTfLocation.setVisibility(isLocationScan ? View.VISIBLE : View.GONE);
            //MOB_W0010:DS_VALUE3---Y:위치수기수정허용
            boolean isManualAvailable = !StringUtils.equals(locationOption.DS_VALUE3, "Y");
            mTfLocation.setReadOnly(isManualAvailable);
            if (!isManualAvailable) {
                mTfLocation.setEndIconVisible(true);
                mTfLocation.setInputType(InputType.TYPE_CLASS_TEXT);
                mTfLocation.setOnKeyEnterDownListener(text -> mTfLocation.setText(text));
            }
            // A configured length of 0 uses the default of 20 for the counter. Only a positive
            // length also sets the error hint text.
            mTfLocation.setCounterLength(counterLength != 0 ? counterLength : defaultCounterLength);
            if (counterLength > 0) mTfLocation.setErrorText(counterLength + " 자리로 입력해주세요.");
            mIsLocationScanAble = StringUtils.equals(locationOption.DS_VALUE2, "Y");
        }
        // Starts from a fully cleared form and an empty RFID check table.
        onCustomerDepartChanged();
    }

    /**
     * Asks before replacing the current rows with the given bill, and only then calls searchBill.
     */
    protected void reSearchBill(String billCode) {
        UsMaterialDlgSimple.build(root, () -> searchBill(billCode)).setNegativeButton().setMsg(getString(R.string.msg_working_data_exist_confirm_search, billCode)).show();
    }

    /**
     * Clears the form first, so a failed lookup leaves an empty form rather than the old bill. The
     * server request is passed to deleteCheckRfidCodeTableAction as its action, after the RFID
     * check table is emptied.
     */
    protected void searchBill(String billCode) {
        billClear();
        deleteCheckRfidCodeTableAction(() -> mRxDataManager.wms_return_searchBox(billCode).subscribe(new NetworkObserver<WmsReturn<UsList<Scs<Info_WmsReturnQty>>>>(root) {
            @Override
            protected void onHandleSuccess(WmsReturn<UsList<Scs<Info_WmsReturnQty>>> response) {
                // Stored before the loop because the loop reads YN_EXIST from it.
                mWmsReturn = response;
                for (Scs<Info_WmsReturnQty> scs : response.INFO) {
                    Product<Info_WmsReturnQty> prod = new Product<>(scs);
                    // Each row gets a new INFO, filled from the server row's inspected list, its
                    // list, target, count and RFID flag.
                    prod.INFO = new Info_WmsReturnQty();
                    prod.setDataBindingHelper(mDataBindingHelper);
                    prod.INFO.INSP_LIST.addAll(scs.INFO.INSP_LIST);
                    prod.INFO.LIST.addAll(scs.INFO.LIST);
                    prod.INFO.QT_TARGET = scs.INFO.QT_TARGET;
                    prod.INFO.QTY = scs.INFO.QTY;
                    prod.INFO.YN_RFID = scs.INFO.YN_RFID;
                    // Serials already inspected on the server become the row's codes, so the
                    // sub-list shows them and they count in save().
                    if (prod.INFO.INSP_LIST.size() > 0) {
                        prod.getCodes().addAll(prod.INFO.INSP_LIST);
                    }
                    // qty is restored only for a sent bill. For an unsent bill the row starts at
                    // qty 0 even though INFO.QTY holds the server count.
                    if (mWmsReturn.YN_EXIST) prod.qty = scs.INFO.QTY;
                    mProductList.add(prod);
                }
                // A sent bill is shown read-only: its date is locked, transmit is off, and delete
                // and print are on.
                if (mWmsReturn.YN_EXIST) {
                    mDvBill.setDate(mWmsReturn.DT_RFID);
                    mDvBill.setEnabled(false);
                    mBtnSave.setEnabled(false);
                    mBtnDelete.setEnabled(true);
                    mBtnPrint.setEnabled(true);
                }
                mTfShop.setCDSColon(new CDS(mWmsReturn.CD_CUSTOMER, mWmsReturn.DS_CUSTOMER));
                mTfBill.setText(mWmsReturn.CD_BILL);
                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                // Once a bill is loaded, the reader switches to RFID so item tags can be read.
                ScannerHelper.SetMode(MODE.RFID);
                mUsRecyclerView.notifyDataSetChanged(mProductList);
                notifyCount();
            }

            @Override
            protected void onHandleError(String errMsg) {
                // Lookup failures are shown with sound, and the form stays cleared.
                toastOrDlgShowWithSound(true, false, errMsg);
            }
        }));
    }

    /**
     * Returns true when saving may go ahead, and otherwise shows the first failing reason and
     * returns false. The checks stop at the first failure: no loaded bill; no RFID codes when
     * MOB_W0001 requires RFID; total qty of 0; then the MOB_W0007 rules on total target versus
     * total count, rows below target, and rows above target.
     */
    protected boolean validateSave() {
        // For the totals rule, the inspected side sums qty per row for one specific company code
        // in DefSetting.CD_COMPANY and sums RFID codes per row for any other. For example, targets
        // of 3 and 2 must total 5.
        AppMenuOptions saveRuleOption = DefPref.APP_MENU_OPTIONS.get()
                .find(element -> StringUtils.equals(element.CD_OPTION, "MOB_W0007"));
        AppMenuOptions rfidOption = DefPref.APP_MENU_OPTIONS.get()
                .find(element -> StringUtils.equals(element.CD_OPTION, "MOB_W0001"));
        String errMsg = null;
        if (mWmsReturn == null) errMsg = "반품예정 정보가 없습니다. 박스를 재스캔 해주세요.";
        else if (mProductList.sizeOfCode() == 0 && rfidOption != null && StringUtils.equals(rfidOption.DS_VALUE1, "Y"))
            errMsg = "검수내역이 없습니다. RFID 상품을 리딩해주세요.";
        else if (mProductList.sum(p -> p.qty) == 0) errMsg = "검수내역이 없습니다.";
        else if (saveRuleOption != null) {
            //MOB_W0007 : DS_VALUE1 : Y-반품예정 합계와 검수수량 합계가 일치해야 저장 가능
            if (StringUtils.equals(saveRuleOption.DS_VALUE1, "Y") && mProductList.sum(p -> p.INFO != null ? p.INFO.QT_TARGET : 0) != mProductList.sum(p -> StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA") ? p.qty : p.sizeCodes()))
                errMsg = "반품예정 대비 검수수량이 일치하지 않습니다.";
                //MOB_W0007 : DS_VALUE2 : 미입고 존재시 저장 불가, Y-저장가능, N-미입고 존재시 저장 불가
            else if (StringUtils.equals(saveRuleOption.DS_VALUE2, "N") && mProductList.find(prod -> prod.INFO != null && prod.INFO.QTY < prod.INFO.QT_TARGET) != null)
                errMsg = "미입고 상품이 존재합니다.";
                //MOB_W0007 : DS_VALUE3 : 과입고 존재시 저장 불가, Y-저장가능, N-과입고 존재시 저장 불가
            else if (StringUtils.equals(saveRuleOption.DS_VALUE3, "N") && mProductList.find(prod -> prod.INFO != null && prod.INFO.QTY > prod.INFO.QT_TARGET) != null)
                errMsg = "과입고 상품이 존재합니다.";
        }
        // An empty or null message means every check passed.
        if (!StringUtils.isEmpty(errMsg))
            toastOrDlgShowWithSound(true, true, errMsg);
        return StringUtils.isEmpty(errMsg);
    }

    /**
     * Builds the transmit request from the date, bill, shop and isConfirm. Each RFID code becomes
     * a map of {code: 1}. On success without a pending confirm, the bill prints and the form
     * resets.
     */
    protected void save() {
        Bill<UsList<Map<String, Integer>>> request = new Bill<>(new UsList<>());
        request.DT_BILL = mDvBill.getDateText();
        request.CD_BILL = mTfBill.getText();
        request.CD_TARGET = mTfShop.getText().split(":")[1];
        // "Y" asks the server to accept a count mismatch, and "C" is the normal transmit.
        request.TEMP0 = isConfirm ? "Y" : "C";
        // For each row, pieces beyond its code count go out as one map keyed by "-" plus style,
        // color and size, holding that surplus. For example, a quantity of 5 with 3 codes sends
        // {"-"+style+color+size: 2}. The find check adds each key only once even though sizeCodes
        // keeps growing across rows; a later row with the same key adds its surplus to that map.
        UsList<String> sizeCodes = new UsList<>();
        for (Product<Info_WmsReturnQty> prod : mProductList) {
            int notSerialCount = prod.qty - prod.getCodes().size();
            if (notSerialCount > 0) {
                String sizeKey = "-" + prod.style + prod.color + prod.size;
                Map<String, Integer> sizeMap = request.INFO.find((Function.P1<Map<String, Integer>, Boolean>) element -> element.get(sizeKey) != null);
                if (sizeMap != null) sizeMap.put(sizeKey, sizeMap.get(sizeKey) + notSerialCount);
                int i = 0;
                do {
                    sizeCodes.add("-" + prod.style + prod.color + prod.size);
                } while (++i < notSerialCount);
            }
            // This walks the whole sizeCodes list built so far, across earlier rows too, and adds
            // a map only for keys that request.INFO doesn't hold yet.
            for (String sizeCode : sizeCodes) {
                Map map = new Hashtable();
                if (request.INFO.find((Function.P1<Map<String, Integer>, Boolean>) element -> element.get(sizeCode) != null) == null) {
                    map.put(sizeCode, notSerialCount); //비RFID 수량
                    request.INFO.add(map);
                }
            }
            // Each read RFID code goes out once as its own map with value 1, for example codes A
            // and B give {A:1} and {B:1}. A code already present in request.INFO is not added
            // again.
            for (String rfidCode : prod.getCodes()) {
                Map map = new Hashtable();
                if (request.INFO.find((Function.P1<Map<String, Integer>, Boolean>) element -> element.get(rfidCode) != null) == null) {
                    map.put(rfidCode, 1); //RFID 코드 1건
                    request.INFO.add(map);
                }
            }
        }
        mRxDataManager.wms_return_postTrans(request).subscribe(new NetworkObserver<Bill<Info_Apply>>(root) {
            @Override
            protected void onHandleSuccess(Bill<Info_Apply> response) {
                // YN_APPLY false means the server refused; its DS_MSG is shown in a one-row error
                // list.
                if (!response.INFO.YN_APPLY)
                    UsDlgListView.build(root, (dlg, lv) -> {
                        lv.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
                        Row row = lv.newRow();
                        row.cell(DefHeader.DS_REMARK).setText(response.INFO.DS_MSG);
                        row.setErrorBackgroundColor();
                        lv.notifyDataSetChanged();
                    }).setTitle("전송실패").removeNegativeButton().show();
                else {
                    // DS_MSG "Y" is the server asking for a forced confirm. Agreeing resends the
                    // same form with isConfirm true.
                    if (response.INFO.DS_MSG.equals("Y")) {
                        UsMaterialDlgSimple.build(root, () -> {
                            isConfirm = true;
                            save();
                        }).setNegativeButton().setMsg("반품수량과 검수수량이 다릅니다.\n강제확정 하시겠습니까?").show();
                    } else {
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        // The print bill is filled from the request that was just sent.
                        Bill<ProductList<Info_WmsReturnQty>> bill = new Bill<>(new ProductList<>());
                        bill.DT_BILL = request.DT_BILL;
                        bill.CD_BILL = request.CD_BILL;
                        bill.CD_TARGET = request.CD_TARGET;
                        bill.INFO.addAll(mProductList);
                        // printing() also clears the form through onCustomerDepartChanged, so the
                        // rows are copied into the bill before this call.
                        printing(bill);

                        UsToast.show(root, R.string.msg_trans_success);
                    }
                }
            }
        });
    }

    /**
     * Cancels a sent bill on the server by date and bill code. The delete button is enabled only
     * while such a bill is loaded.
     */
    protected void delete() {
        if (mWmsReturn == null || mProductList.size() == 0) {
            UsToast.show(root, "삭제할 데이터가 없습니다.");
            return;
        }
        Bill<Info_Apply> request = new Bill<>();
        request.DT_BILL = mDvBill.getDateText();
        request.CD_BILL = mTfBill.getText();
        mRxDataManager.wms_return_delete(request).subscribe(new NetworkObserver<Bill<Info_Apply>>(root) {
            @Override
            protected void onHandleSuccess(Bill<Info_Apply> response) {
                if (!response.INFO.YN_APPLY) {
                    UsDlgListView.build(root, (dlg, lv) -> {
                        lv.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
                        Row row = lv.newRow();
                        row.cell(DefHeader.DS_REMARK).setText(response.INFO.DS_MSG);
                        row.setErrorBackgroundColor();
                        lv.notifyDataSetChanged();
                    }).setTitle("삭제실패").removeNegativeButton().show();
                } else {
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    UsToast.show(root, R.string.msg_deleted);
                    // After a successful delete the form and the RFID check table are reset, ready
                    // for a new bill.
                    onCustomerDepartChanged();
                }
            }
        });
    }

    /**
     * Refreshes the counter view from mProductList. Total and inspected both show the sum of qty,
     * and desired shows the sum of QT_TARGET.
     */
    protected void notifyCount() {
        mCountView.setTotal(mProductList.sum(p -> p.qty));
        mCountView.setDesired(mProductList.sum(p -> p.INFO.QT_TARGET));
        mCountView.setInsp(mProductList.sum(p -> p.qty));
        // The error count is the number of RFID codes on rows with a QT_TARGET of 0, such as rows
        // added by scans whose INFO this code never gives a target. For example, 2 such rows
        // holding 3 and 1 codes show 4.
        mCountView.setError(mProductList.findAll(p -> p.INFO.QT_TARGET == 0).sum(p -> p.getCodes().size()));
    }

    /**
     * Returns null to let the scan proceed, "" when the scan was already handled silently, or a
     * message to show. Arrow cases don't fall through, so each type is checked only by its own
     * branch.
     */
    protected String scanCheck(ScanType type, String code) {
        switch (type) {
            case BARCODE -> {
                // Bill already set and a code that isn't 19 characters long: with rows present,
                // the code is offered as a new bill through the re-search prompt. With no rows,
                // the scan goes on to the item lookup in onScannerBarcode.
                if (!StringUtils.isEmpty(mTfBill.getText()) && code.length() != 19) {
                    if (mProductList.size() > 0) {
                        reSearchBill(code);
                        return "";
                    }
                } else if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
                    // Reached when either no bill is set or the code is 19 characters long. A sent
                    // bill refuses every such scan.
                    return "전송된 전표는 작업할 수 없습니다.";
                } else if (StringUtils.isEmpty(mTfBill.getText()) && code.length() == 19) {
                    // A 19-character code with no bill set is refused until a bill is scanned.
                    return getString(R.string.msg_empty_scan_waybill);
                }
            }
            case RFID -> {
                // RFID reads without a bill clear the reader's buffer and drop back to barcode
                // mode so the next scan can load a bill.
                if (StringUtils.isEmpty(mTfBill.getText())) {
                    ScannerHelper.Clear();
                    ScannerHelper.SetMode(MODE.BARCODE);
                    return getString(R.string.msg_plz_scan_box_number);
                }
                // A bill whose lookup produced no rows can't take RFID reads.
                if (mProductList.size() == 0)
                    return getString(R.string.msg_not_exist_prod_info);
                if (mWmsReturn != null && mWmsReturn.YN_EXIST)
                    return "전송된 전표는 작업할 수 없습니다.";
            }
        }
        // null lets the caller process the scan normally.
        return null;
    }

    @Override
    public void onScannerBarcode(String barcode) {
        String errMsg = scanCheck(ScanType.BARCODE, barcode);
        // An empty message means a prompt is already open, so no toast or sound is played.
        if (errMsg != null) {
            if (!StringUtils.isEmpty(errMsg))
                toastOrDlgShowWithSound(true, true, false, errMsg);
        } else {
            if (StringUtils.isEmpty(mTfBill.getText())) {
                if (barcode.length() != 19) {
                    searchBill(barcode);
                }
            } else {
                // The conversion runs through RxUtil's scheduler. A failure shows its message and
                // the fail sound, then yields a Product with null fields that the success handler
                // ignores.
                Observable.<Product<?>>fromCallable(() -> Product.convert(Product.Type.BARCODE, barcode)).compose(RxUtil.<Product<?>>applyScheduler()).onErrorReturn(throwable -> {
                    UsToast.show(root, throwable.getMessage());
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                    return new Product<>(null, null, null);
                }).subscribe(new LocalDbObserver<Product<?>>(root) {
                    @Override
                    protected void onHandleSuccess(Product<?> response) {
                        // Only a resolved style counts; the failed-conversion placeholder stops
                        // here.
                        if (response.style != null && !StringUtils.isEmpty(response.style)) {
                            // The match is by style alone, so color and size from the scan don't
                            // pick a row. The first row with that style gets the piece.
                            Product<Info_WmsReturnQty> prod = mProductList.find(
                                p -> StringUtils.equals(p.style, response.style)
                            );
                            if (prod != null) {
                                prod.setDataBindingHelper(mDataBindingHelper);
                                prod.INFO.QTY++;
                                prod.qty++;
                                mUsRecyclerView.notifyItemChanged(prod);
                            } else {
                                // A style not in the bill becomes a new row with no QT_TARGET set
                                // here, so it shows as a mismatch in the row colors.
                                prod = new Product<>();
                                prod.style = response.style;
                                prod.color = response.color;
                                prod.size = response.size;
                                prod.INFO = new Info_WmsReturnQty();
                                prod.INFO.QTY++;
                                prod.qty++;
                                mProductList.add(prod);
                                prod.setDataBindingHelper(mDataBindingHelper);
                                mUsRecyclerView.notifyDataSetChanged(mProductList);
                            }
                            notifyCount();
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        if (rfidCodeScanned.length() == 24) {
            String errMsg = scanCheck(ScanType.RFID, rfidCodeScanned);
            if (!StringUtils.isEmpty(errMsg)) {
                // A rule failure stops the reader, so a continuous read doesn't repeat the error
                // for every following tag.
                ScannerHelper.Stop();
                toastOrDlgShowWithSound(true, false, errMsg);
                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                return false;
            } else return true;
        }
        // Returning false drops the tag without any message.
        return false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        if (!StringUtils.isEmpty(rfidProduct.style)) {
            Observable.fromCallable(() -> ProductUtil.convertBarcode(rfidProduct.style + rfidProduct.color + rfidProduct.size, null)).compose(bindToLifecycle()).subscribe(new Observer<JsonObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // Picks the first row of that style with an INFO that doesn't already hold
                    // this code, so one tag adds at most one piece to that row.
                    Product<Info_WmsReturnQty> prod = mProductList.find(element -> StringUtils.equals(element.style, rfidProduct.style) && element.INFO != null
                            && !element.getCodes().contains(rfidCodeScanned)
                    );
                    if (prod != null) {
                        prod.setDataBindingHelper(mDataBindingHelper);
                        prod.addCode(rfidCodeScanned);
                        prod.INFO.QTY++;
                        prod.qty++;
                        mUsRecyclerView.notifyItemChanged(prod);
                    } else {
                        // When no row qualifies, including when the only row of that style already
                        // holds the code, a new row without a target is added with this code as
                        // its first piece.
                        prod = new Product<>();
                        prod.style = rfidProduct.style;
                        prod.color = rfidProduct.color;
                        prod.size = rfidProduct.size;
                        prod.addCode(rfidCodeScanned);
                        prod.INFO = new Info_WmsReturnQty();
                        prod.INFO.QTY++;
                        prod.qty++;
                        mProductList.add(prod);
                        prod.setDataBindingHelper(mDataBindingHelper);
                        mUsRecyclerView.notifyDataSetChanged(mProductList);
                    }
                    notifyCount();
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
                }

                @Override
                public void onError(Throwable error) {
                    UsToast.show(root, error.getMessage());
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Prints the bill as label pages of 20 style rows each, leaving out rows with qty 0, then
     * clears the form. DT_BILL must be in yyyyMMdd form and is reprinted as yyyy.MM.dd. For
     * example, 25 printable rows give totalPage 2, with rows 1 to 20 on page 1 and 21 to 25 on
     * page 2.
     */
    protected void printing(Bill<ProductList<Info_WmsReturnQty>> bill) {
        try {
            //반품등록 날짜 설정
            Date date = new SimpleDateFormat("yyyyMMdd").parse(bill.DT_BILL);
            // The reformatted date goes on every page.
            String strDate = new SimpleDateFormat("yyyy.MM.dd").format(date);

            //프린트 요청을 위한 UsList 생성
            UsList<Product<Info_WmsReturnQty>> printList = new UsList<>();
            //반품수량이 0인 항목은 빠지도록 함
            printList.addAll(bill.INFO.findAll(product -> product.qty != 0));
            //반품수량이 0인 품목이 빠진 리스트의 품목 수
            int rtnTotalQty = printList.size();

            //전체 페이지 수 설정
            final int totalPage = (int) Math.ceil((printList.size() * 1.0) / 20);
            //시작 페이지 설정
            int curPage = 1;
            //출력 프린트 카운팅을 위한 변수
            final int[] printCnt = new int[]{0};

            //반품수량이 0인 항목이 빠진 품목이 21이상일 시 2번 이상 출력하도록 반복문 구성
            for (int i = 0; i < printList.size(); i += 20) {
                // pgnNo is copied into a final local because each page's listener is created with
                // the page number at that point in the loop.
                final int pgnNo = curPage;
                //출력 라벨 형식 지정 및 parameter처리
                DefCommon.printWithDirect(root, new ReturnInspOnlyStylePrintListener(bill, strDate, printCnt, rtnTotalQty, printList, pgnNo, totalPage));
                // With no printable rows the loop never runs and nothing prints, but the form is
                // still cleared below.
                curPage++;
            }
            // The form is cleared straight after the page jobs are handed over.
            onCustomerDepartChanged();
        } catch (ParseException e) {
            // A DT_BILL that can't be parsed shows a print error, and the form is left as it was.
            UsToast.show(root, R.string.msg_eroor_print);
        }
    }

    /** One 20-row label page of printing(), run by ReturnInspOnlyStylePrintListener. */
    static void printPage(Bill<ProductList<Info_WmsReturnQty>> bill, String strDate, int[] printCnt, int rtnTotalQty, UsList<Product<Info_WmsReturnQty>> printList, int pgnNo, int totalPage, PrinterExecuter prn) {
        // Fills one GATERETURN_BILL label with the header fields, 20 numbered style and quantity
        // slots, the grand total and the page number.
        prn.print(DefConst.Label.GATERETURN_BILL, param -> {
            LabelParameter.Parameters p = param.newParams();
            //전표에 대한 Header내역
            p.add("DS_SHOP", bill.CD_TARGET) //반품거래처
                    .add("DT_DATE", strDate)      //반품등록일자
                    .add("DS_BARCODE", bill.CD_BILL);  //반품번호
            // All 20 slots are always written, and slots past the end of the list get empty
            // strings. The row each slot shows comes from the shared printCnt, not from pgnNo.
            for (int j = 0; j < 20; j++) {
                // printCnt[0] is the index of the next row to print across all page calls, and
                // rtnTotalQty is the size of printList.
                if (printCnt[0] < rtnTotalQty) { //스타일번호 출력
                    Product<Info_WmsReturnQty> product = printList.get(printCnt[0]);
                    if (product.qty != 0) { //반품수량이 0인 품목은 빼고 출력하기 위한 구분 지음.
                        // Style codes must be at least 13 characters long. They are split into
                        // groups of 5, 3, 3 and 2, for example "ABCDE123XYZ45" becomes
                        // "ABCDE-123-XYZ-45".
                        String ds_style = product.style.substring(0, 5) + "-" + product.style.substring(5, 8) + "-" + product.style.substring(8, 11) + "-" + product.style.substring(11, 13);
                        p.add("DS_STYLE" + j, ds_style);//프린트용 스타일번호
                        //반품수량 출력
                        p.add("QTY" + j, product.qty);
                    } else { //DS_STYLE"번호"을 공백으로 구성
                        p.add("DS_STYLE" + j, "");
                        p.add("QTY" + j, "");
                    }
                } else { //DS_STYLE"번호"을 공백으로 구성
                    p.add("DS_STYLE" + j, "");
                    p.add("QTY" + j, "");
                }
                // The counter advances even for blank slots, so each page call moves it exactly 20
                // places.
                printCnt[0]++;
            }
            //전체 반품수량
            //반품수량이 0인 품목은 빠진 UsList의 반품총수량
            DecimalFormat rtnTotalQtyFormat = new DecimalFormat("###,###");
            // TOTAL is the qty of every printed row combined, not just this page, formatted with
            // thousands separators such as 1,234. The same total repeats on every page.
            p.add("TOTAL", rtnTotalQtyFormat.format(printList.sum(product -> product.qty)));//총 반품수량(전체) displays bill total return qty
            //페이지번호 출력
            p.add("PAGE", pgnNo + " / " + totalPage); // 페이지번호..
            // Closes this label's parameter set.
            p.end();
        });
    }

    @Override
    protected void restoreState(JsonObject savedState) {
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return true;
    }
}
