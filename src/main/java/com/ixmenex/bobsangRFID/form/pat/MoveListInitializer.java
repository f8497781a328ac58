/*
 * Configures the product list of the location move form: its four columns, how rows are drawn, and
 * a long-press dialog that edits a row's delivered quantity. onInitialize registers the headers
 * and the long-click handler. displayProduct creates a row the first time a product is shown, and
 * on later calls refreshes only the delivered quantity and the background. The dialog holds a
 * counter with minus and plus buttons bounded to 0 to 10000. On confirm, it checks the entry
 * against stock before writing it into the product's INFO and redrawing the row through the form.
 * The row tag set in displayProduct is what the long-press handler reads back as the product.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

import org.apache.commons.lang3.StringUtils;

/**
 * Generic over Info_Location, so each product's INFO carries the location, stock and delivered
 * quantities shown in the list.
 */
class MoveListInitializer extends UsListView.OnProductAdapterInitialize<Info_Location> {
    final Form_Wms_Location_Move form;

    MoveListInitializer(Form_Wms_Location_Move form, ProductList listT) {
        super(listT);
        this.form = form;
    }

    @Override
    public void onInitialize(final UsListAdapter adapter) {
        // TEMP1 holds the delivery location column, titled with the location string; the other
        // headers keep their defaults apart from the product code width.
        adapter
                .addHeader(DefHeader.TEMP1, Properties.build().setWidth(85).setTitleRes(R.string.common_location))
                .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(150))
                .addHeader(DefHeader.QT_STOCK)
                .addHeader(DefHeader.QT_DELI)
                .setOnRowLongClickListener(row -> {
                    // Marks the pressed row as selected before the dialog opens, so it stays
                    // highlighted while the quantity is edited.
                    form.mListView.setSelectedRow(row);
                    // The tag is the product stored by displayProduct, so every row created there
                    // can be cast back here.
                    Product<Info_Location> tag = (Product<Info_Location>) row.getTag();
                    UsMaterialDlgListView.build(form.root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT,
                            new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                                UsTextField tfTargetQty;
                                LinearLayout linearLayout;
                                // These three views are built when the listener object is created,
                                // using the form's root as context, before onLayoutInflated places
                                // them.
                                UsEditText etInspQty = new UsEditText(form.root);
                                UsThemedButton btnMinus = new UsThemedButton(form.root);
                                UsThemedButton btnPlus = new UsThemedButton(form.root);

                                @Override
                                public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                                    tfTargetQty = dialog.addView(UsTextField.class);
                                    tfTargetQty.setTitle("현재 수량");
                                    tfTargetQty.setReadOnly(true);
                                    // Shows the product code as rendered by the scanner settings,
                                    // together with the product's qty rather than its delivered
                                    // quantity.
                                    tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, tag) + " : 현재 수량 => " + tag.qty);
                                    tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                                    linearLayout = dialog.addView(LinearLayout.class);
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    linearLayout.setGravity(Gravity.CENTER);

                                    btnMinus.setWidth(80);
                                    btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    btnMinus.setText(R.string.common_minus);
                                    linearLayout.addView(btnMinus);

                                    etInspQty .setMinimumWidth(200);
                                    etInspQty.setTitleWeight(0.3f);
                                    // The counter starts from tag.qty, the same value shown in the
                                    // title field above.
                                    etInspQty .setText(Integer.toString(tag.qty));
                                    etInspQty .setInputType(InputType.TYPE_CLASS_NUMBER);
                                    etInspQty.setUseNumberFormat(true);
                                    etInspQty.setGravity(Gravity.CENTER);
                                    etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            // strip thousands separators without re-triggering this listener
                                            etInspQty.getEditText().removeTextChangedListener(this);
                                            etInspQty.setText(editable.toString().replace(",", ""));
                                            etInspQty.setSelectLast();
                                            etInspQty.addTextChangedListener(this);
                                        }
                                    });
                                    // Bounds the field to 0 to 10000, the same upper limit the
                                    // plus button enforces.
                                    etInspQty.setMinMaxValue(0,10000);
                                    linearLayout.addView(etInspQty);

                                    btnPlus.setWidth(80);
                                    btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    btnPlus.setText(R.string.common_plus);
                                    linearLayout.addView(btnPlus);

                                    btnMinus.setOnClickListener(view -> {
                                        int qty = Integer.parseInt(etInspQty.getText().replace(",", ""));
                                        // Stops at 0, so pressing minus on 0 leaves the value
                                        // unchanged.
                                        if (qty>0){
                                            etInspQty.setText(String.valueOf(Integer.parseInt(etInspQty.getText().replace(",", "")) - 1));
                                        }
                                    });

                                    btnPlus.setOnClickListener(view -> {
                                        int qty = Integer.parseInt(etInspQty.getText().replace(",", ""));
                                        // From 9999 one press gives 10000; pressing again at 10000
                                        // shows the limit message instead of reaching 10001.
                                        if (qty<10000) {
                                            etInspQty.setText(String.valueOf(Integer.parseInt(etInspQty.getText().replace(",", "")) + 1));
                                        } else {
                                            form.toastOrDlgShowWithSound(false,false,"최대 10,000개 까지 입력할 수 있습니다.");
                                        }
                                    });

                                    // The dialog's own list is hidden, leaving only the added
                                    // title field and the counter row visible.
                                    listView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onPositiveButtonClicked(UsListView listView) {
                                    // Negative input is clamped to 0. An empty or unreadable
                                    // field is reported and nothing is written.
                                    int modifiedQty;
                                    try {
                                        modifiedQty = Math.max(Integer.parseInt(etInspQty.getText().replace(",", "")), 0);
                                    } catch (NumberFormatException e) {
                                        form.toastOrDlgShowWithSound(true,false, "수량을 입력하세요.");
                                        return;
                                    }
                                    // A non-blank message means the entry was rejected, and the
                                    // product is left as it was.
                                    String msg = validateQtyModify(modifiedQty);

                                    if (!StringUtils.isBlank(msg)) form.toastOrDlgShowWithSound(true,false, msg);
                                    else {
                                        // Overwrites the delivered quantity rather than adding to
                                        // it.
                                        tag.INFO.qtDeli = modifiedQty;
                                        // displayProduct finds the existing row for this product
                                        // and refreshes its delivered cell and background; the
                                        // form is then asked to update its count text.
                                        form.mListView.displayObject(tag);
                                        form.setCountText();
                                    }
                                }

                                @Nullable
                                private String validateQtyModify(int modifiedQty) {

                                    // A product with no INFO counts as 0 stock and 0 delivered.
                                    // The entry replaces the delivered quantity, so for example,
                                    // with stock 10, an entry of 10 passes because 10 < 10 is
                                    // false, while 11 is rejected.
                                    int stockQty = tag.INFO == null ? 0 : tag.INFO.qtStock;
                                    int deliQty = tag.INFO == null ? 0 : tag.INFO.qtDeli;

                                    return stockQty < modifiedQty ?
                                            "입력한 수량이 재고 수량을 초과됩니다.\n[재고: " + stockQty + "pcs]" :
                                            null;
                                }
                            }).show();
                    // Returning true consumes the long press.
                    return true;
                })
                .isSelectRow(true)
                .isHaveFooter(true);

    }

    @Override
    public void displayProduct(UsListAdapter adapter, Product<Info_Location> product) {
        // Looks up the row already bound to this product; null means it has not been shown yet.
        Row row = adapter.row(product);
        if (row == null) {
            row = adapter.newRow();                                     // 새로운 열입니다.
            // Location, product code, stock and tag are set only when the row is created, so later
            // calls for the same product leave them as they were.
            row.cell(DefHeader.TEMP1).setText(product.INFO.cdDeliLocation);
            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
            row.cell(DefHeader.QT_STOCK).setIntText(product.INFO.qtStock);
            row.setTag(product);
        }
        // The delivered quantity is rewritten on every call, which is how edits from the
        // long-press dialog reach the list.
        row.cell(DefHeader.QT_DELI).setIntText(product.INFO.qtDeli);

        // Rows delivering more than stock are flagged: with stock 5, a delivered 6 turns the row
        // to the error colour, while 5 keeps it normal.
        if (product.INFO.qtDeli > product.INFO.qtStock) {
            row.setErrorBackgroundColor();
        }
        else row.setNormalBackgroundColor();
    }
}
