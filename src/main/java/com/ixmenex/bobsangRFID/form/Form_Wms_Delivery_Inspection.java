/*
 * Runs a delivery inspection screen. A waybill is typed, picked from a date-based box list, or
 * scanned as a barcode, and searchBill loads its planned styles into mProductList. RFID reads and
 * product barcode scans then raise per-style inspected counts, which can be transmitted, deleted
 * or printed as 20-row label pages. TP_DELIVERY switches between mode "1", where only styles
 * already on the loaded plan are counted and counts must match it, and mode "2", where any style
 * is added and a shop must be chosen. mProductList is the shared state: scans and swipes write it,
 * and the recycler view, count view, validation, transmission and printing read it.
 */
package com.ixmenex.bobsangRFID.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Codes;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Info_Qty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.WmsDelivery;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

// 출고검수(BLS)
@LayoutById(R.layout.form_wms_delivery_inspection)
public class Form_Wms_Delivery_Inspection extends AbstAnnotationSubMenuFragment
{
    /**
     * Radio group whose checked button sets TP_DELIVERY. It is disabled once a delivery is loaded,
     * a shop is picked or a manual-mode scan is counted, so the mode cannot change while work is
     * in progress.
     */
    @ViewById(R.id.rg_tp_view) protected UsRadioGroup mRgGroup;
    @ViewById(R.id.dv_delivery) protected UsDatePicker mDvDelivery;
    @ViewById(R.id.tfBill) protected UsTextField mTfBill;
    @ViewById(R.id.tfShop) protected UsTextField mTfShop;
    @ViewById(R.id.tfRemark) protected UsTextField mTfRemark;
    /**
     * Box number field, capped at 3 characters. It is sent as DS_BOXSEQ and printed as DS_BOX
     * through Bill.TEMP0.
     */
    @ViewById(R.id.tfBoxSeq) protected UsTextField mTfBoxSeq;

    @ViewById(R.id.countView) protected UsCountView mCountView;
    @ViewById(R.id.usRecyclerView) protected UsRecyclerView<Product<Info_Qty>> mUsRecyclerView;
    @ViewById(R.id.emptyView) protected View mRecyclerEmptyView;

    @ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;
    @ViewById(R.id.btn_error) protected UsThemedButton mBtnError;

    /**
     * Delivery header returned by searchBill; null means no waybill is loaded. When YN_EXIST is
     * true the data was already transmitted: saving, swiping and scanning are refused, and delete
     * and print are enabled.
     */
    protected WmsDelivery mWmsDelivery;
    /**
     * One Product per style. INFO.QT_CONFIRM is the planned quantity, and 0 marks a style that is
     * not on the plan. INFO.QTY and qty both hold the inspected count and are always raised
     * together. The codes hold every RFID code read, and barcode scans are stored with a "-"
     * prefix.
     */
    protected ProductList<Info_Qty> mProductList = new ProductList<>();

    /**
     * "1" is the planned (auto) mode and "2" is the manual mode. It is set by the radio listener,
     * which maps rb_tp_auto to "1" and every other button to "2".
     */
    protected String TP_DELIVERY = "1";
    /**
     * Text typed in the main shop field. searchShop uses it once as the search term, and
     * onHandleFinal then clears it.
     */
    protected String shop = "";
    protected Button mBtnSave;
    protected Button mBtnDelete;
    protected Button mBtnPrint;

    /**
     * Returns mProductList itself, so the caller sees the live scan list.
     */
    @Override
    public Collection getCollection()
    {
        return mProductList;
    }

    /**
     * Attached to every Product added to mProductList. It gives the recycler rows their
     * planned/inspected labels, error colouring and planned-label visibility.
     */
    protected IDataBindingHelper<Product<Info_Qty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_Qty>>() {

        @Override
        public String getTargetQty(Product<Info_Qty> row)
        {
            StringBuilder sb = new StringBuilder();
            // Builds the planned label, e.g. a row with QT_CONFIRM 5 gives "<delivery label> : 5".
            sb.append(root.getString(R.string.common_delivery)).append(" : ").append(row.INFO.QT_CONFIRM);
            return sb.toString();
        }

        @Override
        public String getReadQty(Product<Info_Qty> row)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(root.getString(R.string.common_insped)).append(" : ").append(row.INFO.QTY);
            return sb.toString();
        }

        @Override
        public int getRowBackgroundColor(Product<Info_Qty> row)
        {
            // In mode "1" a row is coloured normally only when its count equals the planned
            // quantity of the list entry with the same style. For example, planned 5 and read 3
            // gives the error colour, and planned 5 and read 5 gives the normal colour.
            if (TP_DELIVERY.equals("1")) {
                Info_Qty iq = mProductList.find(p -> StringUtils.equals(p.style, row.style)).INFO;
                return row.qty == iq.QT_CONFIRM ?
                        root.getResources().getColor(R.color.listview_background_color) :
                        root.getResources().getColor(R.color.listview_row_error_color);
            } else {
                // Mode "2" has no plan, so only rows whose count is zero are flagged.
                return row.qty != 0 ?
                        root.getResources().getColor(R.color.listview_background_color) :
                        root.getResources().getColor(R.color.listview_row_error_color);
            }
        }

