/*
 * Click listener that stores the owner, Context, UsListView, UsDatePicker and TransPopupListener
 * given at construction. On each click it forwards them, with the clicked View, to
 * owner.onAdditionalDlgListViewClick. The fields are final, so every click passes the same
 * objects, and the listener holds no logic of its own.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.view.View;

import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.listview.UsListView;

public final class ShopInventoryRegisterOnClickListener implements View.OnClickListener {
    public final Form_Shop_Inventory_Register$1 owner;
    public final Context context;
    public final UsListView usListView;
    public final UsDatePicker usDatePicker;
    public final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

    public ShopInventoryRegisterOnClickListener(Form_Shop_Inventory_Register$1 owner, Context context, UsListView usListView, UsDatePicker usDatePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        this.owner = owner;
        this.context = context;
        this.usListView = usListView;
        this.usDatePicker = usDatePicker;
        this.transPopupListener = transPopupListener;
    }

    @Override
    public final void onClick(View view) {
        // The argument order here must match onAdditionalDlgListViewClick, with the clicked view
        // last.
        this.owner.onAdditionalDlgListViewClick(this.context, this.usListView, this.usDatePicker, this.transPopupListener, view);
    }
}
