/*
 * Shows per-shop stock for one product style. A typed, scanned or camera barcode, or an RFID tag,
 * is looked up in the local database to fill the product code, name and the color and size
 * drop-downs. searchStock then asks the server for prices and stock of the chosen style, color and
 * size. The returned Stock items go into mProductList, which the list view expands into one row
 * per shop, with a phone number that can be dialled. The clear button and a customer/department
 * change reset every field and switch an RFID scanner back to barcode mode.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.ShopProdInquiry;
import com.ixmenex.common.model.Shop_Qty;
import com.ixmenex.common.model.Stock;
import com.ixmenex.common.model.StyleColorSize;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.Order;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsImageButton;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.TextProperties;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * 매장 재고조회
 */

@LayoutById(R.layout.form_shop_stock_inquiry)
public class Form_Shop_Stock_Inquiry extends AbstAnnotationSubMenuFragment implements MenuActivity.OnCameraBarcodeScanListener {

    @ViewById(R.id.tfBarcode) private UsTextField mTfBarcode;
    @ViewById(R.id.rgTpShop) private UsRadioGroup mRgTpShop;
    @ViewById(R.id.tvProductCode) private TextView mTvProductCode;
    @ViewById(R.id.tvProductName) private TextView mTvProductName;
    @ViewById(R.id.tvRegularSale) private TextView mTvRegularSale;
    @ViewById(R.id.tvCurrentSale) private TextView mTvCurrentSale;
    @ViewById(R.id.dropDownColor) private UsDropDownField mDropDownColor;
    @ViewById(R.id.dropDownSize) private UsDropDownField mDropDownSize;
    @ViewById(R.id.listView) private UsListView mListView;
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
    @ViewById(R.id.btn_barcode) protected UsImageButton mBtnBarcode;

