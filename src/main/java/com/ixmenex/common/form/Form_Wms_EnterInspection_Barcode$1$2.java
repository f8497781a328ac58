package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads the local, not-yet-transmitted enter bills into the filter dialog list. Every row is
 * marked YN_TRANS "N".
 */
class Form_Wms_EnterInspection_Barcode$1$2 extends LocalDbObserver<List<WmsEnterWorkBill>>
{
    final WmsEnterBarcodeFormListener parent;
    final UsListView listView;
    final Context ctx;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    Form_Wms_EnterInspection_Barcode$1$2(WmsEnterBarcodeFormListener parent, Context ctx, UsListView listView, Context ctx2, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) { super(ctx); this.parent = parent; this.listView = listView; this.ctx = ctx2; this.transPopupListener = transPopupListener; }

    @Override
    protected void onHandleSuccess(List<WmsEnterWorkBill> result)
    {
        for(WmsEnterWorkBill bill: result)
        {
            Row row = listView.newRow();

            row.cell(DefHeader.YN_TRANS).setText("N");
            // For one company code, TP_WORK "1" and "2" both get the first label; elsewhere only
            // "1" does. Any other value, null included, gets the second label.
            row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefSetting.CD_COMPANY, "5000") ? StringUtils.equalsAny(bill.TP_WORK, "1", "2") ? "입고" : "반품" : StringUtils.equalsAny(bill.TP_WORK, "1") ? "입고" : "반품");
            row.cell(DefHeader.DT_BILL).setText(bill.DT_ENTER);
            row.cell(DefHeader.CD_BILL).setText(bill.CD_ENTERBILL);
            row.cell(DefHeader.CD_SUPPLIER).setText(bill.CD_SUPPLIER);
            row.cell(DefHeader.DS_SUPPLIER).setText(bill.DS_SUPPLIER);
            row.cell(DefHeader.CD_WAREHOUSE).setText(bill.CD_WAREHOUSE);
            row.cell(DefHeader.QT).setIntText(bill.QT_ENTER);
            row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
            // CD_TARGET, TEMP0, TEMP2, DS_REMARK and the target columns carry fields under generic
            // headers. Form_Wms_EnterInspection_Barcode$1$3 fills the same headers from server
            // bills, so both mappings must change together.
            row.cell(DefHeader.CD_TARGET).setText(bill.NO_WAYBILL);
            row.cell(DefHeader.TEMP0).setText(bill.CD_SENDBILL);
            row.cell(DefHeader.TEMP2).setText(bill.TP_WORK);
            row.cell(DefHeader.DS_REMARK).setText(bill.DS_LOCATION);
            row.cell(DefHeader.DT_TARGET).setText(bill.DT_ORDER);
            row.cell(DefHeader.CD_ORDER).setText(bill.CD_ORDER);
            row.cell(DefHeader.DS_TARGET).setText(bill.TP_ORDER);
        }
        // The total is refreshed even for an empty result, so it drops to 0 after a search that
        // finds nothing.
        listView.notifyDataSetChanged();
        parent.onDlgComponentChangeNotify(ctx, listView, transPopupListener.YN_TRANS);
    }
}
