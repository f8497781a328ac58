package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.database.room.tuples.shop.ShopEnterTrans;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.Iterator;
import java.util.List;

/**
 * Loads local work rows into the work popup opened by onOpenWorkPopup.
 */
class IShopEnterSQLiteHelper$4$1 extends LocalDbObserver<List<ShopEnterTrans>> {
    final IShopEnterSQLiteHelper$4 inflateListener;
    final UsListView listView;

    IShopEnterSQLiteHelper$4$1(IShopEnterSQLiteHelper$4 inflateListener, Context context, UsListView listView) {
        super(context);
        this.inflateListener = inflateListener;
        this.listView = listView;
    }

    @Override
    protected void onHandleSuccess(List<ShopEnterTrans> list) {
        Iterator<ShopEnterTrans> iterator = list.iterator();
        while (iterator.hasNext()) {
            ShopEnterTrans trans = iterator.next();
            Row row = this.listView.newRow();
            // The DT_BILL column is titled with the entry date and takes DT_WORK. The DT_TARGET
            // column takes DT_BILL.
            row.cell(DefHeader.DT_BILL).setText(trans.DT_WORK);
            row.cell(DefHeader.DT_TARGET).setText(trans.DT_BILL);
            row.cell(DefHeader.CD_BILL).setText(trans.CD_BILL);
            // parseInt throws NumberFormatException if QT_TARGET or QTY is null or not numeric.
            row.cell(DefHeader.QT_TARGET).setIntText(Integer.parseInt(trans.QT_TARGET));
            row.cell(DefHeader.QT_INSP).setIntText(Integer.parseInt(trans.QTY));
        }
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        if (this.inflateListener.tfBill.isFocused()) {
            this.inflateListener.tfBill.hideSoftInputAndClearFocus();
        }
        this.listView.notifyDataSetChanged();
        // The list was cleared before the query, so zero rows means this search found nothing.
        if (this.listView.rows().size() == 0) {
            UsToast.show(this.inflateListener.context, R.string.msg_empty_found, new Object[0]);
        }
    }
}
