/*
 * Runs a stock inquiry screen that looks up a product's stock either in one chosen shop (the "own"
 * radio option) or across other shops (the "other" option). A scan, a typed barcode or a pick from
 * the product dialog goes through onScannerBarcode, which resolves the barcode to style, color and
 * size in the local database and then calls search. search sends a ShopStock request to the
 * server, fills mProductList and hands it to whichever list adapter is registered under the
 * checked radio id. The shop field and the five filter fields (brand, year, season, gender, item)
 * are filled by popup dialogs and read by both search and the product dialog. Switching the radio
 * option or changing customer resets every field and the results through onCustomerDepartChanged.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.ConfirmCloseable;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Shop;
import com.ixmenex.common.model.ShopStock;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static com.ixmenex.common.form.DefHeader.*;

@LayoutById(R.layout.form_shop_stock_inquiry)
public class Form_Shop_Stock_Inquiry extends AbstAnnotationSubMenuFragment implements ConfirmCloseable{
    /**
     * Holds the selected shop as a CDS; its code becomes ShopStock.CD_SHOP, and a null CDS blocks
     * both scanning and searching in "own" mode.
     */
    @ViewById(R.id.tfShop) private UsTextField mTfShop;
    /**
     * Shows or hides the product filter panel: checked expands mConditionStyle and unchecked
     * collapses it, because the listener passes the inverted flag to onExpandCondition. It is
     * hidden in "other" mode.
     */
    @ViewById(R.id.btnToggleProduct) private ToggleButton mBtnToggleProduct;
    @ViewById(R.id.tfBarcode) private UsTextField mTfBarcode;
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
    @ViewById(R.id.styleCondition) private ScrollView mConditionStyle;
    /**
     * These five filter fields hold a CDS whose code is a comma-and-space joined list of chosen
     * codes built by getCondition, for example "B01, B02".
     */
    @ViewById(R.id.tfBrand) UsTextField mTfBrand;
    @ViewById(R.id.tfYear) UsTextField mTfYear;
    @ViewById(R.id.tfSeason) UsTextField mTfSeason;
    @ViewById(R.id.tfGender) UsTextField mTfGender;
    @ViewById(R.id.tfItem) UsTextField mTfItem;
    /**
     * Besides supplying DT_DATE for the request, this field is checked for null to tell whether
     * the views have been bound yet.
     */
    @ViewById(R.id.datePicker) private UsDatePicker mDpDate;
    @ViewById(R.id.btnSearch) private Button mBtnSearch;

    /**
     * The checked id doubles as the key under which each list adapter is registered, so
     * changeAdapter(checkedId) picks the matching column layout.
     */
    @ViewById(R.id.rgType) private UsRadioGroup mRgType;

    @ViewById(R.id.listView) private UsListView mListView;
    /**
     * Backs both the list view and getCollection; it is cleared on every search and reset, and its
     * size decides whether the clear button applies and whether closing asks for confirmation.
     */
    private ProductList<Shop<Info_DsStyleQty>> mProductList = new ProductList<>();  //재고조회결과

    /** 조회조건 visibility 처리 */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // contract true collapses the inquiry panel, false expands it.
        if(contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        }else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }
    /** 바코드 지원형태 선택해주고 연속스캔건 풀어주기 */
    @Override
    public boolean initializeScanner(boolean connected) {
        // The parent setup runs first, then the scanner is configured with this menu's option and
        // the project's default filter.
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        // Continuous reading is switched off, so each trigger produces one barcode and one lookup.
        // The method reports true regardless of the connected flag.
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    /** 고객이 변경된 경우 데이터 init */
    @Override
    public void onCustomerDepartChanged() {
        // This callback can arrive before the views are bound; a null date picker means nothing is
        // bound yet, so the reset is skipped.
        if(mDpDate == null)
            return;
        mDpDate.setToday();     /** 조회일자 */
        // The shop is cleared only for admins or when the customer type is "1"; for everyone else
        // the shop stays fixed to the login customer set in onAfterViews.
        if (DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER,"1"))
            mTfShop.setCDS(null);       /** 매장 */
        mTfBarcode.setText("");     /** 바코드 */
        // List view and backing list are cleared together so the display and getCollection never
        // disagree.
        mListView.clear();
        mProductList.clear();
        mTfBrand.setCDS(null);   /** 브랜드 */
        mTfYear.setCDS(null);   /** 년도 */
        mTfSeason.setCDS(null);  /** 시즌 */
        mTfGender.setCDS(null);  /** 성별 */
        mTfItem.setCDS(null);    /** 아이템 */
        // Unchecking fires the toggle listener when the state actually changes, which collapses
        // the filter panel.
        mBtnToggleProduct.setChecked(false);
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Same binding guard as in onCustomerDepartChanged.
        if(mDpDate == null)
            return;

        // Only the first focused field in this chain is released; at most one field holds focus at
        // a time, so checking them in order covers every case.
        if (mTfShop.isFocused())
            mTfShop.hideSoftInputAndClearFocus();
        else if (mTfBarcode.isFocused())
            mTfBarcode.hideSoftInputAndClearFocus();
        else if (mTfBrand.isFocused())
            mTfBrand.hideSoftInputAndClearFocus();
        else if (mTfYear.isFocused())
            mTfYear.hideSoftInputAndClearFocus();
        else if (mTfSeason.isFocused())
            mTfSeason.hideSoftInputAndClearFocus();
        else if (mTfGender.isFocused())
            mTfGender.hideSoftInputAndClearFocus();
        else if (mTfItem.isFocused())
            mTfItem.hideSoftInputAndClearFocus();
    }

    @Override
    public Collection getCollection() {
        // Returns the live result list itself, so callers see later searches and clears.
        return mProductList;
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // A blank barcode is rejected with a sound and message before any lookup.
        if (StringUtils.isBlank(barcode)) {
            toastOrDlgShowWithSound(true, true, "바코드가 스캔되지 않았습니다.");
            return;
        }
        // In "own" mode a shop must be chosen before the lookup; search repeats this check for the
        // search button path.
        if (mRgType.getCheckedId() == R.id.rbTypeOwn && mTfShop.getCDS() == null) {
            toastOrDlgShowWithSound(true, true, "매장을 선택해주세요.");
            return;
        }
        // The local product table maps the barcode to style, color and size; an empty JSON object
        // means the barcode is unknown.
        mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
            @Override
            protected void onHandleSuccess(JsonObject t) {
                // Plays the barcode beep only when a product was found, otherwise the fail sound,
                // and only a found product starts a server search. For example, a match returning
                // CD_STYLE "P100", CD_COLOR "BK", CD_SIZE "95" calls search("P100", "BK", "95").
                ScannerHelper.playSound((t.size() > 0)? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                if (t.size() > 0)
                    search(DefRest.getString(t, "CD_STYLE"), DefRest.getString(t, "CD_COLOR"), DefRest.getString(t, "CD_SIZE"));
            }
        });
    }

    /**
     * RFID handling and state saving are switched off for this screen: the RFID hook and
     * restoreState do nothing, and saveState reports false.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) { }
    @Override
    protected boolean useCheckRfidCodeTable() { return false; }
    @Override
    protected void restoreState(JsonObject savedState) { }
    @Override
    protected boolean saveState(JsonObject outState) { return false; }

    /**
     * Wires buttons, list adapters and field listeners. Both adapters are registered before the
     * radio listener, which calls changeAdapter with their ids.
     */
    @Override
    protected void onAfterViews(View view) {
        /** 하단 버튼 클리어/닫기 */
        setBottomButtonToClear(() -> mProductList.size() > 0);
        setBottomButton(R.string.btn_close, v -> {
            // Closing with results on screen asks for confirmation before returning to the initial
            // fragment; with no results it returns at once.
            if (mProductList.size() > 0)
                UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment()).setMsg("조회된 데이터가 있습니다.\n닫으시겠습니까?").setNegativeButton().show();
            else
                root.replaceInitFragment();
        });

        /** 조회 */
        mBtnSearch.setOnClickListener(v -> {
            // The button searches with empty style, color and size, so only the shop, date and
            // filter fields narrow the request. In "other" mode search rejects this call because
            // the style is blank, so that mode works only through a barcode.
            search("","","");
        });

        /** 관리자가 아니면 매장을 로그인 고객으로 고정 */
        if (!DefSetting.IS_ADMIN && !StringUtils.equals(DefSetting.TP_CUSTOMER, "1")) {
            mTfShop.setCDS(new CDS(DefSetting.CD_CUSTOMER, DefSetting.DS_CUSTOMER));
            mTfShop.setEditEnable(false);
            mTfShop.setRightIconVisible(false);
        }

        /** 리스트뷰 - 보유매장 */
        mListView.setAdapter(R.id.rbTypeOwn, new UsListView.OnAdapterInitialize<UsList<Product<Shop<Info_DsStyleQty>>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                // PXG는 상품명을 첫 컬럼에 표시
                if (StringUtils.equals(DefSetting.CD_COMPANY, "PXG")) {
                    adapter.addHeader(DS_STYLE, Properties.build().setWidth(200).setTitleRes(R.string.common_ds_product))
                            .addHeader(CD_SHOP, Properties.build().setVisible(false))
                            .addHeader(CD_STYLE, Properties.build().setWidth(220).setTitleRes(R.string.common_product))
                            .addHeader(CD_COLOR).addHeader(CD_SIZE)
                            .addHeader(TEMP2, Properties.build().setTitleRes(R.string.common_am_tag).setWidth(100).setGravity(Gravity.END | Gravity.CENTER_VERTICAL))
                            .addHeader(QT_STOCK, Properties.build().setWidth(70))
                            .addHeader(TEMP0, Properties.build().setHeaderType(AbstHeader.Type.SUM).setTitleRes(R.string.common_qt_untot).setWidth(70))
                            .addHeader(TEMP1, Properties.build().setTitleRes(R.string.header_qt_become).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .addHeader(DS_SHOP, Properties.build().setWidth(200).setVisible(false))
                            .addHeader(TEMP3, Properties.build().setWidth(180).setTitleRes(R.string.common_hjcode).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                            .isHaveFooter(true).isSelectRow(true);
                } else {
                    adapter.addHeader(CD_SHOP, Properties.build().setVisible(false))
                            .addHeader(DS_SHOP, Properties.build().setWidth(200).setVisible(false))
                            .addHeader(TEMP3, Properties.build().setWidth(180).setTitleRes(R.string.common_hjcode).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                            .addHeader(CD_STYLE, Properties.build().setWidth(220).setTitleRes(R.string.common_product))
                            .addHeader(CD_COLOR).addHeader(CD_SIZE)
                            .addHeader(TEMP2, Properties.build().setTitleRes(R.string.common_am_tag).setWidth(100).setGravity(Gravity.END | Gravity.CENTER_VERTICAL))
                            .addHeader(QT_STOCK, Properties.build().setWidth(70))
                            .addHeader(TEMP0, Properties.build().setHeaderType(AbstHeader.Type.SUM).setTitleRes(R.string.common_qt_untot).setWidth(70))
                            .addHeader(TEMP1, Properties.build().setTitleRes(R.string.header_qt_become).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .addHeader(DS_STYLE, Properties.build().setWidth(200).setTitleRes(R.string.common_ds_product))
                            .isHaveFooter(true).isSelectRow(true);
                }
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<Product<Shop<Info_DsStyleQty>>> objectList) {
                // The whole list is passed in and each row is keyed by shop code plus product
                // code. For example, shop "S01" and product code "P100" give key "S01P100", and a
                // second entry with that key adds no row, so its quantities are not added to the
                // first.
                for (Product<Shop<Info_DsStyleQty>> product : objectList) {
                    String cdRow = product.INFO.CD_SHOP + product.get(Product.Field.PRODUCT_CODE);
                    if (adapter.row(cdRow) == null) {
                        Row row = adapter.newRow();
                        row.cell(CD_SHOP).setText(product.INFO.CD_SHOP);
                        row.cell(DS_SHOP).setText(product.INFO.DS_SHOP);
                        row.cell(CD_STYLE).setText(product.style);
                        row.cell(CD_COLOR).setText(product.color);
                        row.cell(CD_SIZE).setText(product.size);
                        // The price cell receives the string already formatted in search, not a
                        // number.
                        row.cell(TEMP2).setText(product.INFO.INFO.TEMP0);
                        row.cell(QT_STOCK).setIntText(product.qty);
                        row.cell(TEMP0).setIntText(product.INFO.INFO.QTY);
                        row.cell(TEMP1).setIntText(product.INFO.INFO.QT_TARGET);
                        row.cell(DS_STYLE).setText(product.INFO.INFO.DS_STYLE);
                        row.cell(TEMP3).setText(product.INFO.INFO.TEMP1);
                        row.setTag(cdRow);
                    }
                }
            }
        });
        /** 리스트뷰 - 기타매장 */
        mListView.addAdapter(R.id.rbTypeOther, new UsListView.OnAdapterInitialize<UsList<Product<Shop<Info_DsStyleQty>>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(CD_SHOP, Properties.build().setVisible(false))
                        .addHeader(DS_SHOP, Properties.build().setWidth(200).setGravity(Gravity.START | Gravity.CENTER_VERTICAL))
                        .addHeader(TEMP4, Properties.build().setWidth(180).setTitleRes(R.string.common_hjcode).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                        .addHeader(CD_STYLE, Properties.build().setWidth(220).setTitleRes(R.string.common_product))
                        .addHeader(CD_COLOR).addHeader(CD_SIZE)
                        .addHeader(TEMP2, Properties.build().setTitleRes(R.string.common_am_tag).setWidth(100).setGravity(Gravity.END | Gravity.CENTER_VERTICAL))
                        .addHeader(QT_STOCK, Properties.build().setWidth(70))
                        .addHeader(TEMP0, Properties.build().setHeaderType(AbstHeader.Type.SUM).setTitleRes(R.string.common_qt_untot).setWidth(70))
                        .addHeader(TEMP1, Properties.build().setTitleRes(R.string.header_qt_become).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                        .addHeader(TEMP3, Properties.build().setWidth(120).setTitleRes(R.string.common_tell))
                        .addHeader(DS_STYLE, Properties.build().setWidth(200).setTitleRes(R.string.common_ds_product))
                        .isHaveFooter(true).isSelectRow(true);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<Product<Shop<Info_DsStyleQty>>> objectList) {
                for (Product<Shop<Info_DsStyleQty>> product : objectList) {
                    String cdRow = product.INFO.CD_SHOP + product.get(Product.Field.PRODUCT_CODE);
                    if (adapter.row(cdRow) == null) {
                        Row row = adapter.newRow();
                        row.cell(CD_SHOP).setText(product.INFO.CD_SHOP);
                        row.cell(DS_SHOP).setText(product.INFO.DS_SHOP);
                        row.cell(CD_STYLE).setText(product.style);
                        row.cell(DS_STYLE).setText(product.INFO.INFO.DS_STYLE);
                        row.cell(CD_COLOR).setText(product.color);
                        row.cell(CD_SIZE).setText(product.size);
                        row.cell(QT_STOCK).setIntText(product.qty);
                        row.cell(TEMP0).setIntText(product.INFO.INFO.QTY);
                        row.cell(TEMP1).setIntText(product.INFO.INFO.QT_TARGET);
                        row.cell(TEMP2).setText(product.INFO.INFO.TEMP0);
                        // The telephone is read from the Shop level, while the other extra values
                        // come from the inner Info_DsStyleQty.
                        row.cell(TEMP3).setText(product.INFO.DS_TELL);
                        row.cell(TEMP4).setText(product.INFO.INFO.TEMP1);
                        row.setTag(cdRow);
                    }
                }
            }
        });

        /** 라디오 그룹 - 보유매장/기타매장 */
        mRgType.setOnCheckedChangeListener((group, checkedId) -> {
            onCustomerDepartChanged();
            if (DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1"))
                mTfShop.setCDS(null);   /** 매장 */
            // The shop field and the filter toggle are used only in "own" mode and are hidden in
            // "other" mode.
            if (checkedId == R.id.rbTypeOwn) {
                mTfShop.setVisibility(View.VISIBLE);
                mBtnToggleProduct.setVisibility(View.VISIBLE);
            } else {
                mTfShop.setVisibility(View.GONE);
                mBtnToggleProduct.setVisibility(View.GONE);
            }

            // Swaps the list to the adapter registered under the newly checked radio id.
            mListView.changeAdapter(checkedId);
        });

        /** 매장조회 */
        mTfShop.setOnRightIconClickListener(v -> {
            searchShop();
        });

        /** 상품바코드 조회 */
        mTfBarcode.setOnRightIconClickListener(v-> {
            // A blank field opens the product dialog. Otherwise the text goes to
            // UsFunction.existSearchOrAction with two callbacks, one that runs the scan path with
            // a barcode and one that opens the product dialog; which one runs is decided there.
            if (StringUtils.isBlank(mTfBarcode.getText()))
                showSearchProduct(root, bc -> onScannerBarcode(bc));
            else UsFunction.existSearchOrAction(root, mTfBarcode.getText(), bc -> onScannerBarcode(bc),
                        kw -> showSearchProduct(root, bc -> {
                            onScannerBarcode(bc);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        }));
        });

        /** 상품바코드 키이벤트 */
        mTfBarcode.setOnKeyEnterDownListener(text -> {
            if (StringUtils.isBlank(mTfBarcode.getText()))
                showSearchProduct(root, bc -> onScannerBarcode(bc));
            else UsFunction.existSearchOrAction(root, mTfBarcode.getText(), bc -> onScannerBarcode(bc),
                        kw -> showSearchProduct(root, bc -> {
                            onScannerBarcode(bc);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        }));
        });

        /** 상품바코드 키보드 완료 액션 */
        mTfBarcode.setOnEditorNextDoneActionListener(() -> {
            if (StringUtils.isBlank(mTfBarcode.getText()))
                showSearchProduct(root, bc -> onScannerBarcode(bc));
            else UsFunction.existSearchOrAction(root, mTfBarcode.getText(), bc -> onScannerBarcode(bc),
                        kw -> showSearchProduct(root, bc -> {
                            onScannerBarcode(bc);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        }));
        });

        /** toggle ChangedListener - 조회조건 visible 처리 */
        mBtnToggleProduct.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Passes the inverted checked state, so checking the toggle expands the filter panel.
            onExpandCondition(mConditionStyle, !isChecked);
        });

        /** 브랜드 팝업 */
        mTfBrand.setOnRightIconClickListener(v-> getCondition(mTfBrand, "브랜드를", "BR"));

        /** 년도 팝업 */
        mTfYear.setOnRightIconClickListener(v-> getCondition(mTfYear, "년도를", "YE"));

        /** 시즌 팝업 */
        mTfSeason.setOnRightIconClickListener(v-> getCondition(mTfSeason, "시즌을", "SN"));

        /** 성별 팝업 */
        mTfGender.setOnRightIconClickListener(v-> getCondition(mTfGender,"성별을", "GE"));

        /** 아이템 팝업 */
        mTfItem.setOnRightIconClickListener(v-> getCondition(mTfItem,"아이템을", "IT"));
    }

    /** 매장 팝업 */
    private void searchShop() {
        // Builds a single-select shop picker. The anonymous listener keeps its search field in
        // tfShop so that the later callbacks can read it.
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsTextField tfShop;
            /** 다이얼로그 설정 */
            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                tfShop =  dialog.addView(UsTextField.class);
                tfShop.setTitle(root.getString(R.string.header_cd_shop));
                tfShop.setOriginHint("검색할 매장을 입력해주세요.");
                tfShop.setAllCaps(true);
                tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                // Both the search icon and Enter run the same search against the dialog's list.
                tfShop.setOnRightIconClickListener(v -> search(listView));
                tfShop.setOnKeyEnterDownListener(v -> search(listView));
                listView.setAdapter(adapter -> adapter.addHeader(CD_SHOP).addHeader(DS_SHOP, Properties.build().setWidth(150)).isSelectRow(true));
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                // Only the selected row is used; it becomes the shop CDS made of code and name.
                Row row = listView.getSelectedRow();
                if (row == null) {
                    toastOrDlgShowWithSound(false,false, R.string.msg_no_selected);
                } else {
                    mTfShop.setCDS(new CDS(row.cell(CD_SHOP).getText(), row.cell(DS_SHOP).getText()));
                }
            }

            /** 다이얼로그 show()시점에 바로 실행 */
            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                // The field's button action is run as soon as the dialog is shown, while the
                // search field is still empty.
                tfShop.performButtonClick();
            }

            private void search(UsListView listview) {
                // Clears old rows first so results from earlier searches do not pile up.
                listview.clear();
                // Online, shops come from the server by name fragment; offline, from the local
                // database. Both paths fill and refresh the list through the same two helpers.
                if (DefCommon.isNetworkConnected(root)) {
                    mRxDataManager.searchCustomers("SHOP", tfShop.getText())
                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray jsonElements) {
                                    applyCustomers(listview, jsonElements);
                                }

                                @Override
                                protected void onHandleFinal() {
                                    // The parent's final handling runs before the list is
                                    // refreshed.
                                    super.onHandleFinal();
                                    applyFinal(listview);
                                }
                            });
                } else {
                    mRxLocalDataManager.searchShop(tfShop.getText()).subscribe(new LocalDbObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray t) {
                            applyCustomers(listview, t);
                        }

                        @Override
                        protected void onHandleFinal() {
                            super.onHandleFinal();
                            applyFinal(listview);
                        }
                    });
                }
            }

            private void applyCustomers(UsListView listview, JsonArray array) {
                for(JsonElement element : array) {
                    Row row = listview.newRow();
                    row.cell(CD_SHOP).setText(DefRest.getString(element,"CD_SHOP"));
                    row.cell(DS_SHOP).setText(DefRest.getString(element,"DS_SHOP"));
                    row.setTag(row);
                }
            }

            // Releases focus from the search field so the keyboard does not cover the results,
            // then redraws once after all rows are added.
            private void applyFinal(UsListView listview) {
                if(tfShop.isFocused())
                    tfShop.clearFocus();
                listview.notifyDataSetChanged();
            }
        }).setTitle("매장 선택").show();
    }
    /** 상품검색 다이얼로그 팝업 */
    private void showSearchProduct(Context context, Action.P1<String> action) {
        // Opens a product picker that also accepts scans. The barcode of the chosen row is handed
        // to action, which every caller routes into onScannerBarcode.
        UsDlgListView.build(context, new UsDlgListView.OnLayoutInflateListener() {
            UsTextField etStyle;

            /** 레이아웃 설정 */
            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                dialog.listenScanner();
                // 검색부분을 정의
                etStyle = dialog.addView(UsTextField.class);
                etStyle.setTitle(context.getString(R.string.common_product));
                etStyle.setOriginHint(context.getString(R.string.msg_plz_enter_product_code));
                etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
                etStyle.setAllCaps(true);
                etStyle.setOnRightIconClickListener(v -> {
                    listView.clear();
                    // The field is disabled while a query runs so it cannot start a second one; it
                    // is re-enabled on the short-input path or in onHandleFinal.
                    etStyle.setEnabled(false);
                    // Fewer than three characters are refused: "AB" shows a toast and sends no
                    // query.
                    if (etStyle.getText().length() < 3) {
                        UsToast.show(context, R.string.msg_default_input_upper_length, 3);
                        etStyle.setEnabled(true);
                    } else {
                        // 브랜드 코드 정의
                        List<String> listMCodeBrand = mTfBrand.getCDS() == null ? new ArrayList<String>() : Arrays.asList(StringUtils.split(mTfBrand.getCDS().getCode(), ", ").clone());
                        String bCodeYnBrand = mTfBrand.getCDS() == null ? "Y" : "N";
                        // 년도 코드 정의
                        List<String> listMCodeYear = mTfYear.getCDS() == null ? new ArrayList<String>() : Arrays.asList(StringUtils.split(mTfYear.getCDS().getCode(), ", ").clone());
                        String bCodeYnYear = mTfYear.getCDS() == null ? "Y" : "N";
                        // 시즌 코드 정의
                        List<String> listMCodeSeason = mTfSeason.getCDS() == null ? new ArrayList<String>() : Arrays.asList(StringUtils.split(mTfSeason.getCDS().getCode(), ", ").clone());
                        String bCodeYnSeason = mTfSeason.getCDS() == null ? "Y" : "N";
                        // 성별 코드 정의
                        List<String> listMCodeGender = mTfGender.getCDS() == null ? new ArrayList<String>() : Arrays.asList(StringUtils.split(mTfGender.getCDS().getCode(), ", ").clone());
                        String bCodeYnGender = mTfGender.getCDS() == null ? "Y" : "N";
                        // 아이템 코드 정의
                        List<String> listMCodeItem = mTfItem.getCDS() == null ? new ArrayList<String>() : Arrays.asList(StringUtils.split(mTfItem.getCDS().getCode(), ", ").clone());
                        String bCodeYnItem = mTfItem.getCDS() == null ? "Y" : "N";

                        // 스타일로 바코드/브랜드 검색
                        mRxLocalDataManager.searchBarcodeAndBrandByStyle(etStyle.getText(), listMCodeBrand, bCodeYnBrand, listMCodeYear, bCodeYnYear,
                                listMCodeSeason, bCodeYnSeason, listMCodeGender, bCodeYnGender, listMCodeItem, bCodeYnItem).subscribe(new LocalDbObserver<JsonArray>(context) {
                            @Override
                            protected void onHandleSuccess(JsonArray t) {
                                for (JsonElement element : t) {
                                    // Each element is drawn through onNewDisplay of the adapter
                                    // set below.
                                    listView.displayObject(element);
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                listView.notifyDataSetChanged();
                                etStyle.setEnabled(true);
                            }
                        });
                    }
                });
                // Columns for the product picker; the barcode column is hidden but stored as each
                // row's tag.
                listView.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>() {
                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        // 리스트뷰 헤더 정의
                        adapter.addHeader(TEMP3, Properties.build().setTitleRes(R.string.common_hjcode).setWidth(180).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                                .addHeader(CD_COLOR, Properties.build().setWidth(70))
                                .addHeader(CD_SIZE)
                                .addHeader(TEMP0, Properties.build().setWidth(60).setTitleRes(R.string.common_brand))
                                .addHeader(TEMP2, Properties.build().setWidth(120).setTitleRes(R.string.common_brand_name))
                                .addHeader(CD_STYLE, Properties.build().setTitleRes(R.string.common_product).setWidth(220))
                                .addHeader(TEMP1, Properties.build().setWidth(170).setTitleRes(R.string.common_ds_product))
                                .addHeader(DS_BARCODE, Properties.build().setVisible(false))
                                .isSelectRow(true);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter adapter, JsonObject object) {
                        Row row = adapter.newRow();
                        row.cell(CD_STYLE).setText(DefRest.getString(object, "CD_STYLE"));
                        row.cell(CD_COLOR).setText(DefRest.getString(object, "CD_COLOR"));
                        row.cell(CD_SIZE).setText(DefRest.getString(object, "CD_SIZE"));
                        row.cell(TEMP0).setText(DefRest.getString(object, "CD_BRAND"));
                        row.cell(TEMP2).setText(DefRest.getString(object, "DS_BRAND"));
                        row.cell(TEMP1).setText(DefRest.getString(object, "DS_STYLE"));
                        row.cell(TEMP3).setText(DefRest.getString(object, "DS_HJCODE"));
                        row.cell(DS_BARCODE).setText(DefRest.getString(object, "CD_UID"));
                        // The CD_UID tag is what the positive button casts to String and passes on
                        // as the barcode.
                        row.setTag(DefRest.getString(object, "CD_UID"));
                    }
                });
            }

            /** positive 이벤트 정의 */
            @Override
            public void onPositiveBtnClick(UsListView listView) {
                // With no selected row a toast is shown and action is not called.
                Row row = listView.getSelectedRow();
                if (row == null)
                    UsToast.show(context, R.string.msg_no_selected);
                else
                    action.apply((String) row.getTag());
            }
        }).setTitle(R.string.common_choice_product_code).show();
    }
    /** 재고조회 조회버튼 클릭시 */
    private void search(String style, String color, String size) {
        // Validation order matters: "other" mode needs a style, which only the barcode path
        // supplies, and "own" mode needs a shop.
        if (mRgType.getCheckedId() == R.id.rbTypeOther && StringUtils.isBlank(style)) {
            toastOrDlgShowWithSound(true,true, "상품 바코드를 스캔해주세요.");
            return;
        }

        if (mRgType.getCheckedId() == R.id.rbTypeOwn && (mTfShop.getCDS() == null) ) {
            toastOrDlgShowWithSound(true,true, "매장을 선택해주세요.");
            return;
        }

        // Old results are cleared before the request, so a failed request leaves the list empty
        // rather than stale.
        mProductList.clear();
        mListView.clear();
        ShopStock inputStock = new ShopStock();
        // "1" marks an own-shop query and "2" an other-shop query.
        inputStock.YN_OWN = mRgType.getCheckedId() == R.id.rbTypeOwn ? "1" : "2";
        inputStock.DT_DATE = mDpDate.getDateText();
        // Unset fields are sent as empty strings, never null; filter fields send their joined
        // codes unchanged, such as "B01, B02".
        inputStock.CD_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getCode();
        inputStock.CD_STYLE = style;
        inputStock.CD_COLOR = color;
        inputStock.CD_SIZE = size;
        inputStock.CD_BRAND = mTfBrand.getCDS() == null ? "" : mTfBrand.getCDS().getCode();
        inputStock.CD_YEAR = mTfYear.getCDS() == null ? "" : mTfYear.getCDS().getCode();
        inputStock.CD_SEASON = mTfSeason.getCDS() == null ? "" : mTfSeason.getCDS().getCode();
        inputStock.CD_GENDER = mTfGender.getCDS() == null ? "" : mTfGender.getCDS().getCode();
        inputStock.CD_ITEM = mTfItem.getCDS() == null ? "" : mTfItem.getCDS().getCode();

        // This request always goes to the server.
        mRxDataManager.shop_stock_getList(inputStock).subscribe(new NetworkObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray t) {
                // A non-blank DS_MSG on the first element means the server returned a message
                // instead of rows; it is shown and nothing is listed.
                String dsMsg = DefRest.getString(t.get(0), "DS_MSG");
                if (!StringUtils.isBlank(dsMsg))
                    toastOrDlgShowWithSound(true, true, dsMsg);
                else {
                    for (JsonElement element : t) {
                        Product<Shop<Info_DsStyleQty>> product = new Product<>();
                        product.style = DefRest.getString(element, "CD_STYLE");
                        product.color = DefRest.getString(element, "CD_COLOR");
                        product.size = DefRest.getString(element, "CD_SIZE");
                        product.qty = DefRest.getInt(element, "QT_STOCK");
                        product.INFO = new Shop<>();
                        product.INFO.CD_SHOP = DefRest.getString(element, "CD_SHOP");
                        product.INFO.DS_SHOP = DefRest.getString(element, "DS_SHOP");
                        product.INFO.CD_SUBSHOP = DefRest.getString(element, "CD_SUBSHOP");
                        product.INFO.DS_SUBSHOP = DefRest.getString(element, "DS_SUBSHOP");
                        product.INFO.INFO = new Info_DsStyleQty();
                        product.INFO.INFO.DS_STYLE = DefRest.getString(element, "DS_STYLE");
                        // The tag price is stored pre-formatted with the default locale's
                        // grouping, so 12000 becomes "12,000" in an English locale.
                        product.INFO.INFO.TEMP0 = String.format("%,d", DefRest.getInt(element, "UN_TAG"));     // 정상가
                        product.INFO.INFO.QTY = DefRest.getInt(element, "QT_UNTOT");                          // 미결수량
                        product.INFO.INFO.QT_TARGET = DefRest.getInt(element, "QT_BECOME");                   // 기준수량
                        product.INFO.DS_TELL = DefRest.getString(element, "DS_TELEPHONE");                    // 매장전화번호
                        product.INFO.INFO.TEMP1 = DefRest.getString(element, "DS_HJCODE");                    // HJ코드
                        // Every element is kept, including duplicates; only the list adapter skips
                        // rows whose shop-plus-product key already exists.
                        mProductList.add(product);
                    }
                    // The whole list is passed at once, and the active adapter's onNewDisplay
                    // loops over it before a single redraw.
                    mListView.displayObject(mProductList);
                    mListView.notifyDataSetChanged();
                }
            }
        });
    }

    /** ToggleButton 클릭처리 */
    private void onExpandCondition(ScrollView scrollView, boolean isToggle) {
        // isToggle true collapses the panel and false expands it.
        if(isToggle) {
            ToggleAnimation.collapse(scrollView);
        }
        else {
            ToggleAnimation.expand(scrollView);
        }
    }
    /**
     * 브랜드/년도/시즌/성별/아이템 조건 선택 팝업 공통함수
     * title: 팝업 UI Title, codeType: 조회조건 코드
     */
    private void getCondition(final UsTextField tField, final String title, final String codeType) {
        // Builds a multi-select picker for one filter field. Choices already stored in tField are
        // re-checked after each search, and confirming replaces the field with the joined codes.
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsTextField tfCondition;

            /** 다이얼로그 설정 */
            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                tfCondition =  dialog.addView(UsTextField.class);
                // The label and the dialog title drop the last character of title, while the hint
                // uses title whole.
                tfCondition.setTitle(StringUtils.substring(title, 0, title.length()-1));
                tfCondition.setOriginHint("검색할 " + title + " 입력해주세요.");
                tfCondition.setAllCaps(true);
                tfCondition.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfCondition.setRightIconDrawable(R.drawable.vector_btn_search);
                tfCondition.setOnRightIconClickListener(v -> search(listView));
                tfCondition.setOnKeyEnterDownListener(v -> search(listView));
                listView.setAdapter(adapter -> adapter.addHeader(Check)
                        .addHeader(TEMP0, Properties.build().setWidth(20).setTitleRes(R.string.common_code))
                        .addHeader(TEMP1, Properties.build().setWidth(150).setTitleRes(R.string.common_display)));
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                RowList checkedRow = listView.getCheckedRow();
                // The field is cleared before the checked rows are read, so confirming with
                // nothing checked leaves the filter empty and shows a toast.
                tField.setCDS(null);
                if (checkedRow.size() == 0)
                    UsToast.show(root, R.string.msg_no_selected);
                else {
                    StringBuilder cdBuilder = new StringBuilder();
                    StringBuilder dsBuilder = new StringBuilder();
                    for (Row row : checkedRow) {
                        CDS cds = new CDS(row.cell(TEMP0).getText(), row.cell(TEMP1).getText());
                        // The first code is appended bare and later ones follow ", ". Checking B01
                        // (Alpha) and B02 (Beta) gives code "B01, B02" and display "Alpha, Beta".
                        if (StringUtils.isBlank(cdBuilder)) {
                            cdBuilder.append(cds.getCode());
                            dsBuilder.append(cds.getDisplay());
                        } else {
                            cdBuilder.append(", ").append(cds.getCode());
                            dsBuilder.append(", ").append(cds.getDisplay());
                        }
                    }

                    tField.setCDS(new CDS(cdBuilder.toString(), dsBuilder.toString()));
                }
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                tfCondition.performButtonClick();
            }

            private void search(UsListView listview) {
                listview.clear();
                // The current selection is captured before the list is cleared, so it can be
                // re-checked once the new rows arrive; splitting on commas and spaces undoes the
                // join above.
                final String[] checkedList = StringUtils.split(tField.getCDS() == null ? "" : tField.getCDS().getCode(), ", ");
                // Online, values come from the server's product property lookup; offline, from the
                // local condition table. Both share applyArray and applyFinal.
                if (DefCommon.isNetworkConnected(root)) {
                    mRxDataManager.getProductProperty(codeType, tfCondition.getText())
                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray array) {
                                    applyArray(listview, array);
                                }

                                @Override
                                protected void onHandleFinal() {
                                    applyFinal(listview, checkedList);
                                }
                            });
                } else {
                    mRxLocalDataManager.getConditionList(tfCondition.getText(), codeType).subscribe(new LocalDbObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray array) {
                            applyArray(listview, array);
                        }

                        @Override
                        protected void onHandleFinal() {
                            applyFinal(listview, checkedList);
                        }
                    });
                }
            }

            private void applyArray(UsListView listview, JsonArray array) {
                for (JsonElement element : array) {
                    Row row = listview.newRow();
                    row.cell(TEMP0).setText(DefRest.getString(element, "CD_CODE"));
                    row.cell(TEMP1).setText(DefRest.getString(element, "DS_CODE"));
                    // Tagging each row with its code lets applyFinal find the row by code.
                    row.setTag(DefRest.getString(element, "CD_CODE"));
                }
            }

            private void applyFinal(UsListView listview, String[] checkedList) {
                if (tfCondition.isFocused())
                    tfCondition.clearFocus();
                // Rows must exist before they can be checked, so the refresh comes before the
                // loop. A saved code missing from the new results is skipped, and "T" in the Check
                // cell marks the row as checked.
                listview.notifyDataSetChanged();
                for (String cd : checkedList) {
                    if (listview.row(cd) != null)
                        listview.row(cd).cell(Check).setText("T");
                }
            }
        }).setTitle(StringUtils.substring(title, 0, title.length()-1) + " 선택").show();
    }

}
