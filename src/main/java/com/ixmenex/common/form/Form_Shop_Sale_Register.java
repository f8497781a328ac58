/*
 * Runs a shop sale or return entry screen. Items come in from RFID reads, hardware or camera
 * barcodes and the product search dialog, and all of them land in one shared product list that
 * both list adapters draw. The bottom buttons act on that list: Save writes it to the local Room
 * tables and, if the online box is checked, sends it to the server; Delete removes the stored
 * bill; the price button asks the server for current prices. onCustomerDepartChanged clears the
 * screen and then asks for a new local bill number, and it runs after each completed save, send or
 * delete. YN_TRANS marks a bill that was already sent, and while it is set, editing, saving and
 * scanning are blocked.
 */
package com.ixmenex.common.form;

import android.util.Log;
import android.util.TypedValue;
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
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopSaleDetail;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_SaleProduct;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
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
import com.ixmenex.common.views.themed.UsThemedCheckBox;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_shop_sale_register)
public class Form_Shop_Sale_Register extends AbstAnnotationSubMenuFragment
        implements IShopSaleSQLiteHelper, MenuActivity.OnCameraBarcodeScanListener {

    @ViewById(R.id.dpSale) protected UsDatePicker mDpSale;
    @ViewById(R.id.tfBill) protected UsTextField mTfBill;
    @ViewById(R.id.dropdownCdSale) protected UsDropDownField mDropdownCdSale;
    @ViewById(R.id.rgType) protected UsRadioGroup mRgType;
    @ViewById(R.id.tfBuyer) protected UsTextField mTfBuyer;
    @ViewById(R.id.tfPhone) protected UsTextField mTfPhone;
    @ViewById(R.id.tfRemark) protected UsTextField mTfRemark;
    @ViewById(R.id.cbYnOnline) protected UsThemedCheckBox mCbYnOnline;
    @ViewById(R.id.tfBarcode) protected UsTextField mTfBarcode;
    @ViewById(R.id.btn_barcode) protected UsImageButton mBtnBarcode;
    @ViewById(R.id.listView) protected UsListView mListView;
    @ViewById(R.id.countTextView) protected UsCountTextView mCountTextView;

    /**
     * A panel that onExpandInquiryCondition collapses or expands with an animation.
     */
    @ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;

    /**
     * Created in onAfterViews by setBottomButton, so they stay null until then; their enabled
     * state follows YN_TRANS whenever a bill is loaded or restored.
     */
    protected Button mBtnSave;
    protected Button mBtnDelete;
    protected Button mBtnSearch;

    /**
     * Set to true when a loaded or restored bill has already been sent. While it is true,
     * validateSave refuses to save and onScannerBarcode refuses new scans. Only
     * onCustomerDepartChangedWithoutRefreshBill sets it back to false.
     */
    protected boolean YN_TRANS = false;
    /**
     * The server-side bill code read from a loaded work record; delete puts it into the master key
     * it builds from the screen.
     */
    protected String cdServerBill;

    /**
     * The sale type code and label pairs read once from the code master in onAfterViews; if the
     * list is empty after loading, the screen returns to the init fragment.
     */
    protected UsList<CDS> cdsSaleTypeList = new UsList<>();
    /**
     * The single source of items for the screen. The sale and return adapters, the close button
     * check, getCollection, save and saveState all use this same instance, so it is cleared and
     * refilled in place and never replaced with a new list.
     */
    protected ProductList<Info_SaleProduct> mProductList = new ProductList<>();

    protected String mWorkTitleText;

    /**
     * Builds the bottom buttons, field listeners, the two list adapters and the sale type
     * dropdown, then resets the screen through onCustomerDepartChanged. That reset needs mBtnSave
     * and mBtnDelete, so it must stay the last step.
     */
    @Override
    protected void onAfterViews(View v) {
        //특정 회사는 입력항목 숨김
        if(StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
            // For one specific company code, the online-send checkbox is hidden, so validateSave
            // always reads it as unchecked and passes "N".
            mCbYnOnline.setVisibility(View.GONE);
        }

        setScannerStatusView(mCountTextView);

        // The check passed here is true only while the list holds at least one entry.
        setBottomButtonToClear(() -> mProductList.size() > 0);

        mBtnSave = setBottomButton(R.string.btn_save, view -> {
            if(mProductList != null && mProductList.size() != 0) {
                // The save runs only after the user confirms; validateSave then checks the bill
                // number, the list, YN_TRANS and the phone length before it writes anything.
                UsMaterialDlgSimple.build(root, this::validateSave)
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confirm_save)
                        .show();
            } else {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
        });

        mBtnDelete = setBottomButton(R.string.btn_delete, view -> {
            if(mProductList != null && mProductList.size() != 0) {
                // A delete started by the user passes false with no master, so delete builds the
                // key from the date, the bill field and cdServerBill.
                UsMaterialDlgSimple.build(root, () -> delete(false, null))
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confim_delete)
                        .show();
            } else {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
        });

        mBtnSearch = setBottomButton(R.string.btn_price_search, view -> {
            // The price lookup needs the network, so it stops here before it builds any request.
            if(!DefCommon.isNetworkConnected(root)){
                toastOrDlgShowWithSound(true, false, "네트워크 상태를 확인해주세요.");
                return;
            }

            if(mProductList != null && mProductList.size() != 0) {
                // Collects each distinct style/color/size triple only once. For example, three
                // entries for one item under two sale types become a single request row.
                UsList<Scs<String>> scsList = new UsList<>();
                for(Product<Info_SaleProduct> product : mProductList) {
                    Scs<String> search = scsList.find(scs ->
                            StringUtils.equals(scs.CD_STYLE, product.style)
                            && StringUtils.equals(scs.CD_COLOR, product.color)
                            && StringUtils.equals(scs.CD_SIZE, product.size)
                    );
                    if(search == null) {
                        scsList.add(new Scs<>(product.style, product.color, product.size));
                    }
                }

                // The server answers with one Scs per triple, and INFO holds the price. Every list
                // row whose product matches the triple gets that price in UN_CURRENT.
                mRxDataManager.shopSalePrice(scsList)
                        .subscribe(new NetworkObserver<UsList<Scs<String>>>(root) {
                            @Override
                            protected void onHandleSuccess(UsList<Scs<String>> scsList) {
                                for(Scs<String> scs : scsList) {
                                    for(Row row : mListView.rows()) {
                                        Product product = (Product) row.getTag();
                                        if(StringUtils.equals(product.style, scs.CD_STYLE)
                                                && StringUtils.equals(product.color, scs.CD_COLOR)
                                                && StringUtils.equals(product.size, scs.CD_SIZE)) {
                                            ((Info_SaleProduct) product.INFO).UN_CURRENT = DefCommon.formatDecimal(StringUtils.isNumeric(scs.INFO) ? scs.INFO : "0");
                                        }
                                    }
                                }
                                // The redraw rebuilds the rows from the product INFO, and only
                                // then can setCountView add up the new prices from the price
                                // column.
                                mListView.reDraw();
                                setCountView();

                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            }
                        });
            } else {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
        });

        setBottomButtonToClose(mProductList);

        // Reacts only to the end date of the picker. Changing the date while items are listed
        // needs a confirmation, because the reset clears the list and moves to a new bill.
        mDpSale.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
            if(!StringUtils.equals(previousToDate, toDate)
                    && mProductList.size() > 0) {
                AbstListenMaterialDialog.OnListenDialogListener listener = new AbstListenMaterialDialog.OnListenDialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        // The reset calls setToday on the picker, so it must run before setDate;
                        // in the other order the chosen date would be overwritten with today.
                        onCustomerDepartChangedWithoutRefreshBill();
                        mDpSale.setDate(toDate);
                        // refreshLocalBill reads the date from the picker, so the new date has to
                        // be set before the bill number is requested.
                        refreshLocalBill();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        // Cancel puts the picker back to the previous date, so the listed items
                        // still match the date shown.
                        mDpSale.setDate(previousToDate);
                    }
                };

                UsMaterialDlgSimple.build(root, listener)
                        .setNegativeButton()
                        .setMsg("작업중인 데이터가 있습니다.\n일자 변경 시 초기화됩니다.")
                        .show();
            } else {
                // Same order as the confirmed path: reset first, then set the date, then fetch a
                // bill number for that date.
                onCustomerDepartChangedWithoutRefreshBill();

                mDpSale.setDate(toDate);
                refreshLocalBill();
            }
        });
        // Opens the saved-work popup. The filter it passes depends on the company code, and the
        // chosen bill is loaded into the screen by searchWorkData.
        mTfBill.setOnRightIconClickListener(view -> onOpenWorkPopup(root
                , StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE") ?"N" :"%"
                , this::searchWorkData));

        //휴대폰번호
        mTfPhone.setCounterLength(4);
        // Together with the counter length of 4 above, this matches validateSave, which accepts an
        // empty phone field or exactly four characters.
        mTfPhone.setErrorText("연락처는 최대 4자리입니다.");

        //돋보기 버튼
        mTfBarcode.setOnRightIconClickListener(view -> {
            // A blank field opens the product search dialog straight away. Otherwise the typed
            // text goes to UsFunction.existSearchOrAction with two handlers: one scans it
            // directly, the other opens the search dialog, scans the chosen item and closes the
            // keyboard.
            if(StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root
                        , mTfBarcode.getText()
                        , this::onScannerBarcode
                        , barcode -> {
                            DefStaticDlg.showSearchProduct(root, searched -> {
                                onScannerBarcode(searched);
                                mTfBarcode.hideSoftInputAndClearFocus();
                            });
                        });
            }
        });

        mBtnBarcode.setOnClickListener(view -> {
            // A camera scan result comes back through onCameraBarcodeScan, which passes it on to
            // onScannerBarcode.
            root.requestBarcodeCameraScan();
        });

        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);

        // TEXT 크기
        mCountTextView.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, root.getResources().getDisplayMetrics()));
        mCountTextView.setTextBold();

        // The sale adapter is tied to the sale radio button's id, so mRgType can switch to it
        // later through changeAdapter. It is the only adapter with a price column (TEMP2), and
        // setCountView adds that column up.
        mListView.setAdapter(R.id.rbTpSale,
                new UsListView.OnProductAdapterInitialize<Info_SaleProduct>(mProductList) {

                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        // TEMP0 holds the sale type label and TEMP1 the tag price; both columns
                        // are hidden but keep their values. The dropdown handler compares TEMP0
                        // with the chosen label.
                        adapter.addHeader(DefHeader.Index)
                                .addHeader(DefHeader.CD_PROD)
                                .addHeader(DefHeader.TEMP2, Properties.build().setWidth(80).setTitleRes(R.string.common_am_sale).setGravity(Gravity.END))
                                .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped).setWidth(50))
                                .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                                .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_tp_sale_type).setWidth(65).setVisible(false))
                                .addHeader(DefHeader.TEMP1, Properties.build().setWidth(100).setTitleRes(R.string.common_am_tag).setVisible(false))
                                .setOnRowLongClickListener(row -> {
                                    // The row is marked as selected so that a later sale type
                                    // choice in the dropdown applies to this row.
                                    adapter.setSelectedRow(row);
                                    adapter.notifyDataSetChanged();

                                    Product<Info_SaleProduct> product = (Product) row.getTag();
                                    UsCommon.showProductModifyPopup(root
                                            , product
                                            , product.INFO.QTY
                                            , (newQty, barcodeInfo) -> {
                                                // The popup returns the new quantity and a barcode
                                                // record. A barcode that is not yet in the uids is
                                                // added both as a product code and as a uid, and
                                                // save then writes one more detail line for it.
                                                product.INFO.QTY = newQty;

                                                String barcode = DefRest.getString(barcodeInfo, "DS_BARCODE");

                                                if(!product.INFO.uids.contains(barcode)) {
                                                    product.addCode(DefRest.getString(barcodeInfo, "DS_BARCODE"));
                                                    product.INFO.uids.add(DefRest.getString(barcodeInfo, "DS_BARCODE"));
                                                }

                                                // A quantity of zero removes the entry and redraws
                                                // the whole list; any other value only refreshes
                                                // this row.
                                                if(product.INFO.QTY == 0) {
                                                    mProductList.remove(product);
                                                    mListView.reDraw();
                                                } else {
                                                    mListView.displayObject(product);
                                                }

                                                setCountView();
                                            }
                                            , () -> {
                                                // The delete option asks again before it removes the
                                                // entry from the shared list and recalculates the
                                                // total.
                                                UsMaterialDlgSimple.build(root, () -> {
                                                            mProductList.remove(product);
                                                            mListView.reDraw();
                                                            setCountView();
                                                        }).setMsg(R.string.msg_confirm_delete_selected_line)
                                                        .setPositiveButtonListener(R.string.common_delete)
                                                        .setNegativeButton()
                                                        .show();
                                            });

                                    // Returning true consumes the long click, so a normal click is
                                    // not also fired for the same row.
                                    return true;
                                })
                                .isSelectRow(true)
                                .isHaveFooter(true);
                    }

                    // Reuses the product's row if one exists. Code, sale type, tag price, current
                    // price and serial are written only when the row is first created, so changing
                    // them later needs a full reDraw, which rebuilds all rows.
                    @Override
                    public void displayProduct(UsListAdapter adapter, Product<Info_SaleProduct> product) {
                        Row row = adapter.row(product);
                        if(row == null) {
                            row = adapter.newRow();
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                            row.cell(DefHeader.TEMP0).setText(product.INFO.DS_MARGIN);
                            row.cell(DefHeader.TEMP1).setText(product.INFO.UN_TAG);
                            row.cell(DefHeader.TEMP2).setText(product.INFO.UN_CURRENT);

                            if(product.INFO.YN_RFID) {
                                // An RFID entry carries exactly one tag in its uids, and the
                                // serial column shows that first tag parsed through the project's
                                // code parser.
                                row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, product.INFO.uids.get(0)));
                            }

                            row.setTag(product);
                        }

                        // The quantity cell is refreshed on every call: non-RFID entries show QTY,
                        // RFID entries show the number of tags, which is 1 for entries made by
                        // onPassScannerRfidCode.
                        if(!product.INFO.YN_RFID) {
                            row.cell(DefHeader.QTY).setIntText(product.INFO.QTY);
                        } else {
                            row.cell(DefHeader.QTY).setIntText(product.INFO.uids.size());
                        }

                        row.setNormalBackgroundColor();
                    }

                    @Override
                    public void onReDrawAll(UsListAdapter adapter) {
                        // The base call runs before the loop, then every entry of the shared list
                        // is drawn again in list order.
                        super.onReDrawAll(adapter);

                        for(Product<Info_SaleProduct> product : mProductList) {
                            displayProduct(adapter, product);
                        }
                    }
                });

        // The return adapter uses the same shared list and the same long-click editing as the sale
        // adapter, but has no price column. For returns, setCountView adds up quantities instead
        // of prices.
        mListView.addAdapter(R.id.rbTpReturn,
                new UsListView.OnProductAdapterInitialize<Info_SaleProduct>(mProductList) {

                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        adapter.addHeader(DefHeader.Index)
                                .addHeader(DefHeader.CD_PROD)
                                .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped).setWidth(40))
                                .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(100))
                                .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_tp_sale_type).setWidth(65).setVisible(false))
                                .addHeader(DefHeader.TEMP1, Properties.build().setWidth(100).setTitleRes(R.string.common_am_tag).setVisible(false))
                                .setOnRowLongClickListener(row -> {
                                    adapter.setSelectedRow(row);

                                    Product<Info_SaleProduct> product = (Product) row.getTag();
                                    UsCommon.showProductModifyPopup(root
                                            , product
                                            , product.INFO.QTY
                                            , (newQty, barcodeInfo) -> {
                                                product.INFO.QTY = newQty;

                                                String barcode = DefRest.getString(barcodeInfo, "DS_BARCODE");

                                                if(!product.INFO.uids.contains(barcode)) {
                                                    product.addCode(DefRest.getString(barcodeInfo, "DS_BARCODE"));
                                                    product.INFO.uids.add(DefRest.getString(barcodeInfo, "DS_BARCODE"));
                                                }

                                                if(product.INFO.QTY == 0) {
                                                    mProductList.remove(product);
                                                    mListView.reDraw();
                                                } else {
                                                    mListView.displayObject(product);
                                                }

                                                setCountView();
                                            }
                                            , () -> {
                                                UsMaterialDlgSimple.build(root, () -> {
                                                            mProductList.remove(product);
                                                            // Unlike the sale adapter, this delete path also
                                                            // notifies the adapter before the redraw.
                                                            adapter.notifyDataSetChanged();
                                                            mListView.reDraw();

                                                            setCountView();
                                                        }).setMsg(R.string.msg_confirm_delete_selected_line)
                                                        .setPositiveButtonListener(R.string.common_delete)
                                                        .setNegativeButton()
                                                        .show();
                                            });

                                    return true;
                                })
                                .isSelectRow(true)
                                .isHaveFooter(true);
                    }

                    @Override
                    public void displayProduct(UsListAdapter adapter, Product<Info_SaleProduct> product) {
                        Row row = adapter.row(product);
                        if(row == null) {
                            row = adapter.newRow();
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                            row.cell(DefHeader.TEMP0).setText(product.INFO.DS_MARGIN);
                            row.cell(DefHeader.TEMP1).setText(product.INFO.UN_TAG);

                            if(product.INFO.YN_RFID) {
                                row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, product.INFO.uids.get(0)));
                            }

                            row.setTag(product);
                        }

                        if(!product.INFO.YN_RFID) {
                            row.cell(DefHeader.QTY).setIntText(product.INFO.QTY);
                        } else {
                            row.cell(DefHeader.QTY).setIntText(product.INFO.uids.size());
                        }

                        row.setNormalBackgroundColor();
                    }

                    @Override
                    public void onReDrawAll(UsListAdapter adapter) {
                        super.onReDrawAll(adapter);

                        for(Product<Info_SaleProduct> product : mProductList) {
                            displayProduct(adapter, product);
                        }
                    }
                });

        // Switching between sale and return swaps the adapter over the same list, and the total is
        // recalculated because the summary changes from price total to item count.
        mRgType.setOnCheckedChangeListener((group, checkedId) -> {
            mListView.changeAdapter(checkedId);

            setCountView();
        });

        //판매유형 drop down field
        Observable.fromCallable(() -> {
            for(JsonElement row : DefStaticQueryService.CMN.getCodeMstByType("PT").execute()) {
                String cd_code = DefRest.getString(row, "CD_CODE");
                String ds_code = DefRest.getString(row, "DS_CODE");
                CDS cds = new CDS(cd_code, ds_code);
                cdsSaleTypeList.add(cds);
            }

            return true;
        }).compose(bindToLifecycle())
                .subscribe(new LocalDbObserver<Object>(root){

                    @Override
                    protected void onHandleSuccess(Object o) {
                        // With no sale types, items cannot get a margin code, so the user is told
                        // to download the work data and the screen goes back to the init fragment;
                        // a load error takes the same path.
                        if(cdsSaleTypeList == null || cdsSaleTypeList.size() == 0){
                            UsMaterialDlgSimple.build(root)
                                    .setMsg(R.string.msg_plz_download_becuase_work_data_is_empty)
                                    .show();
                            root.replaceInitFragment();
                        } else {
                            // This listener only moves the dropdown's selection to the clicked
                            // code.
                            mDropdownCdSale.setAdapterItems(cdsSaleTypeList);
                            mDropdownCdSale.setItemClickListener(cds -> mDropdownCdSale.setCdsByCode(cds.getCode()));
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable t, String message) {
                        UsMaterialDlgSimple.build(root)
                                .setMsg(R.string.msg_plz_download_becuase_work_data_is_empty)
                                .show();
                        root.replaceInitFragment();
                    }
                });

        // Changes the sale type of the selected row after a confirmation. Nothing happens with no
        // selected row, or when the row already shows the chosen label.
        mDropdownCdSale.setItemClickListener(cds -> {
            Row selectedRow = mListView.getSelectedRow();
            if(selectedRow != null
                    && !StringUtils.equals(selectedRow.cell(DefHeader.TEMP0).getText(), cds.getDisplay())) {
                UsMaterialDlgSimple.build(root, () -> {
                            Product<Info_SaleProduct> targetProduct = (Product<Info_SaleProduct>) selectedRow.getTag();
                            if(targetProduct == null) return;

                            // Looks for another non-RFID entry with the same item, the chosen sale
                            // type and all of the target's uids. If one is found, the two are
                            // merged: target QTY 2 joined with an existing QTY 3 gives one entry
                            // with QTY 5, and the target's row is removed.
                            Product<Info_SaleProduct> sameSaleTypeProduct = mProductList.find(check ->
                                    StringUtils.equals(check.style, targetProduct.style)
                                            && StringUtils.equals(check.color, targetProduct.color)
                                            && StringUtils.equals(check.size, targetProduct.size)
                                            && !check.INFO.YN_RFID
                                            && check.INFO.uids.containsAll(targetProduct.INFO.uids)
                                            && StringUtils.equals(check.INFO.CD_MARGIN, cds.getCode())
                                            && StringUtils.equals(check.INFO.DS_MARGIN, cds.getDisplay())
                            );
                            if(sameSaleTypeProduct != null) {
                                sameSaleTypeProduct.INFO.QTY += targetProduct.INFO.QTY;

                                mProductList.remove(targetProduct);
                                mListView.removeRow(selectedRow);
                            } else {
                                // With no entry to merge into, the target entry just takes the new
                                // code and label in place.
                                targetProduct.INFO.CD_MARGIN = cds.getCode();
                                targetProduct.INFO.DS_MARGIN = cds.getDisplay();
                            }

                            // A full redraw is needed because displayProduct writes the sale type
                            // cell only when a row is created.
                            mListView.reDraw();
                        }).setTitle("알림")
                        .setMsg("선택된 상품의 판매유형을 수정하시겠습니까?")
                        .setNegativeButton(R.string.btn_no).show();
            }
        });

        // The dropdown stays hidden, but its selected CDS still supplies CD_MARGIN and DS_MARGIN
        // for every new scanned entry.
        mDropdownCdSale.setVisibility(View.GONE);

        // The initial reset fills the screen with today's date and an empty list, and asks for a
        // new bill number.
        onCustomerDepartChanged();
    }

    // 테스트 작업번호용 RFID 스캔 시뮬레이션
    private void simulateRfidScan(View v) {
        String testFlag = mTfBill.getText();
        if(StringUtils.equals(testFlag, "TEST23031300002")) {
            onScannerRfidcode("4A414B375757503131424B3032380057");
            onScannerRfidcode("4A414B375757503131424B30333000D4");
            onScannerRfidcode("4A414B375757503131424B30333000D3");
            onScannerRfidcode("4A414B375757503131424B3032380050");
            onScannerRfidcode("4A414B375757503131424B30333000CC");

        } else if(StringUtils.equals(testFlag, "TEST23031300003")) {
            onScannerRfidcode("4A414B375757503131424B3032380051");
            onScannerRfidcode("4A414B375757503131424B3032380053");
            onScannerRfidcode("4A414B375757503131424B30333000CE");
        }
    }

    // 전표번호 조회
    protected void searchWorkData(String type, String workCode) {
        // Loads every stored detail row of the chosen bill. Header fields are read from the first
        // row only, and each row becomes one list entry.
        RxLocalDbManager.getInstance(root)
                .getShopSaleWorkData(type, workCode)
                .compose(bindToLifecycle())
                .subscribe(new LocalDbObserver<JsonArray>(root) {
                    String dt_bill;
                    String cd_bill;

                    Integer errorRes;

                    @Override
                    protected void onHandleSuccess(JsonArray workData) {
                        // An empty result ends the handler before the screen is reset, so the
                        // current work stays on screen.
                        if(workData.size() == 0) {
                            errorRes = R.string.msg_empty_found;
                            return;
                        }

                        //작업내역과 입력된 조건들 셋팅
                        onCustomerDepartChangedWithoutRefreshBill();
                        dt_bill = DefRest.getString(workData.get(0), "DT_BILL");
                        cd_bill = DefRest.getString(workData.get(0), "CD_BILL");
                        cdServerBill = DefRest.getString(workData.get(0), "CD_SERVERBILL");
                        YN_TRANS = DefRest.getBool(workData.get(0), "YN_TRANS");
                        mDpSale.setDate(dt_bill);
                        mRgType.check(StringUtils.equals(DefRest.getString(workData.get(0), "TP_SALE"), "1")
                                ? R.id.rbTpSale : R.id.rbTpReturn);
                        // The bill code is used as both code and display text, so the "(NEW)"
                        // label from refreshLocalBill is not shown for a loaded bill.
                        mTfBill.setCDS(new CDS(cd_bill, cd_bill));
                        mTfBuyer.setText(DefRest.getString(workData.get(0), "DS_BUYER"));
                        mTfPhone.setText(DefRest.getString(workData.get(0), "DS_PHONE"));
                        mTfRemark.setText(DefRest.getString(workData.get(0), "DS_REMARK"));
                        mCbYnOnline.setChecked(DefRest.getBool(workData.get(0), "YN_ONLINE"));

                        //작업상세
                        for(JsonElement workElem : workData) {
                            String style = DefRest.getString(workElem, "CD_STYLE");
                            String color = DefRest.getString(workElem, "CD_COLOR");
                            String size = DefRest.getString(workElem, "CD_SIZE");
                            String serial = DefRest.getString(workElem, "CD_UID");

                            Product<Info_SaleProduct> product = new Product<>(style, color, size);
                            product.dm_read = DefRest.getLong(workElem, "DM_READ");
                            product.INFO = new Info_SaleProduct();
                            product.INFO.CD_MARGIN = DefRest.getString(workElem, "CD_MARGIN");
                            product.INFO.DS_MARGIN = DefRest.getString(workElem, "DS_MARGIN");
                            // Only a 32-character uid marks an entry as RFID. A barcode uid of any
                            // other length makes a non-RFID entry whose quantity comes from QTY.
                            product.INFO.YN_RFID = StringUtils.length(serial) == 32;
                            product.INFO.QTY = DefRest.getInt(workElem, "QTY");
                            product.INFO.uids.add(serial);
                            product.INFO.UN_TAG = DefRest.getString(workElem, "UN_TAG");
                            product.INFO.UN_CURRENT = DefRest.getString(workElem, "UN_CURRENT");

                            // A row is skipped when an entry with the same item, the same uid and
                            // the same sale type already exists, so repeated detail rows do not
                            // add entries.
                            Product searchProduct = mProductList.find(check ->
                                    StringUtils.equals(check.style, product.style)
                                            && StringUtils.equals(check.color, product.color)
                                            && StringUtils.equals(check.size, product.size)
                                            && check.INFO.uids.contains(serial)
                                            && StringUtils.equals(check.INFO.CD_MARGIN, product.INFO.CD_MARGIN)
                                            && StringUtils.equals(check.INFO.DS_MARGIN, product.INFO.DS_MARGIN)
                            );
                            if(searchProduct == null) {
                                mProductList.add(product);
                            }
                        }
                        mListView.reDraw();

                        setCountView();

                        //작업내역 있을때 저장버튼 stat원복
                        mBtnSave.setEnabled(!YN_TRANS);
                        mBtnDelete.setEnabled(!YN_TRANS);

                        //수정막기
                        if(YN_TRANS){
                            // For a sent bill, the sale/return choice, the sale type and the
                            // buyer, phone and remark fields are also locked until the next reset
                            // turns them back on.
                            mRgType.setEnabled(false);
                            mDropdownCdSale.setEnabled(false);
                            mTfPhone.setEditEnable(false);
                            mTfBuyer.setEditEnable(false);
                            mTfRemark.setEditEnable(false);

                            toastOrDlgShowWithSound(true, true, "이미 전송된 전표입니다.\n수정을 원하시면 전송취소 후 작업해주세요.");
                        }
                    }
                });

    }

    // 신규 작업번호 조회
    protected void refreshLocalBill() {
        // Asks the local store for the next bill number for the date on the picker, so the picker
        // must already hold the wanted date.
        String dt_bill = mDpSale.getDateText();

        mRxLocalDataManager.refreshSaleLocalBill(dt_bill)
                .subscribe(new LocalDbObserver<JsonObject>(root) {
                    @Override
                    protected void onHandleSuccess(JsonObject row) {
                        if (row != null && row.size() > 0) {
                            String newCdBill = DefRest.getString(row, "CD_BILL");
                            // A new bill shows "(NEW)" as its display text while its code holds
                            // the real number that save writes.
                            mTfBill.setCDS(new CDS(newCdBill, "(NEW)"));

                        } else {
                            // Without a bill number nothing can be saved, so the only way out is
                            // back to the init fragment.
                            UsMaterialDlgSimple.build(root, () -> {
                                root.replaceInitFragment();
                            })
                                    .removeNegativeButton()
                                    .setMsg("작업번호를 불러오지 못했습니다.\n메뉴를 다시 진입해주세요.")
                                    .show();
                        }
                    }
                });
    }

    //저장
    protected void validateSave() {
        // Checks run in order and only the first failure is shown: bill number, empty list,
        // already sent, then phone length. A phone of "123" fails; an empty phone passes.
        String errorMessage = null;
        if(mTfBill.getCDS() == null || StringUtils.isBlank(mTfBill.getText())) {
            errorMessage = "작업번호가 없습니다.";
        } else if(mProductList.size() == 0) {
            errorMessage = "작업내역이 없습니다.";
        } else if(YN_TRANS) {
            errorMessage = "이미 전송된 전표입니다.\n수정을 원하시면 전송취소 후 작업해주세요.";
        } else if(!StringUtils.isEmpty(mTfPhone.getText()) && StringUtils.length(mTfPhone.getText()) != 4) {
            errorMessage = "연락처는 4자리가 입력되어야합니다.";
        }

        if(!StringUtils.isBlank(errorMessage)) {
            toastOrDlgShowWithSound(true, true, errorMessage);
        } else {
            // The online checkbox decides the path after the local save: "Y" also sends the bill
            // to the server, "N" only stores it.
            save(mCbYnOnline.isChecked() ? "Y" : "N");
        }
    }

    /**
     * Writes one master and the detail lines, sending them on if txtTrans is "Y". The master
     * always starts with YN_TRANS "N"; after a send, the server reply updates it.
     */
    protected void save(String txtTrans) {
        ShopDao dao = WorkDatabase.getWorkDatabase(root, null).shopDao();

        ShopSaleMaster master = new ShopSaleMaster();
        String dtBill = mDpSale.getDateText();
        String cdBill = mTfBill.getCDS().getCode();
        String typSale = mRgType.getCheckedId() == R.id.rbTpSale ? "1" : "2";
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // DM_SAVE is the save time formatted as a 14-digit yyyyMMddHHmmss string with the Korean
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        String dmSave = simpleDateFormat.format(date);

        master.DT_BILL = dtBill;
        master.CD_BILL = cdBill;
        master.TP_SALE = typSale;
        master.YN_ONLINE = txtTrans;
        master.DS_BUYER = mTfBuyer.getText();
        master.DS_PHONE = mTfPhone.getText();
        master.DS_REMARK = mTfRemark.getText();
        master.DM_SAVE = dmSave;
        master.YN_TRANS = "N";

        int lineNo = 1;
        List<ShopSaleDetail> details = new ArrayList<>();
        for(Product<Info_SaleProduct> product : mProductList) {
            for(String serial : product.INFO.uids) {
                ShopSaleDetail detail = new ShopSaleDetail();
                detail.DT_BILL = dtBill;
                detail.CD_BILL = cdBill;
                detail.CD_MARGIN = product.INFO.CD_MARGIN;
                detail.DS_MARGIN = product.INFO.DS_MARGIN;
                detail.UN_TAG = product.INFO.UN_TAG;
                detail.UN_CURRENT = product.INFO.UN_CURRENT;
                detail.NO_LINE = Integer.toString(lineNo++);
                detail.CD_STYLE = product.style;
                detail.CD_COLOR = product.color;
                detail.CD_SIZE = product.size;
                detail.CD_UID = serial;
                // RFID lines always carry quantity 1, while a non-RFID line carries the entry's
                // whole QTY, because the scanned barcode is stored once as that entry's uid.
                detail.QTY = !product.INFO.YN_RFID ? Integer.toString(product.INFO.QTY) : "1";
                detail.DM_READ = Long.toString(product.dm_read);

                details.add(detail);
            }
        }

        // The master with the same date and bill number is deleted first, so saving a loaded bill
        // replaces it instead of adding a copy.
        Observable<?> deleteObserver = RxLocalDbManager.getInstance(root)
                .shopSaleDeleteMaster(dao, new ShopSaleMaster(dtBill, cdBill));
        Observable<?> masterObserver = RxLocalDbManager.getInstance(root)
                .shopSaleInsertMaster(dao, master);
        Observable<?> detailObserver = RxLocalDbManager.getInstance(root)
                .shopSaleInsertDetail(dao, details);

        // concat subscribes to the delete, the master insert and the detail insert one after
        // another, so the inserts start only after the delete has completed.
        Observable.concat(deleteObserver
                                , masterObserver
                                , detailObserver)
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver(root) {
                    int successCnt = 0;
                    int finished = 0;

                    @Override
                    protected void onHandleSuccess(Object o) {
                        // Counts each emitted value and adds up the row results. A list result,
                        // such as the inserted detail ids, adds its values to successCnt; a single
                        // result is cast to long and added.
                        finished++;
                        if(o instanceof List) {
                            List<Long> resultList = (List) o;
                            for(Long l : resultList) {
                                successCnt += l;
                            }
                        } else {
                           successCnt += (long) o;
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();

                        // Goes on only when something was written and exactly two values arrived.
                        // Then the bill is sent, or, for a local-only save, the success message is
                        // shown and the screen reset.
                        if(successCnt > 0 && finished == 2) {
                            if(StringUtils.equals(txtTrans, "Y")) {
                                trans(master, details);
                            } else {
                                UsToast.show(root, R.string.msg_save_success);

                                onCustomerDepartChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Turns the saved master and details into one Bill with one product per detail line, sends it,
     * and writes the server's result back into the local master.
     */
    protected void trans(ShopSaleMaster master, List<ShopSaleDetail> details) {
        UsList<Bill<UsList<Product<Info_SaleProduct>>>> bills = new UsList();
        ShopDao dao = WorkDatabase.getWorkDatabase(root, null).shopDao();

        Bill<UsList<Product<Info_SaleProduct>>> bill = new Bill<>(new UsList<>());
        bill.DT_BILL = master.DT_BILL;
        bill.CD_BILL = master.CD_BILL;
        bill.TP_BILL = master.TP_SALE;
        bill.DT_WORK = master.DM_SAVE;
        // The extra header fields travel in generic slots: TEMP0 remark, TEMP1 phone, TEMP2 buyer,
        // TEMP4 online flag. The reply handler reads them back from the same slots.
        bill.TEMP1 = master.DS_PHONE;
        bill.TEMP2 = master.DS_BUYER;
        bill.TEMP0 = master.DS_REMARK;
        bill.TEMP4 = master.YN_ONLINE;
        for(ShopSaleDetail detail : details) {
            Product<Info_SaleProduct> product = new Product<>(detail.CD_STYLE, detail.CD_COLOR, detail.CD_SIZE);
            product.seq = detail.NO_LINE;
            product.INFO = new Info_SaleProduct();
            product.INFO.QTY = Integer.parseInt(detail.QTY);
            product.INFO.uids.add(detail.CD_UID);
            product.INFO.CD_MARGIN = detail.CD_MARGIN;
            product.INFO.DS_MARGIN = detail.DS_MARGIN;

            bill.INFO.add(product);
        }
        bills.add(bill);

        // onSendButtonClicked builds the request from the bills, and preProcess wraps it before
        // the network call.
        mRxDataManager.preProcess(onSendButtonClicked(root, bills, false))
                .subscribe(new NetworkObserver<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>(root) {
                    @Override
                    protected void onHandleSuccess(ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>> applyBill) {
                        // YN_APPLY on the whole reply decides between the success path and the
                        // error path; each returned bill also carries its own YN_APPLY.
                        boolean ynError = !applyBill.YN_APPLY;

                        List<ShopSaleMaster> updateMasterList = new ArrayList<>();
                        for(Bill<Info_TransProducts<Ds_Product<Info_Remark>>> result : applyBill.INFO) {
                            ShopSaleMaster updateMaster = new ShopSaleMaster();
                            // Each returned bill rebuilds a full master row with its send flag,
                            // send date, remark and server bill code, so the update replaces every
                            // column of the stored master.
                            updateMaster.YN_TRANS = result.INFO.YN_APPLY ? "Y" : "N";
                            updateMaster.DT_TRANS = result.DT_TRANS;
                            updateMaster.DS_TRANS = result.INFO.DS_REMARK;
                            updateMaster.DT_BILL = result.DT_BILL;
                            updateMaster.CD_BILL = result.CD_BILL;
                            updateMaster.CD_SERVERBILL = result.CD_TARGET;
                            updateMaster.TP_SALE = result.TP_BILL;
                            updateMaster.DM_SAVE = result.DT_WORK;
                            updateMaster.DS_PHONE = result.TEMP1;
                            updateMaster.DS_BUYER = result.TEMP2;
                            updateMaster.DS_REMARK = result.TEMP0;
                            updateMaster.YN_ONLINE = result.TEMP4;

                            updateMasterList.add(updateMaster);
                        }

                        // The master update runs on the scheduler from RxUtil and is tried up to
                        // three more times if it fails. Its Disposable is handed to root.
                        Observable observable = Observable.fromCallable(() -> dao.updateShopSaleMaster(updateMasterList))
                                        .compose(RxUtil.applyScheduler())
                                        .retry(3);
                        Disposable disposable = observable.subscribe(
                                        integer -> {
                                            Log.d(getClass().getSimpleName(), "Insert Updates >> " + String.valueOf(integer));
                                        }, e -> {
                                        }, () -> {
                                            Log.d(getClass().getSimpleName(), "Insert Callable is dispose");
                                        });
                        root.addObserverDisposable(disposable);

                        if(!ynError) {
                            UsToast.show(root, R.string.msg_trans_success);
                            onCustomerDepartChanged();
                        } else {
                            // When the server does not accept the bill, the saved local master is
                            // deleted. The screen is not reset, so the items stay listed for
                            // another try.
                            delete(true, master);

                            // Shows one row per returned bill in green or red; selecting a row
                            // fills the bottom list with that bill's product remarks.
                            UsDlgListView.build(root, (dlg, mainList) -> {
                                UsListView subList = dlg.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);

                                LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
                                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

                                subList.setLayoutParams(subLayoutParams);

                                subList.setAdapter(listAdapter -> listAdapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START))
                                        .addHeader(DefHeader.CD_PROD)
                                );

                                mainList.setAdapter(listAdapter -> {
                                    listAdapter.addHeader(DefHeader.DT_BILL, R.string.common_dt_sale)
                                                .addHeader(DefHeader.CD_BILL, R.string.common_cd_bill)
                                                .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START))
                                            .setOnRowSelctedChangeListener((oldRow, newRow) -> {
                                                subList.clear();

                                                Bill<Info_TransProducts<Ds_Product<Info_Remark>>> transBill = (Bill) newRow.getTag();
                                                for(Ds_Product<Info_Remark> product : transBill.INFO.PRODUCTS) {
                                                    Row subRow = subList.newRow();
                                                    subRow.cell(DefHeader.DS_REMARK).setText(product.INFO.DS_REMARK);
                                                    subRow.cell(DefHeader.CD_PROD).setText(product.DS_PRODUCT);
                                                }
                                                subList.notifyDataSetChanged();
                                            }).isSelectRow(true);
                                });

                                for(Bill<Info_TransProducts<Ds_Product<Info_Remark>>> result : applyBill.INFO) {
                                    Row row = mainList.newRow();
                                    row.cell(DefHeader.DT_BILL).setText(result.DT_BILL);
                                    row.cell(DefHeader.CD_BILL).setText(result.CD_BILL);
                                    row.cell(DefHeader.DS_TRANS).setText(result.INFO.DS_REMARK);
                                    row.setTag(result);

                                    if(result.INFO.YN_APPLY) {
                                        row.setSuccessBackgroundColor();
                                    } else {
                                        row.setErrorBackgroundColor();
                                    }
                                }

                                mainList.notifyDataSetChanged();
                            })
                            .setTitle(R.string.dlg_title_trans_result)
                            .removeNegativeButton()
                            .show();
                        }
                    }

                    @Override
                    protected void onHandleError(String errorMessage) {
                        // A network error also deletes the saved master, but only when the user
                        // confirms the dialog.
                        UsMaterialDlgSimple.build(root, () -> delete(true, master))
                                .setTitle(R.string.common_notify)
                                .setMsg("전송 중 에러!\n" + errorMessage + "\n전송을 다시 시도해주세요.")
                                .show();
                    }
                });
    }

    /**
     * Deletes one master through the DAO on the RxUtil scheduler. With isTrans false, the key
     * comes from the screen and the screen is reset afterwards; with isTrans true, the given
     * master is used and the screen is left alone.
     */
    protected void delete(boolean isTrans, ShopSaleMaster transMaster) {
        // This check also applies to the delete after a failed send, so that delete needs the list
        // to still hold items.
        if(mProductList.size() == 0) {
            toastOrDlgShowWithSound(true, false, R.string.msg_no_work);
            return;
        }

        ShopDao shopDao = WorkDatabase.getWorkDatabase(root, null).shopDao();

        ShopSaleMaster master = new ShopSaleMaster();
        if(!isTrans) {
            master.DT_BILL = mDpSale.getDateText();
            master.CD_BILL = mTfBill.getText();
            master.CD_SERVERBILL = cdServerBill;
        }

        Observable.fromCallable(() -> {
            shopDao.deleteShopSaleMaster(isTrans ? transMaster : master);
            return Observable.empty();
        }).compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root){

                    @Override
                    protected void onHandleFinal() {
                        if(!isTrans){
                            UsToast.show(root, R.string.msg_deleted);
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    protected void setCountView() {
        int type = mRgType.getCheckedId();
        int summaryValue;
        if(type == R.id.rbTpSale) {
            // The sale total adds up the price column of the rows after removing the commas:
            // "12,000" and "3,500" give 15500. It depends on the price cells holding plain digits
            // with commas.
            summaryValue = mListView.rows().sum(row -> Integer.parseInt(row.cell(DefHeader.TEMP2).getText().replace(",", "")));
        } else {
            // The return total adds up QTY over the list; an RFID entry counts 1 because
            // onPassScannerRfidCode sets its QTY to 1.
            summaryValue = mProductList.sum(product -> product.INFO.QTY);
        }

        mCountTextView.setText(convertSummaryFormat(summaryValue));
    }

    protected String convertSummaryFormat(int totalValue) {
        // The label follows the checked radio button, so a price total shows under the sale label
        // and an item count under the return label.
        return mRgType.getCheckedId() == R.id.rbTpSale ? String.format("총 판매가: %s", DefCommon.formatDecimal(totalValue))
                : String.format("상품수량: %s", DefCommon.formatDecimal(totalValue));
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        Product<Info_SaleProduct> product;
        try {
            product = Product.convert(Product.Type.RFID, rfidCodeScanned);
        } catch (ProductConvertException e) {
            return false;
        }

        return product != null;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> product, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Each RFID tag becomes its own entry. A second read of the same tag for the same item
        // matches here and adds nothing.
        Product<Info_SaleProduct> searchProduct = mProductList.find(check ->
                StringUtils.equals(check.style, product.style)
                        && StringUtils.equals(check.color, product.color)
                        && StringUtils.equals(check.size, product.size)
                        && check.INFO.uids.contains(rfidCodeScanned));

        if(searchProduct == null) {
            Product<Info_SaleProduct> rfidProduct = new Product<>(product.style, product.color, product.size);
            rfidProduct.INFO = new Info_SaleProduct();
            rfidProduct.INFO.YN_RFID = true;
            rfidProduct.INFO.uids.add(rfidCodeScanned);
            // The new entry takes the sale type currently selected in the hidden dropdown, and its
            // price starts at "0" until the price button fills it in.
            rfidProduct.INFO.CD_MARGIN = mDropdownCdSale.getSelectedCDS().getCode();
            rfidProduct.INFO.DS_MARGIN = mDropdownCdSale.getSelectedCDS().getDisplay();
            rfidProduct.INFO.UN_CURRENT = "0";
            rfidProduct.INFO.QTY++;

            mProductList.add(rfidProduct);
            mListView.displayObject(rfidProduct);

            setCountView();

            ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
            if(!mBtnSave.isEnabled()) mBtnSave.setEnabled(true);
        } else if(!searchProduct.INFO.YN_RFID) {
            toastOrDlgShowWithSound(true, true, R.string.msg_non_RFID_product);
        }
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // Empty input and bills that were already sent are rejected before any lookup, and this
        // also covers camera scans.
        if(StringUtils.isEmpty(barcode)) {
            toastOrDlgShowWithSound(true, false, "스캔된 바코드가 없습니다.");
            return;
        } else if(YN_TRANS) {
            toastOrDlgShowWithSound(true, false, "이미 전송된 전표입니다.\n재작업을 원하시면 전송취소 후 진행해주세요.");
            return;
        }

        mRxLocalDataManager.getProductByBarcode(barcode)
                .subscribe(new LocalDbObserver<JsonObject>(root) {
                    @Override
                    protected void onHandleSuccess(JsonObject product) {
                        // A barcode that is not in the local product table only plays the fail
                        // sound, and RFID items are refused here because they must be read as
                        // tags.
                        if(product == null || product.size() <= 0){
                            ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        } else if(StringUtils.equals(DefRest.getString(product, "YN_RFID"), "Y")){
                            toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                        } else {
                            CDS saleCds = mDropdownCdSale.getSelectedCDS();

                            String style = DefRest.getString(product, "CD_STYLE");
                            String color = DefRest.getString(product, "CD_COLOR");
                            String size = DefRest.getString(product, "CD_SIZE");

                            // Barcode entries are merged by item and sale type, so scanning the
                            // same barcode twice under one sale type gives one entry with QTY 2.
                            Product<Info_SaleProduct> searchProduct = mProductList.find(check ->
                                    StringUtils.equals(check.style, style)
                                            && StringUtils.equals(check.color, color)
                                            && StringUtils.equals(check.size, size)
                                            && StringUtils.equals(check.INFO.CD_MARGIN, saleCds.getCode())
                                            && StringUtils.equals(check.INFO.DS_MARGIN, saleCds.getDisplay())
                            );
                            if(searchProduct == null) {
                                searchProduct = new Product<>(style, color, size);
                                searchProduct.INFO = new Info_SaleProduct();
                                searchProduct.INFO.YN_RFID = false;
                                searchProduct.INFO.CD_MARGIN = mDropdownCdSale.getSelectedCDS().getCode();
                                searchProduct.INFO.DS_MARGIN = mDropdownCdSale.getSelectedCDS().getDisplay();
                                // The tag price is formatted when the entry is created, and the
                                // current price starts at "0" until the price search updates it.
                                searchProduct.INFO.UN_TAG = DefCommon.formatDecimal(DefRest.getString(product, "UN_TAG"));
                                searchProduct.INFO.UN_CURRENT = "0";
                                searchProduct.INFO.uids.add(barcode);
                                mProductList.add(searchProduct);
                            }
                            // Both counters go up so that INFO.QTY, which is shown and saved, and
                            // the product's own qty stay in step for each scan.
                            searchProduct.INFO.QTY++;
                            searchProduct.qty++;
                            mListView.displayObject(searchProduct);

                            setCountView();

                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            if(!mBtnSave.isEnabled()) mBtnSave.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * A full reset: clear the screen, then fetch a new bill number for the date the reset set.
     */
    @Override
    public void onCustomerDepartChanged() {
        onCustomerDepartChangedWithoutRefreshBill();

        refreshLocalBill();
    }

    /**
     * Clears everything a bill had set and turns the inputs and buttons on again, without asking
     * for a bill number. Callers that then set a date must call refreshLocalBill themselves.
     */
    public void onCustomerDepartChangedWithoutRefreshBill() {
        YN_TRANS = false;
        mDpSale.setToday();
        mDropdownCdSale.performItemClicked();
        mTfPhone.setText("");
        mTfBuyer.setText("");
        mTfBarcode.setText("");
        mTfRemark.setText("");
        mCbYnOnline.setChecked(false);
        mProductList.clear();
        mRgType.setEnabled(true);
        mDropdownCdSale.setEnabled(true);
        mTfPhone.setEditEnable(true);
        mTfBuyer.setEditEnable(true);
        mTfRemark.setEditEnable(true);
        mBtnSave.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mListView.clear();
        setCountView();
        // The reader is put back into RFID mode after every reset if it was in any other mode.
        if(ScannerHelper.getMode() != MODE.RFID) ScannerHelper.SetMode(MODE.RFID);
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // The fragment can receive touch events before its views are bound, so a null picker ends
        // the handler.
        if(mDpSale == null) return;

        // Only the first focused field in this order loses focus; the text fields also hide the
        // keyboard.
        if (mDropdownCdSale.isFocused()) {
            mDropdownCdSale.clearFocus();
        } else if (mTfBuyer.isFocused()) {
            mTfBuyer.hideSoftInputAndClearFocus();
        } else if (mTfPhone.isFocused()) {
            mTfPhone.hideSoftInputAndClearFocus();
        } else if (mTfBill.isFocused()) {
            mTfBill.hideSoftInputAndClearFocus();
        } else if (mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        } else if (mTfRemark.isFocused()) {
            mTfRemark.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public Collection getCollection() {
        // Returns the live list, not a copy, so callers see and change the same entries the screen
        // uses.
        return mProductList;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // A value of true collapses the inquiry panel and false expands it.
        if(contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // State is kept only while items are listed; false means there is nothing to restore.
        if(mProductList.size() > 0) {
            outState.addProperty("DT_BILL", mDpSale.getDateText());
            outState.addProperty("TP_SALE", mRgType.getCheckedId() == R.id.rbTpSale ? "1" : "2");
            // Reads the code of the bill field's CDS, so saveState expects that CDS to be set
            // whenever items are listed.
            outState.addProperty("CD_BILL", mTfBill.getCDS().getCode());
            outState.addProperty("DS_PHONE", mTfPhone.getText());
            outState.addProperty("DS_REMARK", mTfRemark.getText());
            // The buyer is stored under DS_CUSTOMER, and restoreState reads that same key back
            // into the buyer field.
            outState.addProperty("DS_CUSTOMER", mTfBuyer.getText());
            outState.addProperty("YN_TRANS", YN_TRANS);
            outState.add("RESTORE_PRODUCT_LIST", mProductList.toJsonArray());
            return true;
        }
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {
        // YN_TRANS is restored first because the Save and Delete buttons below take their enabled
        // state from it.
        YN_TRANS = DefRest.getBool(savedState, "YN_TRANS");
        mTfBill.setText(DefRest.getString(savedState, "CD_BILL"));
        // The bill code is used as both code and display text, the same way searchWorkData sets it
        // for a loaded bill.
        mTfBill.setCDS(new CDS(DefRest.getString(savedState, "CD_BILL"), DefRest.getString(savedState, "CD_BILL")));
        mDpSale.setDate(DefRest.getString(savedState, "DT_BILL"));
        mRgType.check(StringUtils.equals(DefRest.getString(savedState, "TP_SALE"), "1")
                ? R.id.rbTpSale : R.id.rbTpReturn);
        mTfPhone.setText(DefRest.getString(savedState, "DS_PHONE"));
        mTfBuyer.setText(DefRest.getString(savedState, "DS_CUSTOMER"));
        mTfRemark.setText(DefRest.getString(savedState, "DS_REMARK"));
        // The existing list instance is refilled, so the adapters and close check keep seeing it.
        mProductList.clear();
        mProductList.addAll(ProductList.fromJsonArray(savedState.getAsJsonArray("RESTORE_PRODUCT_LIST"), Info_SaleProduct.class));

        //작업내역 있을때 저장버튼 stat원복
        mBtnSave.setEnabled(!YN_TRANS);
        mBtnDelete.setEnabled(!YN_TRANS);

        // A redraw on the active adapter rebuilds the rows from the refilled list.
        mListView.reDraw();
    }

    @Override
    public void setWorkNameText(String workTitleText) {
        this.mWorkTitleText = workTitleText;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        // Returns false to the base class's useCheckRfidCodeTable hook for this screen.
        return false;
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // The base setup runs first, then the scanner is set up with this fragment, the menu
        // option and the project's default filter, with continuous reading turned on. The method
        // returns true whatever the connected value is.
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    public void onCameraBarcodeScan(String barcode) {
        // Camera results take the same path as hardware scans, including the empty-input and
        // already-sent checks.
        onScannerBarcode(barcode);
    }
}
