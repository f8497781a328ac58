package com.ixmenex.common.form;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.R;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

/**
 * Supplier picker opened from the filter dialog's supplier field. Confirming a row writes its code
 * and name back into that field.
 */
class Form_Wms_EnterInspection_Barcode$1$1 implements UsMaterialDlgListView.OnMaterialLayoutInflateListener
{
    final WmsEnterBarcodeFormListener parent;
    final Context ctx;
    UsTextField supplier;

    Form_Wms_EnterInspection_Barcode$1$1(WmsEnterBarcodeFormListener parent, Context ctx) { this.parent = parent; this.ctx = ctx; }

    @Override
    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView)
    {
        // The supplier field is created here, and both onShowingDialog and search() depend on it.
        // This callback has to run before either of them.
        supplier = dlg.addView(UsTextField.class);
        supplier.setTitle(ctx.getString(R.string.header_ds_supplier));
        supplier.setOriginHint("검색할 생산처를 입력해주세요.");
        supplier.setAllCaps(true);
        supplier.setRightIconMode(-1);
        supplier.setRightIconDrawable(R.drawable.vector_btn_search);
        // The search icon and the Enter key run the same search.
        supplier.setOnRightIconClickListener(v -> search(listView));
        supplier.setOnKeyEnterDownListener(t -> search(listView));

        // Header 설정
        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_SUPPLIER).isSelectRow(true));
    }

    @Override
    public void onPositiveButtonClicked(UsListView listView)
    {
        Row row = listView.getSelectedRow();

        // With no row selected, only a toast is shown and the parent's supplier field keeps its
        // previous value.
        if(row == null)
            UsToast.show(ctx, R.string.msg_no_selected);
        else
            parent.tfSupplier.setCDSColon(new CDS(row.cell(DefHeader.CD_SUPPLIER).getText(), row.cell(DefHeader.DS_SUPPLIER).getText()));
    }

    @Override
    public void onShowingDialog(AlertDialog dlg, Button btnPositive, Button btnNegative)
    {
        // Runs the field's button action as soon as the dialog appears.
        supplier.performButtonClick();
    }

    private void search(UsListView listView)
    {
        // Cleared first because the observer only appends rows.
        listView.clear();

        RxLocalDbManager
                .getInstance(ctx)
                .getSearchSupplier(supplier.getText())
                .subscribe(new Form_Wms_EnterInspection_Barcode$1$1$1(this, ctx, listView));
    }
}
