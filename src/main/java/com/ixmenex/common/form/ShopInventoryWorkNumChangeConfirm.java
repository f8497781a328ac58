/*
 * Handles the confirm dialog after the work-number dropdown changes: Cancel restores the previous
 * code, and Confirm sets the chosen item's code and then reloads the bill through
 * searchInventoryBill.
 */
package com.ixmenex.common.form;

import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.domain.CDS;

class ShopInventoryWorkNumChangeConfirm implements AbstListenMaterialDialog.OnListenDialogListener {
   final String beforeCds;
   final CDS item;
   final Form_Shop_Inventory_Register form;

   ShopInventoryWorkNumChangeConfirm(final Form_Shop_Inventory_Register form, CDS item, String beforeCds) {
      this.form = form;
      this.item = item;
      this.beforeCds = beforeCds;
   }

   public void onNegativeButtonClicked() {
      this.form.mDropDownWorkNum.setCdsByCode(this.beforeCds);
   }

   public void onPositiveButtonClicked() {
      this.form.mDropDownWorkNum.setCdsByCode(this.item.getCode());
      this.form.searchInventoryBill();
   }
}
