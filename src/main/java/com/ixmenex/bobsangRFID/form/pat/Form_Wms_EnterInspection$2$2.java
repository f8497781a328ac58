package com.ixmenex.bobsangRFID.form.pat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds order rows to the given list. Nothing here clears the list, so the caller must clear it
 * before querying or rows will pile up.
 */
class Form_Wms_EnterInspection$2$2 extends LocalDbObserver<JsonArray> {

    final UsListView listView;

    final Form_Wms_EnterInspection$2 owner;

    Form_Wms_EnterInspection$2$2(Form_Wms_EnterInspection$2 owner, MenuActivity activity, UsListView listView) {
        super(activity);
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    protected void onHandleSuccess(JsonArray arr) {

        // When there are no rows, a message is shown and the list is left unchanged.
        if (arr.size() == 0) {
            owner.form.toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
        } else {
            for (JsonElement element : arr) {
                Row row = listView.newRow();
                // Only YN_COMPLETE "Y" counts as 완료, and null or other values show 미완료.
                row.cell(DefHeader.YN_COMPLETE).setText(StringUtils.equals(DefRest.getString(element, "YN_COMPLETE"), "Y") ? "완료" : "미완료");
                row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(element, "DT_ORDER"));
                row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(element, "NO_ORDER"));
                row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                // Only TP_ASSORT "P" is shown as Y, and any other value as N.
                row.cell(DefHeader.TP_ASSORT).setText(StringUtils.equals(DefRest.getString(element, "TP_ASSORT"), "P") ? "Y" : "N");
                row.cell(DefHeader.TP).setText(DefRest.getString(element, "TP_BOX"));
                row.cell(DefHeader.CD_SUPPLIER).setText(DefRest.getString(element, "CD_SUPPLIER"));
                row.cell(DefHeader.DS_SUPPLIER).setText(DefRest.getString(element, "DS_SUPPLIER"));
                row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(element, "QT_TARGET"));
                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(element, "TP_ORDER"));
                row.setTag(row);
            }
        }

    }

    @Override
    protected void onHandleFinal() {
        // Refreshing in the final handler redraws the list after failures and empty results too.
        super.onHandleFinal();
        listView.notifyDataSetChanged();
    }

}
