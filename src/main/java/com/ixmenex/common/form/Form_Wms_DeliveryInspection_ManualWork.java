/*
 * Runs a manual shipment registration screen on top of the box inspection form. A scanned box
 * number is looked up remotely, and its item lines become Product entries in mProductList; further
 * barcode or RFID scans then add to those counts before a transfer is sent. searchBox fills the
 * shared mWmsDelivery and mProductList, which onScannerBarcode and validateTrans later read. A box
 * number must be scanned first, because while the bill field is empty every barcode is taken as a
 * box number rather than an item. When the lookup fails, a blank delivery is made instead, and the
 * shop must be picked by hand before RFID scans are accepted.
 */
package com.ixmenex.common.form;

import android.view.View;

import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.WmsDelivery;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

public class Form_Wms_DeliveryInspection_ManualWork extends Form_Wms_DeliveryInspection_BoxWork {

    @Override
    protected void onAfterViews(View view) {
        // Set before the base setup runs, so the flag is already in place for whatever the base
        // form does while building its views.
        isManualRegister = true;
        super.onAfterViews(view);
    }

    @Override
    protected void searchBox(final String box_number) {
        // retry(3) resubscribes up to three times after a failure, so the lookup runs at most four
        // times before onHandleError is called.
        mRxDataManager.wms_delivery_searchBox(box_number).retry(3).subscribe(new NetworkObserver<WmsDelivery<UsList<Scs<Info_ListQty>>>>(root) {
            @Override
            protected void onHandleSuccess(final WmsDelivery<UsList<Scs<Info_ListQty>>> mWmsDelivery) {
                onCustomerDepartChanged();
                // Only deliveries whose TP_MACHINE equals "3" are accepted here; any other value,
                // including null, is refused with a message pointing the user to the regular
                // inspection menu, and nothing is loaded.
                if (!StringUtils.equals(mWmsDelivery.TP_MACHINE, "3")) {
                    toastOrDlgShowWithSound(true, true, "해당 박스는 수기출고등록 할 수 없습니다.\n출고검수 메뉴에서 작업해주세요.");
                    onCustomerDepartChanged();
                } else {
                    changeShopButtonEnable(false);
                    Form_Wms_DeliveryInspection_ManualWork.this.mWmsDelivery = mWmsDelivery;
                    // Each returned line becomes a Product whose Info_ListQty copies the RFID
                    // flag, target and scanned quantity, and whose code list takes every stored
                    // code, so earlier work on the box reappears in the list.
                    for (Scs el : mWmsDelivery.INFO) {
                        Product product = new Product(el);
                        product.INFO = new Info_ListQty();
                        ((Info_ListQty) product.INFO).YN_RFID = ((Info_ListQty) el.INFO).YN_RFID;
                        ((Info_ListQty) product.INFO).QT_TARGET = ((Info_ListQty) el.INFO).QT_TARGET;
                        ((Info_ListQty) product.INFO).QTY = ((Info_ListQty) el.INFO).QTY;
                        product.getCodes().addAll(((Info_ListQty) el.INFO).LIST);
                        product.qty = ((Info_ListQty) el.INFO).QTY;
                        Form_Wms_DeliveryInspection_ManualWork.this.mProductList.add(product);
                    }
                    // 이미 작업된 전표는 수정 불가
                    mTfBill.setEditEnable(!mWmsDelivery.YN_EXIST);
                    // A delivery that already exists can be deleted but not edited or sent again;
                    // for a new one the reverse holds.
                    mBtnTrans.setEnabled(!mWmsDelivery.YN_EXIST);
                    // 기존 생성 전표가 아니라면 삭제버튼 비활성화
                    mBtnDelete.setEnabled(mWmsDelivery.YN_EXIST);
                    if (mWmsDelivery.YN_EXIST) {
                        mDpDelivery.setDate(mWmsDelivery.DT_RFID);
                        mCountTextView.setBtn2Enable(false);
                    }
                    mTfBill.setText(mWmsDelivery.NO_WAYBILL);
                    mTfShop.setText(mWmsDelivery.CD_SHOP + " : " + mWmsDelivery.DS_SHOP);
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    // Items in a box are scanned by RFID next, so the reader is stopped and
                    // switched only when it is in another mode.
                    if (ScannerHelper.getMode() != MODE.RFID) {
                        ScannerHelper.Stop();
                        ScannerHelper.SetMode(MODE.RFID);
                    }
                    Form_Wms_DeliveryInspection_ManualWork.this.mListView.reDraw();
                    Form_Wms_DeliveryInspection_ManualWork.this.setCountView();
                }
            }

            @Override
            protected void onHandleError(String message) {
                // A failed lookup is treated as a new box: a delivery is created only if none is
                // held yet, and the box number becomes its waybill so the user can go on by
                // picking a shop by hand.
                if (mWmsDelivery == null) {
                    mWmsDelivery = new WmsDelivery<>();
                    mWmsDelivery.YN_EXIST = false;
                    mWmsDelivery.TP_ASSORT = "S";
                }
                mTfBill.setText(box_number);
                mWmsDelivery.NO_WAYBILL = box_number;
                changeShopButtonEnable(true);
            }
        });
    }

