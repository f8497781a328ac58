package com.ixmenex.bobsangRFID.form.pat;

import android.text.Editable;

import com.ixmenex.common.views.old.UsEditText;

/**
 * Removes the commas that number formatting inserts, so the text stays parseable.
 */
class Form_Wms_DeliveryInspection$2$1$1 extends UsEditText.OnTextChangedListener {
   final Form_Wms_DeliveryInspection$2$1 this$2;

   Form_Wms_DeliveryInspection$2$1$1(Form_Wms_DeliveryInspection$2$1 layoutListener) {
      this.this$2 = layoutListener;
   }

   // Strips thousands separators without re-triggering this listener
   @Override
   public void afterTextChanged(Editable editable) {
      this.this$2.etInspQty.getEditText().removeTextChangedListener(this);
      this.this$2.etInspQty.setText(editable.toString().replace(",", ""));
      // Moves the caret to the end, because the text was just replaced.
      this.this$2.etInspQty.setSelectLast();
      this.this$2.etInspQty.addTextChangedListener(this);
   }
}
