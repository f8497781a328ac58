package com.ixmenex.common.form;

import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;

class ShopInventoryDateChangeConfirm implements AbstListenMaterialDialog.OnListenDialogListener {
   final Form_Shop_Inventory_Register this$0;
   final String val$prevToDate;

   ShopInventoryDateChangeConfirm(final Form_Shop_Inventory_Register register, String prevToDate) {
      this.this$0 = register;
      this.val$prevToDate = prevToDate;
   }

   /**
    * Cancelling puts back the date that was shown before the change.
    */
   public void onNegativeButtonClicked() {
      this.this$0.mDpDate.setDate(this.val$prevToDate);
   }

   /**
    * Confirming discards the current bill before refreshing the bill sequence.
    */
   public void onPositiveButtonClicked() {
      this.this$0.clearBill();
      this.this$0.refreshNewBillSequence();
   }
}
