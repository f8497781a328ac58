package com.ixmenex.bobsangRFID.form.pat;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;

/**
 * Shows scanned products with target, accumulated and scanned quantities. A long press opens the
 * quantity editor.
 */
class Form_Wms_DeliveryInspection$2 extends UsListView.OnProductAdapterInitialize<Info_DsStyleQty> {
   final Form_Wms_DeliveryInspection this$0;

   Form_Wms_DeliveryInspection$2(Form_Wms_DeliveryInspection inspection, ProductList productList) {
      super(productList);
      this.this$0 = inspection;
   }

   @Override
   public void onInitialize(UsListAdapter adapter) {
      adapter.addHeader(DefHeader.CD_PROD).addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_schedule)).addHeader(DefHeader.QT_INSP, Properties.build().setTitleRes(R.string.common_accumulate)).addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_performance)).setOnRowLongClickListener(row -> {
         this.this$0.mListView.setSelectedRow(row);
         // The product comes from the row tag that displayProduct sets.
         Product<Info_DsStyleQty> findPd = (Product)row.getTag();
         UsMaterialDlgListView.build(this.this$0.root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new Form_Wms_DeliveryInspection$2$1(this, findPd)).show();
         return true;
      }).isSelectRow(true).isHaveFooter(true);
   }

   @Override
   public void displayProduct(UsListAdapter adapter, Product<Info_DsStyleQty> product) {
      // An existing row is reused. The product code and target are written only when the row is
      // created.
      Row row = adapter.row(product);
      if (row == null) {
         row = adapter.newRow();
         row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
         row.cell(DefHeader.QT_TARGET).setIntText(product.INFO == null ? 0 : product.INFO.QT_TARGET);
         row.setTag(product);
      }

      // The accumulated and scanned quantities are rewritten on every call, so they follow edits
      // to product.qty.
      row.cell(DefHeader.QT_INSP).setIntText(product.INFO == null ? 0 : product.INFO.QTY);
      row.cell(DefHeader.QTY).setIntText(product.qty);
      // Products without a target quantity are highlighted as errors
      if (product.INFO != null && product.INFO.QT_TARGET != 0) {
         row.setNormalBackgroundColor();
      } else {
         row.setErrorBackgroundColor();
      }

   }
}
