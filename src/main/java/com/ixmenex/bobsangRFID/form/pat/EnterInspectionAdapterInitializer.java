/*
 * Sets up the enter inspection product list with code, scheduled, accumulated and performed
 * quantities, plus a column showing Y or N for whether a weight is recorded. A long-press opens a
 * dialog where the performed quantity is edited with minus and plus buttons and a weight is typed
 * in. On confirm, the quantity is checked against the target, and then quantity and weight are
 * written into the Product held in the row tag. The form then redraws that product and its count.
 * Two text watchers keep the fields in shape: the weight gets thousands separators, and the
 * quantity has them removed.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

import org.apache.commons.lang3.StringUtils;

class EnterInspectionAdapterInitializer extends UsListView.OnProductAdapterInitialize<Info_DsStyleQty> {
    final Form_Wms_EnterInspection form;

    EnterInspectionAdapterInitializer(Form_Wms_EnterInspection form, ProductList productList) {
        super(productList);
        this.form = form;
    }

    @Override
    public void onInitialize(final UsListAdapter adapter) {
        // CD_PROD is 150 wide and the weight flag column 70. Cells are later addressed by these
        // same DefHeader keys.
        adapter.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(150))
                .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_schedule))
                .addHeader(DefHeader.QT_INSP, Properties.build().setTitleRes(R.string.common_accumulate))
                .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_performance))
                .addHeader(DefHeader.TEMP0, Properties.build().setWidth(70).setTitleRes(R.string.common_weight_input)) //중량 입력 했음
                .setOnRowLongClickListener(row -> {
                    form.mListView.setSelectedRow(row);

                    // The tag is the Product set in displayProduct, so dialog edits change the
                    // object the list shows.
                    final Product findPd = (Product) row.getTag();

                    // A new listener is built on each long-press, so the dialog starts from the
                    // product's current values.
                    UsMaterialDlgListView.build(form.root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new ProductEditDialogListener(this, findPd)).show();

                    return true;
                })
                .isSelectRow(true)
                .isHaveFooter(true)
        ;
    }

    @Override
    public void displayProduct(UsListAdapter adapter, Product<Info_DsStyleQty> pd) {
        Row row = adapter.row(pd);

        if (row == null) {
            row = adapter.newRow();
            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, pd));
            // Code and target are written only when the row is created. INFO is read here without
            // a null check, so every product shown must carry INFO.
            row.cell(DefHeader.QT_TARGET).setIntText(pd.INFO.QT_TARGET);
            row.setTag(pd);
        }

        row.cell(DefHeader.QT_INSP).setIntText(pd.INFO.QTY);
        row.cell(DefHeader.QTY).setIntText(pd.qty);
        // TEMP0 holds the weight as text. Blank or "0" shows N and any other value Y; for example,
        // "1200" gives Y.
        row.cell(DefHeader.TEMP0).setText(StringUtils.isBlank(pd.INFO.TEMP0) || StringUtils.equals(pd.INFO.TEMP0, "0") ? "N" : "Y");
    }

    /**
     * Dialog callbacks for one product. The views are made in the constructor, configured in
     * onLayoutInflated and read back on confirm.
     */
    static class ProductEditDialogListener implements UsMaterialDlgListView.OnMaterialLayoutInflateListener {
        final Product findPd;
        LinearLayout linearLayout;
        UsTextField tfTargetQty, tfWeight;
        final EnterInspectionAdapterInitializer adapterInitializer;
        UsEditText etInspQty;
        UsThemedButton btnMinus, btnPlus;

        ProductEditDialogListener(EnterInspectionAdapterInitializer adapterInitializer, Product findPd) {
            this.adapterInitializer = adapterInitializer;
            this.findPd = findPd;

            etInspQty = new UsEditText(adapterInitializer.form.root);
            btnMinus = new UsThemedButton(adapterInitializer.form.root);
            btnPlus = new UsThemedButton(adapterInitializer.form.root);
        }

        @Override
        public void onLayoutInflated(UsMaterialDlgListView dialog, final UsListView listView) {

            tfTargetQty = dialog.addView(UsTextField.class);
            tfTargetQty.setTitle("\uD604\uC7AC \uC218\uB7C9");
            tfTargetQty.setReadOnly(true);
            tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, findPd) + " : 현재 수량 => " + findPd.qty);
            tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

            tfWeight = dialog.addView(UsTextField.class);
            tfWeight.setTitle("\uC911\uB7C9(g)");//"중량(g)");
            tfWeight.setOriginHint("\uC911\uB7C9(g)\uC744 \uC785\uB825\uD574\uC8FC\uC138\uC694."); //중량(g)을 입력해주세요.
            tfWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A blank stored weight shows as "0". Otherwise any stored commas are removed before
            // DefCommon.formatDecimal formats the value again.
            tfWeight.setText(StringUtils.isBlank(((Info_DsStyleQty)findPd.INFO).TEMP0) ? "0" :
                    DefCommon.formatDecimal(((Info_DsStyleQty)findPd.INFO).TEMP0.replace(",", "")));
            tfWeight.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);
            //천단위 표시
            tfWeight.addOnTextChangedListener(new WeightFormatter(this));

            linearLayout = dialog.addView(LinearLayout.class);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);

            btnMinus.setWidth(80);
            btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            btnMinus.setText(R.string.common_minus);
            linearLayout.addView(btnMinus);

            etInspQty.setMinimumWidth(200);
            etInspQty.setTitleWeight(0.3f);
            etInspQty.setText(Integer.toString(findPd.qty));
            etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
            etInspQty.setUseNumberFormat(true); //천단위마다 ,넣어주기
            etInspQty.setGravity(Gravity.CENTER);
            //천단위 표시
            etInspQty.addTextChangedListener(new QtyCommaRemover(this));
            // The 0 to 10000 range matches the bounds the minus and plus buttons check below.
            etInspQty.setMinMaxValue(0L, 10000L);
            linearLayout.addView(etInspQty);

            btnPlus.setWidth(80);
            btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            btnPlus.setText(R.string.common_plus);
            linearLayout.addView(btnPlus);

            btnMinus.setOnClickListener(view -> {
                // Minus stops at 0. Example: 1 becomes 0, and further presses leave it at 0.
                if(parseInspQty() > 0)
                    etInspQty.setText(String.valueOf(parseInspQty() - 1 ));
            });

            btnPlus.setOnClickListener(view -> {
                // Plus stops at 10000. Example: 9999 becomes 10000, and the next press shows the
                // limit message instead.
                if(parseInspQty() < 10000) {
                    etInspQty.setText(String.valueOf(parseInspQty() + 1));
                    return;
                }

                adapterInitializer.form.toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
            });

            // The dialog's built-in list is hidden, so only the added views appear.
            listView.setVisibility(View.GONE);
        }

        @Override
        public void onPositiveButtonClicked(UsListView listView) {
            int barcodeQty = Math.max(parseInspQty(), 0); //- 값은 0으로 처리 할 수 있게
            String errMsg = validateQtyModify(barcodeQty);
            // The weight is parsed with commas removed and clamped at 0. It is read before the
            // quantity check, so it is parsed even when the edit is then rejected.
            int weight = Math.max(Integer.parseInt(tfWeight.getText().replace(",", "")), 0); //- 값은 0으로 처리 할 수 있게

            if (!StringUtils.isBlank(errMsg)) {
                adapterInitializer.form.toastOrDlgShowWithSound(true, false, errMsg);
                return;
            }

            //수량 반영
            findPd.qty = barcodeQty;
            ((Info_DsStyleQty) findPd.INFO).TEMP0 = Integer.toString(weight);

            // Redrawing runs displayProduct for this product, so the performed quantity and the
            // Y/N weight column pick up the new values. The weight is stored as plain digits, so
            // an entered "1,200" is kept as "1200".
            adapterInitializer.form.mListView.displayObject(findPd);
            adapterInitializer.form.setCountText();
        }

        private int parseInspQty() {
            String text = etInspQty.getText().replace(",", "");
            // Example: "2,500" parses to 2500, and a blank field counts as 0.
            return StringUtils.isBlank(text) ? 0 : Integer.parseInt(text);
        }

        private String validateQtyModify(int newQty) {
            // Missing INFO counts as target 0 and accumulated 0. Example: with target 20 and
            // accumulated 15, entering 5 passes and 6 returns the message carrying the accumulated
            // 15. A null result means the edit is allowed.
            int qtTarget = findPd.INFO == null ? 0 : ((Info_DsStyleQty) findPd.INFO).QT_TARGET;
            int prevQty = findPd.INFO == null ? 0 : ((Info_DsStyleQty) findPd.INFO).QTY;
            String errMsg = null;

            if (qtTarget < prevQty + newQty)
                errMsg = "입력한 수량이 예정 수량을 초과됩니다.\n[누적: " + prevQty + "pcs]";

            return errMsg;
        }

        /**
         * Watches the weight field, capping its length and reformatting the number after each
         * change.
         */
        static class WeightFormatter extends UsEditText.OnTextChangedListener {
            final ProductEditDialogListener dialogListener;

            WeightFormatter(ProductEditDialogListener dialogListener) {
                this.dialogListener = dialogListener;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length counts the shown text, commas included. Beyond 7 characters, the
                // message is shown, the text is cut to its first 7 characters, the cursor goes to
                // the end and the keyboard closes.
                if(editable.length() > 7) {
                    dialogListener.adapterInitializer.form.toastOrDlgShowWithSound(false, false, "6자 이상 입력할 수 없습니다.");
                    dialogListener.tfWeight.setText(dialogListener.tfWeight.getText().substring(0,7));
                    dialogListener.tfWeight.setSelectLast();
                    dialogListener.tfWeight.hideSoftInputAndClearFocus();
                    return;
                }
                //천단위 표시 - 입력이 될 때마다 달라지기 때문에 리스너를 일시 중단 후 세팅해줌
                dialogListener.tfWeight.removeTextChangedListener(this);
                // Commas are removed before formatting. Example: typing a digit after "1,234"
                // gives "1,2345", which is reformatted from 12345. A blank field becomes "0".
                dialogListener.tfWeight.setText(StringUtils.isBlank(editable.toString().replace(", ", "")) ? "0" : DefCommon.formatDecimal(editable.toString().replace(",", "")));
                dialogListener.tfWeight.setSelectLast();
                dialogListener.tfWeight.addOnTextChangedListener(this);
            }
        }

        /**
         * Watches the quantity field and takes out the thousands separators that number formatting
         * inserts.
         */
        static class QtyCommaRemover extends UsEditText.OnTextChangedListener {
            final ProductEditDialogListener dialogListener;

            QtyCommaRemover(ProductEditDialogListener dialogListener) {
                this.dialogListener = dialogListener;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //천단위 표시 - 입력이 될 때마다 달라지기 때문에 리스너를 일시 중단 후 세팅해줌
                dialogListener.etInspQty.getEditText().removeTextChangedListener(this);
                // Only commas are stripped, so "1,234" becomes "1234". The cursor then goes to the
                // end because the whole text was replaced.
                dialogListener.etInspQty.setText(editable.toString().replace(",", ""));
                dialogListener.etInspQty.setSelectLast();
                dialogListener.etInspQty.addTextChangedListener(this);
            }
        }
    }
}
