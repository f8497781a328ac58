package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.database.room.tuples.factory.PackingTrans;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

/**
 * Fills the trans list with packing records read from the local database.
 */
class IFactPackingSQLiteHelper$9$1 extends LocalDbObserver<List<PackingTrans>> {
    final IFactPackingSQLiteHelper$9 outer;
    final UsListView listView;
    final Context context;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    IFactPackingSQLiteHelper$9$1(IFactPackingSQLiteHelper$9 formListener, Context observerContext, UsListView listView, Context context, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        super(observerContext);
        this.outer = formListener;
        this.listView = listView;
        this.context = context;
        this.transPopupListener = transPopupListener;
    }

    @Override
    protected void onHandleSuccess(List<PackingTrans> packingTrans)
    {
        for (PackingTrans trans : packingTrans) {
            Row row = listView.newRow();
            // Local rows are marked "N". The network observer writes "Y" to the same column, which
            // tells the two sources apart.
            row.cell(DefHeader.YN_TRANS).setText("N");
            row.cell(DefHeader.DT_BILL).setText(trans.DT_BILL);
            row.cell(DefHeader.DT_TARGET).setText(trans.DT_ENTER);
            row.cell(DefHeader.CD_BILL).setText(trans.CD_BILL);
            row.cell(DefHeader.TP_ASSORT).setText(trans.TP_ASSORT);
            row.cell(DefHeader.QT).setIntText(trans.QTY);
            row.cell(DefHeader.CD_PROD).setText(trans.DS_STYLE);
            row.cell(DefHeader.DT_TRANS).setText(trans.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(trans.DS_TRANS);
            // TEMP1 to TEMP3 carry NO_ORDER, CD_ASSORT and TP_BOX. The network observer fills the
            // same columns, so rows from both sources share one layout.
            row.cell(DefHeader.TEMP1).setText(trans.NO_ORDER);
            row.cell(DefHeader.TEMP2).setText(trans.CD_ASSORT);
            row.cell(DefHeader.TEMP3).setText(trans.TP_BOX);
        }
        // The list is refreshed once, after all rows are added. The form then updates its total
        // from the new row count.
        listView.notifyDataSetChanged();
        outer.onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
    }
}
