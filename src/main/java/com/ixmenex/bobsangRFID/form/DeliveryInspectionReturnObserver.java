/*
 * Receives the return-order query results for the return dialog. It writes each JSON element into
 * one list row under the same column keys the dialog declares and keeps the element itself as the
 * row tag.
 */
package com.ixmenex.bobsangRFID.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

class DeliveryInspectionReturnObserver extends LocalDbObserver<JsonArray> {

    final DeliveryInspectionReturnDlgListener listener;
    final UsListView listView;

    DeliveryInspectionReturnObserver(DeliveryInspectionReturnDlgListener listener, MenuActivity activity, UsListView usListView) {
        super(activity);
        this.listener = listener;
        this.listView = usListView;
    }

    @Override
    protected void onHandleSuccess(JsonArray array) {
        if (array.size() == 0) {
            // An empty result shows the not-found message and adds no rows; the list stays cleared
            // from the search.
            listener.form.toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
            return;
        }

        for (JsonElement e : array) {
            final Row r = listView.newRow();
            r.cell(DefHeader.DT_ORDER).setText(DefRest.getString(e, "DT_ORDER"));
            // Shop fields go into the customer columns and warehouse fields into TEMP0 and TEMP1,
            // matching the headers the dialog declares for those keys.
            r.cell(DefHeader.DS_CUSTOMER).setText(DefRest.getString(e, "DS_SHOP"));
            r.cell(DefHeader.CD_CUSTOMER).setText(DefRest.getString(e, "CD_SHOP"));
            r.cell(DefHeader.TEMP0).setText(DefRest.getString(e, "DS_WAREHOUSE"));
            r.cell(DefHeader.TEMP1).setText(DefRest.getString(e, "CD_WAREHOUSE"));
            r.cell(DefHeader.CD_PROD).setText(DefRest.getString(e, "CD_STYLE"));
            r.cell(DefHeader.CD_COLOR).setText(DefRest.getString(e, "CD_COLOR"));
            // QT_TARGET is read as an int and written with setIntText.
            r.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QT_TARGET"));
            // The dialog hands this tag to applyReturnOrder when the row is selected.
            r.setTag(e);
        }
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        // One refresh after handling makes the added rows visible.
        listView.notifyDataSetChanged();
    }

}
