package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import java.util.Iterator;

/**
 * Fills the dialog list from a local database search, then refreshes the total count through the
 * form listener.
 */
class Form_Wms_DeliveryInspection$1$1 extends LocalDbObserver<JsonArray> {
   final Form_Wms_DeliveryInspection$1 this$1;
   final UsListView val$listView;
   final Context val$context;
   final Form_Def_Cmn_Trans.TransPopupListener val$transPopupListener;

   Form_Wms_DeliveryInspection$1$1(Form_Wms_DeliveryInspection$1 formListener, Context context, UsListView listView, Context dlgContext, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
      super(context);
      this.this$1 = formListener;
      this.val$listView = listView;
      this.val$context = dlgContext;
      this.val$transPopupListener = transPopupListener;
   }

   @Override
   protected void onHandleSuccess(JsonArray array) {
      Iterator iterator = array.iterator();

      // Rows are appended, so the caller clears the list before the query. An empty array adds
      // nothing and the total shows 0.
      while(iterator.hasNext()) {
         JsonElement element = (JsonElement)iterator.next();
         Row row = this.val$listView.newRow();
         row.cell(DefHeader.DT_ORDER).setText(element, "DT_ORDER");
         // The CD_ORDER column shows NO_WAYBILL and the CD_BILL column shows CD_ORDER. Keep this
         // cross mapping when you change the keys.
         row.cell(DefHeader.CD_ORDER).setText(element, "NO_WAYBILL");
         row.cell(DefHeader.CD_BILL).setText(element, "CD_ORDER");
         row.cell(DefHeader.CD_SHOP).setText(element, "CD_SHOP");
         row.cell(DefHeader.DS_SHOP).setText(element, "DS_SHOP");
         row.cell(DefHeader.CD_WAREHOUSE).setText(element, "CD_WAREHOUSE");
         row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(element, "QT_TARGET"));
         row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QT_TOT_BOX"));
         row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
         row.cell(DefHeader.DT_TRANS).setText(element, "DT_TRANS");
         row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
      }

      // Notify once after every row is added, so the row count passed on below is final.
      this.val$listView.notifyDataSetChanged();
      Form_Wms_DeliveryInspection$1 formListener = this.this$1;
      Context context = this.val$context;
      UsListView listView = this.val$listView;
      boolean ynTrans = this.val$transPopupListener.YN_TRANS;
      formListener.onDlgComponentChangeNotify(context, listView, ynTrans);
   }
}
