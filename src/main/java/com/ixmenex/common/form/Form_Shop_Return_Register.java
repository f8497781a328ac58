/*
 * Registers a shop return box in the local Room database. The user picks a return type, optionally
 * picks a head-office request order, and scans a box barcode, which loads a saved box or starts a
 * new one. Product barcodes and RFID tags are then counted into mProductList, which feeds both
 * list adapters and the count view. mIsOrder, mTargetList, mDtOrder and mTpReturn2 hold the
 * request context that later decides which scanned products count as targets. A box number must be
 * set before products can be added, and the scanner moves from barcode to RFID mode once a box is
 * open and back after a save, delete or reset.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopReturnDetail;
import com.ixmenex.common.database.room.entities.shop.ShopReturnMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.TpWork;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.domain.WorkType;
import com.ixmenex.common.model.Info_TargetListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.Order;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsImageButton;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Screen fragment for return inspection; it implements IShopReturnHelper for the work name and
 * receives camera barcode results through MenuActivity.OnCameraBarcodeScanListener.
 */
@LayoutById(R.layout.form_shop_return_register)
public class Form_Shop_Return_Register extends AbstAnnotationSubMenuFragment implements IShopReturnHelper, MenuActivity.OnCameraBarcodeScanListener {

    /**
     * Product code input; its right icon opens a product search or runs the typed text through the
     * same path as a scanned barcode.
     */
    @ViewById(R.id.tfProduct)
    private UsTextField mTfProduct;
    /**
     * Panel of inquiry conditions that onExpandInquiryCondition collapses or expands.
     */
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
    @ViewById(R.id.rgType) private UsRadioGroup mRgType;
    @ViewById(R.id.countTextView) private UsCountTextView mCountTextView;
    /**
     * Holds two adapters over the same mProductList, an aggregated per-product view (rbStyle) and
     * a per-RFID-tag view (rbRfid), switched by mRgType.
     */
    @ViewById(R.id.listView) UsListView mListView;
    /**
     * Return type spinner filled from the work types; its selection sets mIsOrder, and
     * lockComponents disables it while a box or request is loaded.
     */
    @ViewById(R.id.spnType) UsSpinner mSpnType;
    /**
     * Holds the selected request as a CDS (code and display); it is visible only while mIsOrder is
     * true, and a blank value blocks scanning and saving in request mode.
     */
    @ViewById(R.id.tfOrder) UsTextField mTfOrder;
    /**
     * Box date; together with mTfBill it forms the key of the ShopReturnMaster that save and
     * delete work on.
     */
    @ViewById(R.id.dpBill) UsDatePicker mDpBill;
    /**
     * Box number; while it is blank or focused, any scanned barcode is treated as a box number
     * instead of a product.
     */
    @ViewById(R.id.tfBill) UsTextField mTfBill;
    /**
     * Assigned in onAfterViews; the loaders disable save when the loaded data reports YN_TRANS and
     * enable delete only when a saved box exists.
     */
    Button mBtnSave, mBtnDelete;

    /**
     * Working data with one Product per style/color/size; its codes hold one RFID UID per counted
     * tag, or a single barcode for barcode products, and an INFO.QTY of -1 marks a product outside
     * the selected request.
     */
    ProductList<Info_TargetListQty> mProductList = new ProductList<>();
    /**
     * Style/color/size triples of the request or box that was loaded; scans consult it to decide
     * whether an unknown product is a request target.
     */
    UsList<Scs<String>> mTargetList = new UsList<>();
    @ViewById(R.id.btn_barcode) protected UsImageButton mBtnBarcode;
    private String mWorkTitleText;
    /**
     * Set only by the spinner listener from the selected WorkType; it switches on the request
     * field, target checks and keep-instead-of-remove rules.
     */
    private boolean mIsOrder = false;     //tp_return type
    String mDtOrder; // order date mIsOrder is true
    String mTpReturn2; //tp_return2 mIsOrder is true;
    private ShopDao mShopDao;
    /**
     * Option read once in onAfterViews: a DS_VALUE1 of "N" stops non-target products from being
     * added at scan time in request mode, and a DS_VALUE2 of "N" blocks saving while any
     * non-target row exists.
     */
    private AppMenuOptions mReadNonTarget;  //Order inspection excluding TARGET = N(0)
    /**
     * Allowed box barcode lengths parsed from the box length option; a single 0 entry means any
     * length is accepted.
     */
    private UsList<Integer> mBoxLength = new UsList<>();
    private boolean mUseBoxLength = false;

    @Override
    public void setWorkNameText(String workNameText) {
        mWorkTitleText = workNameText;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    /**
     * A contract value of true collapses the condition panel and false expands it.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if(contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * Resets the form to a blank new box: today's date, no request, box or product text, both
     * buttons enabled, spinner unlocked and working lists cleared. It runs at the end of
     * onAfterViews and after a delete. It also returns the scanner to barcode mode so that the
     * next scan is read as a box number.
     */
    @Override
    public void onCustomerDepartChanged() {
        mDpBill.setToday();
        mTfOrder.setText(""); mDtOrder = ""; mTpReturn2 = ""; mTfBill.setText(""); mTfProduct.setText("");
        mBtnSave.setEnabled(true); mBtnDelete.setEnabled(true);
        clearBill();
        lockComponents(false);

        if(ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * Clears only the working lists and views; the text fields and date are left for the caller to
     * set.
     */
    final void clearBill() {
        mTargetList.clear();; mProductList.clear(); mListView.clear(); mCountTextView.clear();
    }
    /**
     * Drops the keyboard and focus from whichever text field holds it; the mDpBill check returns
     * early when views are not bound yet.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if(mDpBill == null) return;
        if(mTfOrder.isFocused()) {
            mTfOrder.hideSoftInputAndClearFocus();
        } else if(mTfBill.isFocused() ) {
            mTfBill.hideSoftInputAndClearFocus();
        } else if(mTfProduct.isFocused()) {
            mTfProduct.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Sets up the scanner with the menu's option and the project's default filter, and turns on
     * continuous reading so repeated RFID reads arrive without a new trigger.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this,
                getManutype().getOption(),
                ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    /**
     * Exposes mProductList as the fragment's working collection.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }
    /**
     * Wires the bottom buttons, the request and box dialogs, the count view, both list adapters
     * and the options, then loads the work types and resets the form. The work types arrive
     * asynchronously, so mIsOrder is only final once that callback has fired.
     */
    @Override
    protected void onAfterViews(View view) {

        // The supplier tells the clear button whether there is working data, here any product row.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        setBottomButton(R.string.dlg_title_stock_select, v -> searchStock());
        //save
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            if(mProductList.size() == 0) {
                toastOrDlgShowWithSound(true, true,"작업 내역이 없습니다.");
            } else {
                UsMaterialDlgSimple.build(root, this::validateSave).setNegativeButton().setMsg(R.string.msg_confirm_save).show();
            }
        });
        //delete
        mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
            if(mProductList.size() == 0) {
                toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
            } else {
                UsMaterialDlgSimple.build(root, () -> {
                    String errorMsg = "";
                    if (StringUtils.isBlank(mTfBill.getText())) errorMsg = "박스바코드를 스캔해주세요.";
                    else if (mProductList.sizeOfQty() == 0) errorMsg = "작업 내역이 없습니다.";

                    if (!StringUtils.isBlank(errorMsg)) toastOrDlgShowWithSound(true, true, errorMsg);
                    else delete(true, new ShopReturnMaster(mDpBill.getDateText(), mTfBill.getText()));
                }).setNegativeButton().setMsg(R.string.msg_confim_delete).show();
            }
        });
        //close
        setBottomButtonToClose(mProductList);

