/*
 * Runs a shop inventory count screen: RFID tags and product barcodes are read, grouped by style,
 * color and size, compared against stock or order targets, and saved as an inventory master with
 * detail lines through ShopDao. Each scan first lands in mReadMap as a pending read. The
 * inspection button then moves these reads into mProductMap, whose insertion-ordered values feed
 * both list adapters: one row per product, or one row per 32-character RFID code. A work can start
 * new, be reloaded by work number or by order, or be limited to hand-picked products; each path
 * sets mYnAll, mDtOrder and the targets that drive row colors and save checks. Saving validates
 * the data, deletes any master with the same date and number, and inserts the master and its
 * details in one chain; a successful save or delete resets the screen through
 * onCustomerDepartChanged.
 */
package com.ixmenex.bobsangRFID.form;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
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
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryDetail;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsLoadingProgress;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.domain.WorkType;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_QtyTarget;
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
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_shop_inventory_register_rfid)
public class Form_Shop_Inventory_Register_Rfid extends AbstAnnotationSubMenuFragment implements IShopInventoryHelper, MenuActivity.OnCameraBarcodeScanListener {
    /**
     * Assigned in onAfterViews before refreshNewBillSequence first runs, so every query on it
     * happens after the views are set up.
     */
    private ShopDao mShopDao;

    /**
     * Filled from the code master load in onAfterViews by code type BR, YE, SN and IT. The
     * specific-product dialog starts its four filters from these same list objects, which is why
     * searchGroup replaces its filter lists instead of clearing them.
     */
    protected final UsList<CDS> mBrandList = new UsList<>(), mYearList = new UsList<>(), mSeasonList = new UsList<>(), mItemList = new UsList<>();

    @ViewById(R.id.dpWork) protected UsDatePicker mDpWork;
    @ViewById(R.id.dropDownSilsaDiv) public UsDropDownField mDropDownSilsaDiv;
    @ViewById(R.id.dropDownWorkNum) protected UsDropDownField mDropdownWorkNum;
    @ViewById(R.id.tfOrder) protected UsTextField mTfOrder;
    @ViewById(R.id.tfGubun) protected UsTextField mTfGubun;
    @ViewById(R.id.listView) public UsListView mListView;
    @ViewById(R.id.btn_barcode) protected UsImageButton mBtnBarcode; //카메라 버튼
    @ViewById(R.id.tfBarcode) protected UsTextField mTfBarcode;
    @ViewById(R.id.countTextView) protected UsCountTextView mCountTextView;
    @ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;
    @ViewById(R.id.rgType) protected UsRadioGroup mRgType;

    /**
     * Keyed by style, color and size joined with no separator, e.g. style "A1", color "BK", size
     * "95" gives "A1BK95". It is declared as HashMap but built as LinkedHashMap, so the header
     * sorts can reorder rows by clearing and re-putting entries, and both list adapters walk its
     * values in that order. Each Product carries qty, its read codes and an Info_QtyTarget whose
     * QT_TARGET is the target count and whose QTY works as a status flag: -1 marks a product
     * outside the target, -2 a count that differs from the target, 0 neither.
     */
    public HashMap<String, Product<Info_QtyTarget>> mProductMap = new LinkedHashMap<>();
    /**
     * Holds pending reads not yet applied to mProductMap, keyed "style-color-size" with dashes,
     * unlike the product map. Each list holds raw RFID codes or scanned barcodes. setCountText
     * adds these reads to the total, and while this map is non-empty the stock and save buttons
     * refuse to go on.
     */
    public HashMap<String, UsList<String>> mReadMap = new HashMap<>();
    /**
     * Holds the products picked in the specific-product dialog, keyed like mProductMap.
     * searchInventoryBill refills it when it reloads a work of type "2", so the picker shows the
     * earlier choice.
     */
    protected HashMap<String, Scs<String>> mSpecificMap = new HashMap<>();

    /**
     * Created by setBottomButton in onAfterViews; mBtnStock stays null unless mUseStock is set, so
     * every use of it checks mUseStock first.
     */
    protected Button mBtnDelete, mBtnSave, mBtnStock;

    /**
     * Total pieces on the counter. Only setCountText recomputes it. The stock, save, delete and
     * clear buttons and the lock logic test it against zero.
     */
    protected int mCount;
    /**
     * mIsTrans is set when a loaded work is already transmitted and then blocks every edit and
     * scan. mIsShownStock means targets are known and turns on mismatch coloring.
     * mIsClickedInspBtn turns on the difference view. mYnAll separates a whole count (true) from a
     * partial count that is limited to target products.
     */
    public boolean mIsTrans, mIsShownStock, mIsClickedInspBtn, mYnAll;
    /**
     * Order date written to master.DT_ORDER on save. It comes from the chosen order, a reloaded
     * work or the live stock path, and billClear resets it to empty.
     */
    protected String mDtOrder;
    /**
     * mUseInfo enables the order search under type "03"; mUseStock adds the stock button and the
     * QT_STOCK column. Both are read once in onAfterViews.
     */
    protected boolean mUseInfo, mUseStock;
    /**
     * Parsed in onAfterViews from the location option. mUseLocation shows the area field under
     * type "01". mLocationLength caps its length, with 0 meaning no cap. mIsLocationOnlyRead makes
     * the field non-editable.
     */
    protected int mLocationLength; protected boolean mUseLocation, mIsLocationScanAble, mIsLocationOnlyRead;
    /**
     * Option read once in onAfterViews. DS_VALUE1 "Y" lets a partial count accept products outside
     * the target list. DS_VALUE2 "N" blocks saving while such products remain.
     */
    protected AppMenuOptions mReadNonTarget;
    /**
     * Kept only so the base class can set and read the title through setWorkNameText and
     * getWorkNameText.
     */
    protected String mWorkTitleText;
    /**
     * Replaced by every showLoadingProgress call. Callers dismiss through this field, so only the
     * newest dialog can be dismissed this way.
     */
    public UsLoadingProgress mProgressDlg;

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        // Scanner set up with this fragment's menu options and the project's default read filter;
        // continuous reading keeps tags streaming until ScannerHelper.Stop is called, which the
        // validation paths do when they show an error.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    public void setWorkNameText(String title) {
        mWorkTitleText = title;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    /**
     * Returns the live values view of mProductMap, so callers see later additions and removals.
     */
    @Override
    public Collection getCollection() {
        return mProductMap.values();
    }

    /**
     * Collapses or expands the header with search conditions; the flag name is taken as given,
     * with true meaning collapse.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * Returns early while the annotated views are still null. Otherwise it releases focus from the
     * first focused input only, hiding the keyboard for text fields, so a touch elsewhere closes
     * editing.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if (mDpWork == null) return;
        if (mDropdownWorkNum.isFocused()) mDropdownWorkNum.clearFocus();
        else if (mTfGubun.isFocused()) mTfGubun.hideSoftInputAndClearFocus();
        else if (mDropDownSilsaDiv.isFocused()) mDropDownSilsaDiv.clearFocus();
        else if (mTfBarcode.isFocused()) mTfBarcode.hideSoftInputAndClearFocus();
        else if (mTfOrder.isFocused()) mTfOrder.hideSoftInputAndClearFocus();
    }

    @Override
    public void onCustomerDepartChanged() {
        mDpWork.setToday();
        //구분값 설정
        mDropDownSilsaDiv.setCdsByCode("01");
        // Selecting code "01" and firing its click runs the type listener, which calls billClear
        // and configures the order and area fields for that type.
        mDropDownSilsaDiv.performItemClicked();
        mDropDownSilsaDiv.setSelectEnable(true);
        // Drops reads the scanner still holds so they do not spill into the new work.
        ScannerHelper.Clear();

        // Reloads the work numbers for today's date into the work number dropdown.
        refreshNewBillSequence();

        // The specific-product dialog switches the scanner to barcode mode; the scanner is forced
        // back to RFID here after stopping, so a reset always resumes tag reading.
        if (ScannerHelper.getMode() == MODE.BARCODE) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.RFID);
        }
    }

    /**
     * Returns the screen to an empty, unsaved work: unlocks the header, empties all three maps and
     * the list, zeroes the counter and mCount, and restores the defaults (whole count, nothing
     * transmitted, stock unknown). The bottom buttons must exist before this runs, since it
     * enables them.
     */
    protected void billClear() {
        lockComponent(false);
        mProductMap.clear();
        mSpecificMap.clear();
        mReadMap.clear();
        mListView.clear();
        mTfOrder.setText("");
        mTfBarcode.setText("");
        mCountTextView.setText(DefCommon.formatDecimal(0));
        mIsTrans = false;
        mBtnSave.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mYnAll = true;
        mDtOrder = "";
        mTfGubun.setText("");
        mIsClickedInspBtn = false;
        mIsShownStock = false;
        mCount = 0;

        // mBtnStock exists only when mUseStock is set, hence the guard.
        if (mUseStock) mBtnStock.setEnabled(true);
    }

