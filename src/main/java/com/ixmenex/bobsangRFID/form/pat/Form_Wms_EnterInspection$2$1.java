package com.ixmenex.bobsangRFID.form.pat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.webservice.DefRest;

/**
 * Receives the planned suppliers for the selected date. An empty result shows a warning and leaves
 * the dropdown as it was. Otherwise the items are replaced and the text is cleared so no stale
 * selection stays.
 */
class Form_Wms_EnterInspection$2$1 extends LocalDbObserver<JsonArray> {

    final Form_Wms_EnterInspection$2 owner;

    Form_Wms_EnterInspection$2$1(Form_Wms_EnterInspection$2 owner, MenuActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onHandleSuccess(JsonArray arr) {
        if (arr.size() == 0) {
            owner.form.toastOrDlgShowWithSound(false, false, "선택된 일자에 해당하는\n예정 생산처 자료가 없습니다.");
        } else {
            UsList<CDS> items = new UsList<>();
            for (JsonElement element : arr) {
                items.add(new CDS(
                        DefRest.getString(element, "CD_SUPPLIER"),
                        DefRest.getString(element, "DS_SUPPLIER")));
            }
            owner.dfSupplier.setAdapterItems(items);
            owner.dfSupplier.setText("");
        }
    }

}