        @Override
        public int getTargetQtyTextVisibility()
        {
            // The planned quantity label is shown only in mode "1".
            return TP_DELIVERY.equals("1") ? View.VISIBLE : View.GONE;
        }
    };

    @Override
    public boolean initializeScanner(boolean connected)
    {
        // Initialises the scanner with this fragment, the menu option and the project's default
        // filter. Continuous reading is then enabled so tags keep coming in without repeated
        // triggers.
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected void onTouchSubscribeEvent()
    {
        // mDvDelivery being null means the views are not bound yet. In that case none of the text
        // fields are touched either.
        if (mDvDelivery == null)
            return;

        if (mTfBill.isFocused())
            mTfBill.hideSoftInputAndClearFocus();

        if (mTfShop.isFocused())
            mTfShop.hideSoftInputAndClearFocus();

        if (mTfRemark.isFocused())
            mTfRemark.hideSoftInputAndClearFocus();

        if (mTfBoxSeq.isFocused())
            mTfBoxSeq.hideSoftInputAndClearFocus();
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract)
    {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);

        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    @Override
    public void onCustomerDepartChanged()
    {
        // 모든 상태 해제
        ScannerHelper.Clear();
        // Clearing mWmsDelivery makes defaultCheck refuse RFID reads in mode "1" until a waybill
        // is loaded again.
        mWmsDelivery = null;
        mBtnError.setEnabled(false);
        mBtnPrint.setEnabled(false);
        mDvDelivery.setToday();
        mTfBill.setText("");
        mTfShop.setText("");
        mTfRemark.setText("");
        mCountView.clear();
        mUsRecyclerView.clear();
        mProductList.clear();
        mBtnSave.setEnabled(false);
        mBtnDelete.setEnabled(false);
        mRgGroup.setEnabled(true);
        mTfBill.setEditEnable(true);
        mTfShop.setEditEnable(true);
        mTfRemark.setEditEnable(true);
        mTfBoxSeq.setEditEnable(true);
        mTfBoxSeq.setText("");

        // 스캔상태 테이블 초기화
        deleteCheckRfidCodeTable();

        // A full reset always leaves the scanner in RFID mode. onRefreshWithoutShop uses BARCODE
        // mode instead.
        if (ScannerHelper.getMode() != MODE.RFID) {
            ScannerHelper.SetMode(MODE.RFID);
        }

        // The mode radio group is hidden and set back to manual, and the bill field title and hint
        // are restored. TP_DELIVERY itself is read next to choose the shop-field and error-button
        // layout.
        mRgGroup.setVisibility(View.GONE);
        mRgGroup.check(R.id.rb_tp_manual);
        mTfBill.setTitle(getResources().getString(R.string.header_cd_bill));
        mTfBill.setHint("전표를 스캔해주세요.");

        // Mode "1" takes its shop from the loaded delivery, so the shop search is turned off and
        // the error button and planned count are shown. Mode "2" enables the shop search and hides
        // both.
        if(TP_DELIVERY.equals("1")) {
            setTfShopListener(false);

            mBtnError.setVisibility(View.VISIBLE);
            mCountView.setDesiredVisibility(true);
        } else if(TP_DELIVERY.equals("2")) {
            setTfShopListener(true);

            mBtnError.setVisibility(View.GONE);
            mCountView.setDesiredVisibility(false);
        }
    }

    // 매장 정보는 초기화하지 않음
    protected void onRefreshWithoutShop()
    {
        // 모든 상태 해제
        ScannerHelper.Clear();
        // Same reset as onCustomerDepartChanged, except that the shop, remark and box number texts
        // are kept and the scanner is switched to BARCODE mode. It runs after a successful mode
        // "2" transmission or print, so the next box for the same shop keeps its header fields.
        mWmsDelivery = null;
        mBtnError.setEnabled(false);
        mBtnPrint.setEnabled(false);
        mDvDelivery.setToday();
        mTfBill.setText("");
        mCountView.clear();
        mUsRecyclerView.clear();
        mProductList.clear();
        mBtnSave.setEnabled(false);
        mBtnDelete.setEnabled(false);
        mRgGroup.setEnabled(true);
        mTfBill.setEditEnable(true);
        mTfShop.setEditEnable(true);
        mTfRemark.setEditEnable(true);
        mTfBoxSeq.setEditEnable(true);

        // 스캔상태 테이블 초기화
        deleteCheckRfidCodeTable();

        if (ScannerHelper.getMode() != MODE.BARCODE) {
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * With isOn true, the search icon and the done key both copy the typed text into shop, open
     * the shop dialog and then empty the field. The dialog writes "code : name" back when a row is
     * confirmed. With isOn false, the icon and both listeners are removed, so the field is plain
     * text.
     */
    protected void setTfShopListener(boolean isOn) {
        if(!isOn) {
            mTfShop.setRightIconDrawable(null);
            mTfShop.setOnRightIconClickListener(null);
            mTfShop.setOnEditorNextDoneActionListener(null);
        } else {
            mTfShop.setRightIconDrawable(R.drawable.vector_btn_search);
            mTfShop.setOnRightIconClickListener(view -> {
                mTfShop.hideSoftInputAndClearFocus();
                shop = mTfShop.getText();
                shopButtonClick();
                // The field is emptied right after the dialog opens, while shop still holds the
                // term for the first search.
                mTfShop.setText("");
            });

            mTfShop.setOnEditorNextDoneActionListener(() -> {
                mTfShop.hideSoftInputAndClearFocus();
                shop = mTfShop.getText();
                shopButtonClick();
                mTfShop.setText("");
            });
        }
    }

    @Override
    protected void onAfterViews(View view)
    {
        // Passes a check that is true only when mProductList has at least one row.
        setBottomButtonToClear(() -> {
            return mProductList.size() > 0;
        });


        mBtnSave  = setBottomButton(R.string.btn_trans, v -> {
            // Transmission needs at least one row with a non-zero count. In mode "1" a loaded
            // delivery is also required. For example, in mode "1" with rows read but mWmsDelivery
            // null, msg_no_work is shown and nothing is sent.
            if(!(TP_DELIVERY.equals("1") && mWmsDelivery != null && mProductList.find(p -> p.INFO.QTY != 0) != null) &&
                    !(TP_DELIVERY.equals("2") && mProductList.find(p -> p.INFO.QTY != 0) != null)) {
                toastOrDlgShowWithSound(true, false, R.string.msg_no_work);
                return;
            }

            // Data already transmitted (YN_EXIST) cannot be sent again. Otherwise the user
            // confirms and save() runs its own validation.
            if(mWmsDelivery != null && mWmsDelivery.YN_EXIST) { //이미 작업된 출고예정은 전송 할수 없다.
                toastOrDlgShowWithSound(true, false, "이미 작업된 출고 자료는 전송할 수 없습니다.");
            } else {
                toastOrDlgShowWithSound(false, true, R.string.msg_confirm_trans, () -> {
                    save();
                });
            }
        });

        // Delete applies only to a delivery that was already transmitted. Unsent data shows a
        // message instead, and no loaded delivery shows msg_no_work.
        mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
            if(mWmsDelivery != null) {
                if(mWmsDelivery.YN_EXIST) {
                    toastOrDlgShowWithSound(false, true, R.string.msg_confim_delete, () -> {
                        delete();
                    });
                } else {
                    toastOrDlgShowWithSound(true, false, "작업 되지 않은 출고 자료는 삭제할 수 없습니다.");
                }
            } else {
                toastOrDlgShowWithSound(true, false, R.string.msg_no_work);
            }
        });

        // Printing from this button needs a loaded delivery and at least one row. The Bill takes
        // the date, waybill, shop code, box number as TEMP0 and remark as TEMP1 from the form. The
        // list is sorted before it is copied, so labels follow the sorted order.
        mBtnPrint = (UsThemedButton) setBottomButton(R.string.common_print,  v -> {
            if (mWmsDelivery == null || mProductList.size() == 0) {
                UsToast.show(root, "출력할 데이터가 없습니다.");
                return;
            }

            Bill bill = new Bill(new ProductList());
            bill.DT_BILL = mDvDelivery.getDateText();
            bill.CD_BILL = mTfBill.getText();
            // Keeps the text before the first colon, e.g. "S001 : Main" gives "S001 ".
            bill.CD_TARGET = mTfShop.getText().split(":")[0];
            bill.TEMP0 = mTfBoxSeq.getText();
            bill.TEMP1 = mTfRemark.getText();
            mProductList.sort();
            ((ProductList<Info_Qty>) bill.INFO).addAll(mProductList);

            UsMaterialDlgSimple.build(root, () -> {
                printing(bill);
            })
                    .setMsg(R.string.msg_confirm_printing_data)
                    .setNegativeButton()
                    .show();
        });
        // The print button is always visible; searchBill and the resets control whether it is
        // enabled.
        mBtnPrint.setVisibility(View.VISIBLE);

        setBottomButtonToClose(mProductList);

        // The shop field's end icon is set to custom mode with no listeners; setTfShopListener
        // attaches them per mode.
        mTfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        mTfShop.setOnRightIconClickListener(null);
        mTfShop.setOnEditorNextDoneActionListener(null);

        mRgGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // rb_tp_auto gives "1" and any other button gives "2". Both branches clear the shop,
            // bill, remark and box texts. Mode "1" hides the remark and box fields and shows the
            // error button. Mode "2" shows them and enables the shop search.
            TP_DELIVERY = (checkedId == R.id.rb_tp_auto) ? "1" : "2";
            if(TP_DELIVERY.equals("1")) {
                mTfRemark.setVisibility(View.GONE);
                setTfShopListener(false);
                mTfShop.setText("");
                mTfBill.setText("");
                mTfRemark.setText("");
                mDvDelivery.setTitle(R.string.common_dt_work);
                mTfBoxSeq.setText("");
                mTfBoxSeq.setVisibility(View.GONE);

                mBtnError.setVisibility(View.VISIBLE);
            } else {
                mTfRemark.setVisibility(View.VISIBLE);
                setTfShopListener(true);
                // For the one company code checked in this class, the manual mode also relabels
                // the bill field and switches the date title to the payment date.
                if(DefSetting.CD_COMPANY.equals("BLSKOREA"))
                {
                    mTfBill.setTitle(getResources().getString(R.string.header_cd_bill));
                    mTfBill.setHint("전표를 스캔해주세요.");
                    mDvDelivery.setTitle(R.string.common_dt_payment);
                }

                mTfShop.setText("");
                mTfBill.setText("");
                mTfRemark.setText("");
                mTfBoxSeq.setText("");
                mTfBoxSeq.setVisibility(View.VISIBLE);

                mBtnError.setVisibility(View.GONE);
            }
        });

        mTfBill.setOnEditorNextDoneActionListener(() ->
        {
            // A blank entry is ignored. When rows already exist, reSearchBill asks for
            // confirmation before searchBill wipes the current work.
            mTfBill.hideSoftInputAndClearFocus();
            if (StringUtils.isEmpty(mTfBill.getText().trim()))
                return;

            if(mProductList.size() > 0) // 기존 작업 데이터 존재
                reSearchBill(mTfBill.getText());
            else
                searchBill(mTfBill.getText());
        });

        // 전표찾기 우측 아이콘 클릭
        mTfBill.setOnRightIconClickListener(iconView -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            // Single-date picker added to the list dialog. Its side button lists the boxes
            // inspected on the chosen date.
            UsDatePicker dv;

            @Override
            public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                dv = dlg.addView(UsDatePicker.class);

                dv.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE); // 한날짜 선택 모드

                dv.setTitle(R.string.common_inspect_date);
                dv.setTitleWeight(0.2F);

                dv.useSideButton(true);
                dv.setOnButtonClickListener(v -> {
                    // Each returned delivery becomes a row showing date, waybill, shop code and
                    // name, target quantity, inspected quantity and style description. The row is
                    // tagged with the delivery object.
                    mRxDataManager.wmsBLS_delivery_searchBoxList(dv.getDateText())
                            .subscribe(new NetworkObserver<UsList<WmsDelivery<Info_DsStyleQty>>>(root) {
                                @Override
                                protected void onHandleSuccess(UsList<WmsDelivery<Info_DsStyleQty>> result) {
                                    listView.clear();
                                    for (WmsDelivery<Info_DsStyleQty> delivery : result) {
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.DT_BILL).setText(delivery.DT_RFID);
                                        row.cell(DefHeader.CD_BILL).setText(delivery.NO_WAYBILL);
                                        row.cell(DefHeader.CD_CUSTOMER).setText(delivery.CD_SHOP);
                                        row.cell(DefHeader.DS_CUSTOMER).setText(delivery.DS_SHOP);
                                        row.cell(DefHeader.QT_TARGET).setIntText(delivery.INFO.QT_TARGET);
                                        row.cell(DefHeader.QTY).setIntText(delivery.INFO.QTY);
                                        row.cell(DefHeader.DS_PROD_INFO).setText(delivery.INFO.DS_STYLE);
                                        row.setTag(delivery);
                                    }
                                    listView.notifyDataSetChanged();
                                }

                                @Override
                                protected void onHandleError(String msg) {
                                    super.onHandleError(msg);
                                }
                            });

                });

                // Long-pressing a row closes the dialog and feeds its waybill to onScannerBarcode.
                // That way it passes the same duplicate and re-search checks as a scanned barcode.
                listView.setAdapter(a -> a.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_inspect_date))// 검수일
                        .addHeader(DefHeader.CD_BILL,  Properties.build().setTitleRes(R.string.header_ds_waybill).setWidth(145).setGravity(Gravity.CENTER))//운송장번호
                        .addHeader(DefHeader.CD_CUSTOMER,  Properties.build().setTitleRes(R.string.common_shop).setWidth(65))//매장코드
                        .addHeader(DefHeader.DS_CUSTOMER,  Properties.build().setTitleRes(R.string.common_shop_name))//매장명
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_delivery))// 출고수량
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped))// 검수수량
                        .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(210).setGravity(Gravity.CENTER)) //상품정보
                        .setOnRowLongClickListener(row -> {
                            dlg.dismiss();
                            onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                            return true;
                        })
                        .isSelectRow(true)
                ); // 행 선택 모드
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                // With no selected row a toast is shown. Otherwise the row's waybill is loaded
                // directly, or through reSearchBill's confirmation when rows exist.
                Row row = listView.getSelectedRow();
                if (row == null) {
                    UsToast.show(root, R.string.msg_no_selected);
                    return;
                }

                if (mProductList.size() > 0) // 기존 작업 데이터 존재
                    reSearchBill(row.cell(DefHeader.CD_BILL).getText());
                else
                    searchBill(row.cell(DefHeader.CD_BILL).getText());
            }
        })
                .setTitle(R.string.dialog_title_search_insped_items)
                .show());

        // The counters only show the limits. validateSave enforces 12 remark and 3 box characters
        // in mode "2" before sending.
        mTfRemark.setCounterLength(12);
        mTfRemark.setErrorText("비고는 최대 12자리입니다.");

        mTfBoxSeq.setCounterLength(3);
        mTfBoxSeq.setErrorText("박스번호는 최대 3자리입니다.");

        setScannerStatusView(mCountView);

        // Shows the server's ERRMSG for the loaded delivery. searchBill enables the button only
        // when that message is non-blank.
        mBtnError.setOnClickListener(v -> {
            if(mWmsDelivery != null) {
                showErrorPopup("오류내역", mWmsDelivery.ERRMSG);
            }
        });

        // Each recycler item expands into a nested list of the style's codes. The list view is
        // stored as subRoot's tag so onBindViewDisplaySubView can reuse it instead of inflating
        // again.
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
                .setAdapterItem(R.layout.recycler_qty_modifiable_expendable_header_item_bls, this, new UsList<Product<Info_Qty>>(), new UsRecyclerAdapter.SubItemListener<Product<Info_Qty>>()
                {
                    @Override
                    public void addViewsInSubRoot(Context context, ViewGroup subRoot)
                    {
                        UsListView view =  new UsListView(root);
                        // The nested list has a fixed height of 120 dp regardless of how many
                        // codes the style holds.
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DefCommon.dpToPx(root, 120.0F)));
                        view.setAdapter(new UsListView.OnAdapterInitialize<Product<Info_Codes>>() {
                                            @Override
                                            public void onInitialize(UsListAdapter adapter) {
                                                adapter.addHeader(DefHeader.DS_SERIAL)
                                                        .isSelectRow(true);
                                            }
                                            @Override
                                            public void onNewDisplay(UsListAdapter adapter, Product<Info_Codes> target) {

                                                // A target with no codes left empties the sub-list.
                                                // Otherwise codes are only added, never removed one
                                                // by one.
                                                if(adapter.rows().size() > 0 && target.sizeCodes() == 0) {
                                                    adapter.clear();
                                                    adapter.notifyDataSetChanged();
                                                    return;
                                                }

                                                // Codes are only appended: an existing row found
                                                // with adapter.row(code) is left alone. A new row
                                                // shows the code's last 5 characters, e.g.
                                                // "...3A7F9C" shows "A7F9C", and barcode codes keep
                                                // their "-" prefix in the tag.
                                                for (String code : target.getCodes()) {
                                                    Row r = adapter.row(code);
                                                    if (r == null) {
                                                        r = adapter.newRow();
                                                        r.cell(DefHeader.DS_SERIAL).setText( code.substring(code.length() - 5) );
                                                        r.setTag(code);
                                                    }
                                                }
                                            }
                                        }
                        );


                        view.useRecyclerRowInside(true);
                        subRoot.addView(view);
                        subRoot.setTag(view);
                    }

                    @Override
                    public void onBindViewDisplaySubView(ViewGroup subRoot, Product<Info_Qty> row)
                    {
                        // On every bind the nested list is cleared and rebuilt from the row, so it
                        // reflects codes removed by a swipe.
                        UsListView view = (UsListView) subRoot.getTag();
                        if (view != null)
                        {
                            view.clear();
                            view.displayObject(row);
                        }
                    }
                    @Override public Integer[] getTouchableViewIds() {
                        // Only the read-quantity view receives touches inside the item.
                        return new Integer[]{R.id.readQty};
                    }
                }
        ).useModifyButton(false)
         .setDataSource(mProductList);

        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_Qty>>() {

            @Override
            public void onRemove(Product<Info_Qty> item, int position) {
                // Transmitted data is read-only, so the swipe is refused with a toast.
                if(mWmsDelivery != null && mWmsDelivery.YN_EXIST) {
                    UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
                    return;
                }

                // Every code of the swiped style is passed to deleteCheckRfidCodeTable before the
                // codes are dropped from the row.
                Product<Info_Qty> p = mProductList.find(row -> StringUtils.equals(row.style, item.style));
                for (String code : p.getCodes()) {
                    deleteCheckRfidCodeTable(code);
                }

                // Planned rows stay at zero count. Rows not on the plan (QT_CONFIRM 0) leave the
                // list. For example, planned style A with 3 read drops to 0 but stays, while
                // unplanned style B is removed.
                item.getCodes().clear();
                item.qty = 0;
                item.INFO.QTY = 0;
                if (item.INFO.QT_CONFIRM == 0) { // 출고예정에 없는 상품은 목록에서 제거
                    mProductList.remove(item);
                    mUsRecyclerView.notifyItemRemoved(position);
                } else {
                    mUsRecyclerView.notifyItemChanged(position);
                }
                notifyCount();
            }

            @Override
            public void onClearAll(UsList<Product<Info_Qty>> rowDataList) {
                if(mWmsDelivery != null && mWmsDelivery.YN_EXIST) {
                    UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
                    return;
                }

                // Applies the same rule to every row through the iterator, so removal during the
                // loop is allowed. For example, A(planned 3, read 3) and B(unplanned, read 1)
                // leave only A at 0.
                mProductList.forEachIterator((i, row) -> {
                    row.getCodes().clear();
                    row.INFO.QTY = 0;
                    row.qty = 0;
                    if (row.INFO.QT_CONFIRM == 0) // 출고예정에 없는 상품은 목록에서 제거
                        i.remove();
                });
                mUsRecyclerView.notifyDataSetChanged();
                notifyCount();

                // 스캔상태 테이블 초기화
                deleteCheckRfidCodeTable();
            }
        });

        // Runs the first full reset last, because it enables and disables mBtnSave, mBtnDelete and
        // mBtnPrint, which are only created above.
        onCustomerDepartChanged();
    }

    private void shopButtonClick() {
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsTextField tf;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                // Dialog text field used as the search term when shop is empty.
                tf = dlg.addView(UsTextField.class);
                tf.setTitle(getString(R.string.common_shop_name));
                tf.setAllCaps(true);
                tf.setHint("매장명을 입력해주세요.");

                tf.setRightIconDrawable(R.drawable.vector_btn_search);
                tf.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tf.setOnRightIconClickListener(v ->
                {
                    tf.hideSoftInputAndClearFocus();
                    searchShop(listView);
                });

                tf.setOnEditorNextDoneActionListener(() ->
                {
                    tf.hideSoftInputAndClearFocus();
                    searchShop(listView);
                });

                listView.setAdapter(a -> a.addHeader(DefHeader.CD_SHOP) // 매장코드
                        .addHeader(DefHeader.DS_SHOP) // 매장명
                        .isSelectRow(true)
                );

                // tf.performButtonClick() runs once the dialog's layout and listeners are built.
                tf.performButtonClick();
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                Row row = listView.getSelectedRow();
                if (row == null) {
                    UsToast.show(root, R.string.msg_no_selected);
                    return;
                }

                // The confirmed shop is written as "CODE : NAME", which save() and printing later
                // split on ":". The mode radio is locked.
                mTfShop.setText(row.cell(DefHeader.CD_SHOP).getText() + " : " + row.cell(DefHeader.DS_SHOP).getText());
                mRgGroup.setEnabled(false);
            }

            private void searchShop(UsListView view) {
                view.clear();

                // The term typed in the main shop field wins on the first search only. For
                // example, typing "GANG" searches "GANG"; onHandleFinal then empties shop, so
                // later searches use the dialog field.
                mRxLocalDataManager.getSearchShop(!shop.isEmpty() ? shop : tf.getText())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray result) {
                                for (JsonElement je : result) {
                                    Row row = view.newRow();
                                    row.cell(DefHeader.CD_SHOP) // 매장코드
                                            .setText(DefRest.getString(je, "CD_SHOP"));
                                    row.cell(DefHeader.DS_SHOP) // 매장명
                                            .setText(DefRest.getString(je, "DS_SHOP"));
                                    // Each row is tagged with itself.
                                    row.setTag(row);
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                super.onHandleFinal();
                                view.notifyDataSetChanged();
                                shop = "";
                            }
                        });
            }
        })
                .setTitle("매장 검색")
                .show();
    }

    private void notifyCount() {
        // Total and inspected both come from the sum of INFO.QTY, and desired comes from the sum
        // of QT_CONFIRM, with rows lacking INFO counting 0. For example, A planned 3 read 2 and
        // unplanned B read 1 give total 3 and desired 3.
        mCountView.setTotal(mProductList.sum(row->row.INFO.QTY));
        mCountView.setDesired(mProductList.sum(row->{
            if (row.INFO!= null)
                return row.INFO.QT_CONFIRM;
            return 0;
        }));

        mCountView.setInsp(mProductList.sum(row->row.INFO.QTY));
    }

    protected void showErrorPopup(String title, String msg) {
        // Shows the message as a single error-coloured row with only the positive button.
        UsDlgListView.build(root, (dlg, listView) -> {
            listView.setAdapter(a -> a.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
            Row row = listView.newRow();
            row.cell(DefHeader.DS_REMARK).setText(msg);
            row.setErrorBackgroundColor();
            listView.notifyDataSetChanged();
        })
                .setTitle(title)
                .removeNegativeButton()
                .show();
    }

    // 기존 작업 데이터 재 조회(기존 작업데이터 초기화)
    final void reSearchBill(String waybill)
    {
        // 기존 작업 데이터 초기화
        toastOrDlgShowWithSound(false, true,
                getString(R.string.msg_working_data_exist_confirm_search, waybill),
                () -> searchBill(waybill)
        );

    }

    /**
     * Starts with a full reset, so earlier rows, codes and header fields are gone before the reply
     * arrives. The lookup is retried up to 3 times on error before the observer handles it.
     */
    @SuppressLint("CheckResult")
    final void searchBill(String wayBill)
    {
        onCustomerDepartChanged();

        mRxDataManager.wmsBLS_delivery_searchBox(wayBill)
                .retry(3)
                .subscribe(new NetworkObserver<WmsDelivery<UsList<Scs<Info_ListQty>>>>(root) {
                    @Override
                    protected void onHandleSuccess(WmsDelivery<UsList<Scs<Info_ListQty>>> result) {
                        // A blank NO_WAYBILL means no delivery was found. Mode "1" then leaves the
                        // screen empty. Mode "2" puts the scanned text back into the bill field,
                        // which save() later sends as NO_WAYBILL.
                        if(TP_DELIVERY.equals("1")) {
                            if(StringUtils.isBlank(result.NO_WAYBILL)) {
                                return;
                            }
                        } else {
                            if(StringUtils.isBlank(result.NO_WAYBILL)) {
                                mTfBill.setText(wayBill);
                                return;
                            }
                        }

                        mWmsDelivery = result;
                        // Each server row becomes a Product whose planned quantity is QT_TARGET
                        // and whose count and codes are what was already inspected. For example,
                        // target 5 with 2 listed codes shows 2 of 5.
                        for (Scs<Info_ListQty> row : result.INFO) {
                            Product<Info_Qty> p = new Product<>(row);
                            // Product.Info_Qty 초기화
                            p.INFO = new Info_Qty();
                            p.setDataBindingHelper(mDataBindingHelper);
                            p.INFO.QT_CONFIRM = row.INFO.QT_TARGET;
                            p.INFO.QTY = row.INFO.QTY;
                            p.getCodes().addAll(row.INFO.LIST);

                            p.qty = row.INFO.QTY;
                            mProductList.add(p);
                        }

                        // TP_MACHINE "1" gives the planned layout and keeps the bill field
                        // editable. Any other value gives the manual layout, where the bill field
                        // is locked once the data was transmitted.
                        if(mWmsDelivery.TP_MACHINE.equals("1")) {
                            mTfRemark.setVisibility(View.GONE);
                            setTfShopListener(false);
                            mDvDelivery.setTitle(R.string.common_dt_work);
                            mTfBill.setEditEnable(true);
                        } else {
                            mTfRemark.setVisibility(View.VISIBLE);
                            setTfShopListener(true);
                            mDvDelivery.setTitle(R.string.common_dt_payment);
                            mTfBill.setEditEnable(!mWmsDelivery.YN_EXIST);
                        }

                        // Unsent data enables save. Transmitted data enables delete and print, and
                        // locks the shop, remark and box fields.
                        mBtnSave.setEnabled(!mWmsDelivery.YN_EXIST);
                        mBtnDelete.setEnabled(mWmsDelivery.YN_EXIST);
                        mBtnPrint.setEnabled(mWmsDelivery.YN_EXIST);
                        mTfShop.setEditEnable(!mWmsDelivery.YN_EXIST);
                        mTfRemark.setEditEnable(!mWmsDelivery.YN_EXIST);
                        mTfBoxSeq.setEditEnable(!mWmsDelivery.YN_EXIST);

                        if(mWmsDelivery.YN_EXIST) {
                            // For transmitted data the date comes from DT_RFID and the shop search
                            // icon loses its listener.
                            mDvDelivery.setDate(mWmsDelivery.DT_RFID);
                            mTfShop.setOnRightIconClickListener(null);
                        }

                        mRgGroup.setEnabled(false);
                        // The radio is locked and checked to match TP_MACHINE, "1" for auto and
                        // anything else for manual.
                        mRgGroup.check(mWmsDelivery.TP_MACHINE.equals("1") ? R.id.rb_tp_auto : R.id.rb_tp_manual);

                        // The error button works only when the server sent a non-blank ERRMSG.
                        mBtnError.setEnabled(!StringUtils.isBlank(mWmsDelivery.ERRMSG));

                        mTfBill.setText(mWmsDelivery.NO_WAYBILL);
                        mTfShop.setText(mWmsDelivery.CD_SHOP + " : " + mWmsDelivery.DS_SHOP);
                        mTfRemark.setText(mWmsDelivery.DS_REMARK);
                        mTfBoxSeq.setText(mWmsDelivery.DS_BOXSEQ);

                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                        // After a waybill barcode is accepted, the scanner returns to RFID mode so
                        // tags can be read.
                        if (ScannerHelper.getMode() == MODE.BARCODE) {
                            ScannerHelper.SetMode(MODE.RFID);
                        }

                        // Refreshes the recycler from mProductList, then the counts.
                        mUsRecyclerView.notifyDataSetChanged(mProductList);

                        notifyCount();
                    }
                });
    }

    /**
     * Sends mWmsDelivery for deletion and plays a success or fail sound. The literal text "null"
     * in DS_MSG is replaced with msg_deleted. Only an applied deletion resets the screen.
     */
    private void delete() {
        mRxDataManager.wmsBLS_delivery_delete(mWmsDelivery)
                .subscribe(new NetworkObserver<Info_Apply<Object>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<Object> result) {
                        ScannerHelper.playSound(result.YN_APPLY ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                        toastOrDlgShowWithSound(false, !result.YN_APPLY, StringUtils.equals(result.DS_MSG, "null") ? getString(R.string.msg_deleted) : result.DS_MSG);
                        if (result.YN_APPLY) {
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    private boolean validateSave()
    {
        // Checks run in order, and a later check can replace an earlier message; only the last
        // message set is shown. The method returns true only when no message remains.
        String getValidResult = "";

        // Mode "1" needs a loaded delivery; otherwise at least one unit must be inspected.
        if(TP_DELIVERY.equals("1") && mWmsDelivery == null) {
            getValidResult = "출고예정 정보가 없습니다. 운송장 박스를 재스캔 해주세요.";
        }
        else if(mProductList.sum(row->row.INFO.QTY) == 0) {
            getValidResult = "검수내역이 없습니다. RFID 상품을 리딩해주세요.";
        }

        // In mode "1" every row must be planned, and each planned row's count must be non-zero and
        // equal to its plan. For example, A planned 3 read 2 gives the mismatch message.
        if(TP_DELIVERY.equals("1")) {
            // 출고 대상이 아닌 상품이 존재하는 경우
            if (mProductList.find(row -> (row.INFO == null || row.INFO.QT_CONFIRM == 0)) != null)
                getValidResult = "출고 대상 상품이 아닌 상품이 존재합니다.";

                // 검수 수량이 출고 수량과 상이한 경우
            else if (mProductList.find(row -> (row.INFO.QTY == 0 || row.INFO.QTY != row.INFO.QT_CONFIRM)) != null)
                getValidResult = "출고 대비 검수 수량이 상이한 상품이 존재합니다.";
        } else {
            // Mode "2" needs a chosen shop, a remark of at most 12 characters and a box number of
            // at most 3.
            if(mTfShop.getText().isEmpty()) {
                getValidResult = "출고할 매장을 선택해주세요.";
            } else if(mTfRemark.getText().length() > 12) {
                getValidResult = "비고는 최대 12자리입니다.";
            } else if(mTfBoxSeq.getText().length() > 3) {
                getValidResult = "박스번호는 최대 3자리입니다.";
            }
        }

        if(!StringUtils.isBlank(getValidResult) ) {
            toastOrDlgShowWithSound(true, true, getValidResult);
        }

        return StringUtils.isBlank(getValidResult);
    }

    private void save()
    {
        if (!validateSave())
            return;

        // Payload whose INFO is a list of code-to-count maps.
        WmsDelivery<UsList<Map<String, Integer>>> wmsDelivery = new WmsDelivery<>();
        Map<String, Integer> saveMap = new HashMap<>();

        if(TP_DELIVERY.equals("1")) {
            // Mode "1" sends a copy of the loaded header. Mode "2" builds one from the form, with
            // TP_MACHINE "9" and YN_CONFIRM "N".
            wmsDelivery.clone(mWmsDelivery);
        } else {
            // Shop code is the trimmed text before ":", e.g. "S001 : Main" gives "S001".
            wmsDelivery.CD_SHOP = mTfShop.getText().split(":")[0].trim();
            wmsDelivery.TP_MACHINE = "9";
            wmsDelivery.NO_WAYBILL = mTfBill.getText().isEmpty() ? "" : mTfBill.getText();
            wmsDelivery.YN_CONFIRM = "N";
            wmsDelivery.DS_REMARK = mTfRemark.getText();
            wmsDelivery.DS_BOXSEQ = mTfBoxSeq.getText();
        }

        wmsDelivery.INFO = new UsList<>();

        // For the one company code checked here, barcode codes ("-" prefix) are totalled in one
        // map, while each distinct RFID code gets its own map of 1. The barcode map is appended
        // last, even when empty. For example, codes "-880", "-880" and "E2A" give [{E2A:1},
        // {-880:2}].
        if (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")) {
            for (Product<Info_Qty> row : mProductList) {
                // 바코드로 스캔된 코드("-" 접두)는 코드별 수량으로 집계
                for (String rfid : row.getCodes()) {
                    if (StringUtils.startsWith(rfid, "-")) {
                        if (saveMap.get(rfid) != null) {
                            saveMap.put(rfid, saveMap.get(rfid) + 1);
                        }
                        else {
                            saveMap.put(rfid, 1);
                        }
                    }
                }
                for (String rfid : row.getCodes()) {
                    Map<String, Integer> d = new Hashtable<>();
                    // The find skips an RFID code already present in INFO, so a code held twice,
                    // even by two styles, is sent once.
                    if (!StringUtils.startsWith(rfid, "-") && wmsDelivery.INFO.find(rfidMap -> {
                        return rfidMap.get(rfid) != null;
                    }) == null) {
                        d.put(rfid, 1);
                        wmsDelivery.INFO.add(d);
                    }
                }
            }
            wmsDelivery.INFO.add(saveMap);
        } else {
            // Other companies send one map of 1 per stored code, with no grouping or duplicate
            // check.
            for (Product<Info_Qty> p : mProductList) {
                for (String rfid : p.getCodes()) {
                    Map<String, Integer> d = new Hashtable<>();
                    d.put(rfid, 1);
                    wmsDelivery.INFO.add(d);
                }
            }

        }

        // A failure shows the server message in the error popup. On success, mode "1" fully
        // resets. Mode "2" resets while keeping the shop, and for the one company code checked
        // here it first prints a label from the reply's waybill and date.
        mRxDataManager.wmsBLS_delivery_postTrans(wmsDelivery)
                .subscribe(new NetworkObserver<Info_Apply<WmsDelivery<Object>>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<WmsDelivery<Object>> result) {
                        ScannerHelper.playSound(result.YN_APPLY ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                        if (!result.YN_APPLY) {

                            showErrorPopup("전송실패", result.DS_MSG);
                        } else {
                            toastOrDlgShowWithSound(false, false, result.DS_MSG);
                            if(TP_DELIVERY.equals("1")) {
                                onCustomerDepartChanged();
                            } else {
                                if (DefSetting.CD_COMPANY.equals("BLSKOREA") && TP_DELIVERY.equals("2")) {
                                    Bill bill = new Bill(new ProductList());
                                    bill.CD_BILL = result.INFO.NO_WAYBILL;
                                    bill.TEMP0 = mTfBoxSeq.getText();
                                    bill.TEMP1 = mTfRemark.getText();
                                    // The reply's DT_RFID becomes the bill date, which printing
                                    // parses as yyyyMMdd.
                                    bill.DT_BILL = result.INFO.DT_RFID;
                                    bill.CD_TARGET = mTfShop.getText().split(":")[0].trim();
                                    mProductList.sort();
                                    ((ProductList<Info_Qty>) bill.INFO).addAll(mProductList);
                                    printing(bill);
                                    onRefreshWithoutShop();
                                } else {
                                    onRefreshWithoutShop();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Chooses which set of rules defaultCheck applies.
     */
    enum ScanType {
        RFID,
        BARCODE
    }
    /**
     * Returns "" when the scan may proceed and a message when it is refused; the message is shown
     * with sound before returning. It returns "X" after handing a new waybill to reSearchBill, so
     * callers stop without a message being shown.
     */
    private String defaultCheck(ScanType st, String code) {

        String resultCheck = "";

        if (StringUtils.isBlank(code)) {
            resultCheck = (st == ScanType.RFID ? "리딩된 " : "스캔된 ") + "코드 값이 없습니다.";
        }
        else {
            switch (st) {
                case RFID:
                    // An RFID read in mode "1" needs a bill number and a loaded delivery with a
                    // waybill. In any mode a loaded transmitted delivery refuses the read, and the
                    // empty branch lets every other case through.
                    if(TP_DELIVERY.equals("1") && StringUtils.isBlank(mTfBill.getText())) {
                        resultCheck = root.getString(R.string.msg_plz_scan_waybill_number);
                    } else if(TP_DELIVERY.equals("1") && (mWmsDelivery == null || StringUtils.isBlank(mWmsDelivery.NO_WAYBILL))) {
                        resultCheck = "조회된 출고자료 정보가 없습니다.";
                    } else if((mWmsDelivery == null || !mWmsDelivery.YN_EXIST)) {
                    } else {
                        resultCheck = "전송된 전표는 작업할 수 없습니다.";
                    }
                    break;

                case BARCODE:
                    // For the one company code checked here, a code whose length is not 19 is
                    // treated as a waybill. Otherwise only a length of 20 is. Rescanning the
                    // waybill already worked on is refused. A different waybill while rows exist
                    // goes to reSearchBill and "X" is returned. Otherwise the checks fall through
                    // with "" so onScannerBarcode searches it.
                    if(DefSetting.CD_COMPANY.equals("BLSKOREA") && (code.length() != 19)) // 전표 바코드
                    {
                        if(mProductList.size() > 0 && StringUtils.equals(mTfBill.getText(), code)) // 기존 작업 데이터 존재 && 동일 전표
                        {
                            resultCheck = root.getString(R.string.msg_same_already_scanned_waybill_number);
                        }  else if((TP_DELIVERY.equals("1") && !StringUtils.isBlank(mTfBill.getText()) && mProductList.size() > 0)
                                || (TP_DELIVERY.equals("2") && mProductList.size() > 0)) {
                            reSearchBill(code);
                            return "X";
                        }
                    } else if(code.length() == 20) // 전표 바코드
                    {
                        if(mProductList.size() > 0 && StringUtils.equals(mTfBill.getText(), code)) // 기존 작업 데이터 존재 && 동일 전표
                        {
                            resultCheck = root.getString(R.string.msg_same_already_scanned_waybill_number);
                        }
                        else if((TP_DELIVERY.equals("1") && !StringUtils.isBlank(mTfBill.getText()) && mProductList.size() > 0)
                                || (TP_DELIVERY.equals("2") && mProductList.size() > 0)) {
                            reSearchBill(code);
                            return "X";
                        }
                    } else if((mWmsDelivery == null || !mWmsDelivery.YN_EXIST)) {
                    } else {
                        resultCheck = "전송된 전표는 작업할 수 없습니다.";
                    }
                    break;
            }
        }

        // Refusal messages are shown with sound. The "X" path returns earlier and shows nothing
        // here.
        if(!StringUtils.isBlank(resultCheck)) {
            toastOrDlgShowWithSound(true, true, false, resultCheck);
        }

        return resultCheck;
    }

    @Override
    public void onScannerBarcode(final String code)
    {
        // Any non-blank result, including "X", ends the scan here.
        if(!StringUtils.isBlank(defaultCheck(ScanType.BARCODE, code)))
            return;

        // For the one company code checked here, any code is searched as a waybill in mode "1"
        // while the bill field is empty, and in mode "2" any code whose length is not 19.
        // Otherwise it is mode "1" with an empty bill field, or a length-20 code in mode "2".
        // Everything else is looked up as a product.
        if (DefSetting.CD_COMPANY.equals("BLSKOREA") && ((TP_DELIVERY.equals("1") && StringUtils.isEmpty(mTfBill.getText()))
                || TP_DELIVERY.equals("2") && code.length() != 19) ) { // 전표검색
            searchBill(code);

        } else if ((TP_DELIVERY.equals("1") && StringUtils.isEmpty(mTfBill.getText()))
                || TP_DELIVERY.equals("2") && code.length() == 20){ // 전표검색
            searchBill(code);

        } else { // 상품검색
            // A conversion error shows its message and plays the fail sound, then yields a Product
            // with null style, which onHandleSuccess rejects with the brand message.
            Observable.fromCallable(() -> {
                return Product.convert(Product.Type.BARCODE, code);
            })
                    .compose(RxUtil.applyScheduler())
                    .onErrorReturn(err -> {
                        UsToast.show(root, err.getMessage());
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        return new Product<>(null, null, null);
                    })
                    .subscribe(new LocalDbObserver<Product<?>>(root) {
                        @Override
                        protected void onHandleSuccess(Product<?> p) {

                            if (p.style == null || StringUtils.isEmpty(p.style)) {
                                toastOrDlgShowWithSound(true, true, false, "선택한 브랜드를 확인해주세요.");
                                return;
                            }
                            Product<Info_Qty> listProduct = mProductList.find(row -> StringUtils.equals(row.style, p.style));

                            // In mode "1" only products already on the planned list are counted;
                            // others change nothing. A barcode scan here raises the counts and
                            // stores its code with the "-" prefix, as in mode "2".
                            if (TP_DELIVERY.equals("1") && listProduct != null) { // 검수
                                listProduct.setDataBindingHelper(mDataBindingHelper);
                                listProduct.addCode("-"+code);
                                listProduct.INFO.QTY++;
                                listProduct.qty++;
                                mUsRecyclerView.notifyItemChanged(listProduct);
                            } else if (TP_DELIVERY.equals("2")) { // 수동
                                // A style not yet listed is added with QT_CONFIRM 0, so a later
                                // swipe removes it from the list instead of zeroing it.
                                if (listProduct == null) {
                                    listProduct = new Product<Info_Qty>();
                                    listProduct.style = p.style;
                                    listProduct.color = p.color;
                                    listProduct.size = p.size;
                                    listProduct.INFO = new Info_Qty();
                                    listProduct.INFO.QT_CONFIRM = 0;
                                    listProduct.addCode("-"+code);
                                    listProduct.INFO.QTY++;
                                    listProduct.qty++;
                                    mProductList.add(listProduct);
                                    listProduct.setDataBindingHelper(mDataBindingHelper);
                                    mUsRecyclerView.notifyDataSetChanged(mProductList);
                                } else {
                                    listProduct.setDataBindingHelper(mDataBindingHelper);
                                    listProduct.addCode("-"+code);
                                    listProduct.INFO.QTY++;
                                    listProduct.qty++;
                                    mUsRecyclerView.notifyItemChanged(listProduct);
                                }

                                // The first counted manual scan locks the mode radio and enables
                                // transmission.
                                if(mRgGroup.isEnabled())
                                    mRgGroup.setEnabled(false);

                                if(!mBtnSave.isEnabled())
                                    mBtnSave.setEnabled(true);
                            }
                            notifyCount();
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        }
                    });
        }
    }

    /**
     * Turns on the base class's check-code table, which deleteCheckRfidCodeTable is used to reset.
     */
    @Override
    protected boolean useCheckRfidCodeTable() {
        return true;
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {

        // Reads whose code is not exactly 24 characters are dropped silently with no message.
        if(rfidCodeScanned.length() != 24)
            return false;

        // A refused read stops the scanner, shows the reason and plays the fail sound. true
        // accepts the code.
        String resultCheck = defaultCheck(ScanType.RFID, rfidCodeScanned);
        if(!StringUtils.isEmpty(resultCheck)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, resultCheck);
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, final String rfidCodeScanned, String rfidTid, Action.P0 onSuccess)
    {
        // Reads that resolved to no style are ignored.
        if (StringUtils.isEmpty(rfidProduct.style))
            return;
        // Counting happens only in onNext. A read whose conversion throws ends in the empty
        // onError and adds nothing. bindToLifecycle ties the subscription to the fragment.
        Observable.fromCallable(() -> {
            return ProductUtil.convertBarcode(rfidProduct.style + rfidProduct.color + rfidProduct.size, null);
        }).compose(bindToLifecycle()).subscribe(new Observer<JsonObject>() {
            @Override public void onSubscribe(Disposable d) {}
            @Override public void onError(Throwable e) {}
            @Override public void onComplete() {}

            @Override
            public void onNext(JsonObject jo) {
                Product<Info_Qty> listProduct = mProductList.find(row -> StringUtils.equals(row.style, rfidProduct.style));
                // Same counting as a product barcode, but the tag code is stored as read without a
                // "-" prefix. In mode "1", styles not on the plan are still not counted.
                if (TP_DELIVERY.equals("1") && listProduct != null) { // 검수
                    listProduct.setDataBindingHelper(mDataBindingHelper);
                    listProduct.addCode(rfidCodeScanned);
                    listProduct.INFO.QTY++;
                    listProduct.qty++;

                    mUsRecyclerView.notifyItemChanged(listProduct);

                } else if (TP_DELIVERY.equals("2")) { // 수동
                    if (listProduct == null) {
                        listProduct = new Product<Info_Qty>();
                        listProduct.style = rfidProduct.style;
                        listProduct.color = rfidProduct.color;
                        listProduct.size = rfidProduct.size;
                        listProduct.INFO = new Info_Qty();
                        listProduct.INFO.QT_CONFIRM = 0;
                        listProduct.INFO.QTY++;
                        listProduct.qty++;
                        listProduct.addCode(rfidCodeScanned);
                        mProductList.add(listProduct);
                        listProduct.setDataBindingHelper(mDataBindingHelper);
                        mUsRecyclerView.notifyDataSetChanged(mProductList);
                    } else {
                        listProduct.setDataBindingHelper(mDataBindingHelper);
                        listProduct.addCode(rfidCodeScanned);
                        listProduct.INFO.QTY++;
                        listProduct.qty++;
                        mUsRecyclerView.notifyItemChanged(listProduct);
                    }
                    if(mRgGroup.isEnabled())
                        mRgGroup.setEnabled(false);

                    if(!mBtnSave.isEnabled())
                        mBtnSave.setEnabled(true);
                }
                notifyCount();
                ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
            }
        });
    }

    /**
     * DT_BILL must be in yyyyMMdd form. It is printed as yyyy.MM.dd, and a parse failure shows
     * msg_eroor_print and skips the reset. Rows with zero quantity are left out, and one print job
     * runs per 20 rows. After the jobs are started the screen is reset according to TP_DELIVERY.
     */
    @SuppressLint("SimpleDateFormat")
    protected void printing(Bill<ProductList<Info_Qty>> bill) {
        try {
            Date date =  new SimpleDateFormat("yyyyMMdd").parse(bill.DT_BILL);
            String dt = new SimpleDateFormat("yyyy.MM.dd").format(date);

            UsList<Product<Info_Qty>> products = new UsList<>();
            products.addAll(bill.INFO.findAll(x -> x.qty != 0));

            final int size      = products.size();
            // Page total. For example, 45 printed rows give ceil(45 / 20) = 3, so pages read "1 /
            // 3" to "3 / 3".
            final int lastCount = (int) Math.ceil((products.size() * 1D) / 20D); // 마지막 카운트
            // A one-element array lets every page's callback advance one shared index. Each page
            // consumes 20 slots, so page contents follow the order in which the print callbacks
            // run.
            int[] pageIndex = {0}; // 페이지 간 공유되는 상품 인덱스
            int pageCount = 1;
            for (int i = 0; i < products.size(); i += 20) // 페이징
            {
                int i_pageCount = pageCount; // 로컬 변수로 복사 : Lambda
                // One listener per page, each holding its own page number.
                DefCommon.printWithDirect(root, new DeliveryInspectionPrintListener(bill, dt, pageIndex, size, products, i_pageCount, lastCount));
                pageCount += 1;
            }

            if(TP_DELIVERY.equals("1")) {
                onCustomerDepartChanged();
            } else {
                onRefreshWithoutShop();
            }

        } catch (ParseException e) {
            UsToast.show(root, R.string.msg_eroor_print);
        }
    }

    /** One 20-row label page of printing(), run by DeliveryInspectionPrintListener. */
    static void printPage(Bill<ProductList<Info_Qty>> bill, String dt, int[] pageIndex, int size, UsList<Product<Info_Qty>> products, int i_pageCount, int lastCount, PrinterExecuter p) {
        // Header values for the DELIVERY_BILL label: shop code, formatted date, waybill, box
        // number and remark.
        p.print(DefConst.Label.DELIVERY_BILL, (o) -> {
            LabelParameter.Parameters params = o.newParams().add("CD_SHOP", bill.CD_TARGET)
                    .add("DT_DATE", dt)
                    .add("DS_BARCODE", bill.CD_BILL)
                    .add("DS_BOX", bill.TEMP0)
                    .add("DS_REMARK", bill.TEMP1);
            // Fills exactly 20 slots per page. Slots past the last product get empty strings, e.g.
            // page 3 of 45 rows fills 5 slots and blanks 15. The shared index rises even for blank
            // slots.
            for (int slot = 0; slot < 20; slot++) {
                if (pageIndex[0] < size) {
                    Product<Info_Qty> product = products.get(pageIndex[0]); // 현재상품

                    if(product.qty != 0) {
                        // 스타일명
                        String ds_product = product.style.substring(0, 5) + "-" + product.style.substring(5, 8) + "-" + product.style.substring(8, 11) + "-" + product.style.substring(11, 13);
                        params.add("DS_STYLE" + slot, ds_product);
                        params.add("QTY" + slot, product.qty);
                    }
                    else
                    {
                        params.add("DS_STYLE" + slot, "");
                        params.add("QTY" + slot, "");
                    }
                } else {
                    params.add("DS_STYLE" + slot, "");
                    params.add("QTY" + slot, "");
                }
                pageIndex[0]++;
            }

            // TOTAL sums qty over all printed rows and is the same on every page, e.g. 1234 prints
            // as "1,234". PAGE reads like "2 / 3".
            params.add("TOTAL", new DecimalFormat("###,###").format(products.sum(row->row.qty)));
            params.add("PAGE", i_pageCount + " / " + lastCount);
            params.end();
        });
    }

    /**
     * No screen state is restored.
     */
    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // Returns false and writes nothing to outState.
        return false;
    }
}
