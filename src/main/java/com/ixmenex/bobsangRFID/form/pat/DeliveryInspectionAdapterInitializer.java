/*
 * Sets up the delivery inspection product list with four columns per product: code, scheduled,
 * accumulated and performed quantities. A long-press on a row opens a dialog for editing that
 * row's performed quantity. displayProduct builds a row the first time a product appears and
 * refreshes its changing cells on every later call. The dialog listener reads, bounds and
 * validates the new quantity, then writes it into the same Product held in the row tag. It then
 * asks the form's list view to redisplay that product and the form to refresh its count.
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
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the owning form so the long-press handler and the dialog can reach its list view, root
 * view and toast helper.
 */
class DeliveryInspectionAdapterInitializer extends UsListView.OnProductAdapterInitialize<Info_DsStyleQty> {
   final Form_Wms_DeliveryInspection form;

   DeliveryInspectionAdapterInitializer(Form_Wms_DeliveryInspection form, ProductList productList) {
      super(productList);
      this.form = form;
   }

   @Override
   public void onInitialize(UsListAdapter adapter) {
      // Cells are later addressed by these same DefHeader keys in displayProduct. The long-press
      // handler returns true, so the press is consumed.
      adapter.addHeader(DefHeader.CD_PROD).addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_schedule)).addHeader(DefHeader.QT_INSP, Properties.build().setTitleRes(R.string.common_accumulate)).addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_performance)).setOnRowLongClickListener(row -> {
         this.form.mListView.setSelectedRow(row);
         // The tag set in displayProduct is the Product itself, so a dialog edit changes the very
         // object the list shows.
         Product<Info_DsStyleQty> findPd = (Product)row.getTag();
         UsMaterialDlgListView.build(this.form.root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new QtyEditDialogListener(this, findPd)).show();
         return true;
      }).isSelectRow(true).isHaveFooter(true);
   }

   @Override
   public void displayProduct(UsListAdapter adapter, Product<Info_DsStyleQty> product) {
      // adapter.row finds the existing row for this product. Code and target are written only when
      // the row is new, while the quantities below are refreshed on every call.
      Row row = adapter.row(product);
      if (row == null) {
         row = adapter.newRow();
         row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
         row.cell(DefHeader.QT_TARGET).setIntText(product.INFO == null ? 0 : product.INFO.QT_TARGET);
         row.setTag(product);
      }

      // Example: INFO.QTY 5 and qty 3 show as 5 accumulated and 3 performed. With no INFO the
      // accumulated column shows 0.
      row.cell(DefHeader.QT_INSP).setIntText(product.INFO == null ? 0 : product.INFO.QTY);
      row.cell(DefHeader.QTY).setIntText(product.qty);
      // Products without a target quantity are highlighted as errors
      if (product.INFO != null && product.INFO.QT_TARGET != 0) {
         // Both branches set a colour because the same row is reused on later calls.
         row.setNormalBackgroundColor();
      } else {
         row.setErrorBackgroundColor();
      }

   }

   /**
    * Dialog callbacks for one product. The views are created in the constructor, placed and
    * configured in onLayoutInflated, and read back in onPositiveButtonClicked.
    */
   static class QtyEditDialogListener implements UsMaterialDlgListView.OnMaterialLayoutInflateListener {
      UsEditText etInspQty;
      final DeliveryInspectionAdapterInitializer adapterInitializer;
      final Product findPd;
      LinearLayout linearLayout;
      UsThemedButton btnMinus;
      UsThemedButton btnPlus;
      UsTextField tfTargetQty;

      QtyEditDialogListener(DeliveryInspectionAdapterInitializer adapterInitializer, Product findPd) {
         this.adapterInitializer = adapterInitializer;
         this.findPd = findPd;
         // The views are built from the form's root context before the dialog exists;
         // onLayoutInflated only attaches and configures them.
         this.etInspQty = new UsEditText(this.adapterInitializer.form.root);
         this.btnMinus = new UsThemedButton(this.adapterInitializer.form.root);
         this.btnPlus = new UsThemedButton(this.adapterInitializer.form.root);
      }

      @Override
      public void onLayoutInflated(UsMaterialDlgListView dlgListView, UsListView listView) {
         // The read-only field shows the product code and its current performed quantity above the
         // stepper.
         this.tfTargetQty = dlgListView.addView(UsTextField.class);
         this.tfTargetQty.setTitle("현재 수량");
         this.tfTargetQty.setReadOnly(true);
         this.tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, this.findPd) + " : 현재 수량 => " + this.findPd.qty);
         this.tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);
         this.linearLayout = dlgListView.addView(LinearLayout.class);
         this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
         this.linearLayout.setGravity(Gravity.CENTER);
         this.btnMinus.setWidth(80);
         this.btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
         this.btnMinus.setText(R.string.common_minus);
         this.linearLayout.addView(this.btnMinus);
         this.etInspQty.setMinimumWidth(200);
         this.etInspQty.setTitleWeight(0.3F);
         this.etInspQty.setText(Integer.toString(this.findPd.qty));
         // The number input type accepts digits only. Number formatting adds commas, which the
         // listener strips.
         this.etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
         this.etInspQty.setUseNumberFormat(true);
         this.etInspQty.setGravity(Gravity.CENTER);
         this.etInspQty.addTextChangedListener(new QtyCommaRemover(this));
         // The 0 to 10000 range matches the bounds the minus and plus buttons check below.
         this.etInspQty.setMinMaxValue(0L, 10000L);
         this.linearLayout.addView(this.etInspQty);
         this.btnPlus.setWidth(80);
         this.btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
         this.btnPlus.setText(R.string.common_plus);
         this.linearLayout.addView(this.btnPlus);
         this.btnMinus.setOnClickListener((view) -> {
            // Minus stops at 0. Example: 1 becomes 0, and further presses leave it at 0.
            if (this.parseInspQty() > 0) {
               this.etInspQty.setText(String.valueOf(this.parseInspQty() - 1));
            }

         });
         this.btnPlus.setOnClickListener((view) -> {
            // Plus stops at 10000. Example: 9999 becomes 10000, and the next press shows the limit
            // message instead.
            if (this.parseInspQty() < 10000) {
               this.etInspQty.setText(String.valueOf(this.parseInspQty() + 1));
            } else {
               this.adapterInitializer.form.toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
            }

         });
         // The dialog's built-in list is hidden, so only the added views appear.
         listView.setVisibility(View.GONE);
      }

      @Override
      public void onPositiveButtonClicked(UsListView listView) {
         // A negative parse result is clamped to 0 before validation.
         int qty = Math.max(this.parseInspQty(), 0);
         String message = this.validateQtyModify(qty);
         if (!StringUtils.isBlank(message)) {
            this.adapterInitializer.form.toastOrDlgShowWithSound(true, false, message);
         } else {
            // The product's qty is overwritten only after validation passes. The list then redraws
            // this product through displayProduct, and the total count is refreshed.
            this.findPd.qty = qty;
            this.adapterInitializer.form.mListView.displayObject(this.findPd);
            this.adapterInitializer.form.setCountText();
         }

      }

      // Reads the entered quantity without commas. An empty field counts as 0.
      private int parseInspQty() {
         String text = this.etInspQty.getText().replace(",", "");
         // Example: "1,250" parses to 1250, and a field holding only spaces counts as 0.
         return StringUtils.isBlank(text) ? 0 : Integer.parseInt(text.trim());
      }

      // Returns an error message when the accumulated plus entered quantity exceeds the target
      private String validateQtyModify(int qty) {
         // Missing INFO makes both target and accumulated 0, so any quantity above 0 is rejected.
         // Example: with target 10 and accumulated 7, entering 3 passes (10 < 10 is false).
         // Entering 4 returns a message that includes the accumulated 7.
         int targetQty = this.findPd.INFO == null ? 0 : ((Info_DsStyleQty)this.findPd.INFO).QT_TARGET;
         int accumulatedQty = 0;
         if (this.findPd.INFO != null) {
            accumulatedQty = ((Info_DsStyleQty)this.findPd.INFO).QTY;
         }
         return targetQty < accumulatedQty + qty ? "입력한 수량이 예정 수량을 초과됩니다.\n[누적: " + accumulatedQty + "pcs]" : null;
      }

      /**
       * Text watcher that takes thousands separators back out of the quantity field after number
       * formatting inserts them.
       */
      static class QtyCommaRemover extends UsEditText.OnTextChangedListener {
         final QtyEditDialogListener dialogListener;

         QtyCommaRemover(QtyEditDialogListener dialogListener) {
            this.dialogListener = dialogListener;
         }

         // Strips thousands separators without re-triggering this listener
         @Override
         public void afterTextChanged(Editable editable) {
            this.dialogListener.etInspQty.getEditText().removeTextChangedListener(this);
            this.dialogListener.etInspQty.setText(editable.toString().replace(",", ""));
            // The cursor is put at the end because the whole text was just replaced. The watcher
            // is re-attached afterwards so later typing is cleaned too.
            this.dialogListener.etInspQty.setSelectLast();
            this.dialogListener.etInspQty.addTextChangedListener(this);
         }
      }
   }
}
