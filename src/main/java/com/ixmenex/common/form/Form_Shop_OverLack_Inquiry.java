/*
 * Queries a shop's over- and under-stock for a chosen date. The user picks a shop, a stock mode
 * and an inventory mode, plus optional brand, year, season, gender and item filters, then runs a
 * server query whose rows fill mProductList and the main list view. A scanned or typed barcode is
 * looked up in the local database to get style, color and size, and the same query is run again,
 * narrowed to that product. The shop and filter pickers are dialogs that query the server when the
 * network is connected and the local database otherwise. Filter fields store several picked codes
 * joined with ", ", and the search paths split them back apart.
 */
package com.ixmenex.common.form;

import android.content.Context;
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
import com.ixmenex.common.model.Info_ShopOverLackQty;
import com.ixmenex.common.model.ShopStock;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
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

/**
 * Fragment whose layout and views are bound through the annotations. Callbacks that touch the
 * views return early while mDpDate is still null.
 */
@LayoutById(R.layout.form_shop_overlack_inquiry)
public class Form_Shop_OverLack_Inquiry extends AbstAnnotationSubMenuFragment
{

    /**
     * Query conditions: date, shop, the two mode drop-downs and the barcode field. For users who
     * are neither admin nor of customer type "1", onAfterViews fills the shop field with
     * DefSetting's customer and makes it read-only.
     */
    @ViewById(R.id.datePicker)          private UsDatePicker mDpDate;
    @ViewById(R.id.tfShop)              private UsTextField mTfShop;
    @ViewById(R.id.btnToggleProduct)    private ToggleButton mBtnToggleProduct;
    @ViewById(R.id.listView)            private UsListView mListView;
    @ViewById(R.id.btnSearch)           private Button mBtnSearch;
    /**
     * The five filter fields each hold a CDS whose code may be several codes joined with ", " by
     * getCondition. A null CDS means that attribute is not filtered, and it is sent as "".
     */
    @ViewById(R.id.tfBrand)             UsTextField mTfBrand;
    @ViewById(R.id.tfYear)              UsTextField mTfYear;
    @ViewById(R.id.tfSeason)            UsTextField mTfSeason;
    @ViewById(R.id.tfGender)            UsTextField mTfGender;
    @ViewById(R.id.tfItem)              UsTextField mTfItem;
    @ViewById(R.id.dropDownStockType)   private UsDropDownField mDropDownStockType;
    @ViewById(R.id.dropDownInventoryType)private UsDropDownField mDropDownInventoryType;
    @ViewById(R.id.tfBarcode)           private UsTextField mTfBarcode;
    /**
     * Collapsible containers. mConditionStyle is expanded and collapsed by mBtnToggleProduct, and
     * mConditionInquiry by onExpandInquiryCondition.
     */
    @ViewById(R.id.styleCondition)      private ScrollView   mConditionStyle;
    @ViewById(R.id.inquiryCondition)    private ConstraintLayout mConditionInquiry;

    /**
     * Rows of the last query. The list is emptied at the start of every search and on customer
     * change, so its size tells the clear and close buttons whether there is data on screen.
     */
    private ProductList<Info_ShopOverLackQty<Info_DsStyleQty>> mProductList = new ProductList<>();

    /**
     * A contract value of true collapses the inquiry condition block, and false expands it.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract)
    {
        if (contract)
            ToggleAnimation.collapse(mConditionInquiry);
        else
            ToggleAnimation.expand(mConditionInquiry);
    }

    /**
     * Puts every condition back to its default and empties both the result list and the view. The
     * shop is cleared only for users who may pick a shop, because for everyone else it holds their
     * fixed customer. The inventory type goes back to code "2" and the stock type to code "1".
     */
    @Override
    public void onCustomerDepartChanged()
    {
        if (mDpDate == null)
            return;

        mDpDate.setToday();

        if(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1"))
            mTfShop.setCDS(null);

        mDropDownInventoryType.setCdsByCode("2");
        mDropDownStockType.setCdsByCode("1");
        mTfBrand.setCDS(null);
        mTfYear.setCDS(null);
        mTfSeason.setCDS(null);
        mTfGender.setCDS(null);
        mTfItem.setCDS(null);
        mTfBarcode.setText("");
        mBtnToggleProduct.setChecked(false);
        mProductList.clear();
        mListView.clear();
    }

    /**
     * Initialises the scanner with the menu option and the project's default scan filter, then
     * turns continuous reading off. The method returns true in every case.
     */
    @Override
    public boolean initializeScanner(boolean connected)
    {
        super.initializeScanner(connected);

        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);

        return true;
    }

