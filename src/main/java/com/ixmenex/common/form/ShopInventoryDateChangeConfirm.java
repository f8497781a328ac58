/*
 * Handles the confirm dialog after a date change on the inventory register form: Cancel puts the
 * previous date back in the date picker, and Confirm clears the bill and then refreshes the new
 * bill sequence.
 */
package com.ixmenex.common.form;

import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;

class ShopInventoryDateChangeConfirm implements AbstListenMaterialDialog.OnListenDialogListener {
   final Form_Shop_Inventory_Register form;
   final String prevToDate;

   ShopInventoryDateChangeConfirm(final Form_Shop_Inventory_Register form, String prevToDate) {
      this.form = form;
      this.prevToDate = prevToDate;
   }

   public void onNegativeButtonClicked() {
      this.form.mDpDate.setDate(this.prevToDate);
   }

   public void onPositiveButtonClicked() {
      this.form.clearBill();
      this.form.refreshNewBillSequence();
   }
}
