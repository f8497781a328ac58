/*
 * Handles barcode scans for a location-move screen that works in one of two modes chosen by
 * TP_WORK, DELI or ENTER. A scan that is seven characters long once dashes are removed is treated
 * as a location: in DELI it runs locationButtonClick through mTfDeliLoc, and in ENTER it fills
 * mTfEnterLoc. Any other scan must pass checkScan. It is then resolved to a product from
 * mProductList, from an 11-character style, color and size split, or from the local barcode query.
 * It then raises the delivery or entry count of a matching row whose stock still exceeds that
 * count. In ENTER mode with no work number, a product not yet in the list triggers
 * searchWithStyle, which loads its delivery rows from the server and appends them.
 */
package com.ixmenex.bobsangRFID.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

public class Form_Wms_Location_Move_Nepa extends Form_Wms_Location_Move {
    @Override
    public void onScannerBarcode(final String barcode) {
        if(barcode.replace("-", "").length() == 7) {
            if(TP_WORK.equals("DELI")) {
                // The barcode stays in the field only for the duration of locationButtonClick and
                // is cleared afterwards; unlike the ENTER branch, its dashes are kept.
                mTfDeliLoc.setText(barcode);
                locationButtonClick();
                mTfDeliLoc.setText("");
            }
            else if(TP_WORK.equals("ENTER")) {
                mTfEnterLoc.setText(barcode.replace("-", ""));
                mTfEnterLoc.clearFocus();
            }

            // A location scan never reaches checkScan or the product lookup, whatever the mode.
            return;
        }

        if(!checkScan(barcode)) {
            return;
        }

        Observable<Product<Info_Location>> observable =
                Observable.fromCallable(() -> {
                    // An already loaded row matches when style, color and size concatenated equal
                    // the barcode; in that case the same list object is returned.
                    Product<Info_Location> product = mProductList.find(item -> (item.style + item.color + item.size).equals(barcode));

                    if(product == null) {
                        JsonObject object;

                        // An 11-character barcode is split without a query: characters 0 to 6 are
                        // the style, 7 to 9 the color and 10 the size, with DS_DEGREE fixed at 0.
                        if(barcode.length() == 11) {
                            object = new JsonObject();

                            object.addProperty("CD_STYLE", barcode.substring(0, 7));
                            object.addProperty("DS_DEGREE", "0");
                            object.addProperty("CD_COLOR", barcode.substring(7, 10));
                            object.addProperty("CD_SIZE", barcode.substring(10));
                        }
                        else {
                            object = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                        }

                        product = new Product<>(object);
                        product.INFO = new Info_Location();
                    }

                    return product;
                });

        observable.compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> {
                    if(ACRA.isInitialised() && !(throwable instanceof ProductConvertException)) {
                        ACRA.getErrorReporter().handleSilentException(throwable);
                    }

                    toastOrDlgShowWithSound(false, false, throwable.getMessage());
                    return new Product<>(null, null, null);
                })
                .subscribe(new LocalDbObserver<Product<Info_Location>>(root) {
                    @Override
                    protected void onHandleSuccess(Product<Info_Location> product) {
                        boolean isFoundProduct;

                        isFoundProduct = !StringUtils.isBlank(product.style);
                        ScannerHelper.playSound(isFoundProduct ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

                        if(isFoundProduct) {
                            if(TP_WORK.equals("DELI")) {
                                // 재고가 출고수량보다 많을 때만 출고 카운트 증가.
                                Product<Info_Location> findProduct = mProductList.find(item -> (item.style + item.color + item.size).equals(barcode) && item.INFO.qtStock > item.INFO.qtDeli);

                                if (findProduct != null) {
                                    findProduct.setDataBindingHelper(mDataBindingHelper);
                                    ++findProduct.INFO.qtDeli;

                                    // The updated row is moved to the top and redrawn, and the
                                    // count text is refreshed.
                                    mUsRecyclerView.notifyItemMoved(findProduct, 0);
                                    mUsRecyclerView.notifyItemChanged(findProduct);
                                    setCountText();
                                }
                            }
                            else {
                                // ENTER first collects every row for the product, so it can tell a
                                // product that is absent from the list from one whose rows are all
                                // full.
                                UsList<Product<Info_Location>> findProductList = mProductList.findAll(item -> (item.style + item.color + item.size).equals(barcode));

                                if (findProductList.size() != 0) {
                                    // The first row with stock above its entered count takes the
                                    // scan; if every row is full, nothing is counted.
                                    Product<Info_Location> findProduct = findProductList.find(item -> item.INFO.qtStock > item.INFO.qtEnter);

                                    if (findProduct != null) {
                                        findProduct.setDataBindingHelper(mDataBindingHelper);
                                        ++findProduct.INFO.qtEnter;

                                        mUsRecyclerView.notifyItemMoved(findProduct, 0);
                                        mUsRecyclerView.notifyItemChanged(findProduct);
                                        setCountText();
                                    }
                                }
                                else {
                                    // An unlisted product is fetched from the server only when no
                                    // work number is entered; otherwise the scan ends after the
                                    // sound.
                                    if(mTfWorkNum.getText().isEmpty()) {
                                        searchWithStyle(product);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean checkScan(String barcode) {
        String message = "";

        // DELI only requires some loaded rows, while ENTER requires an entry location that is 7
        // characters without dashes, the same rule onScannerBarcode uses to spot location scans.
        if(TP_WORK.equals("DELI")) {
            if(mProductList.size() == 0) {
                message = "작업할 데이터가 없습니다.";
            }
        }
        else if(TP_WORK.equals("ENTER")) {
            if(mTfEnterLoc.getText().isEmpty()) {
                message = "입고LOC를 입력해주세요.";
            }
            else if(mTfEnterLoc.getText().replace("-", "").length() != 7) {
                message = "입고LOC는 7자리입니다.";
            }
        }

        if(!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, true, false, message);
        }

        // Returns true exactly when no message was set, so TP_WORK values other than DELI and
        // ENTER always pass.
        return StringUtils.isBlank(message);
    }

    /**
     * Loads the delivery rows for one product from the server and appends each row to
     * mProductList; an empty result changes nothing.
     */
    protected void searchWithStyle(Product<Info_Location> product) {
        mRxDataManager.wms_location_getDeliveryListWithProduct(product.style, product.color, product.size)
                .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray result) {
                        if (result.size() != 0) {
                            if (mRgGroup.isEnabled()) {
                                // The mode radio group is disabled once any rows arrive.
                                mRgGroup.setEnabled(false);
                            }

                            boolean isIncreaseQt = false;

                            for (JsonElement element : result) {
                                Product<Info_Location> product = new Product<>();
                                product.INFO = new Info_Location();

                                // cdEnterLocation receives CD_OUTBILL and cdStyle receives
                                // DT_OUTLOC, as mapped here.
                                product.INFO.cdEnterLocation = DefRest.getString(element, "CD_OUTBILL");
                                product.INFO.cdStyle = DefRest.getString(element, "DT_OUTLOC");
                                product.style = DefRest.getString(element, "CD_STYLE");
                                product.color = DefRest.getString(element, "CD_COLOR");
                                product.size = DefRest.getString(element, "CD_SIZE");
                                product.INFO.cdDeliLocation = DefRest.getString(element, "CD_OUTLOC");
                                product.INFO.qtDeli = DefRest.getInt(element, "QT_OUT");
                                product.INFO.qtStock = DefRest.getInt(element, "QT_LOC");
                                product.INFO.qtEnter = 0;

                                // Only the first returned row starts with an entered count of 1,
                                // which records the scan that triggered the search; for example,
                                // three rows get entered counts 1, 0 and 0.
                                if(!isIncreaseQt) {
                                    ++product.INFO.qtEnter;
                                    isIncreaseQt = true;
                                }

                                product.setDataBindingHelper(mDataBindingHelper);

                                // Each row is bound, appended and announced to the recycler view,
                                // and the count text is refreshed after every row.
                                mProductList.add(product);
                                mUsRecyclerView.notifyItemInserted(product);
                                setCountText();
                            }
                        }
                    }
                });
    }
}
