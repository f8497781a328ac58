/*
 * Provides the shop-search dialog for the delivery inspection form. onLayoutInflated adds a text
 * field and a two-column list. The field's search icon or Enter key runs search, which queries the
 * local database by the form's selected brand and the typed text and hands the results to
 * DeliveryInspectionCustomerObserver. Picking a row writes that shop into the form's shop field
 * and closes the dialog.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.UsListView;

import org.apache.commons.lang3.StringUtils;

class DeliveryInspectionCustomerDlgListener implements UsMaterialDlgListView.OnMaterialLayoutInflateListener {

    /**
     * Assigned in onLayoutInflated. search and onShowingDialog both read it, so they rely on the
     * layout being inflated first.
     */
    UsTextField tfCustomer;
    final Form_Wms_DeliveryInspection_DaeHyun form;

    DeliveryInspectionCustomerDlgListener(Form_Wms_DeliveryInspection_DaeHyun form) {
        this.form = form;
    }

    @Override
    public void onLayoutInflated(UsMaterialDlgListView dlgListView, UsListView listView) {
        tfCustomer = dlgListView.addView(UsTextField.class);
        tfCustomer.setTitle("매장");
        tfCustomer.setOriginHint("검색할 매장를 입력해주세요.");
        tfCustomer.setAllCaps(true);
        tfCustomer.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfCustomer.setRightIconDrawable(R.drawable.vector_btn_search);
        tfCustomer.setOnRightIconClickListener(v -> {
            search(listView);
        });
        tfCustomer.setOnKeyEnterDownListener(t -> {
            search(listView);
        });

        listView.setAdapter(h -> {
            h.addHeader(DefHeader.TEMP0, Properties.build(R.string.common_shop_code, 60))
                    .addHeader(DefHeader.TEMP1, Properties.build(R.string.common_shop, 150)
                            .setGravity(Gravity.CENTER)
                            .setTextReplaceListener((row, header) -> {
                                // Each row's tag is the Pair set by
                                // DeliveryInspectionCustomerObserver, and the shop column shows
                                // the CDS display text from that pair.
                                Pair<CDS, JsonElement> pair = (Pair<CDS, JsonElement>) row.getTag();
                                CDS cds = pair.first;
                                return cds.getDisplay();
                            }))
                    .setOnRowSelctedChangeListener((previousRow, selectedRow) -> {
                        // Closes the dialog, copies the chosen shop CDS into the form's shop field
                        // and turns off editing on that field.
                        dlgListView.dismiss();

                        Pair<CDS, JsonElement> pair = (Pair<CDS, JsonElement>) selectedRow.getTag();
                        CDS cds = pair.first;
                        form.mTfShop.setCDS(cds);
                        form.mTfShop.setEditEnable(false);
                    })
                    .isIgnoreNotifyChangedSelectRow(true)
                    .isSelectRow(true);
        });
    }

    private void search(UsListView listView) {
        // Clearing first keeps each search from adding to the previous results; the observer then
        // adds the new rows and refreshes the list.
        listView.clear();
        RxLocalDbManager.getInstance(form.root)
                .getWmsBrandGroupShops(form.mDropDownBrand.getSelectedCDS().getCode(), tfCustomer.getText())
                .subscribe(new DeliveryInspectionCustomerObserver(this, form.root, listView));
    }

    @Override
    public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
        // Prefills the search with the shop already on the form, if there is one, then calls
        // performButtonClick on the field when the dialog shows.
        if (!StringUtils.isBlank(form.mTfShop.getText())) {
            tfCustomer.setText(form.mTfShop.getText());
        }

        tfCustomer.performButtonClick();
    }

}
