package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.views.old.listview.Cell;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import java.util.Iterator;

/**
 * Fills the main list with unsent local rows for getLocalRequestRedraw. It matches
 * IShopEnterSQLiteHelper$2$1 but does not update a total.
 */
class IShopEnterSQLiteHelper$3 extends LocalDbObserver<JsonArray> {
    final IShopEnterSQLiteHelper helper;
    final UsListView listView;
    final Context context;

    IShopEnterSQLiteHelper$3(IShopEnterSQLiteHelper helper, MenuActivity activity, Boolean showProgress, UsListView listView, Context context) {
        super(activity, showProgress);
        this.helper = helper;
        this.listView = listView;
        this.context = context;
    }

    @Override
    protected void onHandleSuccess(JsonArray array) {
        // An empty or null result adds no rows and does not notify the list.
        if ((array != null) && (array.size() != 0)) {
            Iterator<JsonElement> elements = array.iterator();
            while (elements.hasNext()) {
                JsonElement element = elements.next();
                Row row = this.listView.newRow();
                row.cell(DefHeader.YN_TRANS).setText("N");
                row.cell(DefHeader.DT_BILL).setText(element, "DT_BILL");
                row.cell(DefHeader.DT_WORK).setText(element, "DT_WORK");
                row.cell(DefHeader.CD_BILL).setText(element, "CD_BILL");
                row.cell(DefHeader.QT_TARGET).setText(element, "QT_TARGET");
                row.cell(DefHeader.QT_INSP).setText(element, "QTY");
                int styleCount = DefRest.getInt(element, "QT_STYLE");
                Cell cell = row.cell(DefHeader.CD_PROD);
                String style = DefRest.getString(element, "DS_STYLE");
                // A non-zero QT_STYLE formats DS_STYLE with the count through
                // msg_single_and_others.
                if (styleCount != 0) {
                    style = this.context.getString(R.string.msg_single_and_others, new Object[]{style, Integer.valueOf(styleCount)});
                }
                cell.setText(style);
                row.cell(DefHeader.DT_TRANS).setText(element, "DT_TRANS");
                row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
            }
            this.listView.notifyDataSetChanged();
        }
    }
}
