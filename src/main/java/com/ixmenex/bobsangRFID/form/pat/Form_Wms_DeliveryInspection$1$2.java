package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

/**
 * Fills the dialog list from the server's transferred barcode list, then refreshes the total count
 * through the form listener.
 */
class Form_Wms_DeliveryInspection$1$2 extends NetworkObserver<JsonArray> {
   final Form_Wms_DeliveryInspection$1 this$1;
   final UsListView val$listView;
   final Context val$context;
   final Form_Def_Cmn_Trans.TransPopupListener val$transPopupListener;

   Form_Wms_DeliveryInspection$1$2(Form_Wms_DeliveryInspection$1 formListener, Context context, UsListView listView, Context dlgContext, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
      super(context);
      this.this$1 = formListener;
      this.val$listView = listView;
      this.val$context = dlgContext;
      this.val$transPopupListener = transPopupListener;
   }

   @Override
   protected void onHandleSuccess(JsonArray array) {
      Iterator iterator = array.iterator();

      while(iterator.hasNext()) {
         JsonElement element = (JsonElement)iterator.next();
         Row row = this.val$listView.newRow();
         // Every row from the server is marked as transferred.
         row.cell(DefHeader.YN_TRANS).setText("Y");
         // "A1" is a delivery, anything else a delivery return
         String workType = "출고";
         // StringUtils.equals is null-safe, so a missing DS_WORK is labelled as a delivery return,
         // not thrown.
         if (!StringUtils.equals(DefRest.getString(element, "DS_WORK"), "A1")) {
            workType = "출고반품";
         }

         row.cell(DefHeader.DS_WORK).setText(workType);
         row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
         row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
         row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(element, "CD_SHOP"));
         row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(element, "DS_SHOP"));
         row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(element, "CD_WAREHOUSE"));
         row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QT"));
         row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
         row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(element, "DS_TRANS"));
         // Several server fields go into columns with other names. NO_WAYBILL goes to CD_TARGET,
         // DT_ORDER to DT_TARGET and CD_ORDERSEQ to DS_TARGET.
         row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(element, "NO_WAYBILL"));
         // TEMP0 to TEMP6 keep the raw values, including the DS_WORK code behind the label above.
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

      this.val$listView.notifyDataSetChanged();
      Form_Wms_DeliveryInspection$1 formListener = this.this$1;
      Context context = this.val$context;
      UsListView listView = this.val$listView;
      boolean ynTrans = this.val$transPopupListener.YN_TRANS;
      formListener.onDlgComponentChangeNotify(context, listView, ynTrans);
   }
}
