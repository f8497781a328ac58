package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.ixmenex.R;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.IWmsDeliInspectBarcodeHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds a read-only total field and a work-number search field to the transfer list dialog. It
 * refills that list on search.
 */
class Form_Wms_DeliveryInspection$1 implements IWmsDeliInspectBarcodeHelper.FormListener {
   LinearLayout linearLayout;
   UsTextField tfBoxNum;
   UsTextField tfTotalBill;
   final Form_Wms_DeliveryInspection this$0;
   final String val$dt_from;
   final String val$dt_to;

   Form_Wms_DeliveryInspection$1(Form_Wms_DeliveryInspection inspection, String dtFrom, String dtTo) {
      this.this$0 = inspection;
      this.val$dt_from = dtFrom;
      this.val$dt_to = dtTo;
   }

   @Override
   public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView dlgListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
      // Converts 50 dp to pixels (unit 1 is dip). At density 2.0 this gives 100 px.
      int height = (int)TypedValue.applyDimension(1, 50.0F, context.getResources().getDisplayMetrics());
      this.tfTotalBill = new UsTextField(context);
      this.tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
      this.tfTotalBill.setReadOnly(true);
      this.tfTotalBill.setGravity(17);
      // Width 0 with weight 1 makes the field fill its row.
      this.tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0F));
      this.linearLayout = dlgListView.addView(LinearLayout.class);
      this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.linearLayout.addView(this.tfTotalBill);
      this.tfBoxNum = new UsTextField(context);
      this.tfBoxNum.setTitle(context.getString(R.string.common_work_number));
      this.tfBoxNum.setOriginHint("검색할 출고작업전표를 입력해주세요.");
      this.tfBoxNum.setAllCaps(true);
      this.tfBoxNum.setRightIconMode(-1);
      this.tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
      this.tfBoxNum.setEditEnable(true);
      this.tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0F));
      // Each field gets its own horizontal row. The linearLayout field keeps only the last row.
      this.linearLayout = dlgListView.addView(LinearLayout.class);
      this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.linearLayout.addView(this.tfBoxNum);
      // Search from the local database when not transferred, otherwise from the server
      this.tfBoxNum.setOnRightIconClickListener((view) -> {
         // Clear first, because both observers append rows.
         listView.clear();
         if (!transPopupListener.YN_TRANS) {
            Observable.fromCallable(() -> {
               // The local query uses the dates in the date picker. A blank work number becomes
               // "%".
               return (JsonArray)DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getTransListPat(datePicker.getFromDateText(), datePicker.getToDateText(), StringUtils.isBlank(this.tfBoxNum.getText()) ? "%" : this.tfBoxNum.getText(), false).execute(context);
            }).compose(RxUtil.applyScheduler()).subscribe(new Form_Wms_DeliveryInspection$1$1(this, context, listView, context, transPopupListener));
         } else {
            RxDataManager instance = RxDataManager.getInstance();
            // The server query also uses the dates in the date picker. A blank work number
            // becomes "".
            instance.preProcess(instance.wms_delivery_getBarcodeTransList(datePicker.getFromDateText(), datePicker.getToDateText(), StringUtils.isBlank(this.tfBoxNum.getText()) ? "" : this.tfBoxNum.getText(), "", "")).subscribe(new Form_Wms_DeliveryInspection$1$2(this, context, listView, context, transPopupListener));
         }

         // Closes the soft keyboard once a search starts.
         if (this.tfBoxNum.isFocused()) {
            this.tfBoxNum.hideSoftInputAndClearFocus();
         }

      });
   }

   @Override
   public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean ynTrans) {
      // The total is the list's row count, formatted by DefCommon.formatDecimal.
      this.tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
      if (this.tfTotalBill.isFocused()) {
         this.tfTotalBill.hideSoftInputAndClearFocus();
      } else if (this.tfBoxNum.isFocused()) {
         this.tfBoxNum.hideSoftInputAndClearFocus();
      }

   }

   @Override
   public void onTransTypeChanged(Context context, Boolean ynTrans, UsButton button, UsButton secondButton) {
      // Switching the transfer type resets both fields and hides the second button (8 is GONE).
      this.tfTotalBill.setText("0");
      this.tfBoxNum.setText("");
      secondButton.setVisibility(8);
   }
}
