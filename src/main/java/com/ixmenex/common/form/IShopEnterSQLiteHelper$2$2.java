package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Iterator;

/**
 * Fills the transfer popup with sent rows from the server. It has no null or empty check, so array
 * must be non-null.
 */
class IShopEnterSQLiteHelper$2$2 extends NetworkObserver<JsonArray> {
    final IShopEnterSQLiteHelper$2 formListener;
    final UsListView listView;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    IShopEnterSQLiteHelper$2$2(IShopEnterSQLiteHelper$2 formListener, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        super(context);
        this.formListener = formListener;
        this.listView = listView;
        this.transPopupListener = transPopupListener;
    }

    @Override
    protected void onHandleSuccess(JsonArray array) {
        Iterator<JsonElement> elements = array.iterator();
        while (elements.hasNext()) {
            JsonElement element = elements.next();
            Row row = this.listView.newRow();
            // Server rows are always marked sent. Quantities go through setIntText, unlike the
            // local rows.
            row.cell(DefHeader.YN_TRANS).setText("Y");
            row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
            row.cell(DefHeader.DT_WORK).setText(DefRest.getString(element, "DT_WORK"));
            row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
            row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(element, "QT_TARGET"));
            row.cell(DefHeader.QT_INSP).setIntText(DefRest.getInt(element, "QTY"));
            row.cell(DefHeader.CD_PROD).setText(DefRest.getString(element, "DS_STYLE"));
            row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
            // This is the only cell filled from the element directly rather than through
            // DefRest.getString.
            row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
        }
        this.listView.notifyDataSetChanged();
        // Gets YN_TRANS unchanged, unlike the local observer, which inverts it.
        this.formListener.onDlgComponentChangeNotify(this.formListener.context, this.listView, this.transPopupListener.YN_TRANS);
        this.formListener.tfTotalBill.setText(DefCommon.formatDecimal(this.listView.getCount()));
    }
}
