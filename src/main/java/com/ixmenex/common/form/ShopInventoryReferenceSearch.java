/*
 * Dialog content for adding reference items to the inventory register form. Picking a delivery
 * date queries the network with that date and the form's shop code, and the results fill a
 * checkable list. Confirming copies each checked row into the form's product list. A row is merged
 * into an existing product only when the form's checkbox is on and a product with the same style,
 * color and size exists; otherwise it becomes a new product at the top. Fewer than 10 checked rows
 * get one notification each, while 10 or more get a single full refresh.
 */
package com.ixmenex.common.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import org.apache.commons.lang3.StringUtils;

class ShopInventoryReferenceSearch implements UsDlgListView.OnLayoutInflateListener {
   UsDatePicker datePicker;
   final Form_Shop_Inventory_Register form;

   ShopInventoryReferenceSearch(final Form_Shop_Inventory_Register form) {
      this.form = form;
   }

   /**
    * The list is cleared before the request, so rows from an earlier date never mix with the new
    * results; the adapter is refreshed once after every element has become a row.
    */
   private void searchRef(final UsListView listContent, String date) {
      listContent.clear();
      this.form.mRxDataManager.shop_inventory_getReferences(date, this.form.mTfShop.getCDS().getCode())
            .subscribe(new NetworkObserver<JsonArray>(this.form.root) {
               @Override
               protected void onHandleSuccess(JsonArray array) {
                  for (JsonElement element : array) {
                     Row row = listContent.newRow();
                     row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                     row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                     row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(element, "CD_SIZE"));
                     row.cell(DefHeader.QTY).setText(DefRest.getString(element, "QTY"));
                     row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(element, "DS_BARCODE"));
                     row.cell(DefHeader.DS_STYLE).setText(DefRest.getString(element, "DS_STYLE"));
                     // Each row tags itself.
                     row.setTag(row);
                  }
                  listContent.notifyDataSetChanged();
               }
            });
   }

   public void onLayoutInflated(UsDlgListView dialog, final UsListView listContent) {
      this.datePicker = dialog.addView(UsDatePicker.class);
      this.datePicker.setTitle(R.string.common_dt_delivery);
      this.datePicker.setTitleWeight(0.3F);
      // Single-day mode: every date picked calls searchRef with the picked date's text, so each
      // change reruns the query.
      this.datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_SINGLE);
      this.datePicker.setOnDateSelectedListener((pickType, previousFromDate, previousToDate, fromDate, dateText) ->
            this.searchRef(listContent, dateText));
      // The Check header supplies the checkboxes that getCheckedRow reads. The barcode and style
      // name columns are hidden but are still read when products are built on confirm.
      listContent.setAdapter((adapter) ->
            adapter.addHeader(DefHeader.Check)
                  .addHeader(DefHeader.CD_STYLE)
                  .addHeader(DefHeader.CD_COLOR)
                  .addHeader(DefHeader.CD_SIZE)
                  .addHeader(DefHeader.QTY)
                  .addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
                  .addHeader(DefHeader.DS_STYLE, Properties.build().setVisible(false))
                  .isHaveFooter(true));
   }

   public void onPositiveBtnClick(UsListView listContent) {
      RowList checkedRows = listContent.getCheckedRow();
      // count is fixed before the loop and decides below between per-item notifications (under 10)
      // and one full refresh (10 or more).
      int count = checkedRows.size();
      if(checkedRows.size() > 0) {
         for (Row row : checkedRows) {
            String style = row.cell(DefHeader.CD_STYLE).getText();
            String color = row.cell(DefHeader.CD_COLOR).getText();
            String size = row.cell(DefHeader.CD_SIZE).getText();
            int qty = row.cell(DefHeader.QTY).getAsInt();
            // StringUtils.equals compares the three keys exactly and null-safely, so two null
            // values count as equal.
            Product<Info_DsStyleQty> product = this.form.mProductList.find((candidate) ->
                  StringUtils.equals(candidate.style, style) && StringUtils.equals(candidate.color, color) && StringUtils.equals(candidate.size, size));
            // Example: with the checkbox on, an existing product with qty 2 and a checked row with
            // qty 3 become one product with qty 5, moved to position 0. With the checkbox off, a
            // second product with qty 3 is inserted instead.
            if(this.form.mCheckBox.isChecked() && product != null) {
               product.qty = product.qty + qty;
               this.form.mUsRecyclerView.notifyItemMoved(product, 0);
               if(count < 10) {
                  // Only position 0 is refreshed, because the merged product was just moved there.
                  this.form.mUsRecyclerView.notifyItemChanged(0, false);
               }
            } else {
               product = new Product<>();
               product.style = style;
               product.color = color;
               product.size = size;
               product.qty = qty;
               product.INFO = new Info_DsStyleQty();
               product.INFO.DS_STYLE = row.cell(DefHeader.DS_STYLE).getText();
               // The barcode and style name come from the hidden columns, so a new product carries
               // both even though the list does not show them.
               product.addCode(row.cell(DefHeader.DS_BARCODE).getText());
               product.setDataBindingHelper(this.form.mDataBindingHelper);
               // New products go in at index 0, so the latest additions sit at the top, and the
               // insert notice uses that same position.
               this.form.mProductList.add(0, product);
               if(count < 10) {
                  this.form.mUsRecyclerView.notifyItemInserted(0);
               }
            }
         }

         // After any items are added, the shop field is made read-only and its right icon is
         // hidden, so the shop cannot be changed through this field.
         this.form.mTfShop.setEditEnable(false);
         this.form.mTfShop.setRightIconVisible(false);
         ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
         this.form.setCountText();
         // Larger selections refresh the whole list once instead of per-item notifications
         if(count >= 10) {
            this.form.mUsRecyclerView.notifyDataSetChanged();
         }
      } else {
         // When no rows are checked, nothing is added and only a message is shown.
         this.form.toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
      }

   }
}
