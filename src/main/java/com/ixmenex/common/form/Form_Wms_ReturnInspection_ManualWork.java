/*
 * Lets a worker inspect returned goods by hand for one shop and one box number, counting each item
 * by barcode or by RFID tag into the product list inherited from the box-work screen. The first
 * accepted barcode fills the box number through searchBill, and later barcodes are looked up in
 * the local database. RFID tags pass onBeforeRfidCodeValidate and then onPassScannerRfidCode. Each
 * style-color-size row is tied to one kind of input by the YN_RFID flag set when the row is
 * created, so barcodes and tags for the same item never share a row. Before sending, validateTrans
 * checks the counted items against the server's RFID flags.
 */
package com.ixmenex.common.form;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.Info_WmsReturnQty;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

public class Form_Wms_ReturnInspection_ManualWork extends Form_Wms_ReturnInspection_BoxWork {

    @Override
    protected void onAfterViews(View view) {
        // The shop is picked from a customer search dialog, so the search icon and its listener
        // are set up before the parent class runs its own view setup.
        mDropdownGubun.setVisibility(View.GONE);
        mTfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        mTfShop.setRightIconDrawable(R.drawable.vector_btn_search);
        mTfShop.setOnRightIconClickListener(v -> DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, cds -> {
            mTfShop.setCDSColon(cds);
        }));
        super.onAfterViews(view);
        // The label starts at zero inspected, and notifyCount rewrites it in the same format after
        // each counted item.
        mCountTextView.setDefaultText(String.format("검수: %s", 0));
    }

    @Override
    protected void notifyCount() {
        // Shows mProductList.sizeOfQty(), the same figure validateTrans tests against zero,
        // formatted with DefCommon.formatDecimal.
        mCountTextView.setText(String.format("검수: %s", DefCommon.formatDecimal(mProductList.sizeOfQty())));
    }

    @Override
    protected boolean validateTrans() {
        // Checks run in order and stop at the first failure: nothing counted, no shop, then no box
        // number. The server is asked about RFID flags only when all three pass.
        String msg = null;
        UsList<Scs> scsList = new UsList<>();
        if (mProductList.sizeOfQty() == 0) {
            msg = "검수내역이 없습니다.";
        } else if (StringUtils.isBlank(mTfShop.getText())) {
            msg = "매장을 선택해주세요.";
        } else if (StringUtils.isBlank(mTfBill.getText())) {
            msg = getString(R.string.msg_plz_scan_box_number);
        } else {
            // RFID 코드(32자리)로 검수된 상품 중 RFID 상품이 아닌 것을 찾음
            UsList<String> codeList = new UsList<>();
            // Each distinct product code is sent once, and execute() runs the query synchronously,
            // so validation waits for the answer.
            codeList.addAll(mProductList.distinct(Product.Field.PRODUCT_CODE));
            // Each returned element gives a style, color and size along with the server's RFID
            // flag for that item.
            for (JsonElement element : DefStaticQueryService.CMN.checkIsRfidProduct(codeList).execute()) {
                boolean YN_RFID = StringUtils.equals(DefRest.getString(element, "YN_RFID"), "Y");
                final String CD_STYLE = DefRest.getString(element, "CD_STYLE");
                final String CD_COLOR = DefRest.getString(element, "CD_COLOR");
                final String CD_SIZE = DefRest.getString(element, "CD_SIZE");
                Product<Info_WmsReturnQty> product = mProductList.find(e -> StringUtils.equals(e.style, CD_STYLE) && StringUtils.equals(e.color, CD_COLOR) && StringUtils.equals(e.size, CD_SIZE));
                if (product != null) {
                    for (String code : product.getCodes()) {
                        // A 32-character code means the row was filled by RFID tags. If the server
                        // says the item is not an RFID product, the row is reported once, and
                        // break keeps its other codes from adding the same report again.
                        if (code.length() == 32 && !YN_RFID) {
                            scsList.add(new Scs(CD_STYLE, CD_COLOR, CD_SIZE, getString(R.string.msg_non_RFID_product)));
                            break;
                        }
                    }
                }
            }
        }

        // A plain validation message takes priority over the RFID results: it is shown with sound
        // and sending is refused.
        if (!StringUtils.isEmpty(msg)) {
            toastOrDlgShowWithSound(true, true, msg);
            return false;
        }

        // Mismatched items are listed in a dialog that has only a confirm button, with each row
        // shown as an error, and sending is refused.
        if (scsList.size() > 0) {
            UsDlgListView.build(root, (usDlgListView, usListView) -> {
                usListView.setAdapter(a -> {
                    a.addHeader(DefHeader.CD_PROD).addHeader(DefHeader.DS_REMARK);
                });
                for (Scs scs : scsList) {
                    Row row = usListView.newRow();
                    row.cell(DefHeader.CD_PROD).setText(scs.CD_STYLE + "-" + scs.CD_COLOR + "-" + scs.CD_SIZE);
                    row.cell(DefHeader.DS_REMARK).setText((String) scs.INFO);
                    row.setErrorBackgroundColor();
                    usListView.notifyDataSetChanged();
                }
            }).removeNegativeButton().setTitle("상품체크 결과").show();
            return false;
        }

        return true;
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // Until a box number is filled, the first accepted barcode is taken as the box number
        // rather than as a product.
        if (!this.scanCheck(barcode)) return;
        if (StringUtils.isEmpty(mTfBill.getText())) {
            searchBill(barcode);
        } else {
            mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
                @Override
                protected void onHandleSuccess(JsonObject jsonObject) {
                    // A null or empty lookup means the barcode is unknown locally, and the scan is
                    // dropped with no message or sound.
                    if (jsonObject != null && jsonObject.size() > 0) {
                        boolean YN_RFID = StringUtils.equals(DefRest.getString(jsonObject, "YN_RFID"), "Y");
                        // RFID 상품은 바코드로 검수할 수 없음
                        if (YN_RFID) {
                            toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                            return;
                        }

                        final String CD_STYLE = DefRest.getString(jsonObject, "CD_STYLE");
                        final String CD_COLOR = DefRest.getString(jsonObject, "CD_COLOR");
                        final String CD_SIZE = DefRest.getString(jsonObject, "CD_SIZE");
                        Product<Info_WmsReturnQty> product = mProductList.find(e -> StringUtils.equals(e.style, CD_STYLE) && StringUtils.equals(e.color, CD_COLOR) && StringUtils.equals(e.size, CD_SIZE));
                        // A new row created by a barcode is marked non-RFID, so
                        // onPassScannerRfidCode later refuses tags for the same item. In the same
                        // way, an existing RFID row refuses barcodes.
                        if (product == null) {
                            product = new Product<>(CD_STYLE, CD_COLOR, CD_SIZE);
                            product.INFO = new Info_WmsReturnQty();
                            product.INFO.YN_RFID = false;
                            mProductList.add(product);
                        } else if (product.INFO.YN_RFID) {
                            toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                            return;
                        }
                        product.qty++;
                        // Only the first barcode is kept as the row's code, so repeated scans
                        // raise qty without adding codes. For example, three scans of one item
                        // give qty 3 and one code.
                        if (product.getCodes().size() == 0) product.addCode(barcode);
                        mListView.displayObject(product);
                        Form_Wms_ReturnInspection_ManualWork.this.notifyCount();
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    }
                }
            });
        }
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        String message = "";
        // Without a box number, the reader is cleared and switched back to barcode mode so the
        // next scan can fill the box number.
        if (StringUtils.isEmpty(mTfBill.getText())) {
            ScannerHelper.Clear();
            ScannerHelper.SetMode(MODE.BARCODE);
            message = getString(R.string.msg_plz_scan_box_number);
        } else if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
            message = "전송된 전표는 작업할 수 없습니다.";
        }

        try {
            // A tag that converts to no product is rejected here. A conversion exception instead
            // supplies the message shown below, replacing any earlier message.
            if (Product.convert(Product.Type.RFID, rfidCodeScanned) == null) return false;
        } catch (ProductConvertException exception) {
            message = exception.getMessage();
        }

        // Any message also stops the reader, so no more tags arrive while the worker reads it.
        if (!StringUtils.isBlank(message)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, message);
        }

        // A tag already in the list is rejected without a message, so reading the same tag twice
        // adds nothing.
        return StringUtils.isBlank(message) && !mProductList.contains(Product.Field.CODE, rfidCodeScanned);
    }

    @Override
    protected void onPassScannerRfidCode(final Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Rows are matched on style, color and size, so several tags of the same item add up in
        // one row, with each tag kept as a code.
        Product<Info_WmsReturnQty> select = mProductList.find(e -> StringUtils.equals(e.style, rfidProduct.style) && StringUtils.equals(e.color, rfidProduct.color) && StringUtils.equals(e.size, rfidProduct.size));
        if (select == null) {
            select = new Product<>();
            select.style = rfidProduct.style;
            select.color = rfidProduct.color;
            select.size = rfidProduct.size;
            select.INFO = new Info_WmsReturnQty();
            select.INFO.YN_RFID = true;
            mProductList.add(select);
        } else if (!select.INFO.YN_RFID) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, R.string.msg_non_RFID_product);
            return;
        }
        select.addCode(rfidCodeScanned);
        select.qty++;
        mListView.displayObject(select);
        this.notifyCount();
        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
    }

}
