/*
 * Looks up one product, entered as a typed, hardware-scanned or camera-scanned barcode or read
 * from an RFID tag, and shows its style code, name, color/size, regular and current price and
 * image. Every lookup starts with clearSearch, which empties the view and advances mLookupSeq. The
 * local database then turns the code into style, color and size. A network query for that
 * combination returns the prices and an image URL, and the image is downloaded and decoded in a
 * further observable. Each network reply compares the sequence it captured with the current one,
 * so a reply from a replaced lookup leaves the newer result alone.
 */
package com.ixmenex.bobsangRFID.form;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.model.ShopProdInquiry;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsImageButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_shop_product_inquiry)
public class Form_Shop_Product_Inquiry extends AbstAnnotationSubMenuFragment implements MenuActivity.OnCameraBarcodeScanListener {

    @ViewById(R.id.tfBarcode)
    private UsTextField mTfBarcode;
    @ViewById(R.id.btn_barcode)
    protected UsImageButton mBtnBarcode;

    @ViewById(R.id.cardContainer)
    private MaterialCardView mCardView;

    @ViewById(R.id.tvProductCode)
    private TextView mTvProductCode;
    @ViewById(R.id.tvProductName)
    private TextView mTvProductName;
    @ViewById(R.id.tvColorSize)
    private TextView mTvColorSize;
    @ViewById(R.id.tvRegularSale)
    private TextView mTvRegularSale;
    @ViewById(R.id.tvCurrentSale)
    private TextView mTvCurrentSale;

    @ViewById(R.id.urlImage)
    private ImageView mImageView;
    @ViewById(R.id.tvNotFound)
    private TextView mTvNotFound;

    @ViewById(R.id.cardContainer)
    private MaterialCardView mCardContainer;

    /**
     * Advanced on every clear, so replies that belong to an earlier lookup are ignored.
     */
    private int mLookupSeq;

