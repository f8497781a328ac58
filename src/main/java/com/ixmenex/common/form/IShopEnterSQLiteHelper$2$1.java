package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.old.listview.Cell;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import java.util.Iterator;

/**
 * Fills the transfer popup with unsent local rows for a search that includes unsent work.
 */
class IShopEnterSQLiteHelper$2$1 extends LocalDbObserver<JsonArray> {
    final IShopEnterSQLiteHelper$2 formListener;
    final UsListView listView;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    IShopEnterSQLiteHelper$2$1(IShopEnterSQLiteHelper$2 formListener, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        super(context);
        this.formListener = formListener;
        this.listView = listView;
        this.transPopupListener = transPopupListener;
    }

    @Override
    protected void onHandleSuccess(JsonArray array) {
        // An empty or null result leaves the focus as it was.
        if ((array != null) && (array.size() != 0)) {
            Iterator<JsonElement> elements = array.iterator();
            while (elements.hasNext()) {
                JsonElement element = elements.next();
                Row row = this.listView.newRow();
                // Rows from the local database are always marked unsent.
                row.cell(DefHeader.YN_TRANS).setText("N");
                row.cell(DefHeader.DT_BILL).setText(element, "DT_BILL");
                row.cell(DefHeader.DT_WORK).setText(element, "DT_WORK");
                row.cell(DefHeader.CD_BILL).setText(element, "CD_BILL");
                row.cell(DefHeader.QT_TARGET).setText(element, "QT_TARGET");
                row.cell(DefHeader.QT_INSP).setText(element, "QTY");
                // Example: DS_STYLE "A" with QT_STYLE 2 is formatted through msg_single_and_others
                // with ("A", 2). A count of 0 shows DS_STYLE unchanged.
                int styleCount = DefRest.getInt(element, "QT_STYLE");
                Cell cell = row.cell(DefHeader.CD_PROD);
                String style = DefRest.getString(element, "DS_STYLE");
                if (styleCount != 0) {
                    style = this.formListener.context.getString(R.string.msg_single_and_others, new Object[]{style, Integer.valueOf(styleCount)});
                }
                cell.setText(style);
                row.cell(DefHeader.DT_TRANS).setText(element, "DT_TRANS");
                row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
            }
            this.listView.notifyDataSetChanged();
            // Gets the inverse of YN_TRANS, so the unsent branch passes true.
            this.formListener.onDlgComponentChangeNotify(this.formListener.context, this.listView, !this.transPopupListener.YN_TRANS);
            this.formListener.tfTotalBill.setText(DefCommon.formatDecimal(this.listView.getCount()));
        } else {
            this.listView.notifyDataSetChanged();
            this.formListener.tfTotalBill.setText(DefCommon.formatDecimal(this.listView.getCount()));
        }
    }
}