        // DAO used by save and delete for the master and detail tables.
        mShopDao = WorkDatabase.getWorkDatabase(root, null).shopDao();

        // Request picker dialog: its date picker reruns searchOrderList on each date change or
        // side button press. A long press on a row loads that request at once and drops current
        // work without asking, while the positive button asks first when counted work exists.
        mTfOrder.setOnRightIconClickListener(onClick -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker datePicker;
            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                datePicker = dialog.addView(UsDatePicker.class);
                datePicker.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                datePicker.setToday();
                datePicker.setTitle(R.string.common_dt);
                datePicker.setTitleWeight(0.3f);
                datePicker.useSideButton(true);
                datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                    searchOrderList(listView);
                });
                datePicker.setOnButtonClickListener(onSideBtnClick -> {
                    searchOrderList(listView);
                });
                listView.setAdapter(adapter -> adapter
                    .addHeader(DefHeader.DS_ORDER, Properties.build().setTitleRes(R.string.common_return_order2)
                            .setGravity(Gravity.START).setWidth(200))
                    .addHeader(DefHeader.DT_ORDER, Properties.build().setVisible(false))
                    .addHeader(DefHeader.DT_START)
                    .addHeader(DefHeader.DT_END)
                    .addHeader(DefHeader.CD_ORDERBILL, Properties.build().setTitleRes(R.string.header_cd_order)
                            .setGravity(Gravity.START).setWidth(80))
                    .addHeader(DefHeader.TP_WORK, Properties.build().setVisible(false))
                    .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_return_type)
                            .setWidth(80).setGravity(Gravity.CENTER))
                    .setOnRowLongClickListener(row -> {
                        dialog.dismiss();
                        // mTpReturn2 joins the return-type code and its name with a dash; for
                        // example code "A1" and name "Damage" give "A1-Damage", and a blank code
                        // gives an empty string.
                        mDtOrder = row.cell(DefHeader.DT_ORDER).getText();
                        mTpReturn2 = StringUtils.isBlank(row.cell(DefHeader.TP_WORK).getText())?"":row.cell(DefHeader.TP_WORK).getText()+"-"+row.cell(DefHeader.TEMP0).getText();
                        clearBill();
                        mTfOrder.setCDS(new CDS(row.cell(DefHeader.CD_ORDERBILL).getText(), row.cell(DefHeader.DS_ORDER).getText()));
                        searchOrderDetail(mDtOrder, row.cell(DefHeader.CD_ORDERBILL).getText());
                        return true;
                    })
                    .isSelectRow(true)
                );
            }

            @Override public void onPositiveBtnClick(UsListView listView) {
                Row row = listView.getSelectedRow();
                if( row == null ) toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                else {
                    mDtOrder = row.cell(DefHeader.DT_ORDER).getText();
                    mTpReturn2 = StringUtils.isBlank(row.cell(DefHeader.TP_WORK).getText())?"":row.cell(DefHeader.TP_WORK).getText()+"-"+row.cell(DefHeader.TEMP0).getText();
                    String searchCd = row.cell(DefHeader.CD_ORDERBILL).getText();
                    // Asks for confirmation only when rows with a counted quantity exist. Only the
                    // confirmed path also clears the box number; the direct path keeps it.
                    if(mProductList.size() > 0 && mProductList.sizeOfQty() > 0){
                        UsMaterialDlgSimple.build(root, () ->{
                            clearBill();
                            mTfBill.setText("");
                            mTfOrder.setCDS(new CDS(searchCd, row.cell(DefHeader.DS_ORDER).getText()));
                            searchOrderDetail(mDtOrder, searchCd);
                        }).setNegativeButton()
                                .setTitle(R.string.common_notify)
                                .setMsg(R.string.msg_working_data_exist_confirm_search2).show();
                    } else {
                        clearBill();
                        mTfOrder.setCDS(new CDS(searchCd, row.cell(DefHeader.DS_ORDER).getText()));
                        searchOrderDetail(mDtOrder, searchCd);
                    }
                }
            }

            // Loads the request's lines. The first line sets the save and delete states and, if a
            // box already exists for it, the return type, date and box number. Every line adds its
            // triple to mTargetList. A product row is created for lines already in a box, or for
            // every line when CD_COMPANY matches the fixed company code, so that company sees
            // expected items at zero.
            private void searchOrderDetail(String dtOrder, String cdOrder) {
                mRxLocalDataManager.getShopReturnOrderDetail(dtOrder, cdOrder).subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray response) {
                        if( response != null && response.size() > 0 ) {
                            boolean isOnce = true;
                            for (JsonElement json : response) {
                                String cdStyle = DefRest.getString(json, "CD_STYLE");
                                String cdColor = DefRest.getString(json, "CD_COLOR");
                                String cdSize = DefRest.getString(json, "CD_SIZE");
                                boolean ynExist = DefRest.getBool(json, "YN_EXIST");
                                if(isOnce) {
                                    // Save stays disabled when the request data reports YN_TRANS,
                                    // and delete is enabled only when a saved box exists.
                                    mBtnSave.setEnabled(!DefRest.getBool(json, "YN_TRANS"));
                                    mBtnDelete.setEnabled(ynExist);
                                    lockComponents(true);
                                    if(ynExist) {
                                        mSpnType.setByCode(DefRest.getString(json, "TP_RETURN"));
                                        mDpBill.setDate(DefRest.getString(json, "DT_BILL"));
                                        mTfBill.setText(DefRest.getString(json, "CD_BILL"));
                                    }
                                    isOnce = false;
                                }
                                Scs<String> scs = new Scs<>(cdStyle, cdColor, cdSize);
                                mTargetList.add(scs);
                                // Skips product creation for lines that are not yet in a box,
                                // except under the fixed company code; the target triple has
                                // already been recorded.
                                if(!ynExist && !StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) continue;
                                Product<Info_TargetListQty> product = mProductList.find(p -> StringUtils.equals(p.style, cdStyle)
                                        && StringUtils.equals(p.color, cdColor) && StringUtils.equals(p.size, cdSize));
                                if(product == null) {
                                    product = new Product<>(cdStyle, cdColor, cdSize);
                                    product.INFO = new Info_TargetListQty();
                                    product.INFO.YN_RFID = DefRest.getBool(json, "YN_RFID");
                                    mProductList.add(product);
                                }
                                int qty = DefRest.getInt(json, "QTY");
                                // RFID lines add their UID and one unit each. For barcode products
                                // only the first line with quantity sets the code and qty; for
                                // example lines with QTY 3 and then 5 give qty 3, because later
                                // lines find a code already present.
                                if(ynExist && qty > 0) {
                                    if(product.INFO.YN_RFID) {
                                        product.addCode(DefRest.getString(json, "CD_RFIDUID"));
                                        product.qty += 1;
                                    } else {
                                        if(product.getCodes().size() == 0) {
                                            product.addCode(DefRest.getString(json, "DS_BARCODE"));
                                            product.qty = qty;
                                        }
                                    }
                                }
                            }
                            mListView.reDraw();
                        }
                    }
                });
            }

            // Clears the list first so that repeated searches never stack rows, then queries by
            // the picked date and the spinner's current return-type code. Each row keeps its JSON
            // as a tag, and an empty result shows a not-found message.
            private void searchOrderList(UsListView view) {
                view.clear();
                mRxLocalDataManager.getShopReturnOrderList(datePicker.getDateText(), mSpnType.getSelectedCDS().getCode())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray response) {
                        if(response != null && response.size() > 0) {
                            for (JsonElement json : response) {
                                Row row = view.newRow();
                                row.cell(DefHeader.DS_ORDER).setText(DefRest.getString(json, "DS_ORDER"));
                                row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(json, "DT_ORDER"));
                                row.cell(DefHeader.DT_START).setText(DefRest.getString(json, "DT_FROM"));
                                row.cell(DefHeader.DT_END).setText(DefRest.getString(json, "DT_TO"));
                                row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(json, "CD_ORDER"));
                                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(json, "TP_RETURN2"));
                                row.cell(DefHeader.TEMP0).setText(DefRest.getString(json, "DS_RETURN2"));
                                row.setTag(json);
                            }
                            view.notifyDataSetChanged();
                        } else {
                            toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
                        }
                    }
                });
            }
        }).setTitle("본사의뢰 리스트").show());

        // Saved box search dialog, filtered by work date range, box number text and return type;
        // each filter change, Enter key or search icon reruns searchBillList.
        mTfBill.setOnRightIconClickListener(click -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker datePicker; UsTextField tfBoxId; UsDropDownField dropDownType;
            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                // Converts 50dp to pixels for each filter row; for example at a display density of
                // 2.0 this gives 100 pixels.
                int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, root.getResources().getDisplayMetrics()));
                datePicker = dialog.addView(UsDatePicker.class);
                datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                datePicker.setTitle(R.string.common_dt_work);
                datePicker.setTitleWeight(0.2f);
                datePicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                tfBoxId = dialog.addView(UsTextField.class);
                tfBoxId.setTitle(root.getString(R.string.header_cd_boxno));
                tfBoxId.setOriginHint(root.getString(R.string.msg_please_enter_box_number_search));
                tfBoxId.setAllCaps(true);
                tfBoxId.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                tfBoxId.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfBoxId.setRightIconDrawable(R.drawable.vector_btn_search);
                tfBoxId.setOnRightIconClickListener(v -> searchBillList(listView));
                tfBoxId.setOnKeyEnterDownListener(v -> searchBillList(listView));
                dropDownType = dialog.addView(UsDropDownField.class);
                dropDownType.setHint(root.getString(R.string.common_tp_return2));
                dropDownType.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                // Converts 12sp to pixels and truncates the result to an int before passing it as
                // the text size.
                dropDownType.setTextSize((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12, root.getResources().getDisplayMetrics())));
                dropDownType.setItemClickListener(v -> {
                    dropDownType.setCdsByCode(v.getCode());
                    searchBillList(listView);
                });
                // The list starts with a "%" entry labelled as all, ahead of the work types loaded
                // for this business name; the dropdown is filled even when the query returns
                // nothing.
                CDSList workTypes = new CDSList();
                workTypes.add(new CDS("%", getString(R.string.common_all)));
                mRxLocalDataManager.getWorkTypes(getBusinessName()).subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray response) {
                        if(response != null && response.size() > 0) {
                            for (JsonElement json : response) {
                                WorkType workType = new WorkType(json);
                                workTypes.add(workType);
                            }
                        }
                        dropDownType.setAdapterItems(workTypes);
                    }
                });
                listView.setAdapter(adapter -> adapter
                        .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_return))
                        .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(160))
                        .addHeader(DefHeader.QT)
                        .addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.header_dt_order2))
                        .addHeader(DefHeader.CD_ORDERBILL, Properties.build().setVisible(false))
                        .addHeader(DefHeader.TP, Properties.build().setTitleRes(R.string.common_tp_return2).setWidth(80).setVisible(false))
                        .addHeader(DefHeader.DS_ORDER, Properties.build().setTitleRes(R.string.common_return_order2).setWidth(200))
                        .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_return_type).setWidth(80).setGravity(Gravity.CENTER))
                        .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(170))
                        .isHaveFooter(true)
                        .isSelectRow(true)
                );
            }

            // Loading a box replaces current work, so the user is asked first only when counted
            // quantities exist; searchBill itself clears the old data once the box is found.
            @Override
            public void onPositiveBtnClick(UsListView listView) {
                Row row = listView.getSelectedRow();
                if(row == null) toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                else if(mProductList.size() > 0 && mProductList.sizeOfQty() > 0){
                    UsMaterialDlgSimple.build(root, () ->{
                        searchBill(row.cell(DefHeader.CD_BILL).getText());
                    }).setNegativeButton()
                            .setTitle(R.string.common_notify)
                            .setMsg(R.string.msg_working_data_exist_confirm_search2).show();
                } else searchBill(row.cell(DefHeader.CD_BILL).getText());
            }

            // Clears the list and queries saved boxes by date range, box number text and the
            // dropdown code; the footer is enabled in the header setup, and an empty result shows
            // a not-found message.
            private void searchBillList(UsListView view) {
                view.clear();
                mRxLocalDataManager.getReturnInspList(datePicker.getFromDateText(), datePicker.getToDateText(), tfBoxId.getText(), dropDownType.getSelectedCDS().getCode())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray response) {
                                if(response != null && response.size() > 0) {
                                    for (JsonElement json : response) {
                                        Row row = view.newRow();
                                        row.cell(DefHeader.DT_BILL).setText(DefRest.getString(json, "DT_BILL"));
                                        row.cell(DefHeader.CD_BILL).setText(DefRest.getString(json, "CD_BILL"));
                                        row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(json, "DT_ORDER"));
                                        row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(json, "CD_ORDER"));
                                        // A TP_RETURN of "01" is shown as a voluntary return, and
                                        // any other code as a head-office request.
                                        row.cell(DefHeader.TP).setText(StringUtils.equals(DefRest.getString(json, "TP_RETURN"), "01") ? "임의반품" : "본사의뢰");
                                        row.cell(DefHeader.DS_ORDER).setText(DefRest.getString(json, "DS_ORDER"));
                                        row.cell(DefHeader.TP_WORK).setText(DefRest.getString(json, "TP_RETURN2"));
                                        row.cell(DefHeader.DS_PROD_INFO).setText(DefRest.getString(json, "DS_STYLE"));
                                        row.cell(DefHeader.QT).setIntText(DefRest.getInt(json, "QTY"));
                                        row.setTag(json);
                                    }
                                    view.notifyDataSetChanged();
                                } else {
                                    toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
                                }
                            }
                        });
            }
        }).setTitle( "반품 검수 내역" ).show());

        // The count view shows the total counted quantity; button 1 is hidden and button 2 resets
        // inspection.
        mCountTextView.setDefaultText(String.format("검수: %s", 0));
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        // After confirmation, every product's qty goes to 0. In request mode, target rows
        // (INFO.QTY not -1) stay in the list with their codes cleared so expected items remain
        // visible; all other rows are removed through the iterator and from the view.
        mCountTextView.setOnBtn2ClickListener(click -> {
            if(mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    mProductList.forEachIterator( (it, p) -> {
                        p.qty = 0;
                        if(mIsOrder && p.INFO.QTY != -1) p.getCodes().clear();
                        else {
                            it.remove();
                            mListView.removeRow(mListView.row(p));
                        }
                    });
                    mListView.reDraw(); notifyCount();
                }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show();
            }
        });
        // Registers the count view as the place where the scanner status is shown.
        setScannerStatusView(mCountTextView);

        mBtnBarcode.setOnClickListener(click -> {
            root.requestBarcodeCameraScan();
        });

        // Per-product adapter: one row per Product, showing the code, the stock quantity
        // (QT_TARGET, filled by searchStock) and the inspected qty.
        mListView.setAdapter(R.id.rbStyle, new UsListView.OnProductAdapterInitialize<Info_TargetListQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.Index, Properties.build().setWidth(15))
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(DefHeader.QT_STOCK, Properties.build().setWidth(45))
                        .addHeader(DefHeader.QT_INSP, Properties.build().setWidth(45))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row); adapter.notifyDataSetChanged();
                            Product<Info_TargetListQty> p = (Product<Info_TargetListQty>) row.getTag();
                            boolean canClear = mIsOrder && p.INFO != null && p.INFO.QTY == 0;
                            UsCommon.showProductModifyPopup(root, p, p.qty, (qty, json) -> {
                                // A product without a code takes the barcode returned with the
                                // popup, so that save can write it as a barcode line.
                                if (p.getCodes().size() == 0) p.addCode(DefRest.getString(json, "DS_BARCODE"));
                                p.qty = qty;
                                // At zero the row is removed, unless request mode, a target row
                                // and the fixed company code all apply; in that case it is kept
                                // empty at zero.
                                if(p.qty == 0) {
                                    if(!mIsOrder || p.INFO.QTY == -1 || !StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                                        mProductList.remove(p);
                                        mListView.reDraw();
                                    } else {
                                        p.getCodes().clear();
                                        p.qty = 0;
                                        mListView.displayObject(p);
                                    }
                                } else mListView.displayObject(p);
                                notifyCount();
                            }, () -> UsMaterialDlgSimple.build(root, () -> {
                                if(!mIsOrder || p.INFO.QTY == -1 || !StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                                    mProductList.remove(p);
                                    mListView.reDraw();
                                } else {
                                    p.getCodes().clear();
                                    p.qty = 0;
                                    mListView.displayObject(p);
                                }
                                notifyCount();
                            }).setMsg(canClear? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
                                    .setPositiveButtonListener(canClear ? R.string.btn_clear : R.string.common_delete).setNegativeButton().show());

                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            // Creates the row the first time a product is displayed, keyed by the product itself,
            // and refreshes the inspected qty on every call. Rows with a negative INFO.QTY
            // (non-target) get the error background.
            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_TargetListQty> product) {
                Row row = adapter.row(product);
                if(row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.cell(DefHeader.QT_STOCK).setIntText(product.INFO.QT_TARGET);
                    row.setTag(product);
                }
                row.cell(DefHeader.QT_INSP).setIntText(product.qty);
                if(product.INFO.QTY < 0) row.setErrorBackgroundColor();
                else row.setNormalBackgroundColor();
                notifyCount();
            }

            // Adds a sort icon to the product, stock and inspected columns only when none is set,
            // so that running the setup again keeps the existing listener and its toggle state.
            // Each listener holds its own order, starts with DESC and flips after every click.
            @Override
            public void onAfterInitialize(UsListAdapter adapter) {
                for(Map.Entry<AbstHeader, Properties> entry : adapter.getColumnHeaders().entrySet()) {
                    if(entry.getKey() == DefHeader.CD_PROD) {
                        if(entry.getValue().getRightHeaderIconClickListener() == null) {
                            entry.getValue().setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                                Order order = Order.DESC;
                                @Override
                                public void apply(Context context, UsListView listView) {
                                    mProductList.sort(order);
                                    order = (order == Order.DESC ? Order.ASC : Order.DESC);
                                    listView.reDraw();
                                }
                            });
                        }
                    } else if(entry.getKey() == DefHeader.QT_STOCK) {
                        if(entry.getValue().getRightHeaderIconClickListener() == null) {
                            entry.getValue().setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                                Order order = Order.DESC;
                                @Override
                                public void apply(Context context, UsListView listView) {
                                    // Equal values compare as 0, and DESC negates the result. For
                                    // example, targets 5 and 2 give compare 1, which becomes -1 in
                                    // DESC, so 5 is listed first.
                                    Collections.sort(mProductList, (p1, p2) -> {
                                        int result = 0;
                                        if(p1.INFO.QT_TARGET != p2.INFO.QT_TARGET) result = Integer.compare(p1.INFO.QT_TARGET, p2.INFO.QT_TARGET);
                                        if(order == Order.ASC) return result;
                                        else return result * -1;
                                    });
                                    order = (order == Order.DESC ? Order.ASC : Order.DESC);
                                    listView.reDraw();
                                }
                            });
                        }
                    } else if(entry.getKey() == DefHeader.QT_INSP) {
                        if(entry.getValue().getRightHeaderIconClickListener() == null) {
                            entry.getValue().setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                                Order order = Order.DESC;
                                @Override
                                public void apply(Context context, UsListView listView) {
                                    Collections.sort(mProductList, (p1, p2) -> {
                                        int result = 0;
                                        if(p1.qty != p2.qty) result = Integer.compare(p1.qty, p2.qty);
                                        if(order == Order.ASC) return result;
                                        else return result * -1;
                                    });
                                    order = (order == Order.DESC ? Order.ASC : Order.DESC);
                                    listView.reDraw();
                                }
                            });
                        }
                    }
                }
            }
        });

        // Per-tag adapter: one row per RFID UID, tagged with the UID. Only 32-character codes get
        // rows, so barcode codes never appear here, and a row that already exists for a UID is not
        // added again.
        mListView.addAdapter(R.id.rbRfid, new UsListView.OnProductAdapterInitialize<Info_TargetListQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener((Row row) -> {
                            // Deleting a tag row removes that UID from whichever product holds it
                            // and takes one off its qty. At zero it applies the same
                            // keep-or-remove rule as the product view, then redraws both and
                            // recounts.
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();
                            UsMaterialDlgSimple.build(root, () -> {
                                String uid = row.getTag().toString();
                                Product<Info_TargetListQty> p = mProductList.find(f -> f.getCodes().contains(uid));
                                if(p != null) {
                                    p.getCodes().remove(uid); p.qty--;
                                    if(p.qty == 0) {
                                        if(!mIsOrder || p.INFO.QTY == -1 || !StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) mProductList.remove(p);
                                        else {
                                            p.getCodes().clear();
                                            p.qty = 0;
                                        }
                                    }
                                    mListView.reDraw(); notifyCount();
                                }
                            }).setMsg(R.string.msg_confirm_delete_selected_line).setNegativeButton().show();
                            return true;
                        })
                        .isSelectRow(true);
            }
            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_TargetListQty> product) {
                for(String uid : product.getCodes()) {
                    if(uid.length() == 32 && adapter.row(uid) == null) {
                        Row row = adapter.newRow();
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, uid));
                        row.setTag(uid);
                        // Non-target tags are moved to the top with the error background so that
                        // they stand out.
                        if(product.INFO.QTY == -1) {
                            row.setErrorBackgroundColor();
                            adapter.move(row, 0);
                        } else row.setNormalBackgroundColor();
                    }
                }
                notifyCount();
            }
        });

        // Product lookup needs a box number first. A blank field opens the product search dialog;
        // otherwise the text goes to existSearchOrAction with onScannerBarcode as the action and
        // the search dialog as the alternative.
        mTfProduct.setOnRightIconClickListener(click -> {
            if(StringUtils.isBlank(mTfBill.getText())) toastOrDlgShowWithSound(false, false, R.string.msg_please_scan_box_barcode);
            else {
                if(StringUtils.isBlank(mTfProduct.getText())) {
                    DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
                } else {
                    UsFunction.existSearchOrAction(root, mTfProduct.getText(), this::onScannerBarcode, text -> {
                        DefStaticDlg.showSearchProduct(root, barcode -> {
                            onScannerBarcode(barcode);
                            mTfProduct.hideSoftInputAndClearFocus();
                        });
                    });
                }
            }
        });
        // The checked radio id is passed to changeAdapter, which matches the ids the two adapters
        // were registered with.
        mRgType.setOnCheckedChangeListener((group, checkedId) -> mListView.changeAdapter(checkedId));

        mReadNonTarget = readNonTarget();

        // Parses the box length option: a DS_VALUE1 of "Y" enables it, and DS_VALUE2 is a comma
        // list, so "10, 12" becomes [10, 12]. An empty value, "N" or a disabled option gives [0].
        // With no option at all the list stays empty. A non-numeric entry makes Integer.parseInt
        // throw.
        if(boxLength() != null) {
            mUseBoxLength = StringUtils.equals(boxLength().DS_VALUE1, "Y");
            if (mUseBoxLength) {
                String boxLength = boxLength().DS_VALUE2;
                if (StringUtils.isEmpty(boxLength) || StringUtils.equals(boxLength, "N")) {
                    mBoxLength.add(0);
                } else {
                    String[] values = boxLength.split(",");
                    for(String data : values) {
                        mBoxLength.add(Integer.parseInt(data.trim()));
                    }
                }
            } else mBoxLength.add(0);
        }
        
        //WorkType (본사의뢰, 임의반품)
        mRxLocalDataManager.getWorkTypes(getBusinessName()).subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray response) {
                if(response.size() > 0) {
                    for(JsonElement json : response) mSpnType.add(new WorkType(json));
                    mSpnType.set(0);
                    mSpnType.setOnSpinnerListener(cds -> {
                        // Request mode is on only when the selected WorkType's TP_WORK is
                        // TpWork.ORDER.
                        mIsOrder = ((WorkType)cds).TP_WORK == TpWork.ORDER;
                        mTfOrder.setVisibility(mIsOrder ? View.VISIBLE : View.GONE);
                        notifyCount();
                    });
                    mSpnType.performCdsSelectedListener();
                } else {
                    toastOrDlgShowWithSound(true, true, true, getString(R.string.msg_plz_download_becuase_work_data_is_empty));
                }
            }
        });
        // Final reset so the screen opens as a blank new box in barcode mode.
        onCustomerDepartChanged();
    }
    // feeds a fixed set of sample RFID codes into the scan handler
    private void scanTestRfidCodes(View v) {
        onScannerRfidcode("4A414B375757503131424B30333000D1");
        onScannerRfidcode("4A414B375757503131424B30333000D5");
        onScannerRfidcode("4A414B375757503131424B30333000D6");
        onScannerRfidcode("4A414B375757503131424B30333000D7");
        onScannerRfidcode("4A414B375757503131424B3033320019");
        onScannerRfidcode("4A414B375757503131424B303332001A");

        onScannerRfidcode("114A414D345753578464D47F0200000C");
        onScannerRfidcode("114A414D345753578464D47F0200000D");
        onScannerRfidcode("114A414D34575357846424BF02000185");
        onScannerRfidcode("114A414D34575357846424BF02000187");
        onScannerRfidcode("114A414D34575357846424BF02000188");
        onScannerRfidcode("114A414E3144424625347590260007EB");
        onScannerRfidcode("114A414E3144424625347590260007EE");
    }

    /**
     * Only the return type spinner is locked, so the type cannot change while a box or request is
     * loaded.
     */
    final void lockComponents(boolean isLock) {
        mSpnType.setEnabled(!isLock);
    }

    /**
     * Sends each product's style/color/size to the stock search. The callback finds products by
     * the joined style+color+size code and stores the returned stock in QT_TARGET, which the stock
     * column shows after the redraw.
     */
    private void searchStock() {
        if(mProductList.size() == 0) {
            toastOrDlgShowWithSound(false, false, "검수 내역이 없습니다.");
            return;
        }
        UsList<Scs<Integer>> target = new UsList<>(target1 -> {
            for(Product p : mProductList) {
                target1.add(new Scs(p.style, p.color, p.size));
            }
        });
        UsCommon.searchStocks(root, target, callback -> {
            for(Scs scs : callback) {
                Product<Info_TargetListQty> product = mProductList.find(Product.Field.PRODUCT_CODE, scs.CD_STYLE + scs.CD_COLOR + scs.CD_SIZE);
                if(product != null) product.INFO.QT_TARGET = (int) scs.INFO;
            }
            mListView.reDraw();
        });
    }

    /**
     * Loads a saved box by number. When it exists, the first row sets the date, type, request,
     * mDtOrder, mTpReturn2 and the transmitted flag, and the rows rebuild mProductList. When it
     * does not exist, a new box is started, unless request mode still lacks a request.
     */
    final void searchBill(String CdBill) {
        mRxLocalDataManager.getReturnBox(CdBill).subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray response) {
                if(response != null && response.size() > 0) {
                    clearBill();
                    mTfBill.setText(CdBill);
                    lockComponents(true);
                    boolean isTrans = false; boolean isOnce = true;
                    for(JsonElement json : response) {
                        if(isOnce) {
                            mDpBill.setDate(DefRest.getString(json, "DT_BILL"));
                            mSpnType.setByCode(DefRest.getString(json, "TP_RETURN"));
                            mTfOrder.setCDS(new CDS(DefRest.getString(json, "CD_ORDER"), DefRest.getString(json, "DS_ORDER")));
                            mDtOrder = DefRest.getString(json, "DT_ORDER");
                            mTpReturn2 = DefRest.getString(json, "TP_RETURN2");
                            isTrans = DefRest.getBool(json, "YN_TRANS");
                            isOnce = false;
                        }
                        String cdStyle = DefRest.getString(json, "CD_STYLE");
                        String cdColor = DefRest.getString(json, "CD_COLOR");
                        String cdSize = DefRest.getString(json, "CD_SIZE");
                        boolean ynRfid = DefRest.getBool(json, "YN_RFID");
                        String uid = DefRest.getString(json, "CD_RFIDUID");
                        int qty = DefRest.getInt(json, "QTY");
                        Product<Info_TargetListQty> product = mProductList.find(p -> StringUtils.equals(p.style, cdStyle) && StringUtils.equals(p.color, cdColor) && StringUtils.equals(p.size, cdSize));
                        if(product == null) {
                            // Outside the fixed company code, each new triple from the box is
                            // recorded as a target. Under that code, a product row is created even
                            // with zero quantity.
                            if(!StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) mTargetList.add(new Scs(cdStyle, cdColor, cdSize));
                            if(qty >0 || StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                                product = new Product<>(cdStyle, cdColor, cdSize);
                                product.INFO = new Info_TargetListQty();
                                // A new product takes the row's QTY, and later RFID rows for the
                                // same product add one unit per UID; for example three tag rows of
                                // QTY 1 give 1, 2, then 3. Later barcode rows for a known product
                                // are ignored.
                                product.qty = qty;
                                product.INFO.YN_RFID = ynRfid;
                                if(ynRfid) {
                                    if(!StringUtils.isBlank(uid)) product.addCode(uid);
                                } else if(product.getCodes().size() == 0) product.addCode(DefRest.getString(json, "DS_BARCODE"));

                                mProductList.add(product);
                            }
                        } else {
                            if(ynRfid) {
                                if(!StringUtils.isBlank(uid)) {
                                    product.addCode(uid);
                                    product.qty += 1;
                                }
                            }
                        }
                    }
                    mListView.reDraw();

                    mBtnSave.setEnabled(!isTrans); mBtnDelete.setEnabled(true);

                    // Once a box is open, the scanner moves to RFID mode so that tag reads count
                    // products.
                    if(ScannerHelper.getMode() == MODE.BARCODE) {
                        ScannerHelper.Stop();
                        ScannerHelper.SetMode(MODE.RFID);
                    }
                } else if(mIsOrder && StringUtils.isBlank(mTfOrder.getText())){
                    toastOrDlgShowWithSound(true, false, "의뢰를 선택해주세요.");
                } else {
                    // Starting a new box over counted work: in free mode the whole form is reset,
                    // while in request mode quantities are zeroed. Under the fixed company code,
                    // targets are kept and the rest removed; otherwise the list is emptied. The
                    // box number is set again afterwards because the free-mode reset blanks it.
                    if(mProductList.sizeOfQty() > 0) {
                        if(!mIsOrder) onCustomerDepartChanged();
                        else {
                            if(StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                                mProductList.forEachIterator((it, p) -> {
                                    p.qty = 0;
                                    if(!mIsOrder || p.INFO.QTY == -1) {
                                        it.remove();
                                        mListView.removeRow(mListView.row(p));
                                    }
                                    else p.getCodes().clear();
                                });
                            } else mProductList.clear();
                            mListView.reDraw(); notifyCount();
                        }
                    }

                    mTfBill.setText(CdBill);
                    lockComponents(true);
                    // A new, unsaved box can be saved but not deleted.
                    mBtnSave.setEnabled(true); mBtnDelete.setEnabled(false);
                    if(ScannerHelper.getMode() == MODE.BARCODE) {
                        ScannerHelper.Stop();
                        ScannerHelper.SetMode(MODE.RFID);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation before searchBill replaces counted work with the scanned box.
     */
    private void researchBill(String CdBill) {
        UsMaterialDlgSimple.build(root, () -> searchBill(CdBill)).setNegativeButton()
                .setMsg(getString(R.string.msg_working_data_exist_confirm_search, CdBill)).show();
    }
    /**
     * Shows the total counted units over all products, formatted by DefCommon.
     */
    protected void notifyCount() {
        mCountTextView.setText(String.format("검수: %s", DefCommon.formatDecimal(mProductList.sizeOfQty())));
    }
    /**
     * First checks, off the main thread, whether any UID is already used, querying with the user
     * context, the box date and number and the UIDs; conflicts appear in a list of box date and
     * number. When that passes, it checks in order that quantity exists, a request is chosen in
     * request mode, a box number is set, and no non-target row exists when DS_VALUE2 is "N". The
     * first failure is shown; otherwise save runs.
     */
    private void validateSave() {
        Observable
                .fromCallable(() -> mProductList.validateContainsNotUidsAtQuery( root, R.string.msg_already_used, new ProductList.OnContainsUidsAtQueryListener() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.DT_BILL)
                        .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno))
                ;
            }

            @Override
            public void onNewDisplay(Row row, AlreadyUsedUidTuple item) {
                row.cell(DefHeader.DT_BILL).setText(item.DT_BILL);
                row.cell(DefHeader.CD_BILL).setText(item.CD_BILL);
            }

            @Override
            public List<AlreadyUsedUidTuple> onExecute(List<String> uids) {
                return WorkDatabase.getWorkDatabase(root, null)
                        .shopDao()
                        .shopReturnCheckIsUsedUidList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDpBill.getDateText(), mTfBill.getText(), uids);
            }
        }))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Boolean>(root) {
                    @Override
                    protected void onHandleSuccess(Boolean valid) {
                        if(valid) {
                            String errorMsg = "";
                            if (mProductList.sizeOfQty() == 0) errorMsg = "작업 내역이 없습니다.";
                            else if(mIsOrder && StringUtils.isBlank(mTfOrder.getText())) errorMsg = "의뢰를 선택해주세요.";
                            else if (StringUtils.isBlank(mTfBill.getText())) errorMsg = "박스번호를 스캔해주세요.";
                            else if(mIsOrder && StringUtils.equals(mReadNonTarget.DS_VALUE2, "N") && mProductList.find(
                                    f -> f.INFO == null || f.INFO.QTY == -1
                            ) != null) errorMsg = "의뢰 대상 외 상품이 존재합니다.";

                            if (!StringUtils.isBlank(errorMsg)) toastOrDlgShowWithSound(true, true, errorMsg);
                            else save();
                        }
                    }
                });
    }
    /**
     * Builds the master from the box date and number. The request date, code and name are written
     * only in request mode, and TP_RETURN2 and an untransmitted YN_TRANS flag are always written.
     */
    private void save() {
        String dt = mDpBill.getDateText(); String cd = mTfBill.getText();
        ShopReturnMaster returnMaster = new ShopReturnMaster(dt, cd);
        if(mIsOrder) {
            returnMaster.DT_ORDER = mDtOrder;
            returnMaster.CD_ORDER = mTfOrder.getCDS().getCode();
            returnMaster.DS_ORDER = mTfOrder.getCDS().getDisplay();
        }

        returnMaster.TP_RETURN = mSpnType.getSelectedCDS().getCode();
        returnMaster.TP_RETURN2 = mTpReturn2;
        returnMaster.YN_TRANS = "N";

        List<ShopReturnDetail> details = new ArrayList<>();
        int line = 1;
        for(Product<Info_TargetListQty> p : mProductList) {
            if(p.getCodes().size() > 0) {
                for(String code : p.getCodes()) {
                    ShopReturnDetail detail = new ShopReturnDetail();
                    detail.DT_RETURN = dt; detail.CD_RETURN = cd; detail.NO_LINE = line++;
                    detail.CD_STYLE = p.style; detail.DS_DEGREE = p.degree; detail.CD_COLOR = p.color; detail.CD_SIZE = p.size;
                    detail.QT_STOCK = p.INFO.QT_TARGET;
                    detail.YN_RFID = p.INFO.YN_RFID ? "Y" : "N";
                    if(p.INFO.YN_RFID) {
                        detail.QTY = 1;
                        detail.CD_RFIDUID = code;
                    } else {
                        detail.QTY = p.qty;
                        detail.DS_BARCODE = code;
                    }
                    details.add(detail);
                }
            } else {
                ShopReturnDetail detail = new ShopReturnDetail();
                detail.DT_RETURN = dt; detail.CD_RETURN = cd; detail.NO_LINE = line++;
                detail.CD_STYLE = p.style; detail.DS_DEGREE = p.degree; detail.CD_COLOR = p.color; detail.CD_SIZE = p.size;
                detail.QT_STOCK = p.INFO.QT_TARGET;
                detail.YN_RFID = p.INFO.YN_RFID ? "Y" : "N";
                detail.QTY = p.qty;
                details.add(detail);
            }
        }

        //1. delete master
        //2. insert master
        //3. insert detail
        Observable
                .concat(
                        delete(false, returnMaster),
                        Observable.fromCallable(() -> mShopDao.insertShopReturnMaster(returnMaster)),
                        Observable.fromCallable(() -> mShopDao.insertShopReturnDetails(details))
                )
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {
                    // successCnt sums the Long and List<Long> insert results, while the delete's
                    // Integer matches neither branch. finished counts every emission, so success
                    // requires all three steps to emit.
                    int successCnt = 0;
                    int finished = 0;

                    @Override
                    protected void onHandleSuccess(Object response) {
                        finished++;
                        if(response instanceof List) {
                            for(long result : (List<Long>)response)
                                successCnt += result;
                        } else if(response instanceof Long) {
                            successCnt += (Long)response;
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        if(successCnt > 0 && finished == 3) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
                            if(StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                                mProductList.forEachIterator((it, p) -> {
                                    p.qty = 0;
                                    if(!mIsOrder || p.INFO.QTY == -1) {
                                        it.remove();
                                        mListView.removeRow(mListView.row(p));
                                    }
                                    else p.getCodes().clear();
                                });
                            } else mProductList.clear();
                            mListView.reDraw();
                            mTfBill.setText(""); notifyCount();
                            if(ScannerHelper.getMode() == MODE.RFID) {
                                ScannerHelper.Stop();
                                ScannerHelper.SetMode(MODE.BARCODE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        delete(false, returnMaster).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
                    }
                });

    }

    /**
     * Returns an observable that runs the master delete on each subscription. With
     * showToastMessage it is also subscribed here, showing a message when rows were deleted,
     * beeping and resetting the form. save passes false and runs it inside its own chain.
     */
    private Observable<Integer> delete(boolean showToastMessage, ShopReturnMaster returnMaster) {
        Observable<Integer> observable = Observable.fromCallable(() -> mShopDao.deleteShopReturnMaster(returnMaster));
        if(showToastMessage) {
            observable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Integer>(root) {
                @Override
                protected void onHandleSuccess(Integer response) {
                    if(response > 0) toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    onCustomerDepartChanged();
                }
            });
        }
        return observable;
    }

    /**
     * Rejects blank scans and scans made before any work type is loaded, with a message.
     */
    private boolean scanCheck(String barcode) {
        String errorMsg = "";
        if (StringUtils.isBlank(barcode)) errorMsg = getString(R.string.msg_no_scanned);
        else if(mSpnType == null || mSpnType.size() == 0) errorMsg = getString(R.string.msg_plz_download_becuase_work_data_is_empty);
        if (!StringUtils.isBlank(errorMsg)) {
            toastOrDlgShowWithSound(true, false, errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Routes a scan: while the box number is blank or focused, the barcode is checked against the
     * allowed lengths and opens a box. Otherwise it is counted as a product, which in request mode
     * needs a chosen request.
     */
    @Override
    public void onScannerBarcode(String barcode) {
        if (!scanCheck(barcode)) return;

        mTfProduct.setText("");
        // Focus on the box field decides the routing above, so focus is cleared from the other
        // fields only.
        if(!mTfBill.isFocused()) onTouchSubscribeEvent();

        if(StringUtils.isBlank(mTfBill.getText()) || mTfBill.isFocused()) {
            // A box barcode passes when the list is [0] or its length is listed. With [10, 12], an
            // 11-character code is rejected with a message listing "10 / 12".
            if ((mBoxLength.size() == 1 && mBoxLength.get(0) == 0)
                    || mBoxLength.findAll(f -> f.equals(barcode.length())).size() != 0) {
                if (StringUtils.startsWith(barcode, "3") && StringUtils.equals("", "JAMBANGEE")) {
                    toastOrDlgShowWithSound(true, false, "올바르지 않은 반품 박스번호 입니다.");
                } else {
                    //return af processing box barcode in barcode mode
                    if(mProductList.sizeOfQty() > 0) {
                        researchBill(barcode);
                    } else {
                        searchBill(barcode);
                    }
                }
            } else {
                String numbers = "";
                for (Integer number : mBoxLength) {
                    numbers = numbers + (StringUtils.isEmpty(numbers) ? (number.toString()) : (" / " + number.toString()));
                }
                toastOrDlgShowWithSound(true, false, false,
                        String.format("박스번호 자리수를 확인해주세요.\n[옵션 자리수 - %s 자리]", numbers));
            }
        } else {
            if(mIsOrder && StringUtils.isBlank(mTfOrder.getText())){
                toastOrDlgShowWithSound(true, false, "의뢰를 선택해주세요.");
                return;
            }
            // Looks the barcode up. RFID products are refused because they must be read as tags. A
            // new product is added as non-target (INFO.QTY -1) in request mode when it is outside
            // mTargetList, or always under the fixed company code. It is skipped when DS_VALUE1 is
            // "N" in request mode, unless it is a target outside the fixed company code.
            mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
                @Override
                protected void onHandleSuccess(JsonObject response) {
                    if(response != null && response.size() > 0) {
                        if(StringUtils.equals(DefRest.getString(response, "YN_RFID"), "Y")) {
                            toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                        } else {
                            String cdStyle = DefRest.getString(response, "CD_STYLE");
                            String cdColor = DefRest.getString(response, "CD_COLOR");
                            String cdSize = DefRest.getString(response, "CD_SIZE");
                            Product<Info_TargetListQty> product = mProductList.find(p -> StringUtils.equals(p.style, cdStyle) && StringUtils.equals(p.color, cdColor) && StringUtils.equals(p.size, cdSize));
                            if(product == null) {
                                if(StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                                    if(!StringUtils.equals(mReadNonTarget.DS_VALUE1, "N") || !mIsOrder) {
                                        product = new Product<>(cdStyle, cdColor, cdSize);
                                        product.INFO = new Info_TargetListQty();
                                        product.INFO.YN_RFID = false;
                                        if(mIsOrder) product.INFO.QTY = -1;
                                    }
                                } else {
                                    Scs<String> scs = mTargetList.get(scs1 -> StringUtils.equals(scs1.CD_STYLE, cdStyle) && StringUtils.equals(scs1.CD_COLOR, cdColor) && StringUtils.equals(scs1.CD_SIZE, cdSize));
                                    if(scs != null || !StringUtils.equals(mReadNonTarget.DS_VALUE1, "N") || !mIsOrder) {
                                        product = new Product<>(cdStyle, cdColor, cdSize);
                                        product.INFO = new Info_TargetListQty();
                                        product.INFO.YN_RFID = false;
                                        if(mIsOrder && scs == null) product.INFO.QTY = -1;
                                    }
                                }
                                if(product != null) mProductList.add(product);
                            } else  {
                                // An existing RFID row scanned by barcode is switched to barcode
                                // mode. Its UIDs are dropped and the scanned barcode becomes its
                                // single code, keeping the counted qty.
                                if(product.INFO.YN_RFID) {
                                    product.INFO.YN_RFID = false;
                                    product.getCodes().clear();
                                }
                            }

                            if(product != null) {
                                // Each scan adds one unit, and only the first scan stores the
                                // barcode as the code; scanning the same barcode three times gives
                                // qty 3 with one code.
                                product.qty += 1;
                                if(product.getCodes().size() == 0) {
                                    product.addCode(barcode);
                                }

                                mListView.displayObject(product);
                                notifyCount();
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Tags that fail to convert are dropped silently before any message. For a valid tag with a
     * missing request or box number, the scanner is stopped and the error shown. Otherwise the tag
     * is accepted only if its UID is not yet in mProductList, so repeated reads in continuous mode
     * count once.
     */
    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        String errorMsg = "";
        if(mIsOrder && StringUtils.isBlank(mTfOrder.getText())) errorMsg = "의뢰를 선택해주세요.";
        else if(StringUtils.isBlank(mTfBill.getText())) errorMsg = "박스 바코드를 스캔해주세요.";

        try {
            if( Product.convert(Product.Type.RFID, rfidCodeScanned) == null)
                return false;
        } catch ( ProductConvertException e ) {
            return false;
        }

        if(!StringUtils.isBlank(errorMsg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(false, true, errorMsg);
        }

        return StringUtils.isBlank(errorMsg) && !mProductList.contains(Product.Field.CODE, rfidCodeScanned);
    }

    /**
     * rfid 매뉴 검수 내역에 추가
     *   ProductList 에 해당 상품이 존재할 경우 or 미존재할 경우 (잘못된 상품도 리스트에 추가시킨다.)
     * @param rfidProduct (스타일,색상,사이즈)
     * @param rfidCodeScanned rfid 태그
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Tags without a style are ignored. The same target and non-target rules as barcode scans
        // apply, and a refused tag under the fixed company code returns without a sound.
        if(rfidProduct != null && !StringUtils.isEmpty(rfidProduct.style)) {
            Product<Info_TargetListQty> product = mProductList.find(f -> StringUtils.equals(f.style, rfidProduct.style) && StringUtils.equals(f.color, rfidProduct.color) && StringUtils.equals(f.size, rfidProduct.size));
            if (product == null) {
                if (StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                    if (!StringUtils.equals(mReadNonTarget.DS_VALUE1, "N") || !mIsOrder) {
                        product = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
                        product.INFO = new Info_TargetListQty();
                        product.INFO.YN_RFID = true;
                        if (mIsOrder) product.INFO.QTY = -1;
                    } else return;
                } else {
                    Scs<String> scs = mTargetList.get(f -> StringUtils.equals(f.CD_STYLE, rfidProduct.style) && StringUtils.equals(f.CD_COLOR, rfidProduct.color) && StringUtils.equals(f.CD_SIZE, rfidProduct.size));
                    if (scs != null || !StringUtils.equals(mReadNonTarget.DS_VALUE1, "N") || !mIsOrder) {
                        product = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
                        product.INFO = new Info_TargetListQty();
                        product.INFO.YN_RFID = true;
                        if (mIsOrder && scs == null) product.INFO.QTY = -1;
                    }
                }
                if (product != null) mProductList.add(product);
            }else  {
                // A tag read for a product already counted by barcode stops the scanner and is
                // refused.
                if(!product.INFO.YN_RFID){
                    ScannerHelper.Stop();
                    toastOrDlgShowWithSound(true, false, R.string.msg_non_RFID_product);
                    return;
                }
            }

            // Each accepted tag adds one unit and its UID, which also gives it a row in the tag
            // view.
            if (product != null) {
                product.qty += 1;
                product.addCode(rfidCodeScanned);

                mListView.displayObject(product);
                notifyCount();
                ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
            }
        }
    }

    /**
     * Camera results go through the same path as hardware barcode scans.
     */
    @Override
    public void onCameraBarcodeScan(String data) {
        onScannerBarcode(data);
    }
    /**
     * Used as the key when loading the work types for this screen.
     */
    @Override public String getBusinessName() { return "SHOP_RETURN_REGIST"; }
    @Override public int getWorkNameRes() { return R.string.scanner_option_title_shop_return_regist; }
    @Override protected boolean saveState(JsonObject outState) { return false; }
    @Override protected void restoreState(JsonObject savedState) {}
    @Override protected boolean useCheckRfidCodeTable() { return false; }


}