    @Override
    protected void onAfterViews(View view) {
        // Options are read before any button is built, since mUseStock decides whether the stock
        // button and the QT_STOCK column exist at all.
        mUseStock = useStock();
        mYnAll = true;
        // Read here once; the scan handlers and validateSave use the stored option instead of
        // asking again.
        mReadNonTarget = readNonTarget();
        setBottomButtonToClear(() -> mCount > 0);
        if (mUseStock) {
            // Stock button: it needs counted items and no pending reads, and then asks for
            // confirmation. The stock lookup gets every product's style, color and size, and each
            // returned stock is written as QT_TARGET of the product with the same key.
            mBtnStock = setBottomButton(R.string.dlg_title_stock_select, layout -> {
                if (mCount == 0) {
                    toastOrDlgShowWithSound(false, false, "검수 내역이 없습니다.");
                } else {
                    // Pending reads would be missing from the request, so inspection must be
                    // applied first.
                    if (mReadMap.size() > 0) {
                        toastOrDlgShowWithSound(true, true, "검수반영 후 조회 가능합니다.");
                    } else {
                        UsMaterialDlgSimple.build(root, () -> {
                            UsList<Scs<Integer>> list = new UsList<>(paramList -> {
                                for (Map.Entry<String, Product<Info_QtyTarget>> product : mProductMap.entrySet()) {
                                    Product value = product.getValue();
                                    paramList.add(new Scs<>(value.style, value.color, value.size));
                                }
                            });
                            // A stock row whose key matches no product is skipped; matching
                            // products get their target replaced, and reDraw then repaints all row
                            // colors.
                            UsCommon.searchStocks(root, list, stocks -> {
                                for (Scs stock : stocks) {
                                    Product product = mProductMap.get(stock.CD_STYLE + stock.CD_COLOR + stock.CD_SIZE);
                                    if (product != null)
                                        ((Info_QtyTarget) product.INFO).QT_TARGET = (Integer) stock.INFO;
                                }

                                mListView.reDraw();
                            });

                            // The flag is set right after the lookup is started, not inside its
                            // callback.
                            mIsShownStock = true;
                        }).setNegativeButton()
                                .setTitle(R.string.text_notice)
                                .setMsg("재고조회 하시겠습니까?")
                                .show();
                    }
                }
            });
        }

        // Save asks for confirmation, then runs validateSave with no transmit flag and no action,
        // so a successful save shows a message and resets the screen.
        mBtnSave = setBottomButton(R.string.btn_save, layout -> {
            if (mCount == 0) {
                toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
            } else {
                UsMaterialDlgSimple.build(root, () -> {
                    validateSave(false, null);
                }).setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg("현재 전표를 저장 하시겠습니까?")
                        .show();
            }
        });

        mBtnDelete = setBottomButton(R.string.btn_delete, layout -> {
            // The message is chosen in order: no counted items first, then a missing or blank work
            // number. A blank result means the delete can go ahead against the selected date and
            // number.
            String msg = mCount == 0 ? "작업 내역이 없습니다." : mDropdownWorkNum.getSelectedCDS() == null || StringUtils.isBlank(mDropdownWorkNum.getSelectedCDS().getCode()) ? "작업번호를 정상적으로 불러오지 못했습니다." : "";
            if (StringUtils.isBlank(msg)) {
                UsMaterialDlgSimple.build(root, () -> {
                    // With isNeedToast true, delete subscribes on its own, shows the deleted
                    // message when rows were removed, and resets through onCustomerDepartChanged;
                    // the Observable it returns is not used here.
                    delete(true, new ShopInventoryMaster(mDpWork.getDateText(), mDropdownWorkNum.getSelectedCDS().getCode()));
                }).setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg("현재 전표를 삭제 하시겠습니까?")
                        .show();
            } else {
                toastOrDlgShowWithSound(true, true, msg);
            }
        });

        if (usePrinter()) {
            setBottomButton(R.string.common_print, layout -> {
                UsMaterialDlgSimple.build(root, () -> {

                }).setNegativeButton()
                        .setMsg(R.string.msg_confirm_printing_data)
                        .setTitle(R.string.text_notice)
                        .show();
            });
        }

        // The close button gets the live product values, the same collection getCollection
        // exposes.
        setBottomButtonToClose(mProductMap.values());

        // Opened with the activity as context. All later work master and detail queries go through
        // this DAO.
        mShopDao = WorkDatabase.getWorkDatabase(root, null).shopDao();

        // Without info use, the order field serves as the specific-product summary, so its title
        // and hint are set for that role.
        mUseInfo = useInfo();
        if (!mUseInfo) {
            mTfOrder.setTitle(getString(R.string.common_specific_inventory_search));
            mTfOrder.setOriginHint(getString(R.string.common_specific_inventory_search));
        }

        // Camera results come back through onCameraBarcodeScan, which takes the same path as
        // hardware barcodes.
        mBtnBarcode.setOnClickListener(v -> root.requestBarcodeCameraScan());

        // Button 1 applies pending reads (see the comment below), and button 2 turns on the
        // difference view.
        mCountTextView.setBtn1Text("검수반영");
        mCountTextView.setBtn2Text("차이수량");
        mCountTextView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, root.getResources().getDisplayMetrics()));
        // Applies the inspection counts: InspectDialogListener moves the reads of mReadMap onto
        // mProductMap after the RFID/non-RFID check.
        mCountTextView.setOnBtn1ClickListener(v -> {
            UsMaterialDlgSimple.build(root, new InspectDialogListener(this)).setNegativeButton()
                    .setTitle(R.string.text_notice)
                    .setMsg("검수수량을 반영하시겠습니까?")
                    .show();
        });

        // The difference view needs known stock. Once it is allowed, the flag makes displayObject
        // mark out-of-target items and move flagged rows to the top on the redraw.
        mCountTextView.setOnBtn2ClickListener(v -> {
            UsMaterialDlgSimple.build(root, () -> {
                if (!mIsShownStock) {
                    toastOrDlgShowWithSound(true, true, "재고조회 후 확인 가능합니다.");
                } else {
                    mIsClickedInspBtn = true;
                    mListView.reDraw();
                }
            }).setNegativeButton()
                    .setTitle(R.string.text_notice)
                    .setMsg("차이수량을 확인하시겠습니까?")
                    .show();
        });

        // The counter view also shows the scanner's connection state.
        setScannerStatusView(mCountTextView);

        // Changing the date reloads the work numbers for the new date.
        mDpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> refreshNewBillSequence());
        // Switching the work number over unsaved data asks for confirmation first. Loading goes
        // through the type dropdown click, which runs billClear before the rows are filled.
        mDropdownWorkNum.setItemClickListener(cds -> {
            if (mProductMap.size() > 0 || mReadMap.size() > 0) {
                toastOrDlgShowWithSound(false, true, root.getString(R.string.msg_working_data_exist_confirm_search, cds.getDisplay()), () -> searchInventoryBill(cds));
            } else {
                searchInventoryBill(cds);
            }
        });
        mTfOrder.setEditEnable(false);
        // The right icon opens the order search only when info use is on and the type is "03";
        // otherwise it opens the specific-product picker.
        mTfOrder.setOnRightIconClickListener(v -> {
            if (mUseInfo && StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "03"))
                searchInformation();
            else
                searchSpecificInventory();
        });

        // Example: DS_VALUE1 "Y@10" splits into ["Y", "10"], giving mUseLocation true and
        // mLocationLength 10. With "Y" alone, values[1] throws, the catch below leaves the length
        // at 0, the counter falls back to 20, and the length checks in scanCheck and validateSave
        // are skipped.
        AppMenuOptions option = useLocation();
        String[] values = StringUtils.split(option.DS_VALUE1, "@");
        mUseLocation = StringUtils.equals(values[0], "Y");
        mIsLocationScanAble = StringUtils.equals(option.DS_VALUE2, "Y");
        mLocationLength = 0;
        // True unless DS_VALUE3 is exactly "Y", so the area field is read-only by default.
        mIsLocationOnlyRead = !StringUtils.equals(option.DS_VALUE3, "Y");
        try {
            mLocationLength = Integer.parseInt(values[1]);
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // The character counter follows the configured length, or 20 when no length is set; the
        // error hint is set only when a length exists.
        mTfGubun.setCounterLength(mLocationLength == 0 ? 20 : mLocationLength);
        if (mLocationLength > 0)
            mTfGubun.setErrorText(mLocationLength + " 자리로 입력해주세요.");

        // Style-mode adapter: one row per product with barcode, stock target and inspected
        // quantity. A long press selects the row and opens the modify popup, which has three
        // callbacks: edit quantity, delete or clear the line, and reset all.
        mListView.setAdapter(R.id.rbStyle, new UsListView.OnCollectionAdapterInitialize<Product<Info_QtyTarget>>(mProductMap.values()) {

            @Override
            public void onInitialize(UsListAdapter listAdapter) {
                listAdapter.addHeader(DefHeader.DT_ORDER, Properties.build().setVisible(false))
                        .addHeader(DefHeader.Index, Properties.build().setWidth(50))
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(150).setTitleRes(R.string.common_product_barcode))
                        .addHeader(DefHeader.QT_STOCK, Properties.build().setWidth(60).setVisible(mUseStock))
                        .addHeader(DefHeader.QT_INSP, Properties.build().setWidth(60))
                        .setOnRowLongClickListener(longClickedRow -> {
                            // The row is selected and the list refreshed before the popup opens,
                            // so the user sees which product is being edited.
                            listAdapter.setSelectedRow(longClickedRow);
                            listAdapter.notifyDataSetChanged();
                            Product product = (Product) longClickedRow.getTag();

                            // True only in a partial count for an in-target product (QTY 0). Such
                            // a line is cleared instead of removed, and the dialog text and button
                            // label follow that choice.
                            boolean delete = !mYnAll && product.INFO != null && ((Info_QtyTarget) product.INFO).QTY == 0;

                            UsCommon.showProductModifyPopup(root, product, product.qty, (newValue, viewHolder) -> {
                                if (Form_Shop_Inventory_Register_Rfid.this.mIsTrans)
                                    toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                else {
                                    // The new quantity is applied first. A quantity of 0 removes
                                    // the product in a whole count or when it is out of target;
                                    // otherwise the product stays as a zero line that still
                                    // carries its target.
                                    product.qty = newValue;

                                    if (product.qty == 0) {
                                        if (mYnAll || ((Info_QtyTarget) product.INFO).QTY == -1) {
                                            mProductMap.remove(product.style + product.color + product.size);
                                            mListView.reDraw();
                                        } else {
                                            ((Info_QtyTarget) product.INFO).QTY = 0;
                                            mListView.displayObject(product);
                                        }
                                    } else {
                                        // A product given a quantity without any codes takes the
                                        // barcode from the popup's view holder. Its first code is
                                        // then not 32 characters, so save writes it as a single
                                        // non-RFID line.
                                        if (product.getCodes().size() == 0)
                                            product.addCode(DefRest.getString(viewHolder, "DS_BARCODE"));

                                        mListView.displayObject(product);
                                    }

                                    setCountText();
                                    if (mCount == 0) lockComponent(false);
                                }

                            }, () -> {
                                // Delete-line callback: whole-count or out-of-target products
                                // leave the map. Partial in-target products keep their row with
                                // qty, codes and flag set to zero, so the target stays visible.
                                UsMaterialDlgSimple.build(root, () -> {
                                    if (Form_Shop_Inventory_Register_Rfid.this.mIsTrans)
                                        toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                    else {
                                        if (mYnAll || ((Info_QtyTarget) product.INFO).QTY == -1) {
                                            mProductMap.remove(product.style + product.color + product.size);
                                            mListView.reDraw();
                                        } else {
                                            product.qty = 0;
                                            ((Info_QtyTarget) product.INFO).QTY = 0;
                                            product.getCodes().clear();
                                            mListView.displayObject(product);
                                        }

                                        mReadMap.keySet().removeAll(product.getCodes());
                                        mListView.notifyDataSetChanged();

                                        setCountText();
                                        if (mCount == 0) lockComponent(false);
                                    }
                                }).setMsg(delete ? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
                                        .setPositiveButtonListener(delete ? R.string.btn_clear : R.string.common_delete).setNegativeButton().show();
                            }, () -> {
                                // Reset-all callback: it is refused once transmitted. In a whole
                                // count the products go entirely; in a partial count only the
                                // count data goes.
                                UsMaterialDlgSimple.build(root, () -> {
                                    if (Form_Shop_Inventory_Register_Rfid.this.mIsTrans)
                                        toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                    else {
                                        if (mYnAll) {
                                            mProductMap.clear();
                                            mListView.clear();
                                        } else {
                                            // 대상 외 상품은 제거하고 나머지는 검수 내역만 초기화
                                            Iterator<Map.Entry<String, Product<Info_QtyTarget>>> iterator = mProductMap.entrySet().iterator();
                                            while (iterator.hasNext()) {
                                                Product<Info_QtyTarget> value = iterator.next().getValue();
                                                if (value.INFO.QTY == -1) {
                                                    iterator.remove();
                                                    mListView.removeRow(mListView.row(value));
                                                    continue;
                                                }
                                                value.qty = 0;
                                                value.INFO.QTY = 0;
                                                value.getCodes().clear();
                                            }
                                            mListView.reDraw();
                                        }

                                        // Pending reads are dropped too and the header unlocks.
                                        // Only under type "02" does the stock flag survive; other
                                        // types must run the stock search again before differences
                                        // show.
                                        mReadMap.clear();
                                        setCountText();
                                        lockComponent(false);
                                        if (!StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "02"))
                                            mIsShownStock = false;
                                    }
                                }).setNegativeButton()
                                        .setMsg("검수 내역을 초기화 하시겠습니까?")
                                        .show();
                            });
                            return true;
                        }).isSelectRow(true).isHaveFooter(true);
            }

            @Override
            public void displayObject(UsListAdapter listAdapter, Product<Info_QtyTarget> product) {
                // Rows are found by product object. A new row gets the order date, the display
                // code and the product as tag only once; the two quantity cells refresh on every
                // call.
                Row row = listAdapter.row(product);
                if (row == null) {
                    row = listAdapter.newRow();

                    row.cell(DefHeader.DT_ORDER).setText(mDtOrder);
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.setTag(product);
                }

                row.cell(DefHeader.QT_STOCK).setIntText(product.INFO.QT_TARGET); //재고 수량
                row.cell(DefHeader.QT_INSP).setIntText(product.qty); //검수수량

                // Example: partial count, stock shown, difference view on, type not "01", qty 2
                // with QT_TARGET 0 gives QTY -1 and a red row. The mark stays in INFO, so
                // validateSave and the delete paths see it afterwards.
                if (mIsShownStock && mIsClickedInspBtn && !mYnAll && product.qty > 0 && product.INFO.QT_TARGET == 0 && !StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01"))
                    product.INFO.QTY = -1;

                // Out-of-target rows are red, and with the difference view on they move to the
                // top. The mismatch branch below sets -2 when stock is shown, qty is above 0 and
                // it differs from the target, e.g. qty 5 with target 3. Once -2 is set, that
                // branch keeps the row flagged even if the counts later match, until something
                // resets QTY.
                if (product.INFO.QTY == -1) {
                    row.setBackgroundColor(getResources().getColor(R.color.us_red1_color));
                    if (mIsClickedInspBtn) listAdapter.move(row, 0);
                } else if (product.INFO.QTY == -2 || (mIsShownStock && product.qty > 0 && product.qty != product.INFO.QT_TARGET)) {
                    if (product.INFO.QTY != -2)
                        product.INFO.QTY = -2;

                    row.setErrorBackgroundColor();
                    if (mIsClickedInspBtn) listAdapter.move(row, 0);
                } else if (product.INFO.QT_TARGET > 0 && product.qty == product.INFO.QT_TARGET){
                    row.setSuccessBackgroundColor();
                } else
                    row.setNormalBackgroundColor();

                // The whole adapter is refreshed after each object, since the move above can
                // reorder rows.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfterInitialize(UsListAdapter listAdapter) {
                // Sort icons are added to the product, stock and inspected headers only where no
                // listener exists yet, so a second initialization does not replace them.
                for (Map.Entry property : listAdapter.getColumnHeaders().entrySet()) {
                    if (property.getKey() == DefHeader.CD_PROD && ((Properties) property.getValue()).getRightHeaderIconClickListener() == null) {
                        ((Properties) property.getValue()).setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                            // Each header keeps its own order. It starts at DESC and flips after
                            // each sort, so the first tap sorts descending and the next ascending.
                            Order order = Order.DESC;

                            @Override
                            public void apply(Context context, UsListView listView) {
                                mIsClickedInspBtn = false;
                                List<Map.Entry<String, Product<Info_QtyTarget>>> list = new LinkedList<>(mProductMap.entrySet());
                                // Compares style, then color, then size with StringUtils.compare,
                                // which puts nulls first. Collections.sort is stable, so equal
                                // keys keep their current relative order.
                                Collections.sort(list, (o1, o2) -> {
                                    int ret;

                                    if (!StringUtils.equals(o1.getValue().style, o2.getValue().style)) {
                                        ret = StringUtils.compare(o1.getValue().style, o2.getValue().style);
                                    } else {
                                        if (!StringUtils.equals(o1.getValue().color, o2.getValue().color)) {
                                            ret = StringUtils.compare(o1.getValue().color, o2.getValue().color);
                                        } else {
                                            if (!StringUtils.equals(o1.getValue().size, o2.getValue().size)) {
                                                ret = StringUtils.compare(o1.getValue().size, o2.getValue().size);
                                            } else {
                                                ret = 0;
                                            }
                                        }
                                    }
                                    if (order == Order.ASC) {
                                        return ret;
                                    }
                                    return ret * -1;
                                });
                                // Rows are reordered by rebuilding the LinkedHashMap in sorted
                                // order, since the adapters read its values in insertion order.
                                // mIsClickedInspBtn was cleared above so that displayObject does
                                // not push flagged rows back to the top.
                                mProductMap.clear();
                                for (Map.Entry<String, Product<Info_QtyTarget>> entry : list) {
                                    mProductMap.put(entry.getKey(), entry.getValue());
                                }
                                // Flips the direction for the next tap on this header only.
                                order = order == Order.DESC ? Order.ASC : Order.DESC;

                                listView.reDraw();
                            }
                        });
                    } else if (property.getKey() == DefHeader.QT_STOCK && ((Properties) property.getValue()).getRightHeaderIconClickListener() == null) {
                        ((Properties) property.getValue()).setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                            Order order = Order.DESC;

                            @Override
                            public void apply(Context context, UsListView listView) {
                                mIsClickedInspBtn = false;
                                List<Map.Entry<String, Product<Info_QtyTarget>>> list = new LinkedList<>(mProductMap.entrySet());
                                // Sorts by target stock count and, like the style sort, toggles
                                // direction per tap.
                                Collections.sort(list, (o1, o2) -> {
                                    int ret;

                                    if (o1.getValue().INFO.QT_TARGET != o2.getValue().INFO.QT_TARGET) {
                                        ret = Integer.compare(o1.getValue().INFO.QT_TARGET, o2.getValue().INFO.QT_TARGET);
                                    } else {
                                        ret = 0;
                                    }
                                    if (order == Order.ASC) {
                                        return ret;
                                    }
                                    return ret * -1;
                                });
                                mProductMap.clear();
                                for (Map.Entry<String, Product<Info_QtyTarget>> entry : list) {
                                    mProductMap.put(entry.getKey(), entry.getValue());
                                }
                                order = order == Order.DESC ? Order.ASC : Order.DESC;

                                listView.reDraw();
                            }
                        });
                    } else if (property.getKey() == DefHeader.QT_INSP && ((Properties) property.getValue()).getRightHeaderIconClickListener() == null) {
                        ((Properties) property.getValue()).setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                            Order order = Order.DESC;

                            @Override
                            public void apply(Context context, UsListView listView) {
                                mIsClickedInspBtn = false;
                                List<Map.Entry<String, Product<Info_QtyTarget>>> list = new LinkedList<>(mProductMap.entrySet());
                                // Sorts by inspected quantity, with the same toggle and rebuild as
                                // the other headers.
                                Collections.sort(list, (o1, o2) -> {
                                    int ret;

                                    if (o1.getValue().qty != o2.getValue().qty) {
                                        ret = Integer.compare(o1.getValue().qty, o2.getValue().qty);
                                    } else {
                                        ret = 0;
                                    }
                                    if (order == Order.ASC) {
                                        return ret;
                                    }
                                    return ret * -1;
                                });
                                mProductMap.clear();
                                for (Map.Entry<String, Product<Info_QtyTarget>> entry : list) {
                                    mProductMap.put(entry.getKey(), entry.getValue());
                                }
                                order = order == Order.DESC ? Order.ASC : Order.DESC;

                                listView.reDraw();
                            }
                        });
                    }
                }
            }
        });

        // RFID-mode adapter over the same product values: one row per 32-character code, tagged
        // with that code. A long press deletes a single tag.
        mListView.addAdapter(R.id.rbRfid, new UsListView.OnCollectionAdapterInitialize<Product<Info_QtyTarget>>(mProductMap.values()) {
            @Override
            public void onInitialize(UsListAdapter listAdapter) {
                listAdapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener(longClickedRow -> {
                            // A transmitted work refuses the delete before any dialog opens;
                            // returning true consumes the long press.
                            if (mIsTrans) {
                                toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                return true;
                            }
                            UsMaterialDlgSimple.build(root, () -> {
                                // The row tag is the raw code, and the product is the first one
                                // whose code list contains it.
                                String code = longClickedRow.getTag().toString();

                                Product product = new Product<>();
                                for (String key : mProductMap.keySet()) {
                                    if (Objects.requireNonNull(mProductMap.get(key)).getCodes().contains(code)) {
                                        product = mProductMap.get(key);
                                        break;
                                    }
                                }
                                if (product != null) {
                                    mProductMap.keySet().remove(code);
                                    product.getCodes().remove(code);
                                    product.qty--;

                                    // After one tag is removed and qty is lowered, a whole-count
                                    // or out-of-target product leaves the map only at qty 0. A
                                    // partial in-target product gets its flag recomputed: -2 if
                                    // known stock now differs, e.g. 2 left against a target of 3,
                                    // otherwise 0.
                                    if (mYnAll || ((Info_QtyTarget) product.INFO).QTY == -1) {
                                        if (product.qty == 0)
                                            mProductMap.remove(product.style + product.color + product.size);
                                    } else {
                                        if (product.qty != ((Info_QtyTarget) product.INFO).QT_TARGET && mIsShownStock)
                                            ((Info_QtyTarget) product.INFO).QTY = -2;
                                        else
                                            ((Info_QtyTarget) product.INFO).QTY = 0;
                                    }

                                    // Both the redraw and the refresh follow, then the counter and
                                    // lock state are recomputed; an empty work unlocks the header.
                                    mListView.reDraw();
                                    mListView.notifyDataSetChanged();

                                    setCountText();

                                    if (mCount == 0) lockComponent(false);
                                }
                            }).setMsg(R.string.msg_confirm_delete_selected_line).setNegativeButton().show();
                            return true;
                        })
                        .isSelectRow(true);
            }

            @Override
            public void displayObject(UsListAdapter listAdapter, Product<Info_QtyTarget> product) {
                Row row;
                // A product can yield several rows here, one per stored code.
                for (String code : product.getCodes()) {
                    // Codes of any other length get no row in this view, so barcode-counted
                    // products appear only in style mode.
                    if (code.length() == 32) { //32자일때만 작성
                        row = listAdapter.row(code);
                        if (row == null) {
                            row = listAdapter.newRow();
                            row.setTag(code);
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                            row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
                        }

                        // Tag rows copy only the out-of-target red; mismatch colors exist only in
                        // style mode.
                        if (product.INFO.QTY == -1)
                            row.setBackgroundColor(getResources().getColor(R.color.us_red1_color)); //빨간색
                        else
                            row.setNormalBackgroundColor();
                    }
                }
            }
            @Override
            public void onAfterInitialize(UsListAdapter listAdapter) {
                // Only the product header gets a sort here, and it uses the same style, color,
                // size order and toggle as style mode.
                for (Map.Entry property : listAdapter.getColumnHeaders().entrySet()) {
                    if (property.getKey() == DefHeader.CD_PROD && ((Properties) property.getValue()).getRightHeaderIconClickListener() == null) {
                        ((Properties) property.getValue()).setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                            Order order = Order.DESC;

                            @Override
                            public void apply(Context context, UsListView listView) {
                                mIsClickedInspBtn = false;
                                List<Map.Entry<String, Product<Info_QtyTarget>>> list = new LinkedList<>(mProductMap.entrySet());
                                Collections.sort(list, (o1, o2) -> {
                                    int ret;

                                    if (!StringUtils.equals(o1.getValue().style, o2.getValue().style)) {
                                        ret = StringUtils.compare(o1.getValue().style, o2.getValue().style);
                                    } else {
                                        if (!StringUtils.equals(o1.getValue().color, o2.getValue().color)) {
                                            ret = StringUtils.compare(o1.getValue().color, o2.getValue().color);
                                        } else {
                                            if (!StringUtils.equals(o1.getValue().size, o2.getValue().size)) {
                                                ret = StringUtils.compare(o1.getValue().size, o2.getValue().size);
                                            } else {
                                                ret = 0;
                                            }
                                        }
                                    }
                                    if (order == Order.ASC) {
                                        return ret;
                                    }
                                    return ret * -1;
                                });
                                mProductMap.clear();
                                for (Map.Entry<String, Product<Info_QtyTarget>> entry : list) {
                                    mProductMap.put(entry.getKey(), entry.getValue());
                                }
                                order = order == Order.DESC ? Order.ASC : Order.DESC;

                                listView.reDraw();
                            }
                        });
                    }
                }
            }
        });

        // The radio group switches between the two adapters registered under the rbStyle and
        // rbRfid ids; both read mProductMap.
        mRgType.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            mListView.changeAdapter(checkedId);
        });
        // Blank text opens the product search. Otherwise the text goes to
        // UsFunction.existSearchOrAction with two callbacks: one feeds the code to
        // onScannerBarcode, the other opens the product search and feeds its pick back, then hides
        // the keyboard.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), code -> {
                    onScannerBarcode(code);
                }, code -> {
                    DefStaticDlg.showSearchProduct(root, returnCode -> {
                        onScannerBarcode(returnCode);
                        mTfBarcode.hideSoftInputAndClearFocus();
                    });
                });
            }
        });

        CDSList inventoryTypes = new CDSList();

        UsList<String> list = new UsList<>(output -> {
            output.add("BR");
            output.add("YE");
            output.add("SN");
            output.add("IT");
        });
        // Loads the code master for the four code types. An empty result or an error sends the
        // user back to the init fragment with a notice. Work types are requested only inside the
        // success branch, so the type dropdown is filled after the code lists.
        mRxLocalDataManager.getCodeMstsByType(list).subscribe(new LocalDbObserver<JsonArray>(root) {

            @Override
            protected void onHandleSuccess(JsonArray codeMstList) {
                String CD_BC = "";

                // No codes at all is treated as a failed base download.
                if (codeMstList.size() == 0) {
                    UsMaterialDlgSimple.build(Form_Shop_Inventory_Register_Rfid.this.root, () -> {
                        Form_Shop_Inventory_Register_Rfid.this.root.replaceInitFragment();
                    }).setTitle(R.string.text_notice)
                            .setMsg(R.string.msg_base_init_is_fail)
                            .removeNegativeButton()
                            .show();

                } else {
                    // Rows are sorted into the four lists by CD_CODETYPE; rows of any other type
                    // are ignored.
                    for (JsonElement code : codeMstList) {
                        CD_BC = DefRest.getString(code, "CD_CODETYPE");
                        String codeKey = DefRest.getString(code, "CD_CODE");
                        String codeName = DefRest.getString(code, "DS_CODE");

                        if (StringUtils.equals(CD_BC, "BR")) {
                            mBrandList.add(new CDS(codeKey, codeName));
                        } else if (StringUtils.equals(CD_BC, "YE")) {
                            mYearList.add(new CDS(codeKey, codeName));
                        } else if (StringUtils.equals(CD_BC, "SN")) {
                            mSeasonList.add(new CDS(codeKey, codeName));
                        } else if (StringUtils.equals(CD_BC, "IT")) {
                            mItemList.add(new CDS(codeKey, codeName));
                        }
                    }

                    // 작업마스터
                    mRxLocalDataManager.getWorkTypes(getBusinessName()).subscribe(new LocalDbObserver<JsonArray>(root) {

                        @Override
                        protected void onHandleSuccess(JsonArray workMaster) {
                            // Each work master row becomes a WorkType entry of the type dropdown.
                            // An empty result only warns and leaves the dropdown unfilled.
                            if (workMaster.size() > 0) {
                                for (JsonElement jsonElement : workMaster) {
                                    WorkType workType = new WorkType(jsonElement);
                                    inventoryTypes.add(workType);
                                }
                                mDropDownSilsaDiv.setAdapterItems(inventoryTypes);
                            } else {
                                toastOrDlgShowWithSound(true, true, true, getString(R.string.msg_plz_download_becuase_work_data_is_empty));
                            }
                        }
                    });
                }
            }

            @Override
            protected void onHandleError(Throwable e, String msg) {
                // Unlike the empty-codes case, a load error shows the empty-work-data message
                // before returning to init.
                UsMaterialDlgSimple.build(Form_Shop_Inventory_Register_Rfid.this.root, () -> {
                    Form_Shop_Inventory_Register_Rfid.this.root.replaceInitFragment();
                }).setTitle(R.string.text_notice)
                        .setMsg(R.string.msg_plz_download_becuase_work_data_is_empty)
                        .removeNegativeButton()
                        .show();
            }
        });

        // Picking a type always starts with billClear, so switching type discards the unsaved
        // count.
        mDropDownSilsaDiv.setItemClickListener(data -> {
            billClear();
            // Type "01": the area field is shown only when location use is on and is editable only
            // when the option allows it.
            if (StringUtils.equals(data.getCode(), "01")) {
                mTfOrder.setTitle(getString(R.string.common_specific_inventory_search));
                mTfOrder.setOriginHint(getString(R.string.common_specific_inventory_search));
                mTfGubun.setVisibility(mUseLocation ? View.VISIBLE : View.GONE); //실사구역
                mTfGubun.setTitle("실사구역");
                mTfGubun.setOriginHint("실사구역");
                mTfGubun.setEditEnable(!mIsLocationOnlyRead);
                if (!mIsLocationOnlyRead) mTfGubun.setInputType(InputType.TYPE_CLASS_TEXT);
                mTfOrder.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(data.getCode(), "03")) {
                // Type "03": the order field carries the order number, and the second field shows
                // the inspection type, set from a loaded order and never typed in.
                mTfOrder.setTitle(getString(R.string.header_cd_order));
                mTfOrder.setOriginHint(getString(R.string.header_cd_order));
                mTfGubun.setVisibility(View.VISIBLE); //실사유형
                mTfGubun.setTitle(getString(R.string.text_insp_type_name));
                mTfGubun.setOriginHint(getString(R.string.text_insp_type_name));
                mTfGubun.setEditEnable(false);
                mTfOrder.setVisibility(View.VISIBLE);
            } else {
                // For any other type with a new work, offers to load live stock as targets through
                // StockDialogListener.
                if (StringUtils.equals(mDropdownWorkNum.getSelectedCDS().getDisplay(), "(NEW)")) {
                    // StockDialogListener loads the stock as targets; the order date comes from
                    // the day's inventory order.
                    UsMaterialDlgSimple.build(root, new StockDialogListener(this) {
                        @Override
                        public void onPositiveButtonClicked() {
                            super.onPositiveButtonClicked();
                            // Takes DT_ORDER from the first row of the day's inventory order; with
                            // no rows, mDtOrder stays empty from billClear.
                            mRxLocalDataManager.getOnlineRealInventoryOrder(mDpWork.getDateText()).subscribe(new LocalDbObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray jsonArray) {
                                    if (jsonArray.size() > 0)
                                        mDtOrder = DefRest.getString(jsonArray.get(0), "DT_ORDER");
                                }
                            });
                        }
                    }).setNegativeButton()
                            .setTitle(R.string.text_notice)
                            .setMsg("실시간 재고를 가져와 작업하시겠습니까?")
                            .show();
                }
                // Both extra fields are hidden for these types.
                mTfGubun.setVisibility(View.GONE);
                mTfOrder.setVisibility(View.GONE);
            }
            // Save is off under "03" until an order is loaded (searchInformation re-enables it).
            // The order icon is hidden under "02".
            mBtnSave.setEnabled(!StringUtils.equals(data.getCode(), "03"));
            mTfOrder.setRightIconVisible(!StringUtils.equals(data.getCode(), "02"));
        });

        // billClear runs here and again through the type click that onCustomerDepartChanged fires,
        // so the buttons are reset before the first work number load.
        billClear();

        onCustomerDepartChanged();
    }

    // 테스트용 RFID 코드를 스캔 처리에 흘려보냄
    private void onTestRfidScan(View view) {
        // Each fixed code goes through the same validation and pass steps as a real tag read.
        onScannerRfidcode("114A414D335754536534F57090000036");
        onScannerRfidcode("114A414D335754536534F57090000037");
        onScannerRfidcode("4A414C34575756393144503039300001");
        onScannerRfidcode("4A414C34575756393144503039300002");
        onScannerRfidcode("4A414C34575756393144503039300003");
    }

    /**
     * Counts positive product quantities plus every pending read. Example: products with qty 3 and
     * 0 plus read lists of sizes 2 and 1 give 3 + 2 + 1 = 6.
     */
    protected void setCountText() {
        int count = 0;

        // A zero or negative qty adds nothing, so a line cleared to zero still shows.
        for (Product<Info_QtyTarget> product : mProductMap.values()) {
            if (product.qty > 0) {
                count += product.qty;
            }
        }
        for (List<String> rfidCodes : mReadMap.values()) {
            count += rfidCodes.size();
        }

        // mCount is written here only; the buttons and lockComponent read it.
        mCount = count;
        mCountTextView.setText(DefCommon.formatDecimal(count));
    }

    /**
     * Order picker dialog: a date and an order number search the orders, and confirming a row
     * loads either the saved work for that order or, for a partial order, its product targets.
     */
    protected void searchInformation() {
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsDatePicker dpInformation;
            UsTextField tfInformation;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listContent) {
                // The date starts today; picking another date reruns the search with the current
                // order text.
                dpInformation = dialog.addView(UsDatePicker.class);
                dpInformation.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                dpInformation.setToday();
                dpInformation.setEnabled(true);
                dpInformation.setTitle(R.string.header_dt_order2);
                dpInformation.setTitleWeight(.3f);
                dpInformation.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                    search(listContent, tfInformation.getText(), toDate);
                });

                // The order field searches on its icon, Enter and the next or done action alike.
                tfInformation = dialog.addView(UsTextField.class);
                tfInformation.setOriginHint("의뢰번호를 입력해주세요.");
                tfInformation.setTitle(root.getString(R.string.header_cd_order));
                tfInformation.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfInformation.setRightIconDrawable(R.drawable.vector_btn_search);
                tfInformation.setAllCaps(true);
                tfInformation.setOnRightIconClickListener(v -> search(listContent, tfInformation.getText(), dpInformation.getDateText()));
                tfInformation.setOnKeyEnterDownListener(text -> search(listContent, tfInformation.getText(), dpInformation.getDateText()));
                tfInformation.setOnEditorNextDoneActionListener(() -> search(listContent, tfInformation.getText(), dpInformation.getDateText()));

                // TEMP0 and TEMP1 are hidden columns carrying TP_INSP and DS_INSP, which become
                // the area field's code and display on confirm.
                listContent.setAdapter(listAdapter -> listAdapter.addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.header_dt_order2))
                        .addHeader(DefHeader.CD_ORDERBILL, Properties.build().setTitleRes(R.string.header_cd_order))
                        .addHeader(DefHeader.TP_WORK, Properties.build().setGravity(Gravity.CENTER).setWidth(80))
                        .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                        .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                        .isSelectRow(true));

                if (tfInformation.isFocused()) tfInformation.hideSoftInputAndClearFocus();
            }

            @Override
            public void onPositiveButtonClicked(UsListView listContent) {
                // Existing products are dropped first, so the chosen order's data replaces the
                // current list.
                mProductMap.clear();
                mListView.clear();

                // Nothing selected only shows a message and leaves the dialog data as is.
                if (listContent.getSelectedRow() == null)
                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                else {
                    Row selectedRow = listContent.getSelectedRow();
                    // The date and number are read from the selected row's cells, not from the
                    // search fields.
                    mDtOrder = selectedRow.cell(DefHeader.DT_ORDER).getText();
                    String CD_ORDER = selectedRow.cell(DefHeader.CD_ORDERBILL).getText();
                    mTfOrder.setText(CD_ORDER);

                    // Looks up a saved work for this order on the device; a query error becomes an
                    // empty list, so it falls through to the not-found branch.
                    Observable.fromCallable(() -> {
                        return mShopDao.getInventoryWorkByOrderNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDtOrder, CD_ORDER);
                    }).compose(RxUtil.applyScheduler())
                            .onErrorReturn(e -> new ArrayList<>())
                            .subscribe(new LocalDbObserver<List<ShopInventoryWorkBill>>(root) {
                                @Override
                                protected void onHandleSuccess(List<ShopInventoryWorkBill> master) {
                                    // A saved work exists: it is restored the same way
                                    // searchInventoryBill restores it by number.
                                    if (master.size() > 0) {
                                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                        ShopInventoryWorkBill tmp = master.get(0);
                                        String CD_TYPE = tmp.CD_TYPE1;

                                        // CD_TYPE1 maps back to the type: "1" or "2" to "01", "5"
                                        // to "02", anything else to "03". The click runs
                                        // billClear, which is why the order date and fields are
                                        // set again after it.
                                        mDropDownSilsaDiv.setCdsByCode(StringUtils.equalsAny(CD_TYPE, "1", "2") ? "01" : StringUtils.equals(CD_TYPE, "5") ? "02" : "03");
                                        mDropDownSilsaDiv.performItemClicked();
                                        // "1" and "3" mean a whole count, "2" and "4" a partial
                                        // one, the reverse of the CD_TYPE1 choice in save.
                                        mYnAll = StringUtils.equalsAny(CD_TYPE, "1", "3");

                                        // The order date, work date and work number are taken from
                                        // the first row; every row of the work shares them.
                                        mDtOrder = tmp.DT_ORDER;
                                        mDpWork.setDate(tmp.DT_INVENTORY);
                                        mDropdownWorkNum.setCDS(new CDS(tmp.CD_INVENTORYBILL, tmp.CD_INVENTORYBILL));
                                        mDropdownWorkNum.setText(tmp.CD_INVENTORYBILL);
                                        String CD_TYPE2 = tmp.CD_TYPE2;
                                        // Display label for CD_TYPE2: "1" and "2" get their own
                                        // labels, and any other value gets the third.
                                        String DS_TYPE2 = StringUtils.equals(CD_TYPE2, "1") ? "중간관리자 교체" : StringUtils.equals(CD_TYPE2, "2") ? "정기 재고조사" : "사업자 교체";

                                        // Types "1" and "2" restore the area text, "3" and "4" the
                                        // inspection type pair.
                                        if (StringUtils.equalsAny(CD_TYPE, "1", "2"))
                                            mTfGubun.setText(tmp.CD_LOCATION);
                                        else if (StringUtils.equalsAny(CD_TYPE, "3", "4"))
                                            mTfGubun.setCDS(new CDS(CD_TYPE2, DS_TYPE2));
                                        mTfOrder.setText(!StringUtils.isBlank(tmp.CD_ORDER) ? tmp.CD_ORDER : "");

                                        ShopInventoryWorkBill detail;
                                        // Rebuilds the products from the saved detail rows. The
                                        // first row seen for a key creates the product and its
                                        // target; any target above zero marks stock as known.
                                        for (int i = 0; i < master.size(); i++) {
                                            detail = master.get(i);
                                            String style = detail.CD_STYLE;
                                            String color = detail.CD_COLOR;
                                            String size = detail.CD_SIZE;
                                            String rfidCode = detail.DS_BARCODE;

                                            Product<Info_QtyTarget> product = mProductMap.get(style + color + size);
                                            if (product == null) {
                                                product = new Product<>(style, color, size);
                                                product.INFO = new Info_QtyTarget();
                                                product.INFO.QT_TARGET = detail.QT_TARGET;
                                                if (product.INFO.QT_TARGET > 0 && !mIsShownStock)
                                                    mIsShownStock = true;
                                                mProductMap.put(style + color + size, product);
                                            }

                                            if (detail.QTY > 0) {
                                                product.addCode(rfidCode);

                                                // An RFID row stands for one tag and adds 1, while a
                                                // non-RFID row holds the whole count. Example: three
                                                // RFID rows of one product give qty 3, and one
                                                // barcode row with QTY 4 gives qty 4.
                                                if (StringUtils.equals(detail.YN_RFID, "Y")) product.qty++;
                                                else product.qty = detail.QTY;

                                                // Here the out-of-target mark needs known stock, a
                                                // partial count and a zero target.
                                                if (mIsShownStock && !mYnAll && product.INFO.QT_TARGET == 0)
                                                    product.INFO.QTY = -1;
                                            }
                                            mProductMap.put(style + color + size, product);
                                        }

                                        // The counter is rebuilt from the restored quantities, and
                                        // the header locks only if it is not locked already.
                                        mListView.reDraw();
                                        mListView.notifyDataSetChanged();

                                        setCountText();

                                        if (mDpWork.isEnabled()) lockComponent(true);

                                        // A transmitted work turns off save and stock, while
                                        // delete is enabled only for a transmitted work on this
                                        // path.
                                        mIsTrans = StringUtils.equals(tmp.YN_TRANS, "Y");
                                        mBtnSave.setEnabled(!StringUtils.equals(tmp.YN_TRANS, "Y"));
                                        mBtnDelete.setEnabled(StringUtils.equals(tmp.YN_TRANS, "Y"));
                                        if (mUseStock)
                                            mBtnStock.setEnabled(!StringUtils.equals(tmp.YN_TRANS, "Y"));
                                    } else {
                                        // No saved work: a partial order ("부분" in TP_WORK) loads
                                        // the order's products as targets, while a whole order
                                        // only sets mYnAll and preloads nothing.
                                        if (StringUtils.equals(selectedRow.cell(DefHeader.TP_WORK).getText(), "부분")) {
                                            mYnAll = false;
                                            mRxLocalDataManager.getShopInventoryOrderProduct(selectedRow.cell(DefHeader.DT_ORDER).getText(), CD_ORDER).subscribe(new LocalDbObserver<JsonArray>(root) {
                                                @Override
                                                protected void onHandleSuccess(JsonArray results) {
                                                    if (results != null && results.size() > 0) {
                                                        for (JsonElement row : results) {
                                                            String style = DefRest.getString(row, "CD_STYLE");
                                                            String color = DefRest.getString(row, "CD_COLOR");
                                                            String size = DefRest.getString(row, "CD_SIZE");
                                                            Product<Info_QtyTarget> wording = new Product<>(style, color, size);
                                                            wording.INFO = new Info_QtyTarget();
                                                            mDtOrder = DefRest.getString(row, "DT_ORDER");
                                                            // The order's QTY becomes the target. Each row
                                                            // overwrites mDtOrder, so the last row's date wins.
                                                            wording.INFO.QT_TARGET = DefRest.getInt(row, "QTY");
                                                            mProductMap.put(style + color + size, wording);
                                                        }
                                                        // Targets come from the order, so stock counts as
                                                        // shown and the mismatch colors apply.
                                                        mIsShownStock = true;
                                                        mListView.reDraw();
                                                        mListView.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        } else {
                                            mYnAll = true;
                                        }
                                        mBtnSave.setEnabled(true);
                                        // The area field takes the hidden TP_INSP and DS_INSP
                                        // columns as its code and display.
                                        mTfGubun.setCDS(new CDS(selectedRow.cell(DefHeader.TEMP0).getText(), selectedRow.cell(DefHeader.TEMP1).getText()));
                                    }
                                }
                            });
                }
            }

            // Clears the dialog list and refills it from the order query; TP_GOODS "A" shows as
            // whole ("전체"), and any other value shows as partial.
            private void search(UsListView listview, String orderNum, String dtOrder) {
                listview.clear();

                mRxLocalDataManager.getShopInventoryOrder(dtOrder, orderNum).subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray jsonArray) {
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (JsonElement object : jsonArray) {
                                Row row = listview.newRow();

                                row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(object, "DT_ORDER"));
                                row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(object, "CD_ORDER"));
                                row.cell(DefHeader.TP_WORK).setText(StringUtils.equals(DefRest.getString(object, "TP_GOODS"), "A") ? "전체" : "부분");
                                row.cell(DefHeader.TEMP0).setText(DefRest.getString(object, "TP_INSP"));
                                row.cell(DefHeader.TEMP1).setText(DefRest.getString(object, "DS_INSP"));
                            }
                            listview.notifyDataSetChanged();

                            if (tfInformation.isFocused()) tfInformation.hideSoftInputAndClearFocus();
                        }
                    }
                });
            }
        }).setTitle("의뢰 선택").show();
    }

    /**
     * Specific-product picker: filter products by brand, year, season, item or style, check them
     * into a bottom list backed by mSpecificMap, and confirm to rebuild mProductMap as a partial
     * count of those products.
     */
    protected void searchSpecificInventory() {
        // The dialog reads barcodes for product lookup, so RFID mode is left while it is open;
        // both buttons switch back.
        if (ScannerHelper.getMode() == MODE.RFID)
            ScannerHelper.SetMode(MODE.BARCODE);

        // Snapshot restored on cancel. It is a shallow clone: the Scs values are shared, and only
        // the map membership is restored.
        HashMap<String, Scs<String>> beforeMap = (HashMap<String, Scs<String>>) mSpecificMap.clone();
        AlertDialog dialog = UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            final int density = (int) root.getResources().getDisplayMetrics().density;

            // Filters start as the master code lists themselves; searchGroup replaces them with
            // new lists.
            UsList<CDS> brands = mBrandList, years = mYearList, seasons = mSeasonList, items = mItemList;

            UsTextField tfBrand, tfYear, tfSeason, tfItem, tfProduct;
            UsListView listviewTop;
            UsThemedButton btnApply, btnDelete;
            LinearLayout.LayoutParams params;
            LinearLayout condition;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listviewBottom) {
                // Shared layout params with zero width and weight 1, so the two views in each row
                // split it evenly.
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // Registers the dialog for scanner input so barcodes reach onScanBarcode.
                dialog.listenScanner(); //팝업 뜰 때 리스너 추가
                condition = dialog.addView(LinearLayout.class);
                // The id lets the neutral button find this panel and hide or show it.
                condition.setId(R.id.inquiryCondition);
                condition.setOrientation(LinearLayout.VERTICAL);

                LinearLayout ll1 = new LinearLayout(root);
                tfBrand = new UsTextField(root);
                tfBrand.setOriginHint("브랜드를 선택해주세요.");
                tfBrand.setTitle(root.getString(R.string.common_brand));
                tfBrand.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfBrand.setRightIconDrawable(R.drawable.vector_btn_search);
                tfBrand.setText(getString(R.string.common_all));
                tfBrand.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, root.getResources().getDisplayMetrics()));
                tfBrand.setTextInputPadding(33, 10, 33, 10);
                tfBrand.setReadOnly(true);
                tfBrand.setLayoutParams(params);
                tfBrand.setOnRightIconClickListener(v -> searchGroup(1));

                tfYear = new UsTextField(root);
                tfYear.setOriginHint("년도를 선택해주세요.");
                tfYear.setTitle(root.getString(R.string.header_year));
                tfYear.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfYear.setRightIconDrawable(R.drawable.vector_btn_search);
                tfYear.setText(getString(R.string.common_all));
                tfYear.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, root.getResources().getDisplayMetrics()));
                tfYear.setTextInputPadding(33, 10, 33, 10);
                tfYear.setReadOnly(true);
                tfYear.setLayoutParams(params);
                tfYear.setOnRightIconClickListener(v -> searchGroup(2));

                ll1.addView(tfBrand);
                ll1.addView(tfYear);
                // Row heights scale with screen density, e.g. 40 times density 3 gives 120 px.
                ll1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * density));

                LinearLayout ll2 = new LinearLayout(root);
                tfSeason = new UsTextField(root);
                tfSeason.setOriginHint("시즌을 선택해주세요.");
                tfSeason.setTitle(root.getString(R.string.header_season));
                tfSeason.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfSeason.setRightIconDrawable(R.drawable.vector_btn_search);
                tfSeason.setText(getString(R.string.common_all));
                tfSeason.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, root.getResources().getDisplayMetrics()));
                tfSeason.setTextInputPadding(33, 10, 33, 10);
                tfSeason.setReadOnly(true);
                tfSeason.setLayoutParams(params);
                tfSeason.setOnRightIconClickListener(v -> searchGroup(3));

                tfItem = new UsTextField(root);
                tfItem.setOriginHint("아이템을 선택해주세요.");
                tfItem.setTitle(root.getString(R.string.common_cd_item));
                tfItem.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfItem.setRightIconDrawable(R.drawable.vector_btn_search);
                tfItem.setText(getString(R.string.common_all));
                tfItem.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, root.getResources().getDisplayMetrics()));
                tfItem.setTextInputPadding(33, 10, 33, 10);
                tfItem.setReadOnly(true);
                tfItem.setLayoutParams(params);
                tfItem.setOnRightIconClickListener(v -> searchGroup(4));

                ll2.addView(tfSeason);
                ll2.addView(tfItem);
                ll2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * density));

                LinearLayout ll3 = new LinearLayout(root);
                tfProduct = new UsTextField(root);
                tfProduct.setOriginHint(getString(R.string.msg_plz_enter_product_code));
                tfProduct.setTitle(root.getString(R.string.common_product_code));
                tfProduct.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfProduct.setRightIconDrawable(R.drawable.vector_btn_search);
                tfProduct.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, root.getResources().getDisplayMetrics()));
                tfProduct.setTextInputPadding(33, 10, 33, 10);
                tfProduct.setAllCaps(true);
                tfProduct.setLayoutParams(params);
                tfProduct.setOnRightIconClickListener(v -> searchProduct(tfProduct.getText(), false));
                tfProduct.setOnKeyEnterDownListener(text -> searchProduct(tfProduct.getText(), false));
                tfProduct.setOnEditorNextDoneActionListener(() -> {
                    searchProduct(tfProduct.getText(), false);
                });

                ll3.addView(tfProduct);
                LinearLayout.LayoutParams productRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * density);
                productRowParams.bottomMargin = 5 * density;
                ll3.setLayoutParams(productRowParams);

                condition.addView(ll1); condition.addView(ll2); condition.addView(ll3);
                condition.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                listviewTop = dialog.addView(UsListView.class);
                listviewTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                // The top list shows query results, one row per style, color and size key.
                listviewTop.setAdapter(new UsListView.OnAdapterInitialize<JsonElement>() {

                    @Override
                    public void onInitialize(UsListAdapter listAdapter) {
                        listAdapter.addHeader(DefHeader.Check)
                                .addHeader(DefHeader.CD_STYLE, R.string.common_product)
                                .addHeader(DefHeader.CD_COLOR)
                                .addHeader(DefHeader.CD_SIZE);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter listAdapter, JsonElement result) {
                        String style = DefRest.getString(result, "CD_STYLE");
                        String color = DefRest.getString(result, "CD_COLOR");
                        String size = DefRest.getString(result, "CD_SIZE");

                        // A result whose key already has a row is skipped, so repeated results are
                        // not duplicated.
                        Row row = listviewTop.row(style + color + size);
                        if (row == null) {
                            row = listviewTop.newRow();

                            row.cell(DefHeader.CD_STYLE).setText(style);
                            row.cell(DefHeader.CD_COLOR).setText(color);
                            row.cell(DefHeader.CD_SIZE).setText(size);

                            row.setTag(style + color + size);
                        }
                    }
                });

                btnApply = new UsThemedButton(root);
                btnApply.setText(R.string.common_apply);
                btnApply.setGravity(Gravity.CENTER);
                btnApply.setPadding(7, 7, 7, 7);
                btnApply.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, root.getResources().getDisplayMetrics()));
                btnApply.setLayoutParams(params);
                // Apply copies checked top rows into the selection, and delete removes checked
                // bottom rows.
                btnApply.setOnClickListener(view -> apply(listviewBottom, true));

                btnDelete = new UsThemedButton(root);
                btnDelete.setText(R.string.btn_delete);
                btnDelete.setGravity(Gravity.CENTER);
                btnDelete.setPadding(7, 7, 7, 7);
                btnDelete.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, root.getResources().getDisplayMetrics()));
                btnDelete.setLayoutParams(params);
                btnDelete.setOnClickListener(view -> apply(listviewBottom, false));

                LinearLayout ll = dialog.addView(LinearLayout.class);
                ll.addView(btnApply);
                ll.addView(btnDelete);
                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30 * density));

                // The bottom list mirrors mSpecificMap: the first 300 rows are shown, and later
                // rows load in pages of 300 on scrolling.
                listviewBottom.setAdapter(new UsListView.OnCollectionAdapterInitialize<Scs<String>>(mSpecificMap.values()) {

                    boolean SCROLL_SEARCH_COMPLETE = false;
                    int SCROLL_START_INDEX = 0;
                    int SCROLL_END_INDEX = 300;

                    @Override
                    public void onInitialize(UsListAdapter listAdapter) {
                        listAdapter.addHeader(DefHeader.Check)
                                .addHeader(DefHeader.CD_STYLE, R.string.common_product)
                                .addHeader(DefHeader.CD_COLOR)
                                .addHeader(DefHeader.CD_SIZE);
                    }

                    @Override
                    public void displayObject(UsListAdapter listAdapter, Scs<String> scs) {
                        Row row = listAdapter.row(scs.CD_STYLE + scs.CD_COLOR + scs.CD_SIZE);
                        // A row is added on the first page only while fewer than 300 rows exist,
                        // and always on later pages. Example: 650 picks show 300; reaching the
                        // bottom moves the indexes to 300 and 600 and adds 300..600; the next
                        // reach adds 600..650.
                        if (row == null && ((SCROLL_START_INDEX == 0 && listAdapter.rows().size() < SCROLL_END_INDEX) || SCROLL_START_INDEX > 0)) {
                            row = listAdapter.newRow();
                            row.cell(DefHeader.CD_STYLE).setText(scs.CD_STYLE);
                            row.cell(DefHeader.CD_COLOR).setText(scs.CD_COLOR);
                            row.cell(DefHeader.CD_SIZE).setText(scs.CD_SIZE);
                            row.setTag(scs.CD_STYLE + scs.CD_COLOR + scs.CD_SIZE);
                        }
                    }

                    @Override
                    public boolean usePagination() { return true; }

                    @Override
                    public boolean hasDisplayedAll() {
                        return SCROLL_SEARCH_COMPLETE;
                    }

                    // Each time the bottom is reached, both indexes move forward by 300, then the
                    // slice from the start to the end index is shown. hasDisplayedAll reports
                    // true while a page loads and once the end index passes the map size.
                    @Override
                    public void onScrollReachBottom() {
                        SCROLL_SEARCH_COMPLETE = true;
                        Log.d("END_INDEX", SCROLL_END_INDEX + "/" + mSpecificMap.size());
                        if (SCROLL_END_INDEX < mSpecificMap.size()) {
                            SCROLL_START_INDEX += 300;
                            SCROLL_END_INDEX += 300;
                            List<Scs<String>> lst = new ArrayList<>(mSpecificMap.values())
                                    .subList(SCROLL_START_INDEX, Math.min(SCROLL_END_INDEX, mSpecificMap.size()));
                            if (lst.size() == 0) return;
                            showLoadingProgress();
                            for (Scs<String> find : lst) {
                                listviewBottom.displayObject(find);
                            }

                            SCROLL_SEARCH_COMPLETE = false;

                            if (mProgressDlg.isShowing()) mProgressDlg.dismiss();
                        }
                    }

                    // Scrolling counts as stopped when the first visible item is at or past the
                    // page start and the last visible item is not the final row.
                    @Override
                    public boolean hasScrollStopping(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        return firstVisibleItem >= SCROLL_START_INDEX && firstVisibleItem + visibleItemCount < totalItemCount;
                    }
                });
            }

            // Looks up the scanned barcode, puts the product's style into the field and searches
            // by it; the barcode path skips the input checks of searchProduct.
            @Override
            public boolean onScanBarcode(String barcode) {
                mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
                    @Override
                    protected void onHandleSuccess(JsonObject output) {
                        // A match needs a non-null CD_STYLE; otherwise a not-found message plays.
                        boolean isExists = output != null && output.get("CD_STYLE") != null && !output.get("CD_STYLE").isJsonNull();

                        if (isExists) {
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                            Product wording = new Product<>(output);
                            tfProduct.setText(wording.style);
                            String style = tfProduct.getText();

                            searchProduct(style, true);
                        } else {
                            toastOrDlgShowWithSound(true, false, R.string.msg_empty_found);
                        }
                    }
                });
                // Returning true marks the scan as handled by the dialog.
                return true;
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                // The scanner returns to RFID on confirm even if nothing was picked.
                if (ScannerHelper.getMode() == MODE.BARCODE) {
                    ScannerHelper.SetMode(MODE.RFID);
                }
                // The first check looks at the shown bottom rows; the map itself is checked again
                // in onComplete.
                if (listView.rows().size() == 0) {
                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                } else {
                    mListView.clear();
                    mProductMap.clear();

                    mTfOrder.setText("");

                    // Passes mSpecificMap through the scheduler; onComplete reads the map stored
                    // by onNext.
                    Observable.fromCallable(() -> mSpecificMap).compose(RxUtil.applyScheduler())
                            .subscribe(new Observer<HashMap<String, Scs<String>>>() {
                                private HashMap<String, Scs<String>> scsMap;
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(HashMap<String, Scs<String>> scsMap) {
                                    this.scsMap = scsMap;
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    int mapSize = scsMap.size();
                                    Log.d("mapSize", "::::::::::" + mapSize);
                                    // An empty map only shows the no-selection message.
                                    if (mapSize == 0) {
                                        toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                                    } else {
                                        showLoadingProgress();
                                        // Creates a product with an empty target for each picked
                                        // key, puts it into mProductMap on the emitting thread,
                                        // and after a 500 ms delay displays each one on the UI
                                        // thread. mProductMap was cleared on confirm, so every
                                        // product is new.
                                        Observable.create((ObservableOnSubscribe<Product<Info_QtyTarget>>) emitter -> {
                                            for (Scs<String> detail : mSpecificMap.values()) {
                                                String CD_STYLE = detail.CD_STYLE;
                                                String CD_COLOR = detail.CD_COLOR;
                                                String CD_SIZE = detail.CD_SIZE;

                                                Product<Info_QtyTarget> product = mProductMap.get(CD_STYLE + CD_COLOR + CD_SIZE);
                                                if (product == null) {
                                                    product = new Product<>(CD_STYLE, CD_COLOR, CD_SIZE);
                                                    product.INFO = new Info_QtyTarget();
                                                    mProductMap.put(CD_STYLE + CD_COLOR + CD_SIZE, product);
                                                }
                                                emitter.onNext(product);
                                            }
                                            emitter.onComplete();
                                        }).delay(500, TimeUnit.MILLISECONDS)
                                                .compose(root.bindToLifecycle())
                                                .subscribe(new Observer<Product<Info_QtyTarget>>() {
                                                    @Override
                                                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(@io.reactivex.annotations.NonNull Product<Info_QtyTarget> product) {
                                                        root.runOnUiThread(() -> {
                                                            mListView.displayObject(product);
                                                        });
                                                    }

                                                    @Override
                                                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        // The progress dialog closes once all products have
                                                        // been emitted.
                                                        if (mProgressDlg.isShowing()) mProgressDlg.dismiss();

                                                        // Picked products make the work a partial count, and
                                                        // delete is turned off since nothing is saved yet.
                                                        mYnAll = false;

                                                        // Summary text in the order field: the first picked
                                                        // item as "STYLE-COLOR-SIZE", plus a suffix with the
                                                        // count minus one when more than one product exists.
                                                        // Example: 4 products give the first item's text and
                                                        // a suffix with 3.
                                                        root.runOnUiThread(() -> {
                                                            mTfOrder.setText(mSpecificMap.values().toArray(new Scs[]{})[0].CD_STYLE + "-" + mSpecificMap.values().toArray(new Scs[]{})[0].CD_COLOR + "-" + mSpecificMap.values().toArray(new Scs[]{})[0].CD_SIZE + (mProductMap.size() > 1 ? "외 " + (mProductMap.size() - 1) + "개" : ""));
                                                            mBtnSave.setEnabled(true);
                                                            mBtnDelete.setEnabled(false);
                                                        });
                                                    }
                                                });
                                    }
                                }
                            });
                }
            }

            @Override
            public void onNegativeBtnClick() {
                // Cancel puts the snapshot back, so additions and removals made in the dialog are
                // discarded; the scanner returns to RFID.
                mSpecificMap = beforeMap;
                if (ScannerHelper.getMode() == MODE.BARCODE) {
                    ScannerHelper.SetMode(MODE.RFID);
                }
            }

            // Reads the checked rows of the top list (apply) or the bottom list (delete) off the
            // UI thread, then edits mSpecificMap and the bottom list row by row after a 1000 ms
            // delay.
            private void apply(UsListView listviewBottom, boolean IS_APPLY) {
                showLoadingProgress();

                Observable.fromCallable(() -> IS_APPLY ? listviewTop.getCheckedRow() : listviewBottom.getCheckedRow())
                        .compose(RxUtil.applyScheduler())
                        .subscribe(new Observer<RowList>() {
                            private RowList rowList;

                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull RowList list) {
                                rowList = list;
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                if (mProgressDlg.isShowing()) mProgressDlg.dismiss();

                                // With nothing checked, only a message shows.
                                if (rowList.size() == 0) {
                                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                                } else {
                                    showLoadingProgress();
                                    // Apply adds a new Scs only for keys not already picked, but
                                    // emits every checked key; the bottom list's own row lookup
                                    // keeps it from being shown twice.
                                    Observable.create((ObservableOnSubscribe<Scs<String>>) emitter -> {
                                        for (Row row : rowList) {
                                            String CD_STYLE = row.cell(DefHeader.CD_STYLE).getText();
                                            String CD_COLOR = row.cell(DefHeader.CD_COLOR).getText();
                                            String CD_SIZE = row.cell(DefHeader.CD_SIZE).getText();

                                            Scs<String> scs = mSpecificMap.get(CD_STYLE + CD_COLOR + CD_SIZE);
                                            if (IS_APPLY) {
                                                if (scs == null) {
                                                    scs = new Scs<>(CD_STYLE, CD_COLOR, CD_SIZE);
                                                    mSpecificMap.put(scs.CD_STYLE + scs.CD_COLOR + scs.CD_SIZE, scs);
                                                }
                                                emitter.onNext(scs);
                                            } else {
                                                // Delete removes by row tag, which is the same
                                                // concatenated key, and drops the row at once.
                                                mSpecificMap.remove(row.getTag());
                                                listviewBottom.removeRow(row);

                                                // An empty Scs is emitted so onNext has something to
                                                // skip; it carries no style.
                                                emitter.onNext(new Scs<>());
                                            }
                                        }
                                        emitter.onComplete();
                                    }).delay(1000, TimeUnit.MILLISECONDS)
                                            .compose(root.bindToLifecycle())
                                            .subscribe(new Observer<Scs<String>>() {
                                                @Override
                                                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                                                }

                                                @Override
                                                public void onNext(@io.reactivex.annotations.NonNull Scs<String> scs) {
                                                    // Rows are displayed only while the bottom list
                                                    // holds fewer than 300, matching the first page of
                                                    // its pagination.
                                                    if (!StringUtils.isBlank(scs.CD_STYLE) && listviewBottom.rows().size() < 300) {
                                                        root.runOnUiThread(() -> listviewBottom.displayObject(scs));
                                                    }
                                                }

                                                @Override
                                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {
                                                    if (mProgressDlg.isShowing()) mProgressDlg.dismiss();

                                                    // Only delete needs the refresh, since apply
                                                    // refreshes through displayObject.
                                                    if (!IS_APPLY) root.runOnUiThread(listviewBottom::notifyDataSetChanged);
                                                }
                                            });
                                }
                            }
                        });

            }

            // Group picker for one filter: 1 brand, 2 year, 3 season, any other value item. It
            // lists the full master codes with checkboxes and writes the chosen set back to that
            // filter and its field.
            private void searchGroup(int iWhatIsMe) {
                UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                    UsList<CDS> cdsList = new UsList<>();

                    @Override
                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                        listView.setAdapter(listAdapter -> listAdapter.addHeader(DefHeader.Check)
                                .addHeader(DefHeader.CODE)
                                .addHeader(DefHeader.DISPLAY));

                        // When the field shows the all text ("전체"), no row is pre-checked.
                        boolean CheckTrueAll = false;

                        if (iWhatIsMe == 1) {
                            cdsList = mBrandList;
                            CheckTrueAll = StringUtils.equals(tfBrand.getText(), "전체") ? true : false;
                        } else if (iWhatIsMe == 2) {
                            cdsList = mYearList;
                            CheckTrueAll = StringUtils.equals(tfYear.getText(), "전체") ? true : false;
                        } else if (iWhatIsMe == 3) {
                            cdsList = mSeasonList;
                            CheckTrueAll = StringUtils.equals(tfSeason.getText(), "전체") ? true : false;
                        } else {
                            cdsList = mItemList;
                            CheckTrueAll = StringUtils.equals(tfItem.getText(), "전체") ? true : false;
                        }

                        for (CDS cds : cdsList) {
                            Row row = listView.newRow();
                            // Otherwise a row is pre-checked if its code is in any of the four
                            // current filter lists.
                            if (!CheckTrueAll) {
                                if (brands.contains(cds) || years.contains(cds) || seasons.contains(cds) || items.contains(cds)) {
                                    row.cell(DefHeader.Check).setText("T");
                                }
                            }

                            row.cell(DefHeader.CODE).setText(cds.getCode());
                            row.cell(DefHeader.DISPLAY).setText(cds.getDisplay());
                            row.setTag(cds);

                            listView.displayObject(row);
                            listView.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listContent) {
                        String displays;
                        RowList checkedRowList = listContent.getCheckedRow();
                        // Nothing checked: a message plays, the field shows the all text, and the
                        // filter becomes a copy of the full master list that cdsList still holds.
                        if (checkedRowList.size() == 0) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                            displays = "전체";
                        } else {
                            cdsList = new UsList<>();
                            for (Row row : checkedRowList) {
                                cdsList.add((CDS) row.getTag());
                            }
                            // Display text is the first choice plus a suffix with the rest count;
                            // e.g. 3 checked brands show the first and a suffix with 2.
                            displays = cdsList.get(0).getDisplay() + ((cdsList.size() > 1 ? "외 " + (cdsList.size() - 1) + "개" : ""));
                        }

                        if (iWhatIsMe == 1) {
                            // A new list is made instead of clearing, because brands starts as the
                            // same object as mBrandList, and clearing it would empty the master
                            // list.
                            brands = new UsList<>(); brands.addAll(cdsList);
                            tfBrand.setText(displays);
                        } else if (iWhatIsMe == 2) {
                            years = new UsList<>(); years.addAll(cdsList);
                            tfYear.setText(displays);
                        } else if (iWhatIsMe == 3) {
                            seasons = new UsList<>(); seasons.addAll(cdsList);
                            tfSeason.setText(displays);
                        } else {
                            items = new UsList<>(); items.addAll(cdsList);
                            tfItem.setText(displays);
                        }
                    }
                }).setTitle("그룹 선택").show();

                // Hides the product field's keyboard so the group dialog is not covered.
                if (tfProduct.isFocused()) tfProduct.hideSoftInputAndClearFocus();
            }

            // Runs the product query with the given style and the four filters. Input checks apply
            // only to typed searches, and they test the field text rather than the style argument.
            private void searchProduct(String style, boolean isBarcodeScan) {
                if (!isBarcodeScan) {
                    if (StringUtils.isBlank(tfProduct.getText())) {
                        // A blank style needs both year and season narrowed. The search is refused
                        // while either filter still has as many entries as its master list, e.g. 5
                        // of 5 years.
                        if (years.size() == mYearList.size() || seasons.size() == mSeasonList.size()) {
                            toastOrDlgShowWithSound(false, false, "년도와 시즌을 선택해주세요.");
                            return;
                        }
                    } else if (tfProduct.getText().length() < getStyleSearchOptionLength()) {
                        toastOrDlgShowWithSound(false, false, String.format(getString(R.string.msg_default_input_upper_length), getStyleSearchOptionLength()));
                        return;
                    }
                }

                // The top list is emptied and the field cleared before the query; the style
                // argument has already been taken, so the query still uses it.
                listviewTop.clear();

                tfProduct.setText("");
                if (tfProduct.isFocused()) tfProduct.hideSoftInputAndClearFocus();

                // Each filter is reduced to distinct codes before the query.
                mRxLocalDataManager.getProductByBrandYearSeasonItem(style, brands.distinct(brand -> brand.getCode()), years.distinct(year -> year.getCode()), seasons.distinct(season -> season.getCode()), items.distinct(item -> item.getCode()))
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray results) {
                                if (results.size() == 0) {
                                    toastOrDlgShowWithSound(false, false, "조회된 자료가 없습니다.");
                                } else {
                                    showLoadingProgress();
                                    // Non-empty results are replayed after a 500 ms delay and
                                    // displayed one by one on the UI thread; the progress dialog
                                    // closes when all are done.
                                    Observable.fromCallable(() -> results)
                                            .compose(root.bindToLifecycle())
                                            .subscribe(new Observer<JsonArray>() {
                                                private JsonArray results;
                                                @Override
                                                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                                                }

                                                @Override
                                                public void onNext(@io.reactivex.annotations.NonNull JsonArray value) {
                                                    results = value;
                                                }

                                                @Override
                                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {
                                                    Observable.create((ObservableOnSubscribe<JsonElement>) emitter -> {
                                                        for (JsonElement row : results) {
                                                            emitter.onNext(row);
                                                        }
                                                        emitter.onComplete();
                                                    }).delay(500, TimeUnit.MILLISECONDS)
                                                            .compose(root.bindToLifecycle())
                                                            .subscribe(new Observer<JsonElement>() {
                                                                @Override
                                                                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                                                                }

                                                                @Override
                                                                public void onNext(@io.reactivex.annotations.NonNull JsonElement row) {
                                                                    root.runOnUiThread(() -> listviewTop.displayObject(row));
                                                                }

                                                                @Override
                                                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                                                                }

                                                                @Override
                                                                public void onComplete() {
                                                                    if (mProgressDlg.isShowing()) mProgressDlg.dismiss();
                                                                }
                                                            });
                                                }
                                            });
                                }
                            }
                        });
            }
        }).setNeutralButton(R.string.btn_hide).setTitle("특정상품 선택").setUnRegistAutoCloseDialog(true)
                .show();

        // Setting the button's own click listener after show replaces the default one that would
        // close the dialog, so the neutral button only toggles the condition panel and its label.
        Button nButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        nButton.setOnClickListener(view -> {
            LinearLayout condition = dialog.findViewById(R.id.inquiryCondition);
            if (condition.getVisibility() == View.VISIBLE) {
                condition.setVisibility(View.GONE);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(R.string.btn_show);
            } else {
                condition.setVisibility(View.VISIBLE);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(R.string.btn_hide);
            }
        });
    }

    /**
     * Locks or unlocks the header while a count exists: date, type, work number and the order
     * icon. Every path that empties the count calls it with false.
     */
    protected void lockComponent(boolean lock) {
        mDpWork.setEnabled(!lock);
        mDropDownSilsaDiv.setSelectEnable(!lock);
        mDropdownWorkNum.setSelectEnable(!lock);
        mTfOrder.setRightIconVisible(!lock);
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    /**
     * Rejects tags that are not 32 characters or that Product.convert cannot turn into a product;
     * these are dropped without a message. A blocked state is reported only for a convertible tag,
     * and then the scanner stops so the message is not repeated.
     */
    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        if (rfidCodeScanned.length() != 32) return false;

        // Under type "03" with info use, an order must be chosen first; a transmitted work is
        // refused.
        String msg = "";
        if (mUseInfo && StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "03") && StringUtils.isBlank(mTfOrder.getText()))
            msg = "의뢰를 선택해주세요.";
        else if (mIsTrans)
            msg = "이미 전송된 작업번호이므로 작업할 수 없습니다.";

        Product product;
        try {
            product = Product.convert(Product.Type.RFID, rfidCodeScanned);
        } catch (ProductConvertException e) {
            return false;
        }
        if (product == null) return false;

        if (!StringUtils.isBlank(msg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, true, msg);
            return false;
        }
        return true;
    }

    /**
     * Stores a validated tag as a pending read under its "style-color-size" key, unless the tag is
     * already pending or already applied to the product.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Nothing happens when the base class could not build a product.
        if (rfidProduct == null) return;

        // A new work moves its date to today on the first read while the header is still editable.
        if (mDpWork.isEnabled() && StringUtils.equals(mDropdownWorkNum.getSelectedCDS().getDisplay(), "(NEW)")) {
            mDpWork.setToday();
        }

        // The product map uses the joined key and the read map the dashed key, so both lookups
        // build their own key.
        Product p = mProductMap.get(rfidProduct.style + rfidProduct.color + rfidProduct.size);
        UsList<String> list = mReadMap.get(rfidProduct.style + "-" + rfidProduct.color + "-" + rfidProduct.size);
        // The new list goes into the map only when a read is added, so unknown products never
        // leave empty entries.
        if (list == null) { //읽은 코드 값 담는 리스트가 없을 경우 list 생성
            list = new UsList<>();
        }

        if (!list.contains(rfidCodeScanned)) { //읽은 코드 값이 없을 경우 add
            if (p == null) {
                // Unknown products are accepted only when the type is not "01" or the count is
                // whole, and then only for a whole count or with DS_VALUE1 "Y". Example: type "01"
                // in a partial count ignores the tag silently.
                if (!StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01") || mYnAll) {
                    if (mYnAll || StringUtils.equals(mReadNonTarget.DS_VALUE1, "Y")) {
                        list.add(rfidCodeScanned);
                        mReadMap.put(rfidProduct.style + "-" + rfidProduct.color + "-" + rfidProduct.size, list);
                        afterReadSucceed();
                    }
                }
            } else {
                if (p.getCodes().size() > 0) {
                    // A product whose first code is not 32 characters was counted by barcode; a
                    // tag for it stops the scanner and asks for the barcode.
                    if (((String) p.getCodes().get(0)).length() != 32) {
                        ScannerHelper.Stop();
                        toastOrDlgShowWithSound(true, true, "비RFID 상품입니다.[" + rfidProduct.style + "-" + rfidProduct.color + "-" + rfidProduct.size + "]\n상품바코드를 스캔해주세요.");
                    } else if (!p.containsCode(rfidCodeScanned)) {
                        // A tag already applied to this product is skipped, so the same tag cannot
                        // count twice across applies.
                        list.add(rfidCodeScanned);
                        mReadMap.put(rfidProduct.style + "-" + rfidProduct.color + "-" + rfidProduct.size, list);
                        afterReadSucceed();
                    }
                } else {
                    // A product with no codes yet, e.g. a target loaded from stock or an order,
                    // takes any tag.
                    list.add(rfidCodeScanned);
                    mReadMap.put(rfidProduct.style + "-" + rfidProduct.color + "-" + rfidProduct.size, list);
                    afterReadSucceed();
                }
            }
        }
    }

    /**
     * Runs after each accepted read: save is enabled again, the count is rebuilt, the header locks
     * while anything is counted, and the RFID beep plays.
     */
    protected void afterReadSucceed() {
        if (!mBtnSave.isEnabled()) {
            mBtnSave.setEnabled(true);
        }

        setCountText();
        lockComponent(mCount > 0);
        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
    }

    /**
     * Checks a barcode scan in order: empty value, transmitted work, type "03" without an order,
     * then length over the area limit. The first failing check shows its message, and true means
     * the scan may go on.
     */
    protected boolean scanCheck(String scanValue) {
        String msg;
        if (scanValue.isEmpty()) msg = "스캔된 바코드가 없습니다.";
        else if (mIsTrans) msg = "이미 전송된 작업번호이므로 작업할 수 없습니다.";
        else if (StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "03") && StringUtils.isBlank(mTfOrder.getText()))
            msg = "의뢰를 선택해주세요.";
        else if (mLocationLength > 0 && scanValue.length() > mLocationLength)
            msg = "실사구역은 " + mLocationLength + "자리까지 입력 가능합니다.";
        else msg = "";

        if (!StringUtils.isBlank(msg))
            toastOrDlgShowWithSound(true, true, msg);

        return StringUtils.isBlank(msg);
    }

    @Override
    public void onScannerBarcode(String scanValue) {
        // A failed check has already shown its message; the scan is dropped.
        if (!scanCheck(scanValue)) return;

        mRxLocalDataManager.getProductByBarcode(scanValue).subscribe(new LocalDbObserver<JsonObject>(root) {
            @Override
            protected void onHandleSuccess(JsonObject output) {
                // Barcodes that match no product do nothing and make no sound.
                boolean isExists = output != null && output.get("CD_STYLE") != null && !output.get("CD_STYLE").isJsonNull();

                if (isExists) {
                    // RFID products are refused by barcode; they must be read by tag.
                    if (StringUtils.equals(DefRest.getString(output, "YN_RFID"), "Y")) {
                        toastOrDlgShowWithSound(true, true, R.string.msg_RFID_product);
                        return;
                    }

                    String style = DefRest.getString(output, "CD_STYLE");
                    String color = DefRest.getString(output, "CD_COLOR");
                    String size = DefRest.getString(output, "CD_SIZE");

                    // Known products always take the barcode into the pending reads.
                    Product<Info_QtyTarget> wording = mProductMap.get(style + color + size);
                    if (wording != null) {
                        UsList<String> list = mReadMap.get(style + "-" + color + "-" + size);
                        if (list == null) list = new UsList<>();
                        // There is no duplicate check here, so scanning the same barcode twice
                        // adds two entries, each counting one piece.
                        list.add(scanValue);
                        mReadMap.put(style + "-" + color + "-" + size, list);
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    } else {
                        // Unknown products follow the same type, whole-count and DS_VALUE1 rule as
                        // RFID reads.
                        if (!StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01") || mYnAll) {
                            if (mYnAll || StringUtils.equals(mReadNonTarget.DS_VALUE1, "Y")) {
                                UsList<String> list = mReadMap.get(style + "-" + color + "-" + size);
                                if (list == null) list = new UsList<>();
                                list.add(scanValue);
                                mReadMap.put(style + "-" + color + "-" + size, list);
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            }
                        }
                    }
                    // The count, save state and lock are updated for any product found in the
                    // master, even when the scan itself was ignored.
                    setCountText();
                    if (!mBtnSave.isEnabled()) mBtnSave.setEnabled(true);

                    lockComponent(true);
                }
            }
        });
    }

    @Override
    public void onCameraBarcodeScan(String scanValue) {
        // Camera results take the exact hardware barcode path, checks included.
        onScannerBarcode(scanValue);
    }

    /**
     * Queries the work number list for the date in the picker off the UI thread. An error offers a
     * message whose action returns to the init fragment.
     */
    protected void refreshNewBillSequence() {
        String dtOrder = mDpWork.getDateText();
        Observable.fromCallable(() -> {
            return mShopDao.getShopInventoryWorkSequences(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, dtOrder);
        }).compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WorkInfo> output) {
                        applyBillSequence(output);
                    }

                    @Override
                    protected void onHandleError(Throwable e, String msg) {
                        toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
                    }
                });
    }

    /**
     * Turns each WorkInfo into a code/display pair for the work number dropdown, in the order
     * returned.
     */
    protected void applyBillSequence(List<WorkInfo> works) {
        UsList<CDS> tmpList = new UsList<>(list -> {
            for (WorkInfo work : works) {
                list.add(new CDS(work.CD_BILL, work.DS_BILL));
            }
        });
        mDropdownWorkNum.setAdapterItems(tmpList);
    }

    /**
     * "(NEW)" resets to a fresh work. Any other number loads that work's saved rows for the picked
     * date and rebuilds products, targets and flags.
     */
    protected void searchInventoryBill(CDS bill) {
        if (StringUtils.equals(bill.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
        } else {
            // The current code is kept so the dropdown can go back to it when the work is not
            // found.
            String beforeCode = mDropdownWorkNum.getSelectedCDS().getCode();

            // A query error becomes an empty list and is handled as not found.
            Observable.fromCallable(() -> {
                return mShopDao.getInventoryWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDpWork.getDateText(), bill.getCode());
            }).compose(RxUtil.applyScheduler())
                    .onErrorReturn(e -> new ArrayList<>())
                    .subscribe(new LocalDbObserver<List<ShopInventoryWorkBill>>(root) {
                        @Override
                        protected void onHandleSuccess(List<ShopInventoryWorkBill> master) {
                            if (master.size() > 0) {
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                String CD_TYPE = master.get(0).CD_TYPE1;

                                // Same CD_TYPE1 mapping as the order path. The type click runs
                                // billClear, so the maps are empty before rows are added and the
                                // fields are filled afterwards.
                                mDropDownSilsaDiv.setCdsByCode(StringUtils.equalsAny(CD_TYPE, "1", "2") ? "01" : StringUtils.equals(CD_TYPE, "5") ? "02" : "03");
                                mDropDownSilsaDiv.performItemClicked();
                                mYnAll = StringUtils.equalsAny(CD_TYPE, "1", "3");

                                // Types "3" and "4" restore the order date and inspection type,
                                // while the others restore the area text.
                                if (StringUtils.equalsAny(CD_TYPE, "3", "4")) {
                                    mDtOrder = master.get(0).DT_ORDER;
                                    String CD_TYPE2 = master.get(0).CD_TYPE2;
                                    String DS_TYPE2 = StringUtils.equals(CD_TYPE2, "1") ? "중간관리자 교체" : StringUtils.equals(CD_TYPE2, "2") ? "정기 재고조사" : "사업자 교체";
                                    mTfGubun.setCDS(new CDS(CD_TYPE2, DS_TYPE2));
                                } else {
                                    mTfGubun.setText(master.get(0).CD_LOCATION);
                                }
                                mTfOrder.setText(!StringUtils.isBlank(master.get(0).CD_ORDER) ? master.get(0).CD_ORDER : "");

                                if (mDpWork.isEnabled()) lockComponent(true);

                                ShopInventoryWorkBill detail;
                                for (int i = 0; i < master.size(); i++) {
                                    detail = master.get(i);
                                    String style = detail.CD_STYLE;
                                    String color = detail.CD_COLOR;
                                    String size = detail.CD_SIZE;
                                    String rfidCode = detail.DS_BARCODE;

                                    Product<Info_QtyTarget> product = mProductMap.get(style + color + size);
                                    if (product == null) {
                                        product = new Product<>(style, color, size);
                                        product.INFO = new Info_QtyTarget();
                                        product.INFO.QT_TARGET = detail.QT_TARGET;
                                        if (product.INFO.QT_TARGET > 0 && !mIsShownStock)
                                            mIsShownStock = true;
                                        mProductMap.put(style + color + size, product);

                                        // For a partial type "2", the selection map is rebuilt so
                                        // the picker shows the saved products.
                                        if (StringUtils.equals(CD_TYPE, "2")) { //부분
                                            Scs<String> scs = new Scs<>();
                                            scs.CD_STYLE = detail.CD_STYLE;
                                            scs.CD_COLOR = detail.CD_COLOR;
                                            scs.CD_SIZE = detail.CD_SIZE;
                                            mSpecificMap.put(detail.CD_STYLE + detail.CD_COLOR + detail.CD_SIZE, scs);
                                        }
                                    }

                                    // Rows with QTY 0 carry only the target; counted rows add
                                    // their code, and qty grows as in the order path.
                                    if (detail.QTY > 0) {
                                        product.addCode(rfidCode);

                                        if (StringUtils.equals(detail.YN_RFID, "Y")) product.qty++;
                                        else product.qty = detail.QTY;

                                        // Here the out-of-target mark checks the type instead of
                                        // known stock: not "01", partial count and zero target.
                                        if (!StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01") && !mYnAll && product.INFO.QT_TARGET == 0)
                                            product.INFO.QTY = -1;
                                    }

                                    mProductMap.put(style + color + size, product);
                                }
                                mListView.reDraw();
                                setCountText();

                                // Delete stays on for any loaded work, while save and stock are
                                // turned off once it is transmitted.
                                mIsTrans = StringUtils.equals(master.get(0).YN_TRANS, "Y");
                                mBtnSave.setEnabled(!StringUtils.equals(master.get(0).YN_TRANS, "Y"));
                                mBtnDelete.setEnabled(true);
                                if (mUseStock)
                                    mBtnStock.setEnabled(!StringUtils.equals(master.get(0).YN_TRANS, "Y"));
                            } else {
                                // A work that cannot be found puts the dropdown back on the
                                // previous code.
                                toastOrDlgShowWithSound(true, false, "작업번호를 찾을 수 없습니다.");
                                mDropdownWorkNum.setCdsByCode(beforeCode);
                            }
                        }
                    });
        }
    }

    /**
     * Checks the count before save and opens a list of mismatched products instead of saving when
     * any exist. isTrans and action pass through to save untouched.
     */
    protected void validateSave(boolean isTrans, Action.P0 action) {
        UsList<Scs> duplicatedList = new UsList<>();
        String msg = "";

        // Collects the joined keys of counted products; they are used for the RFID check below.
        List<String> codes = new ArrayList<>();
        for (Map.Entry<String, Product<Info_QtyTarget>> entry : mProductMap.entrySet()) {
            if (entry.getValue().qty > 0)
                codes.add(entry.getKey());
        }

        // Order of checks: nothing counted, pending reads not applied, then a valid work number.
        // Without a work number, the last branch sets its own message.
        if (codes.size() == 0 && mReadMap.size() == 0) {
            msg = "작업 내역이 없습니다.";
        } else if (mReadMap.size() > 0) {
            msg = "검수반영을 해주세요.";
        } else if (mDropdownWorkNum.getSelectedCDS() != null && !mDropdownWorkNum.getSelectedCDS().getCode().isEmpty()) {
            // The area length is checked only under type "01" with location use and a set length.
            if (mUseLocation && StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01") && mLocationLength > 0 && (mTfGubun.getText().length() > mLocationLength))
                msg = "실사구역은 " + mLocationLength + "자리까지 입력 가능합니다.";
            else if ((!mYnAll && StringUtils.equals(mReadNonTarget.DS_VALUE2, "N")) || (mUseStock && !saveOverStock())) {
                for (Product<Info_QtyTarget> product : mProductMap.values()) {
                    if (product.INFO.QTY == -1 && !mYnAll && StringUtils.equals(mReadNonTarget.DS_VALUE2, "N")) {
                        msg = "대상 외 상품이 존재합니다.";
                        break;
                    } else if (product.qty > product.INFO.QT_TARGET && mUseStock && !saveOverStock()) {
                        msg = "재고수량보다 많은 상품이 존재합니다.";
                        break;
                    }
                }
            }
            if (StringUtils.isBlank(msg)) {
                boolean isRfidProduct, isMempty;
                // Asks which of the counted products are RFID products; execute() runs the query
                // and returns its rows directly.
                JsonArray jsonArray = DefStaticQueryService.CMN.checkIsRfidProduct(codes).execute();
                String style, color, size;
                Product<Info_QtyTarget> product;
                for (JsonElement result : jsonArray) {
                    isRfidProduct = StringUtils.equals(DefRest.getString(result, "YN_RFID"), "Y");
                    style = DefRest.getString(result, "CD_STYLE");
                    color = DefRest.getString(result, "CD_COLOR");
                    size = DefRest.getString(result, "CD_SIZE");
                    product = mProductMap.get(style + color + size);
                    if (product != null) {
                        // A first code of 32 characters means the product was counted by tag.
                        // Example: tag-counted but YN_RFID "N", or barcode-counted but YN_RFID
                        // "Y", adds a mismatch row with the matching note.
                        isMempty = product.getCodes().get(0).length() == 32;
                        if ((isMempty && !isRfidProduct) || (!isMempty && isRfidProduct)) {
                            duplicatedList.add(new Scs<>(style, color, size, getString(isRfidProduct ? R.string.msg_RFID_product : R.string.msg_non_RFID_product)));
                        }
                    }
                }
            }
        } else {
            msg = "작업번호를 불러올 수 없습니다.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, false, msg);
        } else if (duplicatedList.size() > 0) {
            // Mismatches are listed with the product code and note in error color; the dialog has
            // no cancel button, and nothing is saved.
            UsDlgListView.build(root, (dialog, listView) -> {
                listView.setAdapter(listAdapter -> listAdapter.addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_REMARK));
                for (Scs dupl : duplicatedList) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.CD_PROD).setText(dupl.CD_STYLE + "-" + dupl.CD_COLOR + "-" + dupl.CD_SIZE);
                    row.cell(DefHeader.DS_REMARK).setText((String)dupl.INFO);
                    row.setErrorBackgroundColor();
                    listView.notifyDataSetChanged();
                }
            }).removeNegativeButton().setTitle("상품체크 결과").show();
        } else {
            // Saves only when there is no message and no mismatch.
            save(isTrans, action);
        }
    }

    /**
     * Writes the current work: builds the master from the header fields, then runs delete old
     * master, insert master, and insert details in order, off the UI thread. Full success either
     * resets the screen or runs the given action.
     */
    protected void save(boolean isTrans, Action.P0 action) {
        final String DT_INVENTORY = mDpWork.getDateText();
        final String CD_INVENTORYBILL = mDropdownWorkNum.getSelectedCDS().getCode();
        ShopInventoryMaster master = new ShopInventoryMaster(DT_INVENTORY, CD_INVENTORYBILL);
        master.DT_ORDER = mDtOrder;
        master.CD_ORDER = mTfOrder.getText();
        master.CD_CUSTOMER = DefSetting.CD_CUSTOMER;
        master.CD_SHOP = DefSetting.CD_CUSTOMER;
        // Example: type "03" with info use gives "3" for a whole count and "4" for a partial one;
        // "02" gives "5"; any other type gives "1" (whole) or "2" (partial). Loading maps these
        // back.
        master.CD_TYPE1 = StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "03") && mUseInfo ? (mYnAll ? "3" : "4") : StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "02") ? "5" : (mYnAll ? "1" : "2");
        // CD_TYPE2 is taken from the second field only under type "03"; CD_LOCATION is kept only
        // under "01".
        master.CD_TYPE2 = mTfGubun.getCDS() != null && StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "03") ? mTfGubun.getCDS().getCode() : "";
        master.CD_LOCATION = StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01") ? mTfGubun.getText() : "";
        // Every saved master starts as not transmitted.
        master.YN_TRANS = "N";

        // The delete Observable is not subscribed by delete here, so concat runs it first and the
        // insert then does not meet an existing master.
        Observable<Integer> deleteMaster = delete(false, master);
        Observable<Long> insertMaster = Observable.fromCallable(() -> {
            return mShopDao.insertShopInventoryMaster(master);
        });
        // Detail lines are built only when concat reaches this step, so they reflect mProductMap
        // at that moment. NO_LINE counts up across all products from 1.
        Observable<Object> insertDetails = Observable.fromCallable(() -> {
            List<ShopInventoryDetail> details = new ArrayList<>();
            int NO_LINE = 1;
            for (Product<Info_QtyTarget> product : mProductMap.values()) {
                if ((product.getCodes().size() > 0 && product.getCodes().get(0).length() != 32) || product.qty == 0) {
                    ShopInventoryDetail detail = new ShopInventoryDetail();
                    detail.DT_INVENTORY = DT_INVENTORY;
                    detail.CD_INVENTORYBILL = CD_INVENTORYBILL;
                    detail.NO_LINE = NO_LINE++;
                    detail.CD_STYLE = product.style;
                    detail.DS_DEGREE = product.degree;
                    detail.CD_COLOR = product.color;
                    detail.CD_SIZE = product.size;
                    detail.QTY = product.qty;
                    // A zero line keeps its target but has no barcode.
                    detail.DS_BARCODE = product.qty > 0 ? product.getCodes().get(0) : "";
                    detail.QT_TARGET = product.INFO.QT_TARGET;
                    detail.YN_RFID = "N";
                    details.add(detail);
                } else {
                    for (String rfidCode : product.getCodes()) {
                        ShopInventoryDetail detail = new ShopInventoryDetail();
                        detail.DT_INVENTORY = DT_INVENTORY;
                        detail.CD_INVENTORYBILL = CD_INVENTORYBILL;
                        detail.NO_LINE = NO_LINE++;
                        detail.CD_STYLE = product.style;
                        detail.DS_DEGREE = product.degree;
                        detail.CD_COLOR = product.color;
                        detail.CD_SIZE = product.size;
                        detail.DS_BARCODE = rfidCode;
                        detail.QTY = 1;
                        detail.QT_TARGET = product.INFO.QT_TARGET;
                        detail.YN_RFID = "Y";
                        details.add(detail);
                    }
                }
            }
            return mShopDao.insertShopInventoryDetails(details);
        });

        // concat subscribes one step at a time, so the master is deleted before the new master and
        // details are inserted.
        Observable.concat(deleteMaster, insertMaster, insertDetails)
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {
                    // Tracks results across the three emissions; the delete result is an Integer,
                    // which matches neither branch below, so only the inserts add to successCnt.
                    int successCnt = 0, finished = 0;

                    @Override
                    protected void onHandleSuccess(Object output) {
                        // finished counts emissions, so all three steps must have produced a
                        // result.
                        finished++;
                        if (output instanceof List) {
                            for (Long value : (List<Long>) output) {
                                successCnt += value;
                            }
                        } else if (output instanceof Long) {
                            successCnt += (Long) output;
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        // Success needs all three steps and a positive insert total. A plain save
                        // shows a message and resets, while a transmit save hands off to the
                        // action.
                        if (successCnt > 0 && finished == 3) {
                            if (!isTrans) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
                                onCustomerDepartChanged();
                            } else {
                                if (action != null)
                                    action.apply();
                            }
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // After any failed step the master is deleted again so no half-written
                        // work remains; the outcome of that delete is ignored.
                        super.onError(e);
                        delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
                    }
                });
    }

    /**
     * Returns an Observable that deletes the given master by date and number when subscribed. With
     * isNeedToast it also subscribes once on its own.
     */
    private Observable<Integer> delete(boolean isNeedToast, ShopInventoryMaster master) {
        Observable observable = Observable.fromCallable(() -> {
            return mShopDao.deleteShopInventoryMaster(master);
        });

        // Used by the delete button: the sound plays and the screen resets even when no row was
        // deleted, and the deleted message shows only when rows were.
        if (isNeedToast) {
            observable.compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(root) {
                        @Override
                        protected void onHandleSuccess(Integer output) {
                            if (output > 0)
                                toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            onCustomerDepartChanged();
                        }
                    });
        }

        // Returned without scheduling; the caller picks the threads.
        return observable;
    }

    /**
     * Creates a new dialog on each call and stores it in mProgressDlg; the transparent background
     * leaves only the spinner visible.
     */
    public void showLoadingProgress() {
        mProgressDlg = new UsLoadingProgress(root);
        mProgressDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDlg.show();
    }

    /**
     * Business key for the work type lookup in onAfterViews.
     */
    @Override
    public String getBusinessName() {
        return "INVENTORY_SHOP";
    }

    @Override
    public int getWorkNameRes() {
        // String resource for this screen's work title.
        return R.string.scanner_option_title_shop_inventory_regist;
    }

    /**
     * Nothing is restored; a recreated screen starts from onAfterViews.
     */
    @Override
    protected void restoreState(JsonObject savedState) {
    }

    /**
     * Nothing is written, and false is returned.
     */
    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }
}
