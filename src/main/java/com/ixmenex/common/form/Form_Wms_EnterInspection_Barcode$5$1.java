package com.ixmenex.common.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

/**
 * Fills the order lookup list from a local JSON result. An empty result shows a not-found message
 * and adds no rows.
 */
class Form_Wms_EnterInspection_Barcode$5$1 extends LocalDbObserver<JsonArray>
{
    final WmsEnterOrderSearch parent;
    final UsListView listView;

    Form_Wms_EnterInspection_Barcode$5$1(WmsEnterOrderSearch parent, MenuActivity menuActivity, UsListView listView) { super(menuActivity); this.parent = parent; this.listView = listView; }

    @Override
    protected void onHandleSuccess(JsonArray result)
    {
        if(result.size() == 0)
            parent.form.toastOrDlgShowWithSound(
                    false,
                    false,
                    R.string.msg_empty_found);
        else
            for(JsonElement object: result)
            {
                Row row = listView.newRow();

                row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(object, "DT_ORDER"));
                // Source keys and headers differ here: NO_ORDER goes to CD_ORDER, and TP_ORDER
                // further down goes to TP_WORK.
                row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(object, "NO_ORDER"));
                row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(object, "CD_STYLE"));
                row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(object, "CD_COLOR"));
                // Shows "Y" only when TP_ASSORT is "P". Any other value, or a missing key, shows
                // "N".
                row.cell(DefHeader.TP_ASSORT).setText(StringUtils.equals(DefRest.getString(object, "TP_ASSORT"), "P") ? "Y" : "N");
                row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(object, "CD_SUPPLIER"));
                row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(object, "DS_SUPPLIER"));
                row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(object, "QT_TARGET"));
                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(object, "TP_ORDER"));

                row.setTag(row);
            }
    }

    @Override
    protected void onHandleFinal()
    {
        super.onHandleFinal();
        // Redrawing in the final hook also covers the empty-result branch, where no rows were
        // added.
        listView.notifyDataSetChanged();
    }
}
