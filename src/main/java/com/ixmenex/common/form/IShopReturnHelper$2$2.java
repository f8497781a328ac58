package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

/**
 * Handles the server search. The server returns the return-type code and its name as separate
 * fields, so nothing is split here.
 */
class IShopReturnHelper$2$2 extends NetworkObserver<JsonArray> {

    IShopReturnHelper$2$2(IShopReturnHelper$2 this$1, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        super(context);
        this.outer = this$1;
        this.listView = listView;
        this.transPopupListener = transPopupListener;
    }

    final IShopReturnHelper$2 outer;
    final UsListView listView;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    @Override
    protected void onHandleSuccess(JsonArray data) {
        for(JsonElement item : data) {
            Row row = listView.newRow();
            row.cell(DefHeader.DT_BILL).setText(DefRest.getString(item, "DT_BILL"));
            row.cell(DefHeader.CD_BILL).setText(DefRest.getString(item, "CD_BILL"));
            row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(item, "DT_ORDER"));
            // The server names this field CD_ORDER. The cell is read back as the order code when
            // sending or cancelling.
            row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(item, "CD_ORDER"));
            row.cell(DefHeader.DS_ORDER).setText(DefRest.getString(item, "DS_ORDER"));
            row.cell(DefHeader.TP_WORK).setText(DefRest.getString(item, "TP_RETURN"));
            row.cell(DefHeader.TEMP0).setText(DefRest.getString(item, "DS_RETURN2"));
            row.cell(DefHeader.TEMP1).setText(DefRest.getString(item, "TP_RETURN2"));
            row.cell(DefHeader.TEMP2).setText(DefRest.getString(item, "TP_RETURN3"));
            row.cell(DefHeader.QT_STOCK).setIntText(DefRest.getInt(item, "QT_STOCK"));
            row.cell(DefHeader.QT).setIntText(DefRest.getInt(item, "QTY"));
            row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(item, "DT_TRANS"));
            row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(item, "DS_TRANS"));
        }

        // Notify once after all rows are added, then recount the total from the list size.
        listView.notifyDataSetChanged();
        outer.onDlgComponentChangeNotify(outer.context, listView, transPopupListener.YN_TRANS);
    }
}