    /**
     * Backs the list view and is what getCollection returns. It is filled only by searchStock and
     * emptied by clearSearch, a shop-type change or a new search.
     */
    private UsList<Stock> mProductList = new UsList<>();
    /**
     * Style/color/size combinations read from the local database for the last scanned product.
     * Each successful scan replaces this list with a new one. The color drop-down listener filters
     * it to build the size choices.
     */
    private UsList<Scs> mColorSizeList = new UsList<>();

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
      // A true argument collapses the inquiry-condition panel, and false expands it.
      if(contract) ToggleAnimation.collapse(mConditionInquiry);
      else ToggleAnimation.expand(mConditionInquiry);
    }
    @Override
    public Collection getCollection() {
        return mProductList;
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // The null check skips the work when the views have not been bound yet. Only the first
        // focused input loses focus, checked in the order barcode, color, then size.
        if(this.mRgTpShop == null) return;
        if(mTfBarcode.isFocused()) mTfBarcode.hideSoftInputAndClearFocus();
        else if(mDropDownColor.isFocused()) mDropDownColor.clearFocus();
        else if(mDropDownSize.isFocused()) mDropDownSize.clearFocus();
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // Scanning is set to single reads with the project's default filter, and true is always
        // returned.
        super.initializeScanner(connected);

        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    @Override
    public void onCustomerDepartChanged() {
        // Returns early when the views are not yet bound. This can happen because the framework
        // may call it before onAfterViews.
        if(this.mRgTpShop == null) return;
        clearSearch();
        // An RFID scan leaves the scanner in RFID mode, so it is stopped and put back into barcode
        // mode here. The next typed or scanned barcode then goes through onScannerBarcode.
        if(ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * Empties every visible field, both drop-downs and both lists. Both scan handlers call it
     * first so the previous product's rows and choices never mix with the new one.
     */
    private void clearSearch() {
        this.mTfBarcode.setText("");
        this.mTvProductCode.setText("");
        this.mTvProductName.setText("");
        this.mTvRegularSale.setText("");
        this.mTvCurrentSale.setText("");
        this.mDropDownColor.setAdapterItems(new UsList<>());
        this.mDropDownColor.setCdsByCode("");
        this.mDropDownSize.setAdapterItems(new UsList<>());
        this.mDropDownSize.setCdsByCode("");
        this.mColorSizeList.clear();
        this.mListView.clear();
        this.mProductList.clear();
    }

    @Override
    protected void onAfterViews(View v) {

        // The clear button reuses the full reset in onCustomerDepartChanged, so it also returns
        // the scanner to barcode mode.
        setBottomButton(R.string.btn_clear, view -> onCustomerDepartChanged());
        setBottomButton(R.string.btn_search , view -> searchStock());
        setBottomButton(R.string.btn_close, view -> root.replaceInitFragment());

        // Switching between own and other shops drops the rows already shown, because they were
        // fetched for the other shop type. A new search is needed to refill them.
        this.mRgTpShop.setOnCheckedChangeListener((group, checkedId) -> {
            mListView.clear();
            mProductList.clear();
        });

        // When the YN_OTHER_STOCK_VIEW setting is off, the other-shop choice is hidden, which
        // leaves only the own-shop option to pick.
        if(!DefSetting.YN_OTHER_STOCK_VIEW) {
            View item = this.mRgTpShop.findViewById(R.id.rbTypeOther);
            if(item != null)
                item.setVisibility(View.GONE);
        }

        mTfBarcode.setOnKeyEnterDownListener(this::onScannerBarcode);
        mTfBarcode.setOnRightIconClickListener(icon -> {
            // An empty field opens the product search dialog straight away. Otherwise the typed
            // text is passed to existSearchOrAction together with onScannerBarcode and a fallback
            // that opens the same dialog. A product picked there is looked up, written back into
            // the field and the keyboard is closed.
            if(StringUtils.isBlank(this.mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(this.root, mTfBarcode.getText(), this::onScannerBarcode, barcode -> {
                    DefStaticDlg.showSearchProduct(root, selectedBarcode -> {
                        onScannerBarcode(selectedBarcode);
                        mTfBarcode.setText(selectedBarcode);
                        mTfBarcode.hideSoftInputAndClearFocus();
                    });
                });
            }
        });

        // Rebuilds the size choices for the picked color. The list always starts with ALL, and
        // adds each size of mColorSizeList whose color matches, or every size when ALL is picked.
        // indexOf skips sizes already added. Example: combos (RED,S), (RED,M), (BLUE,S) with RED
        // picked give ALL, S, M. If mColorSizeList is empty, the size field keeps its cleared
        // items and gets no new adapter list.
        this.mDropDownColor.setItemClickListener(cds -> {
            if(cds == null) return;
            if(mDropDownSize.getItems() != null) {
                mDropDownSize.getItems().clear();
            }
            CDSList tempSizeList = new CDSList();
            tempSizeList.add(new CDS("ALL", getString(R.string.common_all)));
            if(mColorSizeList.size() > 0) {
                for(Scs scs : mColorSizeList) {
                    if(tempSizeList.indexOf(CDS.Type.CODE, scs.CD_SIZE) < 0) {
                        if(StringUtils.equals(cds.getCode(), scs.CD_COLOR)
                            || StringUtils.equals(cds.getCode(), "ALL")) {
                            tempSizeList.add(new CDS(scs.CD_SIZE, scs.CD_SIZE));
                        }
                    }
                }
                mDropDownSize.setAdapterItems(tempSizeList);
            }
        });
        this.mDropDownSize.setItemClickListener(cds -> {});

        mBtnBarcode.setOnClickListener(view -> { root.requestBarcodeCameraScan(); });

        // Each Stock becomes several rows, one per Shop_Qty in getINFO().
        mListView.setAdapter(new UsListView.OnCollectionAdapterInitialize<Stock>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.CD_COLOR, Properties.build().setWidth(40))
                    .addHeader(DefHeader.CD_SIZE, Properties.build().setWidth(75)
                        .setHeaderClickListener(R.drawable.vector_sort, new Properties.OnHeaderClickListener() {

                        // Sort direction for the next header click. It starts at DESC, so the
                        // first click sorts descending, and each click then flips it.
                        Order order = Order.DESC;
                        @Override
                        public void onHeaderClick(Context context, UsListView listView) {
                            // Rows with equal sizes compare as 0. Other rows are ordered by
                            // getNoSizeSeq, not by the size text, and the result is negated for
                            // descending. Collections.sort is stable, so rows of one size keep
                            // their previous order. Sorting mProductList and then calling reDraw
                            // refreshes the view.
                            Collections.sort(mProductList , (o1, o2) -> {
                                int compare = 0;
                                if(!StringUtils.equals(o1.getCdSize() , o2.getCdSize())) {
                                    compare = Integer.compare(o1.getNoSizeSeq() , o2.getNoSizeSeq());
                                }
                                return order == Order.ASC ? compare : compare * -1;
                            });
                            order = order == Order.DESC ? Order.ASC : Order.DESC;
                            mListView.reDraw();
                        }
                    })
                ).addHeader(DefHeader.QT_STOCK)
                    .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(150))
                    .addHeader(DefHeader.TEMP0, Properties.build(R.string.common_tell, 200).setGravity(Gravity.START).setTextReplaceListener((row, header) -> {
                        // Hyphens are stripped first, and the digits are regrouped by length and
                        // prefix. Examples: 01012345678 (11 digits) gives 010-1234-5678. 15881234
                        // (8 digits) gives 1588-1234. 0212345678 gives 02-1234-5678. 0311234567
                        // gives 031-123-4567, because the 3–4 middle group backs off to 3 digits
                        // so the last group keeps 4. Text that matches no pattern comes back
                        // without hyphens.
                        String value = row.cell(DefHeader.TEMP0).getText(); // 하이픈 포함 전화번호
                        if(StringUtils.isBlank(value)) return value;
                        value = value.replaceAll("-", "");
                        if(value.length() == 11) { // 핸드폰번호
                            return value.replaceAll("(\\d{3})(\\d{3,4})(\\d{4})" , "$1-$2-$3");
                        } else if(value.length() == 8) {
                            return value.replaceAll("(\\d{4})(\\d{4})" , "$1-$2");
                        } else if(value.indexOf("02") == 0) {
                            return value.replaceAll("(\\d{2})(\\d{3,4})(\\d{4})" , "$1-$2-$3");
                        } else {
                            return value.replaceAll("(\\d{3})(\\d{3,4})(\\d{4})" , "$1-$2-$3");
                        }
                    })
                ).setOnRowLongClickListener(row -> {
                    // The dial URI uses the raw cell text rather than the formatted display value.
                    // resolveActivity checks that some app can handle the tel: intent before the
                    // confirm dialog is shown. The dialog then starts the dialer, which only
                    // prefills the number. Returning true consumes the long click.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + row.cell(DefHeader.TEMP0).getText()));
                    Context context = getActivity();
                    if(intent.resolveActivity(context.getPackageManager()) != null) {
                        UsMaterialDlgSimple.build(root, () -> {
                            root.startActivity(intent);
                        }).setMsg(String.format("%s 로 전화를 거시겠습니까?" ,
                                row.cell(DefHeader.DS_SHOP).getText() + "("+new TextProperties.OnReplaceListener.Telephone().replace(row.cell(DefHeader.TEMP0).getText()) + ")"
                        )).setNegativeButton().show();
                    } else {
                        toastOrDlgShowWithSound(false, false, false, "전화를 걸 수 없습니다.");
                    }
                    return true;
                });
            }
            @Override
            public void displayObject(UsListAdapter adapter, Stock item) {

                // adapter.row(shop) finds a row already tagged with this Shop_Qty, and that shop
                // is skipped. This keeps a redraw from adding a second row for it. The setTag call
                // at the end is what makes that lookup match.
                for(Shop_Qty shop : item.getINFO()) {
                    if(adapter.row(shop) != null) continue;
                    Row row = adapter.newRow();
                    row.cell(DefHeader.CD_COLOR).setText(item.getCdColor());
                    row.cell(DefHeader.CD_SIZE).setText(item.getCdSize());
                    row.cell(DefHeader.QT_STOCK).setIntText(shop.qt_stock);
                    row.cell(DefHeader.DS_SHOP).setText(shop.ds_shop);
                    row.cell(DefHeader.TEMP0).setText(shop.ds_tell);
                    row.setTag(shop);
                }
            }
        });

        // Starts the form empty and in barcode mode.
        onCustomerDepartChanged();
    }

    private void searchStock() {
        // A search needs a product code, which only a successful scan sets.
        if(StringUtils.isBlank(mTvProductCode.getText())) {
            toastOrDlgShowWithSound(true, false, R.string.msg_please_scan_product_barcode);
            return;
        }
        mProductList.clear();
        mListView.clear();

        // The selected codes may be ALL, and they are passed to the server unchanged along with
        // the style.
        String tempColor = mDropDownColor.getSelectedCDS().getCode();
        String tempSize = mDropDownSize.getSelectedCDS().getCode();
        StyleColorSize tempScs = new StyleColorSize(mTvProductCode.getText().toString(), tempColor, tempSize);

        // The shop type is sent as Y for own shops and N otherwise. It is captured here so the
        // price display below uses the type the request was made with.
        final boolean yn_own = mRgTpShop.getCheckedId() == R.id.rbTypeOwn;
        mRxDataManager.shop_prodInquiry_getStockQty(yn_own ? "Y" : "N", tempScs.CD_STYLE, tempScs.CD_COLOR, tempScs.CD_SIZE).subscribe(new NetworkObserver<ShopProdInquiry>(root) {
            @Override
            protected void onHandleSuccess(ShopProdInquiry model) {
                mTvRegularSale.setText(DefCommon.formatDecimal(model.price.un_retail));
                // The current price is shown only for own-shop searches with a positive price.
                // Otherwise, including other shops or a price of 0, a dash is shown.
                mTvCurrentSale.setText(yn_own && model.price.un_current > 0 ? DefCommon.formatDecimal(model.price.un_current) : "-");
                mProductList.addAll(model.stocks);
                mListView.reDraw();
            }
        });
    }

    @Override
    protected boolean useCheckRfidCodeTable() { return false; }
    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // The scanner is stopped on the first tag read. The tag passes only if it converts to an
        // RFID Product, and a ProductConvertException or a null result rejects it.
        ScannerHelper.Stop();
        Product<?> barcode = null;
        try {
            barcode = Product.convert(Product.Type.RFID, rfidCodeScanned);
        } catch (ProductConvertException e) {
            return false;
        }
        return barcode != null;
    }
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Looks up every combination of the tag's style. Unlike the barcode path, both the color
        // and size lists are filled here with every distinct value, so no color pick is needed
        // before searching.
        clearSearch();
        mRxLocalDataManager.getAllStyleColorSizeByStyle(rfidProduct.style).subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray model) {
                // An empty result shows a not-found message and leaves the form cleared, so no
                // search runs.
                if (model.size() == 0) {
                    toastOrDlgShowWithSound(true, false, false, getString(R.string.msg_empty_found));
                } else {
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    mColorSizeList = new UsList<>();

                    for(JsonElement element : model) {
                        // The code and name are set for every element, so the last element's
                        // values remain shown. Elements of one style give the same values anyway.
                        mTvProductCode.setText(DefRest.getString(element, "CD_STYLE"));
                        mTvProductName.setText(DefRest.getString(element, "DS_STYLE"));
                        Scs scs = new Scs();
                        scs.CD_STYLE = DefRest.getString(element, "CD_STYLE");
                        scs.CD_COLOR = DefRest.getString(element, "CD_COLOR");
                        scs.CD_SIZE = DefRest.getString(element, "CD_SIZE");
                        mColorSizeList.add(scs);
                    }

                    if(mDropDownColor.getItems() != null) {
                        mDropDownColor.getItems().clear();
                    }
                    if(mDropDownSize.getItems() != null) {
                        mDropDownSize.getItems().clear();
                    }

                    CDSList colorList = new CDSList();
                    CDSList sizeList = new CDSList();

                    colorList.add(new CDS("ALL", getString(R.string.common_all)));
                    sizeList.add(new CDS("ALL", getString(R.string.common_all)));

                    for (Scs scs : mColorSizeList) {
                        if(colorList.indexOf(CDS.Type.CODE, scs.CD_COLOR) < 0) colorList.add(new CDS(scs.CD_COLOR, scs.CD_COLOR));
                        if(sizeList.indexOf(CDS.Type.CODE, scs.CD_SIZE) < 0) sizeList.add(new CDS(scs.CD_SIZE, scs.CD_SIZE));
                    }

                    mDropDownColor.setAdapterItems(colorList);
                    mDropDownSize.setAdapterItems(sizeList);

                    // The search starts right away with both drop-downs on their initial
                    // selection.
                    searchStock();
                }
            }
        });
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // Handles barcodes from the hardware scanner, the text field, the search dialog and the
        // camera. The barcode is resolved against the local database rather than the server.
        clearSearch();
        RxLocalDbManager.getInstance(root).getAllStyleColorSize(barcode).subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray model) {
                if (model.size() == 0) {
                    toastOrDlgShowWithSound(true, false, false, getString(R.string.msg_empty_found));
                } else {
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    mColorSizeList = new UsList<>();

                    for(JsonElement element : model) {
                        mTvProductCode.setText(DefRest.getString(element, "CD_STYLE"));
                        mTvProductName.setText(DefRest.getString(element, "DS_STYLE"));
                        Scs scs = new Scs();
                        scs.CD_STYLE = DefRest.getString(element, "CD_STYLE");
                        scs.CD_COLOR = DefRest.getString(element, "CD_COLOR");
                        scs.CD_SIZE = DefRest.getString(element, "CD_SIZE");
                        mColorSizeList.add(scs);
                    }

                    if(mDropDownColor.getItems() != null) {
                        mDropDownColor.getItems().clear();
                    }
                    if(mDropDownSize.getItems() != null) {
                        mDropDownSize.getItems().clear();
                    }

                    // Only colors are collected here. In this path the size field is filled only
                    // by the color field's item click listener.
                    CDSList list = new CDSList();
                    list.add(new CDS("ALL", getString(R.string.common_all)));

                    for (Scs scs : mColorSizeList) {
                        if(list.indexOf(CDS.Type.CODE, scs.CD_COLOR) < 0) {
                            list.add(new CDS(scs.CD_COLOR, scs.CD_COLOR));
                        }
                    }
                    mDropDownColor.setAdapterItems(list);
                    // Fires the color selection before searching, so the size choices follow the
                    // selected color.
                    mDropDownColor.performItemClicked();

                    searchStock();
                }
            }
        });
    }
    @Override
    public void onCameraBarcodeScan(String barcode) {
        // Camera scans take the same path as hardware and typed barcodes.
        onScannerBarcode(barcode);
    }
    @Override
    protected boolean saveState(JsonObject outState) { return false; }
    @Override
    protected void restoreState(JsonObject savedState) { }
}
