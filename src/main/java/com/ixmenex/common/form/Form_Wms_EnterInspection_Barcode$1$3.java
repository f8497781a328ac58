package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import org.apache.commons.lang3.StringUtils;

/**
 * Server counterpart of Form_Wms_EnterInspection_Barcode$1$2 for transmitted bills. Every row is
 * marked YN_TRANS "Y".
 */
class Form_Wms_EnterInspection_Barcode$1$3 extends NetworkObserver<UsList<Bill>>
{
    final WmsEnterBarcodeFormListener parent;
    final UsListView listView;
    final Context ctx;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    Form_Wms_EnterInspection_Barcode$1$3(WmsEnterBarcodeFormListener parent, Context ctx, UsListView listView, Context ctx2, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) { super(ctx); this.parent = parent; this.listView = listView; this.ctx = ctx2; this.transPopupListener = transPopupListener; }

    @Override
    protected void onHandleSuccess(UsList<Bill> result)
    {
        for(Bill bill: result)
        {
            Row row = listView.newRow();

            row.cell(DefHeader.YN_TRANS).setText("Y");
            // Only TP_BILL "B1" gets the first label. Every other value, null included, gets the
            // second.
            row.cell(DefHeader.DS_WORK).setText((StringUtils.equals(bill.TP_BILL, "B1") ? "입고" : "반품"));
            row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
            row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
            row.cell(DefHeader.CD_SUPPLIER).setText(bill.CD_CUSTOMER);
            row.cell(DefHeader.DS_SUPPLIER).setText(bill.DS_CUSTOMER);
            // The bill's generic TEMP fields land in the same headers that the local loader fills
            // from named columns. Keep both column mappings in step.
            row.cell(DefHeader.CD_WAREHOUSE).setText(bill.TEMP0);
            row.cell(DefHeader.QT).setIntText(bill.TOTAL_QTY);
            row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(bill.DS_BILL);
            row.cell(DefHeader.CD_TARGET).setText(bill.TEMP1);
            row.cell(DefHeader.TEMP0).setText(bill.TEMP3);
            row.cell(DefHeader.TEMP2).setText(bill.TP_BILL);
            row.cell(DefHeader.DS_REMARK).setText(bill.TEMP2);
            row.cell(DefHeader.DT_TARGET).setText(bill.DT_TARGET);
            row.cell(DefHeader.CD_ORDER).setText(bill.CD_TARGET);
            row.cell(DefHeader.DS_TARGET).setText(bill.DS_TARGET);
        }
        // Updates the dialog's total to the new row count, including 0 for an empty result.
        listView.notifyDataSetChanged();
        parent.onDlgComponentChangeNotify(ctx, listView, transPopupListener.YN_TRANS);
    }
}
