/*
 * Builds the product picker dialog: a product code field with a search icon, and a list with a
 * check column. A search clears the list and asks the local database for workable products
 * matching the field text, and ProductSearchObserver adds the rows with earlier selections
 * pre-checked. The positive button rebuilds an Sdcs from each checked row's tag, drops duplicates,
 * and passes the result to the action.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import org.apache.commons.lang3.StringUtils;

class ProductSelectLayoutListener implements UsMaterialDlgListView.OnMaterialLayoutInflateListener {
    final IFactPackingSQLiteHelper form;
    final Context context;
    /**
     * The earlier selection, read by ProductSearchObserver to pre-check rows; it may be null or
     * empty.
     */
    final UsList selectedList;
    UsTextField tfProduct;
    final Action.P1 action;

    ProductSelectLayoutListener(IFactPackingSQLiteHelper form, Context context, UsList<Sdcs<?>> selectedList, Action.P1<UsList<Sdcs<?>>> action) {
        this.form = form;
        this.context = context;
        this.selectedList = selectedList;
        this.action = action;
    }
    @Override
    public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
        tfProduct = dialog.addView(UsTextField.class);
        tfProduct.setTitle(context.getString(R.string.common_product));
        tfProduct.setOriginHint(context.getString(R.string.msg_plz_enter_product_code));
        tfProduct.setAllCaps(true);

        tfProduct.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfProduct.setRightIconDrawable(R.drawable.vector_btn_search);
        tfProduct.setOnRightIconClickListener(view -> searchTargetList(listView));

        // Both the search icon and the Enter key run the same search against the dialog's list.
        tfProduct.setOnKeyEnterDownListener(text -> searchTargetList(listView));

        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.CENTER)));
    }

    private void searchTargetList(UsListView listView) {
        // The list is cleared before each search, so rows from earlier searches do not remain.
        listView.clear();

        RxLocalDbManager.getInstance(context).searchWorkableProducts(tfProduct.getText())
                .subscribe(new ProductSearchObserver(this, context, listView));
    }

    @Override
    public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
        // Presses the product field's button as soon as the dialog is shown, before the user types
        // anything.
        tfProduct.performButtonClick();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPositiveButtonClicked(UsListView listView) {
        UsList copy;
        RowList rows = listView.getCheckedRow();

        // With nothing checked a toast is shown and the action is not called.
        if(rows.size() == 0) {
            UsToast.show(context, R.string.msg_no_selected, new Object[0]);
            return;
        } else {
            // The initial capacity is the number of checked rows; the copy can end up smaller once
            // duplicates are skipped.
            copy = new UsList<>(rows.size());
            for(Row row : rows) {
                Sdcs<?> sdcs = new Sdcs<>((JsonElement) row.getTag());
                // Products are compared on style, color and size, so two checked rows for A1-BK-95
                // yield one entry.
                if(copy.find((Function.P1<Sdcs, Boolean>) sdcs1 -> StringUtils.equals(sdcs1.CD_STYLE, sdcs.CD_STYLE) && StringUtils.equals(sdcs1.CD_COLOR, sdcs.CD_COLOR) && StringUtils.equals(sdcs1.CD_SIZE, sdcs.CD_SIZE)) == null)
                    copy.add(sdcs);
            }

            // With a null action the copy is built and then dropped.
            if(action != null) {
                action.apply(copy);
            }
        }
    }
}