    @Override
    public Collection getCollection() {
        return null;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    /**
     * Calls the superclass first and then sets up the scanner with the menu type's option and the
     * project's default filter. Continuous reading is turned off, so each trigger yields a single
     * read and a single lookup.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);

        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);

        return true;
    }

    /**
     * Hides the soft keyboard and drops focus from the barcode field when a touch event arrives.
     * It does nothing before the views are bound.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if(mTfBarcode == null) return;

        if (mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Serves as the reset path for both the Clear button and the first setup in onAfterViews. The
     * null check keeps it from touching views that are not bound yet.
     */
    @Override
    public void onCustomerDepartChanged() {
        if(mTfBarcode == null) return;

        // 초기화
        clearSearch();
        // A scanner left in RFID mode is stopped before the switch, so this screen always resumes
        // in barcode mode after a reset.
        if(ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * Puts the screen back to its empty default before a new result is drawn. The image view is
     * made visible again and the not-found text hidden, because an earlier lookup may have swapped
     * them. Incrementing mLookupSeq here is what makes every in-flight reply from the previous
     * lookup fail its sequence check.
     */
    private void clearSearch() {
        mLookupSeq++;
        mTfBarcode.setText("");
        mTvProductCode.setText("");
        mTvProductName.setText("");
        mTvColorSize.setText("");
        mTvRegularSale.setText("");
        mTvCurrentSale.setText("");
        mImageView.setImageBitmap(null);
        mImageView.setVisibility(View.VISIBLE);
        mTvNotFound.setVisibility(View.GONE);
    }

    @Override
    protected void onAfterViews(View view) {
        // Clear reuses onCustomerDepartChanged, so it also forces barcode mode. Close swaps this
        // fragment back to the initial fragment.
        setBottomButton(R.string.btn_clear, v -> onCustomerDepartChanged());
        setBottomButton(R.string.btn_close, v -> root.replaceInitFragment());

        // Pressing Enter in the field runs the same lookup as a hardware scan.
        mTfBarcode.setOnKeyEnterDownListener(this::onScannerBarcode);

        // A blank field opens the product search dialog directly. Otherwise the typed text goes to
        // existSearchOrAction. Its first callback looks up the text as a barcode. Its second opens
        // the search dialog and, after a selection, looks that up and hides the keyboard.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText()))
                DefStaticDlg.showSearchProduct(root, barcodeInput -> onScannerBarcode(barcodeInput));
            else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), barcode -> onScannerBarcode(barcode), barcode -> {
                    DefStaticDlg.showSearchProduct(root, selectedBarcode -> {
                        onScannerBarcode(selectedBarcode);
                        mTfBarcode.hideSoftInputAndClearFocus();
                    });
                });
            }
        });

        mBtnBarcode.setOnClickListener(v -> {
            root.requestBarcodeCameraScan();
        });

        onCustomerDepartChanged();
    }

    /**
     * Stops the scanner as soon as a tag arrives, then accepts the tag only if Product.convert
     * yields a non-null RFID product. A conversion exception is treated the same as a null result,
     * so the tag is rejected.
     */
    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        ScannerHelper.Stop();

        boolean isAvailable = false;
        try {
            isAvailable = Product.convert(Product.Type.RFID, rfidCodeScanned) != null;
        } catch (ProductConvertException e) {
            isAvailable = false;
        }

        return isAvailable;
    }

    /**
     * Runs the same flow as onScannerBarcode but starts from an already decoded RFID product. The
     * style, color and size come from the tag, and the local style search supplies only the
     * product name.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        clearSearch();

        // Captures the sequence value right after clearSearch advanced it. For example, if a tag
        // lookup captures 4 and the user presses Clear before the price returns, mLookupSeq
        // becomes 5, and the price reply returns without drawing.
        final int seq = mLookupSeq;
        mRxLocalDataManager.searchStyle(rfidProduct.style).subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray result) {
                // An empty style search means the style is unknown locally, so a not-found message
                // with sound replaces the network query.
                if (result.size() == 0) {
                    toastOrDlgShowWithSound(true, false, false, getString(R.string.msg_empty_found));

                } else {
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                    // Only the first matching row is used for the name, even when the style search
                    // returns several rows.
                    String productName = DefRest.getString(result.get(0), "DS_STYLE");

                    mTvProductCode.setText(rfidProduct.style);
                    mTvProductName.setText(productName);
                    mTvColorSize.setText(String.format("%s/%s", rfidProduct.color, rfidProduct.size));

                    // The first argument "ALL" is passed unchanged to the stock and price query,
                    // with the style, color and size taken from the tag.
                    mRxDataManager.shop_prodInquiry_getStockQty("ALL", rfidProduct.style, rfidProduct.color, rfidProduct.size).subscribe(new NetworkObserver<ShopProdInquiry>(root) {
                        @Override
                        protected void onHandleSuccess(ShopProdInquiry shopProd) {
                            if (seq != mLookupSeq) return;
                            if (shopProd != null) {
                                mTvRegularSale.setText(DefCommon.formatDecimal(shopProd.price.un_retail));
                                // A current price above zero is formatted. Zero or a negative
                                // value shows "-". For example, un_current = 0 shows "-", while
                                // un_retail is always formatted.
                                mTvCurrentSale.setText(shopProd.price.un_current > 0 ? DefCommon.formatDecimal(shopProd.price.un_current) : "-");

                                // A blank image URL goes straight to the not-found text, with no
                                // download started.
                                if (StringUtils.isBlank(shopProd.imageUrl)) {
                                    mImageView.setVisibility(View.GONE);
                                    mTvNotFound.setVisibility(View.VISIBLE);
                                } else {
                                    // The download and decode run inside fromCallable with
                                    // RxUtil's scheduler transformer, so no network stream is
                                    // opened in the click handler itself. Try-with-resources
                                    // closes the stream whether or not decoding succeeds.
                                    Observable.fromCallable(() -> {
                                        try (InputStream in = new URL(shopProd.imageUrl).openStream()) {
                                            return BitmapFactory.decodeStream(in);
                                        }
                                    })
                                            .compose(RxUtil.applyScheduler())
                                            .onErrorReturn(throwable -> null)
                                            .subscribe(new NetworkObserver<Bitmap>(root, false) {
                                                @Override
                                                protected void onHandleSuccess(Bitmap bitmap) {
                                                    // Repeats the sequence check, because the image can
                                                    // arrive after a newer lookup has already cleared
                                                    // the view.
                                                    if (seq != mLookupSeq) return;
                                                    mImageView.setVisibility(View.VISIBLE);
                                                    mTvNotFound.setVisibility(View.GONE);
                                                    mImageView.setImageBitmap(bitmap);
                                                }

                                                @Override
                                                protected void onHandleError(String moreInfo) {
                                                    // Shows the not-found text in place of the image
                                                    // when the image observable reports an error for the
                                                    // current lookup.
                                                    if (seq != mLookupSeq) return;
                                                    mImageView.setVisibility(View.GONE);
                                                    mTvNotFound.setVisibility(View.VISIBLE);
                                                }
                                            });
                                }
                            } else {
                                // A null price reply shows this fixed message with sound and
                                // leaves the price and image fields empty.
                                toastOrDlgShowWithSound(true, true, false, "알 수 없는 오류로 가격을 조회할 수 없습니다.");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Entry point for barcodes from the hardware scanner and, through the listeners above, for
     * typed and camera barcodes. It clears the screen, resolves the barcode to one product row in
     * the local database, and then fetches price and image the same way as the RFID path.
     */
    @Override
    public void onScannerBarcode(String barcode) {
        clearSearch();

        final int seq = mLookupSeq;
        RxLocalDbManager.getInstance(root).getProductByBarcode(barcode)
                .subscribe(new LocalDbObserver<JsonObject>(root) {
                    @Override
                    protected void onHandleSuccess(JsonObject result) {
                        // An empty object from the barcode lookup means no local product matched,
                        // so only a not-found message with sound is shown.
                        if (result.size() == 0) {
                            toastOrDlgShowWithSound(true, false, false, getString(R.string.msg_empty_found));
                        } else {
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            // These four columns drive both the display and the network query.
                            // Color and size are joined as "color/size", for example "BLK/95".
                            String styleCode = DefRest.getString(result, "CD_STYLE");
                            String styleName = DefRest.getString(result, "DS_STYLE");
                            String color = DefRest.getString(result, "CD_COLOR");
                            String size = DefRest.getString(result, "CD_SIZE");

                            mTvProductCode.setText(styleCode);
                            mTvProductName.setText(styleName);
                            mTvColorSize.setText(String.format("%s/%s", color, size));

                            // The style code, color and size read from the local row become the
                            // key of the stock and price query.
                            mRxDataManager.shop_prodInquiry_getStockQty("ALL", styleCode, color, size).subscribe(new NetworkObserver<ShopProdInquiry>(root) {
                                @Override
                                protected void onHandleSuccess(ShopProdInquiry shopProd) {
                                    if (seq != mLookupSeq) return;
                                    if (shopProd != null) {
                                        mTvRegularSale.setText(DefCommon.formatDecimal(shopProd.price.un_retail));
                                        // Uses the same display rule as the RFID path: a current
                                        // price of zero or less is shown as "-".
                                        mTvCurrentSale.setText(shopProd.price.un_current > 0 ? DefCommon.formatDecimal(shopProd.price.un_current) : "-");

                                        if (StringUtils.isBlank(shopProd.imageUrl)) {
                                            mImageView.setVisibility(View.GONE);
                                            mTvNotFound.setVisibility(View.VISIBLE);
                                        } else {
                                            // Uses the same background download and decode as the
                                            // RFID path, and the sequence checks below guard it in
                                            // the same way.
                                            Observable.fromCallable(() -> {
                                                try (InputStream in = new URL(shopProd.imageUrl).openStream()) {
                                                    return BitmapFactory.decodeStream(in);
                                                }
                                            })
                                                    .compose(RxUtil.applyScheduler())
                                                    .onErrorReturn(throwable -> null)
                                                    .subscribe(new NetworkObserver<Bitmap>(root, false) {
                                                        @Override
                                                        protected void onHandleSuccess(Bitmap bitmap) {
                                                            if (seq != mLookupSeq) return;
                                                            mImageView.setVisibility(View.VISIBLE);
                                                            mTvNotFound.setVisibility(View.GONE);
                                                            mImageView.setImageBitmap(bitmap);
                                                        }

                                                        @Override
                                                        protected void onHandleError(String moreInfo) {
                                                            if (seq != mLookupSeq) return;
                                                            mImageView.setVisibility(View.GONE);
                                                            mTvNotFound.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                        }
                                    } else {
                                        toastOrDlgShowWithSound(true, true, false, "알 수 없는 오류로 가격을 조회할 수 없습니다.");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Camera scan results enter the same lookup as hardware scans, so clearing and sequence checks
     * apply to them unchanged.
     */
    @Override
    public void onCameraBarcodeScan(String barcode) {
        onScannerBarcode(barcode);
    }
}
