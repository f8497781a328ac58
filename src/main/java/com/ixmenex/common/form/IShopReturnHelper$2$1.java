package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.database.room.tuples.shop.ShopReturnWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles the local search. It adds one row per stored bill in the same column order as the popup
 * headers, then refreshes the list.
 */
class IShopReturnHelper$2$1 extends LocalDbObserver<List<ShopReturnWorkBill>> {

    IShopReturnHelper$2$1(IShopReturnHelper$2 this$1, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        super(context);
        this.outer = this$1;
        this.listView = listView;
        this.transPopupListener = transPopupListener;
    }

    final IShopReturnHelper$2 outer;
    final UsListView listView;
    final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    @Override
    protected void onHandleSuccess(List<ShopReturnWorkBill> shopReturnWorkBills) {
        for(ShopReturnWorkBill bill : shopReturnWorkBills) {
            Row row = listView.newRow();
            row.cell(DefHeader.DT_BILL).setText(bill.DT_RETURN);
            row.cell(DefHeader.CD_BILL).setText(bill.CD_RETURN);
            row.cell(DefHeader.DT_ORDER).setText(bill.DT_ORDER);
            row.cell(DefHeader.CD_ORDERBILL).setText(bill.CD_ORDER);
            row.cell(DefHeader.DS_ORDER).setText(bill.DS_ORDER);
            row.cell(DefHeader.TP_WORK).setText(bill.TP_RETURN);
            // TP_RETURN2 is stored as "code-name": the name goes to TEMP0, the code to TEMP1
            row.cell(DefHeader.TEMP0).setText(StringUtils.isBlank(bill.TP_RETURN2)||StringUtils.split(bill.TP_RETURN2,"-").length < 2 ? "" : StringUtils.split(bill.TP_RETURN2,"-")[1]);
            row.cell(DefHeader.TEMP1).setText(StringUtils.isBlank(bill.TP_RETURN2)||StringUtils.split(bill.TP_RETURN2,"-").length < 2 ? "" : StringUtils.split(bill.TP_RETURN2,"-")[0]);
            row.cell(DefHeader.TEMP2).setText(bill.TP_RETURN3);
            row.cell(DefHeader.QT_STOCK).setIntText(bill.QT_STOCK);
            row.cell(DefHeader.QT).setIntText(bill.QTY);
            row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
        }

        // Notify once after all rows are added, then recount the total from the list size.
        listView.notifyDataSetChanged();
        outer.onDlgComponentChangeNotify(outer.context, listView, transPopupListener.YN_TRANS);
    }
}
