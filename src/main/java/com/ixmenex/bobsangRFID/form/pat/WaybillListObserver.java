/*
 * Adds every element of a server JSON array, as an object, to the form's shared mItems list and
 * redraws its list view, so the form clears mItems before subscribing.
 */
package com.ixmenex.bobsangRFID.form.pat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.webservice.rx.NetworkObserver;

//서버로부터 조회된 작업목록을 불러오기 위한 용도의 Observer.
final class WaybillListObserver extends NetworkObserver<JsonArray> {

    private final Form_Wms_Waybill_Inspection form;

    WaybillListObserver(Form_Wms_Waybill_Inspection form, MenuActivity root) {
        super(root);
        this.form = form;
    }

    @Override
    protected void onHandleSuccess(JsonArray body) {

        for (JsonElement item : body) {
            form.mItems.add(item.getAsJsonObject());
        }

        form.mListView.reDraw();
    }
}