    @Override
    protected void validateTrans() {
        // Checks run in order, and only the first failing one sets validationErrorText; the RFID
        // comparison runs only when all three pass.
        UsList<Scs<String>> errorList = new UsList<>();
        String validationErrorText = null;
        if (mWmsDelivery == null) {
            validationErrorText = "출고 정보가 없습니다. 박스번호를 재스캔 해주세요.";
        } else if (mWmsDelivery.YN_EXIST) {
            validationErrorText = "이미 작업된 출고 자료는 전송할 수 없습니다.";
        } else if (mProductList.sizeOfCode() == 0) {
            validationErrorText = "검수내역이 없습니다.";
        } else {
            UsList<String> checkProducts = new UsList<>();
            for (Product product : mProductList) {
                // Each key is style, color and size joined without a separator, e.g. style A1,
                // color BK and size 95 give A1BK95.
                checkProducts.add(product.style + product.color + product.size);
            }

            // RFID 코드는 32자리, 그 외는 바코드로 판단
            for (JsonElement el : DefStaticQueryService.CMN.checkIsRfidProduct(checkProducts).execute()) {
                // For every product the query returns, each stored code is checked against the
                // product's RFID flag by its length. A 32-character code on a non-RFID product, or
                // any other length on an RFID product, adds one error row per offending code, so
                // one product can appear several times.
                boolean isRfidProduct = StringUtils.equals(DefRest.getString(el, "YN_RFID"), "Y");
                String style = DefRest.getString(el, "CD_STYLE");
                String color = DefRest.getString(el, "CD_COLOR");
                String size = DefRest.getString(el, "CD_SIZE");
                Product<Info_ListQty> product = mProductList.find(e -> StringUtils.equals(e.style, style) && StringUtils.equals(e.color, color) && StringUtils.equals(e.size, size));
                if (product != null) {
                    for (String code : product.getCodes()) {
                        if (!isRfidProduct && StringUtils.length(code) == 32) {
                            errorList.add(new Scs<>(style, color, size, getString(R.string.msg_non_RFID_product)));
                        } else if (isRfidProduct && StringUtils.length(code) != 32) {
                            errorList.add(new Scs<>(style, color, size, getString(R.string.msg_RFID_product)));
                        }
                    }
                }
            }
        }

        // The error list takes precedence; since it can only fill while validationErrorText is
        // still null, the two never both apply, and trans runs only when both are empty.
        if (errorList.size() > 0) {
            UsDlgListView.build(root, (e, listView) -> {
                listView.setAdapter(adapter -> {
                    adapter.addHeader(DefHeader.CD_PROD).addHeader(DefHeader.DS_REMARK);
                });

                for (Scs<String> data : errorList) {
                    Row row = listView.newRow();
                    // Each row shows the product as style-color-size, with the message chosen
                    // during validation as the remark.
                    row.cell(DefHeader.CD_PROD).setText(data.CD_STYLE + "-" + data.CD_COLOR + "-" + data.CD_SIZE);
                    String remark = data.INFO;
                    row.cell(DefHeader.DS_REMARK).setText(remark);
                    row.setErrorBackgroundColor();
                    listView.notifyDataSetChanged();
                }

            }).removeNegativeButton().setTitle("상품체크 결과").show();
        } else {
            if (!StringUtils.isBlank(validationErrorText)) {
                toastOrDlgShowWithSound(true, true, validationErrorText);
            } else {
                trans(false);
            }
        }

    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // The base checks run first; the shop and code checks below only narrow a code the base
        // already accepted.
        boolean validated = super.onBeforeRfidCodeValidate(rfidCodeScanned, rfidTid);
        if (validated) {
            // A shop is required before items can be scanned, which matters when the box lookup
            // failed and the shop was left for the user to choose.
            if (mTfShop.getCDS() == null || StringUtils.isBlank(mTfShop.getText())) {
                toastOrDlgShowWithSound(true, false, false, "매장을 선택해주세요.");
                validated = false;
            } else {
                Product<?> product;
                try {
                    // A code that cannot be turned into a product is reported with the converter's
                    // message and rejected at once; a null result also rejects it.
                    product = Product.convert(Product.Type.RFID, rfidCodeScanned);
                } catch (ProductConvertException e) {
                    toastOrDlgShowWithSound(true, false, false, e.getMessage());
                    return false;
                }
                validated = product != null;
            }
        }
        return validated;
    }

