package com.ixmenex.bobsangRFID.form.pat;

import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.views.old.listview.UsListView;

/**
 * Runs after a successful unlock. It shows a confirmation, then searches again so the list
 * reflects the change.
 */
class Form_Wms_DeliveryInspection$3$2 extends LocalDbObserver<Object> {
   final Form_Wms_DeliveryInspection$3 this$1;
   final UsListView val$listView;

   Form_Wms_DeliveryInspection$3$2(Form_Wms_DeliveryInspection$3 outer, MenuActivity activity, UsListView listView) {
      super(activity);
      this.this$1 = outer;
      this.val$listView = listView;
   }

   @Override
   protected void onHandleSuccess(Object result) {
      this.this$1.form.toastOrDlgShowWithSound(false, false, false, "잠금해제 되었습니다.");
      UsListView listView = this.val$listView;
      this.this$1.search(listView);
   }
}
