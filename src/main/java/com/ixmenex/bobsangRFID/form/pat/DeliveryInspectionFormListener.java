/*
 * Adds the delivery inspection pieces to the shared transfer-list dialog: a read-only total field
 * and a work-number search field with a search icon. Pressing the icon clears the list and loads
 * transfer slips from the local database or from the server, depending on the dialog's YN_TRANS
 * flag. Both sources use the date picker's range. Each loader is an observer that turns the JSON
 * array into list rows, notifies the list and then calls onDlgComponentChangeNotify, which writes
 * the row count into the total field. onAdditionalDlgListView must run first, because the other
 * callbacks use the two fields it creates.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.IWmsDeliInspectBarcodeHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

class DeliveryInspectionFormListener implements IWmsDeliInspectBarcodeHelper.FormListener {
   /**
    * linearLayout is reassigned for the second row, so after setup it refers to the row holding
    * the work-number field.
    */
   LinearLayout linearLayout;
   UsTextField tfBoxNum;
   UsTextField tfTotalBill;
   final Form_Wms_DeliveryInspection form;
   final String dateFrom;
   final String dateTo;

   DeliveryInspectionFormListener(Form_Wms_DeliveryInspection form, String dateFrom, String dateTo) {
      this.form = form;
      this.dateFrom = dateFrom;
      this.dateTo = dateTo;
   }

   @Override
   public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView dlgListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
      // Converts 50 dp to pixels. At density 2.0 this gives 100 px.
      int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, context.getResources().getDisplayMetrics());
      this.tfTotalBill = new UsTextField(context);
      this.tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
      this.tfTotalBill.setReadOnly(true);
      this.tfTotalBill.setGravity(Gravity.CENTER);
      // Width 0 with weight 1 makes the field fill its row's width at the fixed height computed
      // above.
      this.tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0F));
      // Each field sits in its own horizontal row added to the dialog, the total first and the
      // search field below it.
      this.linearLayout = dlgListView.addView(LinearLayout.class);
      this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.linearLayout.addView(this.tfTotalBill);
      this.tfBoxNum = new UsTextField(context);
      this.tfBoxNum.setTitle(context.getString(R.string.common_work_number));
      this.tfBoxNum.setOriginHint("검색할 출고작업전표를 입력해주세요.");
      this.tfBoxNum.setAllCaps(true);
      // The custom end icon shows the search drawable, and its click runs the search set up below.
      this.tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
      this.tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
      this.tfBoxNum.setEditEnable(true);
      this.tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0F));
      this.linearLayout = dlgListView.addView(LinearLayout.class);
      this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.linearLayout.addView(this.tfBoxNum);
      // Search from the local database when not transferred, otherwise from the server
      this.tfBoxNum.setOnRightIconClickListener((view) -> {
         // The list is cleared before each search, so rows from the previous query or transfer
         // mode don't mix with the new ones.
         listView.clear();
         if (!transPopupListener.YN_TRANS) {
            // The local query runs inside a callable so RxUtil.applyScheduler decides where it
            // executes. A blank work number becomes "%" here, unlike the "" sent to the server.
            Observable.fromCallable(() -> {
               return DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getTransListPat(datePicker.getFromDateText(), datePicker.getToDateText(), StringUtils.isBlank(this.tfBoxNum.getText()) ? "%" : this.tfBoxNum.getText(), false).execute(context);
            }).compose(RxUtil.applyScheduler()).subscribe(new LocalTransListObserver(this, context, listView, context, transPopupListener));
         } else {
            RxDataManager instance = RxDataManager.getInstance();
            // The server query also uses the dates in the date picker. A blank work number
            // becomes "".
            instance.preProcess(instance.wms_delivery_getBarcodeTransList(datePicker.getFromDateText(), datePicker.getToDateText(), StringUtils.isBlank(this.tfBoxNum.getText()) ? "" : this.tfBoxNum.getText(), "", "")).subscribe(new ServerTransListObserver(this, context, listView, context, transPopupListener));
         }

         // The keyboard is closed right after the search starts, while the results arrive
         // asynchronously.
         if (this.tfBoxNum.isFocused()) {
            this.tfBoxNum.hideSoftInputAndClearFocus();
         }

      });
   }

   @Override
   public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean ynTrans) {
      // The total is the number of rows now in the list, formatted by DefCommon.formatDecimal.
      // Because each search clears the list first, it counts only the latest results.
      this.tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
      // At most one field loses focus here, and the total field is checked first.
      if (this.tfTotalBill.isFocused()) {
         this.tfTotalBill.hideSoftInputAndClearFocus();
      } else if (this.tfBoxNum.isFocused()) {
         this.tfBoxNum.hideSoftInputAndClearFocus();
      }

   }

   @Override
   public void onTransTypeChanged(Context context, Boolean ynTrans, UsButton button, UsButton secondButton) {
      // Switching the transfer type resets both fields and hides the second button.
      this.tfTotalBill.setText("0");
      this.tfBoxNum.setText("");
      secondButton.setVisibility(View.GONE);
   }

   /**
    * Fills rows from the local transfer list. The waybill number goes into CD_ORDER, the order
    * code into CD_BILL and the box total into QT.
    */
   static class LocalTransListObserver extends LocalDbObserver<JsonArray> {
      final DeliveryInspectionFormListener formListener;
      final UsListView listView;
      final Context dlgContext;
      final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

      LocalTransListObserver(DeliveryInspectionFormListener formListener, Context context, UsListView listView, Context dlgContext, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
         super(context);
         this.formListener = formListener;
         this.listView = listView;
         this.dlgContext = dlgContext;
         this.transPopupListener = transPopupListener;
      }

      @Override
      protected void onHandleSuccess(JsonArray array) {
         // Each array element becomes one new row. An empty array adds none but still notifies the
         // list and sets the total to the current count.
         Iterator iterator = array.iterator();

         while(iterator.hasNext()) {
            JsonElement element = (JsonElement)iterator.next();
            Row row = this.listView.newRow();
            row.cell(DefHeader.DT_ORDER).setText(element, "DT_ORDER");
            row.cell(DefHeader.CD_ORDER).setText(element, "NO_WAYBILL");
            row.cell(DefHeader.CD_BILL).setText(element, "CD_ORDER");
            row.cell(DefHeader.CD_SHOP).setText(element, "CD_SHOP");
            row.cell(DefHeader.DS_SHOP).setText(element, "DS_SHOP");
            row.cell(DefHeader.CD_WAREHOUSE).setText(element, "CD_WAREHOUSE");
            // Quantities are read with DefRest.getInt, while text columns take the named key
            // straight from the element.
            row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(element, "QT_TARGET"));
            row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QT_TOT_BOX"));
            row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
            row.cell(DefHeader.DT_TRANS).setText(element, "DT_TRANS");
            row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
         }

         // The list is notified once after the loop, and then the total field is updated through
         // the form listener.
         this.listView.notifyDataSetChanged();
         this.formListener.onDlgComponentChangeNotify(this.dlgContext, this.listView, this.transPopupListener.YN_TRANS);
      }
   }

   /**
    * Fills rows from the server response. Every row is marked YN_TRANS "Y", and fields without a
    * dedicated column are kept in the TEMP0 to TEMP6 cells.
    */
   static class ServerTransListObserver extends NetworkObserver<JsonArray> {
      final DeliveryInspectionFormListener formListener;
      final UsListView listView;
      final Context dlgContext;
      final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

      ServerTransListObserver(DeliveryInspectionFormListener formListener, Context context, UsListView listView, Context dlgContext, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
         super(context);
         this.formListener = formListener;
         this.listView = listView;
         this.dlgContext = dlgContext;
         this.transPopupListener = transPopupListener;
      }

      @Override
      protected void onHandleSuccess(JsonArray array) {
         Iterator iterator = array.iterator();

         while(iterator.hasNext()) {
            JsonElement element = (JsonElement)iterator.next();
            Row row = this.listView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("Y");
            // "A1" is a delivery, anything else a delivery return
            String workType = "출고";
            if (!StringUtils.equals(DefRest.getString(element, "DS_WORK"), "A1")) {
               workType = "출고반품";
            }

            // DS_WORK shows the derived label, while TEMP2 below keeps the raw work code on the
            // row.
            row.cell(DefHeader.DS_WORK).setText(workType);
            row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
            row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
            row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(element, "CD_SHOP"));
            row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(element, "DS_SHOP"));
            row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(element, "CD_WAREHOUSE"));
            row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QT"));
            row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
            row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(element, "DS_TRANS"));
            // For the same data the server rows use other columns than the local ones: waybill in
            // CD_TARGET, order date in DT_TARGET and order sequence in DS_TARGET.
            row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(element, "NO_WAYBILL"));
            row.cell(DefHeader.TEMP0).setText(DefRest.getString(element, "CD_SENDBILL"));
            row.cell(DefHeader.TEMP1).setText(DefRest.getString(element, "CD_BRAND"));
            row.cell(DefHeader.TEMP2).setText(DefRest.getString(element, "DS_WORK"));
            row.cell(DefHeader.TEMP3).setText(DefRest.getString(element, "CD_TYPE1"));
            row.cell(DefHeader.TEMP4).setText(DefRest.getString(element, "CD_TYPE2"));
            row.cell(DefHeader.TEMP5).setText(DefRest.getString(element, "CD_TYPE3"));
            row.cell(DefHeader.TEMP6).setText(DefRest.getString(element, "CD_TYPE4"));
            row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(element, "DS_REMARK"));
            row.cell(DefHeader.DT_TARGET).setText(DefRest.getString(element, "DT_ORDER"));
            row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(element, "CD_ORDER"));
            row.cell(DefHeader.DS_TARGET).setText(DefRest.getString(element, "CD_ORDERSEQ"));
         }

         // As with the local loader, the total is refreshed only after all rows exist.
         this.listView.notifyDataSetChanged();
         this.formListener.onDlgComponentChangeNotify(this.dlgContext, this.listView, this.transPopupListener.YN_TRANS);
      }
   }
}