    @Override
    public void onScannerBarcode(final String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            toastOrDlgShowWithSound(true, false, "스캔된 바코드가 없습니다.");
        } else {
            // While no waybill is shown, the scanned barcode is treated as a box number; if items
            // are already listed, the user must confirm before the lookup starts.
            if (StringUtils.isEmpty(mTfBill.getText())) {
                // 기존 작업 데이터가 있을시 confirm 창 flow 들어감
                if (mProductList.size() > 0) {
                    UsMaterialDlgSimple.build(root, () -> searchBox(barcode)).setNegativeButton().setTitle(R.string.common_notify).setMsg(R.string.msg_working_data_exist_confirm_search2).show();
                } else {
                    searchBox(barcode);
                }
            } else if (mWmsDelivery.YN_EXIST) {
                toastOrDlgShowWithSound(true, false, "이미 전송된 전표입니다.\n재작업을 원하시면 삭제 후 진행해주세요.");
            } else {
                // A conversion failure is shown as a toast with a fail sound and replaced by a
                // Product with no style, which onHandleSuccess then ignores, so the stream never
                // ends in an error.
                Observable.fromCallable(() -> Product.convert(Product.Type.BARCODE, barcode)).compose(RxUtil.applyScheduler()).onErrorReturn(throwable -> {
                    UsToast.show(root, throwable.getMessage());
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                    return new Product<>(null, null, null);
                }).subscribe(new LocalDbObserver<Product<?>>(root) {
                    @Override
                    protected void onHandleSuccess(final Product<?> product) {
                        if (StringUtils.isEmpty(product.style)) {
                            return;
                        }
                        // Scans are grouped by style, color and size; a new group is marked as
                        // non-RFID and keeps the first barcode as its code.
                        Product matchProduct = mProductList.find((e) -> StringUtils.equals(e.style, product.style) && StringUtils.equals(e.color, product.color) && StringUtils.equals(e.size, product.size));
                        if (matchProduct == null) {
                            matchProduct = new Product(product.style, product.color, product.size);
                            matchProduct.INFO = new Info_ListQty();
                            ((Info_ListQty) matchProduct.INFO).YN_RFID = false;
                            matchProduct.addCode(barcode);
                            mProductList.add(matchProduct);
                        } else {
                            // Products loaded from the box with the RFID flag set can only be
                            // counted through RFID scans.
                            if (((Info_ListQty) matchProduct.INFO).YN_RFID) {
                                toastOrDlgShowWithSound(true, false, "RFID상품은 바코드 스캔으로 작업할 수 없습니다.");
                                return;
                            } else if (matchProduct.getCodes().size() == 0) {
                                matchProduct.addCode(barcode);
                            }
                        }
                        ((Info_ListQty) matchProduct.INFO).QTY++;
                        // Both the Info_ListQty count and the product's own qty are raised, e.g. a
                        // third scan of the same item takes both from 2 to 3, and then the row and
                        // totals are redrawn.
                        matchProduct.qty++;
                        mListView.displayObject(matchProduct);
                        setCountView();
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    }
                });
            }
        }
    }

}