    /**
     * On a touch event, finds the first focused condition field in the order listed and drops its
     * focus. Text fields also hide the soft keyboard, while the drop-downs only clear focus.
     */
    @Override
    protected void onTouchSubscribeEvent()
    {
        if (mDpDate == null)
            return;

        if(mDropDownInventoryType.isFocused())
            mDropDownInventoryType.clearFocus();
        else if(mDropDownStockType.isFocused())
            mDropDownStockType.clearFocus();
        else if(mTfShop.isFocused())
            mTfShop.hideSoftInputAndClearFocus();
        else if(mTfBrand.isFocused())
            mTfBrand.hideSoftInputAndClearFocus();
        else if(mTfYear.isFocused())
            mTfYear.hideSoftInputAndClearFocus();
        else if(mTfSeason.isFocused())
            mTfSeason.hideSoftInputAndClearFocus();
        else if(mTfGender.isFocused())
            mTfGender.hideSoftInputAndClearFocus();
        else if(mTfItem.isFocused())
            mTfItem.hideSoftInputAndClearFocus();
        else if(mTfBarcode.isFocused())
            mTfBarcode.hideSoftInputAndClearFocus();
    }

    /**
     * Returns the live result list itself, so the caller sees later searches and clears.
     */
    @Override
    public Collection getCollection()
    {
        return mProductList;
    }

    /**
     * Scanned RFID codes have no effect on this screen.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess)
    {
    }

    /**
     * Nothing is written to outState, and false is returned.
     */
    @Override
    protected boolean saveState(JsonObject outState)
    {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState)
    {
    }

    @Override
    protected boolean useCheckRfidCodeTable()
    {
        return false;
    }

