package com.ixmenex.common.form;

import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.domain.CDS;

/**
 * Confirms a change of the mDropDownWorkNum selection before the bill is searched again.
 */
class ShopInventoryWorkNumChangeConfirm implements AbstListenMaterialDialog.OnListenDialogListener {
   final String val$beforeCds;
   final CDS val$item;
   final Form_Shop_Inventory_Register this$0;

   ShopInventoryWorkNumChangeConfirm(final Form_Shop_Inventory_Register register, CDS item, String beforeCds) {
      this.this$0 = register;
      this.val$item = item;
      this.val$beforeCds = beforeCds;
   }

   /**
    * Cancelling puts the dropdown back on the code selected before.
    */
   public void onNegativeButtonClicked() {
      this.this$0.mDropDownWorkNum.setCdsByCode(this.val$beforeCds);
   }

   public void onPositiveButtonClicked() {
      // The new code is applied first, so the search runs after the dropdown shows it.
      this.this$0.mDropDownWorkNum.setCdsByCode(this.val$item.getCode());
      this.this$0.searchInventoryBill();
   }
}
