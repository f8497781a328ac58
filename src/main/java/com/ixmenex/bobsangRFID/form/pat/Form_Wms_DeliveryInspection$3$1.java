package com.ixmenex.bobsangRFID.form.pat;

import com.google.gson.JsonElement;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.webservice.DefRest;

/**
 * Runs after the local database step succeeds. It closes the dialog, then applies the delivery
 * order.
 */
class Form_Wms_DeliveryInspection$3$1 extends LocalDbObserver<Object> {
   final Form_Wms_DeliveryInspection$3 this$1;
   final UsDlgListView val$usDlgListView;
   final BarcodeSend val$lockRequest;
   final JsonElement val$je;

   Form_Wms_DeliveryInspection$3$1(Form_Wms_DeliveryInspection$3 outer, MenuActivity activity, UsDlgListView usDlgListView, BarcodeSend lockRequest, JsonElement je) {
      super(activity);
      this.this$1 = outer;
      this.val$usDlgListView = usDlgListView;
      this.val$lockRequest = lockRequest;
      this.val$je = je;
   }

   @Override
   protected void onHandleSuccess(Object result) {
      this.val$usDlgListView.dismiss();
      // Date, bill number and account come from the lock request. The order bill and shop name
      // come from the server element.
      this.this$1.form.applyDeliveryOrder(this.val$lockRequest.DT_YYMMDD, DefRest.getString(this.val$je, "CD_ORDERBILL"), this.val$lockRequest.CD_BILLNO, this.val$lockRequest.CD_ACCOUNT, DefRest.getString(this.val$je, "DS_SHOP"));
   }
}
