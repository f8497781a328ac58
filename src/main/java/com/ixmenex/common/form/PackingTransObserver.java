/*
 * Adds the local packing rows found by the saved-box search to the dialog list. When the query
 * ends, it drops the search field's focus and keyboard, refreshes the list, and shows a toast if
 * the list has no rows.
 */
package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.database.room.tuples.factory.PackingTrans;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

class PackingTransObserver extends LocalDbObserver<List<PackingTrans>> {
    final UsListView listView;
    final IFactPackingSQLiteHelper.WorkPopupListener owner;
    PackingTransObserver(IFactPackingSQLiteHelper.WorkPopupListener owner, Context context, UsListView listView) {
        super(context);
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    protected void onHandleSuccess(List<PackingTrans> data) {
        Row row;

        for(PackingTrans trans : data) {
            row = listView.newRow();

            row.cell(DefHeader.DT_BILL).setText(trans.DT_BILL);
            row.cell(DefHeader.DT_TARGET).setText(trans.DT_ENTER);
            row.cell(DefHeader.CD_BILL).setText(trans.CD_BILL);
            row.cell(DefHeader.TP_ASSORT).setText(trans.TP_ASSORT);
            row.cell(DefHeader.QT).setIntText(trans.QTY);
            row.cell(DefHeader.CD_PROD).setText(trans.DS_STYLE);
        }
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        if(owner.tfBill.isFocused())
            owner.tfBill.hideSoftInputAndClearFocus();

        // The list is redrawn once after all rows have been added.
        listView.notifyDataSetChanged();

        // searchBillList clears the list before each query, so this count covers only the current
        // search.
        if(listView.rows().size() == 0)
            UsToast.show(owner.context, R.string.msg_empty_found, new Object[0]);
    }
}
