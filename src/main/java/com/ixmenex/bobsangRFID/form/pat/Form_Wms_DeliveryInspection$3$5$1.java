package com.ixmenex.bobsangRFID.form.pat;

import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;

/**
 * Redraws the list after every row's status cell is written. The Boolean result is ignored.
 */
class Form_Wms_DeliveryInspection$3$5$1 extends LocalDbObserver<Boolean> {
    final Form_Wms_DeliveryInspection$3$5 parent;

    Form_Wms_DeliveryInspection$3$5$1(Form_Wms_DeliveryInspection$3$5 parent, MenuActivity menu) {
        super(menu);
        this.parent = parent;
    }

    @Override
    protected void onHandleSuccess(Boolean aBoolean) {
        parent.listView.notifyDataSetChanged();
    }
}
