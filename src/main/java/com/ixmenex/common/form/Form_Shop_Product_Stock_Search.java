/*
 * Looks up how much stock of one product each shop holds. A barcode is resolved in the local
 * database into its style, name and color/size combinations, and these fill the color spinner;
 * picking a color refills the size spinner from the same list. The barcode can come from Enter in
 * the field, a scan, or the style search popup. The search button sends style, color, size and a
 * Y/N flag from the radio group to the server, and each returned stock expands into a list of
 * shops with their quantities. Changing the radio choice, or confirming the popup, first wipes
 * every field and result.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.ShopProdInquiry;
import com.ixmenex.common.model.Shop_Qty;
import com.ixmenex.common.model.Stock;
import com.ixmenex.common.model.StyleColorSize;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_shop_product_stock_search)
public class Form_Shop_Product_Stock_Search extends AbstAnnotationSubMenuFragment {

    /**
     * onExpandInquiryCondition collapses or expands this whole block, hiding or showing the search
     * inputs.
     */
    @ViewById(R.id.form_mst)        private ConstraintLayout mFormMst;
    /**
     * Holds the barcode that searchStock requires. It is filled by typing, by a scan, or by a
     * selection in the popup.
     */
    @ViewById(R.id.tf_barcode)      UsTextField mTfBarcode;
    @ViewById(R.id.et_productCode)  private UsEditText      mEtProductCode;
    @ViewById(R.id.et_productName)  private UsEditText      mEtProductName;
    @ViewById(R.id.spn_color)       private UsSpinner       mSpnColor;
    @ViewById(R.id.spn_size)        private UsSpinner       mSpnSize;
    /**
     * The checked button sets the Y/N flag sent by searchStock and decides whether a result's
     * stock quantity is touchable. Any change of the choice clears the whole form.
     */
    @ViewById(R.id.rg_type)         private UsRadioGroup    mRgType;
    @ViewById(R.id.et_unTag)        private UsEditText      mEtUnTag;
    @ViewById(R.id.et_unCurrent)    private UsEditText      mEtUnCurrent;
    @ViewById(R.id.emptyView)       private View            mRecyclerEmptyView;
    @ViewById(R.id.usRecyclerView) private UsRecyclerView<Stock> mUsRecyclerView;

    /**
     * Every style/color/size combination found for the current barcode. The color spinner lists
     * its distinct colors, and the size spinner lists its sizes for the chosen color.
     * onScannerBarcode replaces the list with a new one instead of clearing it.
     */
    private UsList<Scs> mColorSizeList = new UsList<>();
    /**
     * Results of the last search. The list is the recycler's data source and the collection
     * returned by getCollection, and the clear button's check reads its size.
     */
    private UsList<Stock> mProductList = new UsList<>();

    // Shows the stock quantity text in the recycler header item
    private IDataBindingHelper<Stock> mDataBindingHelper = new IDataBindingHelper<Stock>() {
        @Override
        public String getStockQty(Stock stock) {
            // With a header_qt_stock text of "Stock" and a quantity of 12, the header reads "Stock
            // : 12".
            return root.getString(R.string.header_qt_stock) + " : " + stock.getQtStock();
        }
    };

    @Override protected boolean useCheckRfidCodeTable() { return false; }
    /**
     * A touch hides the soft keyboard only while the barcode field has focus.
     */
    @Override protected void onTouchSubscribeEvent() { if(mTfBarcode.isFocused()) { mTfBarcode.hideSoftInputAndClearFocus(); } }
    @Override protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) { }
    @Override public Collection getCollection() { return mProductList; }
    @Override protected boolean saveState(JsonObject outState) { return false; }
    @Override protected void restoreState(JsonObject savedState) {  }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if(contract) {
            ToggleAnimation.collapse(mFormMst);
        } else {
            ToggleAnimation.expand(mFormMst);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what the recycler holds for the fragment's life cycle, after the base class has
        // run its own teardown.
        mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        // The scanner is set up with the menu type's option and the project's default filter, and
        // continuous reading is then switched on.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected void onAfterViews(View view) {
        // Old results were fetched with the other Y/N flag, so any change of the radio choice
        // clears the form and the results.
        mRgType.setOnCheckedChangeListener((radioGroup, checkId) -> { onCustomerDepartChanged(); });

        // The clear button gets a check that results exist, and the close button gets the result
        // list itself.
        setBottomButtonToClear(() -> { return mProductList.size() > 0 ;});
        setBottomButton(R.string.btn_search, v-> { searchStock(); });
        setBottomButtonToClose(mProductList);

        // Enter in the barcode field runs the same local lookup as a scan; the right icon opens
        // the style search popup.
        mTfBarcode.setOnKeyEnterDownListener(this::onScannerBarcode);
        mTfBarcode.setOnRightIconClickListener(v -> { popupShowSearchBarcode(); });

        mSpnColor.setOnSpinnerListener(item -> {
            // A null item means nothing was picked, so the size spinner is left as it is.
            if(item == null) {
                return;
            }

            // Sizes are rebuilt from mColorSizeList: first an "all" entry with a null code, then
            // each size whose color equals the chosen code, added once. For example, RED-S, RED-M
            // and BLUE-S with RED picked give all, S, M. StringUtils.equals is null-safe, so the
            // "all" color entry, whose code is null, matches only combinations whose color is
            // null.
            mSpnSize.clear();
            mSpnSize.add(new CDS(null, getString(R.string.common_all)));
            if(mColorSizeList.size() > 0) {
                for(final Scs scs : mColorSizeList) {
                    if(StringUtils.equals(item.getCode(), scs.CD_COLOR)) {
                        if(!mSpnSize.contains(CDS.Type.CODE, scs.CD_SIZE)) {
                            mSpnSize.add(new CDS(scs.CD_SIZE, scs.CD_SIZE));
                        }
                    }
                }
            }

            // After every color change the size goes back to the "all" entry.
            mSpnSize.set(0);
        });

        // Each result is an expandable header item, and its sub view lists the shops that hold
        // that stock. Modify, clear-all and remove buttons are off, so rows change only through
        // search and clear.
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
                .setAdapterItem(R.layout.recycler_product_inquiry_expandable_header_item, this, mProductList, new UsRecyclerAdapter.SubItemListener<Stock>() {
                    @Override
                    public void addViewsInSubRoot(final Context context, final ViewGroup flSubRoot) {
                        // Built once per sub root and kept in the root's tag, so
                        // onBindViewDisplaySubView can reuse it. Its height is fixed at 120 dp,
                        // converted to pixels.
                        final UsListView listView = new UsListView(root);
                        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DefCommon.dpToPx(root, 120.0F)));
                        listView.setAdapter(new UsListView.OnAdapterInitialize<Stock>() {
                            @Override
                            public void onInitialize(UsListAdapter adapter) {
                                // Three columns: shop name, the ds_tell value in the TEMP0 column
                                // (80 wide, titled from common_tell), and stock quantity.
                                adapter.addHeader(DefHeader.DS_SHOP)
                                        .addHeader(DefHeader.TEMP0, Properties.build(R.string.common_tell, 80))
                                        .addHeader(DefHeader.QT_STOCK)
                                        .isSelectRow(true);
                            }

                            @Override
                            public void onNewDisplay(UsListAdapter adapter, Stock object) {
                                // Adds one row per Shop_Qty of the stock. adapter.row(qty) looks
                                // for a row already tagged with that object, and the setTag below
                                // is what it finds, so an entry is never added twice.
                                for(final Shop_Qty qty : object.getINFO()) {
                                    Row nullRow = adapter.row(qty);
                                    if(nullRow == null) {
                                        final Row row = adapter.newRow();
                                        row.cell(DefHeader.DS_SHOP).setText(qty.ds_shop);
                                        row.cell(DefHeader.TEMP0).setText(qty.ds_tell);
                                        row.cell(DefHeader.QT_STOCK).setIntText(qty.qt_stock);
                                        row.setTag(qty);
                                    }
                                }

                                // The adapter is notified once after the loop, not once per row.
                                adapter.notifyDataSetChanged();
                            }
                        });

                        listView.useRecyclerRowInside(true);
                        flSubRoot.addView(listView);
                        flSubRoot.setTag(listView);
                    }

                    @Override
                    public void onBindViewDisplaySubView(ViewGroup flSubRoot, Stock object) {
                        // The list view comes from the tag set in addViewsInSubRoot, and a root
                        // without it is skipped. Clearing first keeps shops of a previously bound
                        // stock out when the view is reused.
                        final UsListView listView = (UsListView) flSubRoot.getTag();
                        if(listView != null) {
                            listView.clear();
                            listView.displayObject(object);
                        }
                    }

                    @Override
                    public Integer[] getTouchableViewIds() {
                        // In own mode no header view is touchable; in the other mode the stock
                        // quantity view takes touches.
                        if(mRgType.getCheckedId() == R.id.rb_type_own) {
                            return new Integer[]{};
                        } else {
                            return new Integer[]{R.id.stockQty};
                        }
                    }
                })
                .useModifyButton(false)
                .useClearAllButton(false)
                .useRemoveButton(false)
                .setDataSource(mProductList);
    }

    @Override
    public void onCustomerDepartChanged() {
        // Returns early when the views are not bound yet.
        if(mTfBarcode == null) { return; }
        mTfBarcode.setText("");
        mEtProductCode.setText("");
        mEtProductName.setText("");
        mEtUnTag.setText("");
        mEtUnCurrent.setText("");
        mSpnColor.clear();
        mSpnSize.clear();
        mColorSizeList.clear();
        mProductList.clear();
        // The recycler is cleared along with its data list, so no old rows stay on screen.
        mUsRecyclerView.clear();
    }

    private void popupShowSearchBarcode() {
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsTextField etStyle;

            @Override
            public void onLayoutInflated(final UsDlgListView dlgListView, final UsListView listView) {
                etStyle = dlgListView.addView(UsTextField.class);
                etStyle.setTitle(root.getString(R.string.common_product));
                etStyle.setOriginHint(root.getString(R.string.msg_plz_enter_product_code));
                etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
                etStyle.setAllCaps(true);
                etStyle.setOnRightIconClickListener(v -> {
                    listView.clear();
                    // At least 3 characters are needed before the local database is searched; the
                    // same 3 is passed into the toast message.
                    if(etStyle.getText().length() < 3) {
                        UsToast.show(root, R.string.msg_default_input_upper_length, 3);
                    } else {
                        // The field stays disabled while the query runs. onHandleFinal enables it
                        // again with empty text and refreshes the list once.
                        etStyle.setEnabled(false);
                        RxLocalDbManager.getInstance(root).searchBarcodeByStyle(etStyle.getText())
                                .subscribe(new LocalDbObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray array) {
                                        // Each element goes through onNewDisplay below, which
                                        // makes one row for it.
                                        for(final JsonElement element : array) {
                                            listView.displayObject(element);
                                        }
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        listView.notifyDataSetChanged();
                                        etStyle.setEnabled(true);
                                        etStyle.setText("");
                                    }
                                });
                    }
                });

                listView.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>() {
                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        // The barcode column is hidden; the barcode is also kept as the row tag,
                        // and onPositiveBtnClick reads it from there.
                        adapter.addHeader(DefHeader.CD_PROD)
                                .addHeader(DefHeader.DS_STYLE)
                                .addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
                                .isSelectRow(true);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter adapter, JsonObject object) {
                        final Row row = adapter.newRow();
                        final String styleCode = DefRest.getString(object, "CD_STYLE");
                        final String colorCode = DefRest.getString(object, "CD_COLOR");
                        final String sizeCode = DefRest.getString(object, "CD_SIZE");
                        // With CD_STYLE ST01, CD_COLOR RED and CD_SIZE S, the product cell reads
                        // "ST01-RED-S".
                        row.cell(DefHeader.CD_PROD).setText(styleCode + "-" + colorCode + "-" + sizeCode);
                        row.cell(DefHeader.DS_STYLE).setText(DefRest.getString(object, "DS_STYLE"));
                        row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(object, "CD_UID"));
                        row.setTag(DefRest.getString(object, "CD_UID"));
                    }
                });
            }

            @Override
            public void onPositiveBtnClick(final UsListView listView) {
                // The form is wiped before the selection is checked, so confirming with no row
                // selected still leaves it empty.
                onCustomerDepartChanged();
                final Row selectedRow = listView.getSelectedRow();
                if(selectedRow == null) {
                    UsToast.show(root, R.string.msg_no_selected);
                } else {
                    final String uid = (String) selectedRow.getTag();
                    // The chosen barcode goes into the field before the lookup, because
                    // searchStock refuses to run while the field is blank.
                    mTfBarcode.setText(uid);
                    onScannerBarcode(uid);
                }
            }
        }).setTitle(R.string.common_choice_product_code).show();
    }

    private void searchStock() {
        // Without a barcode there is no product to search, so only a message is shown.
        if(StringUtils.isBlank(mTfBarcode.getText())) {
            toastOrDlgShowWithSound(true, false, R.string.msg_please_scan_product_barcode);
            return;
        }

        // Earlier results are dropped before the request, so a failed call leaves the list empty.
        mProductList.clear();
        mUsRecyclerView.clear();

        String cdColor = mSpnColor.getSelectedCDS().getCode();
        String cdSize = mSpnSize.getSelectedCDS().getCode();
        // The "all" spinner entries carry null codes, so a blank code is sent as "ALL". For
        // example, RED with the size on "all" sends RED and ALL, together with the style code from
        // the product field.
        final StyleColorSize colorSize = new StyleColorSize(mEtProductCode.getText(), StringUtils.isBlank(cdColor)? "ALL" : cdColor, StringUtils.isBlank(cdSize)? "ALL" : cdSize);
        // "Y" when the own-type button is checked, otherwise "N".
        final String flOrder = mRgType.getCheckedId() == R.id.rb_type_own? "Y" : "N";
        mRxDataManager.shop_prodInquiry_getStockQty(flOrder, colorSize.CD_STYLE, colorSize.CD_COLOR, colorSize.CD_SIZE)
                .subscribe(new NetworkObserver<ShopProdInquiry>(root) {
                    @Override
                    protected void onHandleSuccess(ShopProdInquiry response) {
                        // The tag price and current price from the response fill the two read-only
                        // price fields.
                        mEtUnTag.setText(String.valueOf(response.price.un_tag));
                        mEtUnCurrent.setText(String.valueOf(response.price.un_current));

                        for(final Stock stock : response.stocks) {
                            // Every stock gets the shared helper before it joins the list, so its
                            // header can build the quantity text.
                            stock.setDataBindingHelper(mDataBindingHelper);
                        }
                        mProductList.addAll(response.stocks);
                        mUsRecyclerView.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onScannerBarcode(String value) {
        // Resolves the barcode in the local database into every matching style/color/size row.
        RxLocalDbManager.getInstance(root).getAllStyleColorSize(value)
                .subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray array) {
                        // With no match only a toast is shown, and the previous form contents
                        // stay.
                        if(array.size() == 0) {
                            UsToast.show(root, R.string.msg_empty_found);
                        } else {
                            mColorSizeList = new UsList<>();
                            // The search below asks for a scanned barcode in the field, as for one picked in the
                            // popup.
                            mTfBarcode.setText(value);
                            for(final JsonElement element : array) {
                                // Code and name are rewritten for each row, so the last row's
                                // values are the ones left showing.
                                mEtProductCode.setText(DefRest.getString(element, "CD_STYLE"));
                                mEtProductName.setText(DefRest.getString(element, "DS_STYLE"));
                                final Scs colorSize = new Scs();
                                colorSize.CD_STYLE = DefRest.getString(element, "CD_STYLE");
                                colorSize.CD_COLOR = DefRest.getString(element, "CD_COLOR");
                                colorSize.CD_SIZE = DefRest.getString(element, "CD_SIZE");
                                mColorSizeList.add(colorSize);
                            }

                            // The color spinner gets "all" first, then each distinct color from
                            // the combinations.
                            mSpnColor.clear();
                            mSpnColor.add(new CDS(null, Form_Shop_Product_Stock_Search.this.getString(R.string.common_all)));
                            for(final Scs colorSize : mColorSizeList) {
                                if(!mSpnColor.contains(CDS.Type.CODE, colorSize.CD_COLOR)) {
                                    mSpnColor.add(new CDS(colorSize.CD_COLOR, colorSize.CD_COLOR));
                                }
                            }

                            // Index 0 is the "all" entry; selecting it builds the size spinner.
                            mSpnColor.set(0);
                            mSpnColor.performCdsSelectedListener();
                        }
                    }
                });
    }
}
