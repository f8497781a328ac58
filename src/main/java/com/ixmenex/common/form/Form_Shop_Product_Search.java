/*
 * Product lookup screen. A barcode arrives from the scanner, from the Enter key in the barcode
 * field, or from a row picked in a style search dialog, and all three routes go to
 * onScannerBarcode. That method reads the product from the local database and fills the code, name
 * and color/size fields. It then asks the network for stock and price and writes the tag and
 * current price when the reply comes back. The views are injected through field annotations and
 * the listeners are wired in onAfterViews. onCustomerDepartChanged blanks every field and also
 * serves as the Clear button's action.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.ImageView;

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
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.ShopProdInquiry;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;

@LayoutById(R.layout.form_shop_product_search)
public class Form_Shop_Product_Search extends AbstAnnotationSubMenuFragment {
    @ViewById(R.id.tf_barcode)
    UsTextField mTfBarcode;
    @ViewById(R.id.et_productCode)
    private UsEditText mEtProductCode;
    @ViewById(R.id.et_productName)
    private UsEditText mEtProductName;
    @ViewById(R.id.et_colorSize)
    private UsEditText mEtColorSize;
    @ViewById(R.id.et_unTag)
    private UsEditText mEtUnTag;
    @ViewById(R.id.et_unCurrent)
    private UsEditText mEtUnCurrent;
    @ViewById(R.id.urlImage)
    private ImageView mUrlImage;

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        // The super call runs first, then the helper is set up with this menu's option and the
        // project's default filter, and continuous reading is switched on; the method returns true
        // whatever connected is.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // Nothing is kept across recreation, and restoreState below does nothing.
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    public void onCustomerDepartChanged() {
        // Until the barcode field is bound, the method returns without touching any view; once it
        // is bound, the other fields are expected to be bound as well.
        if (mTfBarcode == null) return;
        mTfBarcode.setText("");
        mEtProductCode.setText("");
        mEtProductName.setText("");
        mEtColorSize.setText("");
        mEtUnTag.setText("");
        mEtUnCurrent.setText("");
        // A null bitmap clears the product image.
        mUrlImage.setImageBitmap(null);
    }

    @Override
    public Collection getCollection() {
        return null;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {

    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Focus and the soft keyboard are dropped only when the barcode field has them; otherwise
        // a touch changes nothing here.
        if (mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        }
    }

    @Override
    protected void onAfterViews(View rootView) {
        // Clear reuses the same reset as a customer or department change, so both paths blank
        // exactly the same fields.
        setBottomButton(R.string.btn_clear, v -> onCustomerDepartChanged());

        setBottomButton(R.string.btn_close, v -> root.replaceInitFragment());

        // Pressing Enter in the barcode field runs the same lookup as a scan, using the typed text
        // as the barcode.
        mTfBarcode.setOnKeyEnterDownListener(this::onScannerBarcode);
        mTfBarcode.setOnRightIconClickListener(v -> popupShowSearchBarcode());
    }

    /**
     * Opens a dialog with a style text field and a single-select list. A search runs only for
     * three or more characters, and each matching record becomes a row whose tag is its CD_UID.
     * Confirming a row puts that value into the barcode field and looks it up.
     */
    private void popupShowSearchBarcode() {
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {

                    UsTextField etStyle;

                    @Override
                    public void onLayoutInflated(UsDlgListView dlg, final UsListView listContent) {

                        dlg.listenScanner();
                        etStyle = dlg.addView(UsTextField.class);
                        etStyle.setTitle(root.getString(R.string.common_product));
                        etStyle.setOriginHint(root.getString(R.string.msg_plz_enter_product_code));
                        etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
                        etStyle.setAllCaps(true);
                        etStyle.setOnRightIconClickListener(v -> {
                            listContent.clear();
                            // The field stays disabled while a query runs. Short input re-enables
                            // it at once, and a started query re-enables it in onHandleFinal.
                            etStyle.setEnabled(false);
                            // For example, "AB" (2 characters) only shows the minimum-length toast
                            // with 3 as its argument, while "ABC" starts the local search.
                            if (etStyle.getText().length() < 3) {
                                UsToast.show(root, R.string.msg_default_input_upper_length, 3);
                                etStyle.setEnabled(true);
                            } else {

                                RxLocalDbManager.getInstance(root).searchBarcodeByStyle(etStyle.getText())
                                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                                            @Override
                                            protected void onHandleSuccess(JsonArray json) {

                                                // Each element goes to displayObject, which reaches
                                                // onNewDisplay below, where the visible row is
                                                // built.
                                                for (JsonElement jsonElement : json) {
                                                    listContent.displayObject(jsonElement);
                                                }
                                            }

                                            @Override
                                            protected void onHandleFinal() {
                                                // After all rows are added, the list is refreshed
                                                // once, the field is enabled again and its text is
                                                // cleared for the next search.
                                                listContent.notifyDataSetChanged();
                                                etStyle.setEnabled(true);
                                                etStyle.setText("");
                                            }
                                        });
                            }
                        });

                        listContent.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>() {
                            @Override
                            public void onInitialize(UsListAdapter adapter) {
                                // The product column is visible and the barcode column is hidden.
                                // Row selection is turned on, so getSelectedRow in
                                // onPositiveBtnClick can return the picked row.
                                adapter.addHeader(DefHeader.CD_PROD)
                                        .addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
                                        .isSelectRow(true);
                            }

                            @Override
                            public void onNewDisplay(UsListAdapter adapter, JsonObject product) {
                                Row row = adapter.newRow();
                                // For example, CD_STYLE "A1", CD_COLOR "BK" and CD_SIZE "95" are
                                // shown as "A1-BK-95".
                                row.cell(DefHeader.CD_PROD).setText(product.get("CD_STYLE").getAsString() + "-" + product.get("CD_COLOR").getAsString() + "-"
                                        + product.get("CD_SIZE").getAsString());
                                row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(product, "CD_UID"));
                                // The tag holds the CD_UID, which onPositiveBtnClick reads back as
                                // the barcode to look up.
                                row.setTag(DefRest.getString(product, "CD_UID"));
                            }
                        });
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listContent) {
                        // The form is cleared before the selection is checked, so the fields are
                        // blank even when no row was chosen.
                        onCustomerDepartChanged();
                        Row arrows = listContent.getSelectedRow();
                        if (arrows == null) {
                            UsToast.show(root, R.string.msg_no_selected);
                        } else {
                            String selected = (String) arrows.getTag();
                            // The chosen barcode is shown in the field first, then run through the
                            // same lookup a scan would use.
                            mTfBarcode.setText(selected);
                            onScannerBarcode(selected);
                        }
                    }
                })
                .setTitle(R.string.common_choice_product_code)
                .show();
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    /**
     * Looks up the barcode in the local database. An empty result object shows a not-found toast
     * and stops there. Otherwise the product fields are filled and a second, network request
     * fetches the prices by style, color and size.
     */
    @Override
    public void onScannerBarcode(String barCode) {
        RxLocalDbManager.getInstance(root).getProductByBarcode(barCode)
                .subscribe(new LocalDbObserver<JsonObject>(root) {
                    @Override
                    protected void onHandleSuccess(JsonObject json) {
                        if (json.size() == 0) {
                            UsToast.show(root, R.string.msg_empty_found);
                            return;
                        }

                        String CD_STYLE = json.get("CD_STYLE").getAsString();
                        String DS_STYLE = json.get("DS_STYLE").getAsString();
                        String CD_COLOR = json.get("CD_COLOR").getAsString();
                        String CD_SIZE = json.get("CD_SIZE").getAsString();

                        mEtProductCode.setText(CD_STYLE);
                        mEtProductName.setText(DS_STYLE);
                        // Color and size share one field, for example "BK/95".
                        mEtColorSize.setText(CD_COLOR + "/" + CD_SIZE);
                        // The price fields are emptied before the network call, so prices from an
                        // earlier product are not left showing while the request runs or when no
                        // model comes back.
                        mEtUnTag.setText("");
                        mEtUnCurrent.setText("");
                        // The request sends the literal "ALL" with the style, color and size taken
                        // from the local record; only model.price is read from the reply.
                        mRxDataManager.shop_prodInquiry_getStockQty("ALL", CD_STYLE, CD_COLOR, CD_SIZE)
                                .subscribe(new NetworkObserver<ShopProdInquiry>(root) {
                                    @Override
                                    protected void onHandleSuccess(ShopProdInquiry model) {

                                        // A null model shows an error with sound instead. The
                                        // price fields then stay empty.
                                        if (model != null) {
                                            mEtUnTag.setText(String.valueOf(model.price.un_tag));
                                            mEtUnCurrent.setText(String.valueOf(model.price.un_current));
                                        } else {
                                            toastOrDlgShowWithSound(true, true, false, "알 수 없는 오류로 가격을 조회할 수 없습니다.");
                                        }
                                    }
                                });
                    }
                });

    }
}
