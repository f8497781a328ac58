package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Factory.PackingBill;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import org.apache.commons.lang3.StringUtils;

/**
 * Fills the trans list from the network result and marks every row "Y".
 */
class IFactPackingSQLiteHelper$9$2 extends NetworkObserver<UsList<PackingBill>> {
    final IFactPackingSQLiteHelper$9 outer;
    final UsListView listView;
    final Context context;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    IFactPackingSQLiteHelper$9$2(IFactPackingSQLiteHelper$9 formListener, Context observerContext, UsListView listView, Context context, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        super(observerContext);
        this.outer = formListener;
        this.listView = listView;
        this.context = context;
        this.transPopupListener = transPopupListener;
    }

    @Override
    protected void onHandleSuccess(UsList<PackingBill> packingBill)
    {
        for (PackingBill bill : packingBill) {
            Row row = listView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("Y");
            row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
            row.cell(DefHeader.DT_TARGET).setText(bill.DT_ENTER);
            row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
            // A TP_ASSORT of exactly "N" is shown blank. Any other value, including null, passes
            // through unchanged.
            row.cell(DefHeader.TP_ASSORT).setText(StringUtils.equals(bill.TP_ASSORT, "N") ? "" : bill.TP_ASSORT);
            row.cell(DefHeader.QT).setIntText(bill.QTY);
            // Here CD_PROD comes from the bill's own product code, while local rows fill this
            // column from DS_STYLE.
            row.cell(DefHeader.CD_PROD).setText(bill.CD_PROD);
            row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
            row.cell(DefHeader.TEMP1).setText(bill.NO_ORDER);
            row.cell(DefHeader.TEMP2).setText(bill.CD_ASSORT);
            row.cell(DefHeader.TEMP3).setText(bill.TP_BOX);
        }
        // The list is refreshed once, after all rows are added. The form then updates its total
        // from the new row count.
        listView.notifyDataSetChanged();
        outer.onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
    }
}
