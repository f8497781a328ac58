package com.ixmenex.bobsangRFID.form.pat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.webservice.DefRest;

/**
 * Fills the shop picker with CD_SHOP codes labelled by DS_SHOP.
 */
class Form_Wms_DeliveryInspection$3$4 extends LocalDbObserver<JsonArray> {
    final Form_Wms_DeliveryInspection$3 parent;

    Form_Wms_DeliveryInspection$3$4(Form_Wms_DeliveryInspection$3 parent, MenuActivity menu) {
        super(menu);
        this.parent = parent;
    }

    @Override
    protected void onHandleSuccess(JsonArray jsonElements) {

        // An empty result only shows a message, so the picker keeps its earlier items and text.
        if (jsonElements.size() == 0) {
            parent.form.toastOrDlgShowWithSound(false, false, "해당 작업일에 조회된 작업차수가 없습니다.");
        } else {
            UsList<CDS> items = new UsList<>();
            for (JsonElement jsonElement : jsonElements)
                items.add(new CDS(DefRest.getString(jsonElement, "CD_SHOP"), DefRest.getString(jsonElement, "DS_SHOP")));
            parent.dfShop.setAdapterItems(items);
            // Clears the old selection, which may not be in the new list.
            parent.dfShop.setText("");
        }
    }
}
