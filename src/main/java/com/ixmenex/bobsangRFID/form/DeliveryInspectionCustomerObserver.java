/*
 * Receives shop query results for the shop-search dialog and turns each JSON element into a list
 * row. Each row shows the shop code and name, and its tag pairs a CDS built from CD_SHOP and
 * DS_SHOP with the raw element.
 */
package com.ixmenex.bobsangRFID.form;

import androidx.core.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

class DeliveryInspectionCustomerObserver extends LocalDbObserver<JsonArray> {

    final DeliveryInspectionCustomerDlgListener listener;
    final UsListView listView;

    DeliveryInspectionCustomerObserver(DeliveryInspectionCustomerDlgListener listener, MenuActivity root, UsListView usListView) {
        super(root);
        this.listener = listener;
        this.listView = usListView;
    }

    @Override
    protected void onHandleSuccess(JsonArray array) {
        // An empty result shows the not-found message and adds no rows, so the list the search
        // cleared stays empty.
        if (array.size() == 0) {
            listener.form.toastOrDlgShowWithSound(true, false, R.string.msg_empty_found);
            return;
        }

        for (JsonElement e : array) {
            final Row r = listView.newRow();

            String cd = DefRest.getString(e, "CD_SHOP");
            String ds = DefRest.getString(e, "DS_SHOP");
            CDS cds = new CDS(cd, ds);

            // The pair keeps the full JSON element next to the CDS that the dialog's selection
            // handler reads.
            Pair<CDS, JsonElement> pair = new Pair<>(cds, e);
            r.setTag(pair);

            r.cell(DefHeader.TEMP0).setText(cds.getCode());
            r.cell(DefHeader.TEMP1).setText(cds.getDisplay());
        }
    }

    @Override
    protected void onHandleFinal() {
        // Refreshes the list once after the query is handled, not once per added row.
        super.onHandleFinal();
        listView.notifyDataSetChanged();
    }

}
