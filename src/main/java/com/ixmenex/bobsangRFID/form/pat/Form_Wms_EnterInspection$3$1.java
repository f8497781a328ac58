package com.ixmenex.bobsangRFID.form.pat;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

import org.apache.commons.lang3.StringUtils;

/**
 * Long-press dialog for one product. It shows the current quantity and lets the user edit the
 * weight in grams and the quantity from 0 to 10,000. Both are written back to findPd on confirm.
 */
class Form_Wms_EnterInspection$3$1 implements UsMaterialDlgListView.OnMaterialLayoutInflateListener {
    final Product findPd;
    LinearLayout linearLayout;
    UsTextField tfTargetQty, tfWeight;
    final Form_Wms_EnterInspection$3 owner;
    UsEditText etInspQty;
    UsThemedButton btnMinus, btnPlus;

    Form_Wms_EnterInspection$3$1(Form_Wms_EnterInspection$3 owner, Product findPd) {
        this.owner = owner;
        this.findPd = findPd;

        // The quantity field and both buttons are created here, before onLayoutInflated places
        // them in the row.
        etInspQty = new UsEditText(owner.form.root);
        btnMinus = new UsThemedButton(owner.form.root);
        btnPlus = new UsThemedButton(owner.form.root);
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
        // Shows the stored weight from TEMP0, or "0" when blank. findPd.INFO is expected to be an
        // Info_DsStyleQty.
        tfWeight.setText(StringUtils.isBlank(((Info_DsStyleQty)findPd.INFO).TEMP0) ? "0" :
                DefCommon.formatDecimal(((Info_DsStyleQty)findPd.INFO).TEMP0.replace(",", "")));
        tfWeight.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);
        //천단위 표시
        tfWeight.addOnTextChangedListener(new Form_Wms_EnterInspection$3$1$1(this));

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
        etInspQty.addTextChangedListener(new Form_Wms_EnterInspection$3$1$2(this));
        // The field allows 0 to 10000. The plus button below checks the same upper bound.
        etInspQty.setMinMaxValue(0L, 10000L);
        linearLayout.addView(etInspQty);

        btnPlus.setWidth(80);
        btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        btnPlus.setText(R.string.common_plus);
        linearLayout.addView(btnPlus);

        btnMinus.setOnClickListener(view -> {
            // Minus stops at 0, so the button never produces a negative value. Parsing expects
            // digits with optional commas.
            if(parseInspQty() > 0)
                etInspQty.setText(String.valueOf(parseInspQty() - 1 ));
        });

        btnPlus.setOnClickListener(view -> {
            // Plus works up to 10000. At the limit a message is shown and the value stays the
            // same.
            if(parseInspQty() < 10000) {
                etInspQty.setText(String.valueOf(parseInspQty() + 1));
                return;
            }

            owner.form.toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
        });

        // Only the custom fields are used here, so the dialog's list is hidden.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onPositiveButtonClicked(UsListView listView) {
        // Validation runs on the clamped value. For example, -3 is checked as 0.
        int barcodeQty = Math.max(parseInspQty(), 0); //- 값은 0으로 처리 할 수 있게
        String errMsg = validateQtyModify(barcodeQty);
        int weight = Math.max(Integer.parseInt(tfWeight.getText().replace(",", "")), 0); //- 값은 0으로 처리 할 수 있게

        // On a validation error nothing is written back, and findPd keeps its previous quantity
        // and weight.
        if (!StringUtils.isBlank(errMsg)) {
            owner.form.toastOrDlgShowWithSound(true, false, errMsg);
            return;
        }

        //수량 반영
        findPd.qty = barcodeQty;
        ((Info_DsStyleQty) findPd.INFO).TEMP0 = Integer.toString(weight);

        // Refreshes this product's row and the count text after the change.
        owner.form.mListView.displayObject(findPd);
        owner.form.setCountText();
    }

    /**
     * Returns a message when the accumulated quantity plus the new quantity exceeds the target,
     * otherwise null. With target 100 and 80 accumulated, 20 passes and 21 fails. When INFO is
     * null, target and accumulated both count as 0, so only 0 passes.
     */
    private int parseInspQty() {
        String text = etInspQty.getText().replace(",", "");
        return StringUtils.isBlank(text) ? 0 : Integer.parseInt(text);
    }

    private String validateQtyModify(int newQty) {
        int qtTarget = findPd.INFO == null ? 0 : ((Info_DsStyleQty) findPd.INFO).QT_TARGET;
        int prevQty = findPd.INFO == null ? 0 : ((Info_DsStyleQty) findPd.INFO).QTY;
        String errMsg = null;

        if (qtTarget < prevQty + newQty)
            errMsg = "입력한 수량이 예정 수량을 초과됩니다.\n[누적: " + prevQty + "pcs]";

        return errMsg;
    }
}
