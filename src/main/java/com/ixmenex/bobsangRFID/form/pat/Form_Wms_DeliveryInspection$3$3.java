package com.ixmenex.bobsangRFID.form.pat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.webservice.DefRest;

/**
 * Fills the work-degree picker from the CD_ORDERBILL values in the query result.
 */
class Form_Wms_DeliveryInspection$3$3 extends LocalDbObserver<JsonArray> {
    final Form_Wms_DeliveryInspection$3 parent;

    Form_Wms_DeliveryInspection$3$3(Form_Wms_DeliveryInspection$3 parent, MenuActivity menu) {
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
            for (JsonElement jsonElement : jsonElements) {
                String cdWorkDegree = DefRest.getString(jsonElement, "CD_ORDERBILL");
                // The same value is used as both the code and the label.
                items.add(new CDS(cdWorkDegree, cdWorkDegree));
            }
            parent.dfWorkDegree.setAdapterItems(items);
            // Clears the old selection, which may not be in the new list.
            parent.dfWorkDegree.setText("");
        }
    }
}
