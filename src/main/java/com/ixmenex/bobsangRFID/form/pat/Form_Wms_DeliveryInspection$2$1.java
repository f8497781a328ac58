package com.ixmenex.bobsangRFID.form.pat;

import android.widget.LinearLayout;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog for editing the quantity of one scanned product. It uses minus and plus buttons and
 * checks the new quantity against the target.
 */
class Form_Wms_DeliveryInspection$2$1 implements UsMaterialDlgListView.OnMaterialLayoutInflateListener {
   UsEditText etInspQty;
   final Form_Wms_DeliveryInspection$2 this$1;
   final Product val$findPd;
   LinearLayout linearLayout;
   UsThemedButton btnMinus;
   UsThemedButton btnPlus;
   UsTextField tfTargetQty;

   Form_Wms_DeliveryInspection$2$1(Form_Wms_DeliveryInspection$2 adapterInitialize, Product findPd) {
      this.this$1 = adapterInitialize;
      this.val$findPd = findPd;
      // These views are built with the form's root context before the dialog inflates.
      this.etInspQty = new UsEditText(this.this$1.this$0.root);
      this.btnMinus = new UsThemedButton(this.this$1.this$0.root);
      this.btnPlus = new UsThemedButton(this.this$1.this$0.root);
   }

   @Override
   public void onLayoutInflated(UsMaterialDlgListView dlgListView, UsListView listView) {
      this.tfTargetQty = dlgListView.addView(UsTextField.class);
      this.tfTargetQty.setTitle("현재 수량");
      this.tfTargetQty.setReadOnly(true);
      this.tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, this.val$findPd) + " : 현재 수량 => " + this.val$findPd.qty);
      this.tfTargetQty.setTextEditAlignment(4);
      this.linearLayout = dlgListView.addView(LinearLayout.class);
      this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.linearLayout.setGravity(17);
      this.btnMinus.setWidth(80);
      this.btnMinus.setTextAlignment(4);
      this.btnMinus.setText(R.string.common_minus);
      this.linearLayout.addView(this.btnMinus);
      this.etInspQty.setMinimumWidth(200);
      this.etInspQty.setTitleWeight(0.3F);
      this.etInspQty.setText(Integer.toString(this.val$findPd.qty));
      // Input type 2 accepts digits only. Number formatting adds commas, which the listener
      // strips.
      this.etInspQty.setInputType(2);
      this.etInspQty.setUseNumberFormat(true);
      this.etInspQty.setGravity(17);
      this.etInspQty.addTextChangedListener(new Form_Wms_DeliveryInspection$2$1$1(this));
      // Accepts 0 to 10000. The plus button enforces the same upper bound.
      this.etInspQty.setMinMaxValue(0L, 10000L);
      this.linearLayout.addView(this.etInspQty);
      this.btnPlus.setWidth(80);
      this.btnPlus.setTextAlignment(4);
      this.btnPlus.setText(R.string.common_plus);
      this.linearLayout.addView(this.btnPlus);
      this.btnMinus.setOnClickListener((view) -> {
         // Commas are removed before parsing. Minus stops at 0.
         if (this.parseInspQty() > 0) {
            this.etInspQty.setText(String.valueOf(this.parseInspQty() - 1));
         }

      });
      this.btnPlus.setOnClickListener((view) -> {
         // Plus stops at 10000 and shows the maximum message instead.
         if (this.parseInspQty() < 10000) {
            this.etInspQty.setText(String.valueOf(this.parseInspQty() + 1));
         } else {
            this.this$1.this$0.toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
         }

      });
      // The list is hidden, so the dialog shows only the quantity controls.
      listView.setVisibility(8);
   }

   @Override
   public void onPositiveButtonClicked(UsListView listView) {
      // Negative input is clamped to 0 before validation.
      int qty = Math.max(this.parseInspQty(), 0);
      String message = this.validateQtyModify(qty);
      if (!StringUtils.isBlank(message)) {
         this.this$1.this$0.toastOrDlgShowWithSound(true, false, message);
      } else {
         // The product changes only when validation passes. The list row and the count text are
         // then refreshed.
         this.val$findPd.qty = qty;
         this.this$1.this$0.mListView.displayObject(this.val$findPd);
         this.this$1.this$0.setCountText();
      }

   }

   // Reads the entered quantity without commas. An empty field counts as 0.
   private int parseInspQty() {
      String text = this.etInspQty.getText().replace(",", "");
      return StringUtils.isBlank(text) ? 0 : Integer.parseInt(text.trim());
   }

   // Returns an error message when the accumulated plus entered quantity exceeds the target
   private String validateQtyModify(int qty) {
      int targetQty = this.val$findPd.INFO == null ? 0 : ((Info_DsStyleQty)this.val$findPd.INFO).QT_TARGET;
      int accumulatedQty = 0;
      if (this.val$findPd.INFO != null) {
         accumulatedQty = ((Info_DsStyleQty)this.val$findPd.INFO).QTY;
      }
      return targetQty < accumulatedQty + qty ? "입력한 수량이 예정 수량을 초과됩니다.\n[누적: " + accumulatedQty + "pcs]" : null;
   }
}
