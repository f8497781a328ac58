/*
 * Dialog content that searches local products by style text and hands the chosen row's tag to a
 * caller-supplied action. A search needs at least three characters and calls
 * searchBarcodeAndBrandByStyle with the text, empty lists and "Y" flags. StyleLocalObserver
 * handles the results and StyleAdapterInitializer sets up the list, and each is given this
 * instance. Confirming passes the selected row's tag string to targetAction.
 */
package com.ixmenex.common.form;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;
import com.ixmenex.R;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.ArrayList;

class ShopInventoryStyleSearch implements UsDlgListView.OnLayoutInflateListener {
   UsTextField tfStyle;
   final Form_Shop_Inventory_Register form;
   final Context context;
   final Action.P1 targetAction;

   ShopInventoryStyleSearch(final Form_Shop_Inventory_Register form, Context context, Action.P1 targetAction) {
      this.form = form;
      this.context = context;
      this.targetAction = targetAction;
   }

   public void onLayoutInflated(UsDlgListView dialog, final UsListView listContent) {
      dialog.listenScanner();
      this.tfStyle = dialog.addView(UsTextField.class);
      this.tfStyle.setTitle(this.context.getString(R.string.common_product));
      this.tfStyle.setOriginHint(this.context.getString(R.string.msg_plz_enter_product_code));
      this.tfStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
      this.tfStyle.setRightIconDrawable(R.drawable.vector_btn_search);
      this.tfStyle.setAllCaps(true);
      this.tfStyle.setOnRightIconClickListener((clickedView) ->
      {
         listContent.clear();
         // The field is disabled when a search starts; input shorter than three characters
         // re-enables it at once, and no query runs.
         this.tfStyle.setEnabled(false);
         if(this.tfStyle.getText().length() < 3) {
            UsToast.show(this.context, R.string.msg_default_input_upper_length, 3);
            this.tfStyle.setEnabled(true);
         } else {
            this.form.mRxLocalDataManager.searchBarcodeAndBrandByStyle(this.tfStyle.getText(), new ArrayList(), "Y",
                  new ArrayList(), "Y", new ArrayList(),
                  "Y", new ArrayList(), "Y", new ArrayList(), "Y")
                  .subscribe(new StyleLocalObserver(this, this.context, listContent));
         }
      });
      listContent.setAdapter(new StyleAdapterInitializer(this));
   }

   public void onPositiveBtnClick(UsListView listContent) {
      Row selectedRow = listContent.getSelectedRow();
      if(selectedRow == null) {
         UsToast.show(this.context, R.string.msg_no_selected);
      } else {
         // The tag is cast to String, and the action receives it only when a row is selected.
         String tag = (String)selectedRow.getTag();
         this.targetAction.apply(tag);
      }
   }
}
