package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

/**
 * Fills the supplier picker's list from the local supplier search. It only appends rows, so
 * search() clears the list before subscribing.
 */
class Form_Wms_EnterInspection_Barcode$1$1$1 extends LocalDbObserver<JsonArray>
{
    final Form_Wms_EnterInspection_Barcode$1$1 parent;
    final UsListView listView;

    Form_Wms_EnterInspection_Barcode$1$1$1(Form_Wms_EnterInspection_Barcode$1$1 parent, Context ctx, UsListView listView)
    {
        super(ctx);
        this.parent = parent;
        this.listView = listView;
    }

    @Override
    protected void onHandleSuccess(JsonArray result)
    {
        for(JsonElement object: result)
        {
            Row row = listView.newRow();

            row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(object, "CD_SUPPLIER"));
            row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(object, "DS_SUPPLIER"));
            row.setTag(row);
        }
    }

    @Override
    protected void onHandleFinal()
    {
        super.onHandleFinal();
        // The list is redrawn in the final hook, not after the loop. That way a list that search()
        // just cleared is also redrawn when the lookup returns no rows.
        listView.notifyDataSetChanged();
    }
}