    /**
     * Wires the bottom buttons, the shop lock, the drop-downs, the result adapter and the field
     * listeners once the views exist.
     */
    @Override
    protected void onAfterViews(View mainView)
    {
        // The clear button's condition is true only while results exist. Closing with results asks
        // for confirmation before returning to the initial fragment, and closing with no results
        // returns at once.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        setBottomButton(R.string.btn_close, v -> {
            if (mProductList.size() > 0)
                UsMaterialDlgSimple.build(root, () -> {
                    root.replaceInitFragment();
                }).setMsg("조회된 데이터가 있습니다.\n닫으시겠습니까?").setNegativeButton().show();
            else
                root.replaceInitFragment();
        });

        //매장 셋팅
        if(!(DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")))
        {
            // Pins non-admin users whose customer type is not "1" to their own customer. The field
            // is filled, made read-only and loses its search icon, so searchShop cannot be opened
            // from it.
            mTfShop.setCDS(new CDS(DefSetting.CD_CUSTOMER, DefSetting.DS_CUSTOMER));
            mTfShop.setEditEnable(false);
            mTfShop.setRightIconVisible(false);
        }

        // Passes empty style, color and size, so the query is not narrowed to one product and only
        // the condition fields apply.
        mBtnSearch.setOnClickListener(v -> {
            search("", "", "");
        });

        // Inventory-type codes "1" to "4" go to the server as TP_INVENTORY. Picking an item only
        // updates the field's CDS, and search reads getSelectedCDS when it runs.
        mDropDownInventoryType.setAdapterItems(new UsList<>(list -> {
            list.add(new CDS("1", "실사분"));
            list.add(new CDS("2", "실사+재고(총재고)"));
            list.add(new CDS("3", "실사+재고(실사 상품 재고기준)"));
            list.add(new CDS("4", "실사+재고(실사 상품,색상 재고기준)"));
        }));
        mDropDownInventoryType.setCdsByCode("2");
        mDropDownInventoryType.setItemClickListener(cds -> {
            mDropDownInventoryType.setCDS(cds);
        });

        // Stock-type codes "1" to "5" are sent as TP_STOCK, read the same way at search time.
        mDropDownStockType.setAdapterItems(new UsList<>(list -> {
            list.add(new CDS("1", "전체"));
            list.add(new CDS("2", "과다"));
            list.add(new CDS("3", "부족"));
            list.add(new CDS("4", "과다+부족"));
            list.add(new CDS("5", "과다+부족(미착포함)"));
        }));
        mDropDownStockType.setItemClickListener(cds -> {
            mDropDownStockType.setCDS(cds);
        });

        mListView.setAdapter(new UsListView.OnAdapterInitialize<UsList<Product<Info_ShopOverLackQty<Info_DsStyleQty>>>>()
        {
            @Override
            public void onInitialize(UsListAdapter adapter)
            {
                // Both branches build the same columns in a different order. For one particular
                // company code, the description column comes first. Otherwise the code column
                // leads and the description column is last. The TEMP0 code column is visible only
                // for one other company code.
                if(StringUtils.equals(DefSetting.CD_COMPANY, "PXG"))
                {
                    adapter.addHeader(DefHeader.DS_STYLE, Properties.build().setWidth(200).setTitleRes(R.string.common_ds_product))
                            .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(220).setTitleRes(R.string.common_product))
                            .addHeader(DefHeader.CD_COLOR)
                            .addHeader(DefHeader.CD_SIZE)
                            .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_hjcode).setWidth(180).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                            .addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_qt_stock).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.text_work_qty).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .addHeader(DefHeader.TEMP3, Properties.build().setTitleRes(R.string.common_qt_difference).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .isHaveFooter(true)
                            .isSelectRow(true);
                }
                else
                {
                    // TEMP1 to TEMP3 hold the stock, work and difference quantities as SUM-type
                    // headers, with a footer row enabled.
                    adapter.addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_hjcode).setWidth(180).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                            .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(220).setTitleRes(R.string.common_product))
                            .addHeader(DefHeader.CD_COLOR)
                            .addHeader(DefHeader.CD_SIZE)
                            .addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_qt_stock).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.text_work_qty).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .addHeader(DefHeader.TEMP3, Properties.build().setTitleRes(R.string.common_qt_difference).setWidth(70).setHeaderType(AbstHeader.Type.SUM))
                            .addHeader(DefHeader.DS_STYLE, Properties.build().setWidth(200).setTitleRes(R.string.common_ds_product))
                            .isHaveFooter(true)
                            .isSelectRow(true);
                }
            }

            // Adds one row per product and skips any product whose code already has a row. For
            // example, two entries with the same product code give a single row that shows the
            // first entry's quantities.
            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<Product<Info_ShopOverLackQty<Info_DsStyleQty>>> data)
            {
                for(Product<Info_ShopOverLackQty<Info_DsStyleQty>> product : data)
                {
                    String productCode = product.get(Product.Field.PRODUCT_CODE);
                    if(adapter.row(productCode) == null)
                    {
                        final Row row = adapter.newRow();
                        row.cell(DefHeader.CD_STYLE).setText(product.style);
                        row.cell(DefHeader.DS_STYLE).setText(product.INFO.INFO.DS_STYLE);
                        row.cell(DefHeader.CD_COLOR).setText(product.color);
                        row.cell(DefHeader.CD_SIZE).setText(product.size);
                        row.cell(DefHeader.TEMP1).setIntText(product.INFO.qt_stock);
                        row.cell(DefHeader.TEMP2).setIntText(product.INFO.qt_work);
                        row.cell(DefHeader.TEMP3).setIntText(product.INFO.qt_diff);
                        row.cell(DefHeader.TEMP0).setText(product.INFO.INFO.TEMP0);

                        // The tag is the key that adapter.row(productCode) finds on later passes.
                        row.setTag(productCode);
                    }
                }
            }
        });

        // A checked toggle expands the style condition panel and an unchecked one collapses it.
        // onExpandCondition collapses when its flag is true, and the flag passed is the negated
        // check state.
        mBtnToggleProduct.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onExpandCondition(mConditionStyle, !isChecked);
        });

        // Each filter icon opens getCondition with a title word ending in a particle and the
        // column code that the server and local queries filter on. getCondition drops the title's
        // last character for headings, so "브랜드를" becomes "브랜드".
        mTfBrand.setOnRightIconClickListener(v -> getCondition(mTfBrand, "브랜드를", "BR"));
        mTfYear.setOnRightIconClickListener(v -> getCondition(mTfYear, "년도를", "YE"));
        mTfSeason.setOnRightIconClickListener(v -> getCondition(mTfSeason, "시즌을", "SN"));
        mTfGender.setOnRightIconClickListener(v -> getCondition(mTfGender, "성별을", "GE"));
        mTfItem.setOnRightIconClickListener(v -> getCondition(mTfItem, "아이템을", "IT"));

        // Only reachable when the shop field's icon is visible, which is the admin or customer
        // type "1" case.
        mTfShop.setOnRightIconClickListener(v -> searchShop());

        // With blank text, opens the product picker and passes the picked CD_UID to
        // onScannerBarcode. Otherwise the text goes to UsFunction.existSearchOrAction together
        // with onScannerBarcode and a fallback that opens the picker, then hides the keyboard
        // after a pick.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText()))
                showSearchProduct(root, this::onScannerBarcode);
            else
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, text -> showSearchProduct(root, CD_UID -> {
                    onScannerBarcode(CD_UID);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
        });
        // The Enter key runs the same flow as the icon click.
        mTfBarcode.setOnKeyEnterDownListener(text -> {
            if (StringUtils.isBlank(mTfBarcode.getText()))
                showSearchProduct(root, this::onScannerBarcode);
            else
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, text2 -> showSearchProduct(root, CD_UID -> {
                    onScannerBarcode(CD_UID);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
        });
        // The editor's next or done action runs the same flow as the icon click.
        mTfBarcode.setOnEditorNextDoneActionListener(() -> {
            if (StringUtils.isBlank(mTfBarcode.getText()))
                showSearchProduct(root, this::onScannerBarcode);
            else
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, text -> showSearchProduct(root, CD_UID -> {
                    onScannerBarcode(CD_UID);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
        });
    }

    /**
     * Turns a barcode into a narrowed query. A blank barcode or a missing shop each gives a
     * message with sound and stops. Otherwise the product is looked up locally by barcode. A
     * non-empty result beeps and searches with its CD_STYLE, CD_COLOR and CD_SIZE. An empty result
     * plays the fail sound and leaves the current list untouched.
     */
    @Override
    public void onScannerBarcode(String barcode)
    {
        if (StringUtils.isBlank(barcode))
        {
            toastOrDlgShowWithSound(true, true, "바코드가 스캔되지 않았습니다.");
            return;
        }

        // The shop is checked here as well as in search, so the local lookup is skipped when it
        // would lead nowhere.
        if(mTfShop.getCDS() == null)
        {
            toastOrDlgShowWithSound(true, true, "매장을 선택해주세요.");
            return;
        }

        mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {

            @Override
            protected void onHandleSuccess(JsonObject result) {
                ScannerHelper.playSound(result.size() > 0 ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

                if(result.size() > 0)
                    Form_Shop_OverLack_Inquiry.this.search(DefRest.getString(result, "CD_STYLE"), DefRest.getString(result, "CD_COLOR"), DefRest.getString(result, "CD_SIZE"));
            }
        });
    }

    /**
     * Modal product picker. The user types a style code, the local database is searched with the
     * current filter fields, and on the positive button the chosen row's tag, its CD_UID, is
     * passed to action.
     */
    private void showSearchProduct(Context context, Action.P1<String> action)
    {
        UsDlgListView.build(context, new UsDlgListView.OnLayoutInflateListener() {
            UsTextField etStyle;

            @Override
            public void onLayoutInflated(UsDlgListView dlg, UsListView lvStyle) {
                dlg.listenScanner();

                //화면 설정
                etStyle = dlg.addView(UsTextField.class);
                etStyle.setTitle(context.getString(R.string.common_product));
                etStyle.setOriginHint(context.getString(R.string.msg_plz_enter_product_code));
                etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
                etStyle.setAllCaps(true);

                etStyle.setOnRightIconClickListener(btn -> {

                    List<String>    brand;
                    List<String>    year;
                    List<String>    season;
                    List<String>    gender;
                    List<String>    item;
                    String          isNullBrand;
                    String          isNullYear;
                    String          isNullSeason;
                    String          isNullGender;
                    String          isNullItem;

                    // Clears old results and disables the input. The query's final callback
                    // re-enables it.
                    lvStyle.clear();
                    etStyle.setEnabled(false);

                    // At least 3 characters are needed. "AB" only shows the minimum-length toast
                    // and re-enables the field, while "ABC" runs the query.
                    if(etStyle.getText().length() < 3) {
                        UsToast.show(context, R.string.msg_default_input_upper_length, 3);
                        etStyle.setEnabled(true);
                    } else {
                        // Each filter becomes a list of codes plus a flag. No CDS gives an empty
                        // list and "Y". Otherwise the code is split and the flag is "N", so "A, B"
                        // becomes [A, B]. StringUtils.split treats both comma and space as
                        // separators and drops empty tokens, so a code containing a space is split
                        // as well.
                        if (mTfBrand.getCDS() == null)          brand = new ArrayList<>();
                        else                                    brand = Arrays.asList(StringUtils.split(mTfBrand.getCDS().getCode(), ", ").clone());
                        if (mTfBrand.getCDS() == null)          isNullBrand = "Y";
                        else                                    isNullBrand = "N";

                        if (mTfYear.getCDS() == null)           year = new ArrayList<>();
                        else                                    year = Arrays.asList(StringUtils.split(mTfYear.getCDS().getCode(), ", ").clone());
                        if (mTfYear.getCDS() == null)           isNullYear = "Y";
                        else                                    isNullYear = "N";

                        if (mTfSeason.getCDS() == null)         season = new ArrayList<>();
                        else                                    season = Arrays.asList(StringUtils.split(mTfSeason.getCDS().getCode(), ", ").clone());
                        if (mTfSeason.getCDS() == null)         isNullSeason = "Y";
                        else                                    isNullSeason = "N";

                        if (mTfGender.getCDS() == null)         gender = new ArrayList<>();
                        else                                    gender = Arrays.asList(StringUtils.split(mTfGender.getCDS().getCode(), ", ").clone());
                        if (mTfGender.getCDS() == null)         isNullGender = "Y";
                        else                                    isNullGender = "N";

                        if (mTfItem.getCDS() == null)           item = new ArrayList<>();
                        else                                    item = Arrays.asList(StringUtils.split(mTfItem.getCDS().getCode(), ", ").clone());
                        if (mTfItem.getCDS() == null)           isNullItem = "Y";
                        else                                    isNullItem = "N";

                        // Rows are added only on success. The final callback refreshes the list
                        // and re-enables the style field.
                        mRxLocalDataManager.searchBarcodeAndBrandByStyle(etStyle.getText(), brand, isNullBrand, year, isNullYear, season, isNullSeason, gender, isNullGender, item, isNullItem).subscribe(new LocalDbObserver<JsonArray>(context) {
                            @Override
                            protected void onHandleSuccess(JsonArray result) {

                                for(JsonElement styleRow : result) {
                                    lvStyle.displayObject(styleRow);
                                }
                            }
                            @Override
                            protected void onHandleFinal() {
                                lvStyle.notifyDataSetChanged();
                                etStyle.setEnabled(true);
                            }
                        });
                    }
                });

                // Result columns for the picker. DS_BARCODE is hidden and holds CD_UID, which is
                // also the row tag that onPositiveBtnClick reads.
                lvStyle.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>()
                {
                    @Override
                    public void onInitialize(UsListAdapter adapter)
                    {
                        adapter.addHeader(DefHeader.TEMP3, Properties.build().setTitleRes(R.string.common_hjcode).setWidth(180).setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                                .addHeader(DefHeader.CD_COLOR, Properties.build().setWidth(70))
                                .addHeader(DefHeader.CD_SIZE)
                                .addHeader(DefHeader.TEMP0, Properties.build().setWidth(60).setTitleRes(R.string.common_brand))
                                .addHeader(DefHeader.TEMP2, Properties.build().setWidth(100).setTitleRes(R.string.common_brand_name))
                                .addHeader(DefHeader.CD_STYLE, Properties.build().setTitleRes(R.string.common_product).setWidth(220))
                                .addHeader(DefHeader.TEMP1, Properties.build().setWidth(170).setTitleRes(R.string.common_ds_product))
                                .addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
                                .isSelectRow(true);
                    }
                    // Unlike the main list, rows are not de-duplicated, so each JSON element gets
                    // its own row.
                    @Override
                    public void onNewDisplay(UsListAdapter adapter, JsonObject data)
                    {
                        final Row row = adapter.newRow();
                        row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(data, "CD_STYLE"));
                        row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(data, "CD_COLOR"));
                        row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(data, "CD_SIZE"));
                        row.cell(DefHeader.TEMP0).setText(DefRest.getString(data, "CD_BRAND"));
                        row.cell(DefHeader.TEMP2).setText(DefRest.getString(data, "DS_BRAND"));
                        row.cell(DefHeader.TEMP1).setText(DefRest.getString(data, "DS_STYLE"));
                        row.cell(DefHeader.TEMP3).setText(DefRest.getString(data, "DS_HJCODE"));
                        row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(data, "CD_UID"));
                        row.setTag(DefRest.getString(data, "CD_UID"));
                    }
                });
            }

            // With no selected row, only a toast is shown. Otherwise the row tag is cast to String
            // and passed to action.
            @Override
            public void onPositiveBtnClick(UsListView lvStyle)
            {
                Row selectedRow = lvStyle.getSelectedRow();
                if(selectedRow == null) {
                    UsToast.show(context, R.string.msg_no_selected);
                } else {
                    String barcode = (String) selectedRow.getTag();
                    action.apply(barcode);
                }
            }
        }).setTitle(R.string.common_choice_product_code).show();
    }

    /**
     * Replaces the result with a fresh server query. The lists are cleared before the request is
     * sent, so a failed request leaves them empty. Empty CD_STYLE, CD_COLOR and CD_SIZE mean no
     * product narrowing. Filters go out as their joined code strings, for example brand "A, B",
     * and unset filters as "".
     */
    private void search(String CD_STYLE, String CD_COLOR, String CD_SIZE)
    {
        if(mTfShop.getCDS() == null)
        {
            toastOrDlgShowWithSound(true, true, "매장을 선택해주세요.");
            return;
        }

        mProductList.clear();
        mListView.clear();

        ShopStock set = new ShopStock();

        set.DT_DATE = mDpDate.getDateText();
        set.CD_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getCode();
        set.CD_STYLE = CD_STYLE;
        set.CD_COLOR = CD_COLOR;
        set.CD_SIZE = CD_SIZE;
        set.CD_BRAND = mTfBrand.getCDS() == null ? "" : mTfBrand.getCDS().getCode();
        set.CD_YEAR = mTfYear.getCDS() == null ? "" : mTfYear.getCDS().getCode();
        set.CD_SEASON = mTfSeason.getCDS() == null ? "" : mTfSeason.getCDS().getCode();
        set.CD_GENDER = mTfGender.getCDS() == null ? "" : mTfGender.getCDS().getCode();
        set.CD_ITEM = mTfItem.getCDS() == null ? "" : mTfItem.getCDS().getCode();
        // Both drop-downs must have a selection, because getCode is called directly on
        // getSelectedCDS.
        set.TP_STOCK = mDropDownStockType.getSelectedCDS().getCode();
        set.TP_INVENTORY = mDropDownInventoryType.getSelectedCDS().getCode();

        // Each server row becomes a Product. QT_STOCK, QT_INVENTORY and QT_GAP fill the stock,
        // work and difference quantities, and DS_STYLE and DS_HJCODE fill the nested info. The
        // whole list is then displayed in one call, and onNewDisplay drops repeated product codes.
        mRxDataManager
                .shop_overLack_getList(set)
                .subscribe(new NetworkObserver<JsonArray>(root)
                {
                    @Override
                    protected void onHandleSuccess(JsonArray array)
                    {
                        for (JsonElement object : array)
                        {
                            Product<Info_ShopOverLackQty<Info_DsStyleQty>> data = new Product<>();

                            data.style = DefRest.getString(object, "CD_STYLE");
                            data.color = DefRest.getString(object, "CD_COLOR");
                            data.size = DefRest.getString(object, "CD_SIZE");
                            data.INFO = new Info_ShopOverLackQty<>();
                            data.INFO.qt_stock = DefRest.getInt(object, "QT_STOCK");
                            data.INFO.qt_work = DefRest.getInt(object, "QT_INVENTORY");
                            data.INFO.qt_diff = DefRest.getInt(object, "QT_GAP");

                            data.INFO.INFO = new Info_DsStyleQty();
                            data.INFO.INFO.DS_STYLE = DefRest.getString(object, "DS_STYLE");
                            data.INFO.INFO.TEMP0 = DefRest.getString(object, "DS_HJCODE");

                            mProductList.add(data);
                        }

                        mListView.displayObject(mProductList);
                        mListView.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Shop picker. When the dialog shows, the field's button is pressed so the list opens with
     * results for the current, initially empty text. Each search uses the server if the network is
     * connected and the local database otherwise. Both paths fill rows and then end in applyFinal.
     * Confirming a selected row sets mTfShop from its code and name cells.
     */
    private void searchShop()
    {
        UsMaterialDlgListView
                .build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener()
                {
                    UsTextField tfShop;

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView)
                    {
                        tfShop = dlg.addView(UsTextField.class);
                        tfShop.setTitle(root.getString(R.string.header_cd_shop));
                        tfShop.setOriginHint("검색할 매장을 입력해주세요.");
                        tfShop.setAllCaps(true);
                        tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                        tfShop.setOnRightIconClickListener(btn -> search(listView));
                        tfShop.setOnKeyEnterDownListener(text -> search(listView));

                        // 리스트 설정
                        listView.setAdapter(adapter -> {
                            adapter.addHeader(DefHeader.CD_SHOP)
                                    .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(150))
                                    .isSelectRow(true);
                        });
                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView listView)
                    {
                        Row selectedRow = listView.getSelectedRow();

                        if(selectedRow == null)
                            toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                        else
                            mTfShop.setCDS(new CDS(selectedRow.cell(DefHeader.CD_SHOP).getText(), selectedRow.cell(DefHeader.DS_SHOP).getText()));
                    }

                    @Override
                    public void onShowingDialog(AlertDialog dlg, Button negativeButton, Button positiveButton)
                    {
                        tfShop.performButtonClick();
                    }

                    // Clears the list first, so every search replaces the rows rather than adding
                    // to them.
                    private void search(UsListView listView)
                    {
                        listView.clear();

                        if (DefCommon.isNetworkConnected(root))
                        {
                            mRxDataManager
                                    .searchCustomers("SHOP", tfShop.getText())
                                    .subscribe(new NetworkObserver<JsonArray>(root)
                                    {
                                        @Override
                                        protected void onHandleSuccess(JsonArray array)
                                        {
                                            applyCustomers(listView, array);
                                        }

                                        @Override
                                        protected void onHandleFinal()
                                        {
                                            super.onHandleFinal();
                                            applyFinal(listView);
                                        }
                                    });
                        }
                        else
                        {
                            mRxLocalDataManager
                                    .searchShop(tfShop.getText())
                                    .subscribe(new LocalDbObserver<JsonArray>(root)
                                    {
                                        @Override
                                        protected void onHandleSuccess(JsonArray array)
                                        {
                                            applyCustomers(listView, array);
                                        }

                                        @Override
                                        protected void onHandleFinal()
                                        {
                                            super.onHandleFinal();
                                            applyFinal(listView);
                                        }
                                    });
                        }
                    }

                    // Adds one row per returned shop, holding its code and name.
                    private void applyCustomers(UsListView listView, JsonArray array)
                    {
                        Row row;
                        for (JsonElement object : array)
                        {
                            row = listView.newRow();
                            row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(object, "CD_SHOP"));
                            row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(object, "DS_SHOP"));
                            row.setTag(row);
                        }
                    }

                    // Runs after either data source finishes. It drops the search field's focus
                    // and refreshes the list.
                    private void applyFinal(UsListView listView)
                    {
                        if (tfShop.isFocused())
                            tfShop.clearFocus();

                        listView.notifyDataSetChanged();
                    }
                })
                .setTitle("매장 선택")
                .show();
    }

    /**
     * A true flag collapses the view, and false expands it.
     */
    private void onExpandCondition(ScrollView view, boolean isExpanded)
    {
        if (isExpanded)
            ToggleAnimation.collapse(view);
        else
            ToggleAnimation.expand(view);
    }

    /**
     * Multi-select picker for one product attribute. COL_DV chooses which attribute's codes are
     * searched, on the server or in the local database. tfBar receives the joined result, and
     * codes already in tfBar are checked again after each search. title is used whole in the hint
     * and without its last character in the field and dialog titles.
     */
    private void getCondition(UsTextField tfBar, String title, String COL_DV)
    {
        UsMaterialDlgListView
                .build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener()
                {
                    UsTextField tfCondition;

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView)
                    {
                        tfCondition = dlg.addView(UsTextField.class);
                        tfCondition.setTitle(StringUtils.substring(title,0,title.length()-1));
                        tfCondition.setOriginHint("검색할 "+title+" 입력해주세요.");
                        tfCondition.setAllCaps(true);
                        tfCondition.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        tfCondition.setRightIconDrawable(R.drawable.vector_btn_search);
                        tfCondition.setOnRightIconClickListener(btn -> search(listView));
                        tfCondition.setOnKeyEnterDownListener(text -> search(listView));

                        // 리스트 설정
                        listView.setAdapter(adapter -> {
                            // The Check column holds the selection, and applyFinal writes "T" into
                            // it for codes that were saved before.
                            adapter.addHeader(DefHeader.Check)
                                    .addHeader(DefHeader.TEMP0, Properties.build().setWidth(20).setTitleRes(R.string.common_code))
                                    .addHeader(DefHeader.TEMP1, Properties.build().setWidth(150).setTitleRes(R.string.common_display));
                        });
                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView listView)
                    {
                        // tfBar is cleared before the selection is read. Confirming with nothing
                        // checked therefore removes the filter and shows a toast.
                        RowList selectedRows = listView.getCheckedRow();

                        tfBar.setCDS(null);

                        if(selectedRows.size() == 0)
                        {
                            UsToast.show(root, R.string.msg_no_selected);
                        } else
                        {
                            // Codes and display texts are joined in row order with ", ". Rows (A,
                            // Alpha) and (B, Beta) give the code "A, B" and the display "Alpha,
                            // Beta", the format that search sends and that showSearchProduct and
                            // this dialog split again.
                            StringBuilder code = new StringBuilder();
                            StringBuilder display = new StringBuilder();

                            for (Row row: selectedRows)
                            {
                                CDS cds = new CDS(row.cell(DefHeader.TEMP0).getText(), row.cell(DefHeader.TEMP1).getText());

                                if(StringUtils.isBlank(code))
                                {
                                    code.append(cds.getCode());
                                    display.append(cds.getDisplay());
                                }
                                else
                                {
                                    code.append(", ").append(cds.getCode());
                                    display.append(", ").append(cds.getDisplay());
                                }
                            }
                            tfBar.setCDS(new CDS(code.toString(), display.toString()));
                        }
                    }

                    @Override
                    public void onShowingDialog(AlertDialog dlg, Button negativeButton, Button positiveButton)
                    {
                        tfCondition.performButtonClick();
                    }

                    // Clears the list, then computes the codes to re-check from tfBar before
                    // querying. "A, B" gives [A, B], and a null CDS gives "", which splits into no
                    // codes.
                    private void search(UsListView listView)
                    {
                        listView.clear();

                        String savedCodes = tfBar.getCDS() == null ? "" : tfBar.getCDS().getCode(); //기 저장 된 값 checked
                        String[] checkedCodes = StringUtils.split(savedCodes, ", ");

                        if (DefCommon.isNetworkConnected(root))
                        {
                            mRxDataManager
                                    .getProductProperty(COL_DV, tfCondition.getText())
                                    .subscribe(new NetworkObserver<JsonArray>(root)
                                    {
                                        @Override
                                        protected void onHandleSuccess(JsonArray array)
                                        {
                                            applyArray(listView, array);
                                        }

                                        @Override
                                        protected void onHandleFinal()
                                        {
                                            // Re-checking runs in the final callback, after the
                                            // rows exist. A saved code missing from the new result
                                            // is skipped because listView.row returns null for it.
                                            applyFinal(listView, checkedCodes);
                                        }
                                    });
                        }
                        else
                        {
                            mRxLocalDataManager
                                    .getConditionList(tfCondition.getText(), COL_DV)
                                    .subscribe(new LocalDbObserver<JsonArray>(root)
                                    {

                                        @Override
                                        protected void onHandleSuccess(JsonArray array)
                                        {
                                            applyArray(listView, array);
                                        }

                                        @Override
                                        protected void onHandleFinal()
                                        {
                                            applyFinal(listView, checkedCodes);
                                        }
                                    });
                        }
                    }

                    // Tags each row with its CD_CODE so that applyFinal can find it by code.
                    private void applyArray(UsListView listView, JsonArray array)
                    {
                        Row row;
                        for (JsonElement object : array)
                        {
                            row = listView.newRow();
                            row.cell(DefHeader.TEMP0).setText(DefRest.getString(object, "CD_CODE"));
                            row.cell(DefHeader.TEMP1).setText(DefRest.getString(object, "DS_CODE"));
                            row.setTag(DefRest.getString(object, "CD_CODE"));
                        }
                    }
                    // Drops the search field's focus and refreshes the list. It then marks "T" in
                    // the Check cell of every row whose tag matches a previously saved code.
                    private void applyFinal(UsListView listView, String[] checkedCodes)
                    {
                        if (tfCondition.isFocused())
                            tfCondition.clearFocus();

                        listView.notifyDataSetChanged();

                        for (String code : checkedCodes)
                        {
                            if(listView.row(code) != null)
                                listView.row(code).cell(DefHeader.Check).setText("T");
                        }
                    }

                })
                .setTitle(StringUtils.substring(title,0,title.length()-1) + " 선택")
                .show();
    }
}
