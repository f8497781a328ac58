/*
 * Handles the stock-load dialog: on confirm it fetches stock for the text in mTfGubun and adds a
 * product with QT_TARGET set from QT_STOCK for each style, color and size not yet in mProductMap.
 * After a non-empty response it redraws the list, sets mYnAll false and sets mIsShownStock true.
 * Cancel, no network, an empty response and a request error all fall back to
 * onCustomerDepartChanged.
 */
package com.ixmenex.bobsangRFID.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

class StockDialogListener implements AbstListenMaterialDialog.OnListenDialogListener {

    final Form_Shop_Inventory_Register_Rfid form;

    StockDialogListener(Form_Shop_Inventory_Register_Rfid form) {
        this.form = form;
    }

    @Override
    public void onPositiveButtonClicked() {
        // Stops before any request is made when there is no connection.
        if (!DefCommon.isNetworkConnected(form.root)) {
            form.toastOrDlgShowWithSound(true, true, "네트워크 상태를 확인해주세요.");
            form.onCustomerDepartChanged();
            return;
        }

        form.mRxDataManager.shop_inventory_getStock(form.mTfGubun.getText()).subscribe(new NetworkObserver<JsonArray>(form.root) {
            @Override
            protected void onHandleSuccess(JsonArray array) {
                if (array.size() > 0) {

                    for (JsonElement element : array) {
                        String cdStyle = DefRest.getString(element, "CD_STYLE");
                        String cdColor = DefRest.getString(element, "CD_COLOR");
                        String cdSize = DefRest.getString(element, "CD_SIZE");

						Product product = form.mProductMap.get(cdStyle + cdColor + cdSize);
						// Existing products are left as they are, so a product already holding
						// read codes keeps its qty and its QT_TARGET is not set from this
						// response.
						if (product == null) {
							product = new Product<>(cdStyle, cdColor, cdSize);
							product.INFO = new Info_QtyTarget();
							((Info_QtyTarget) product.INFO).QT_TARGET = DefRest.getInt(element, "QT_STOCK");
							form.mProductMap.put(cdStyle + cdColor + cdSize, product);
						}
                    }

                    // The list is redrawn once after all products are added, not per row.
                    form.mListView.reDraw();
                    // With mYnAll false, products first seen during a later inspection get QTY -1
                    // in InspectDialogListener.
                    form.mYnAll = false;
                    form.mIsShownStock = true;
                } else {
                    // An empty response changes no flags and falls back the same way as cancel.
                    form.onCustomerDepartChanged();
                }
            }

            @Override
            protected void onHandleError(String message) {
                super.onHandleError(message);
                form.onCustomerDepartChanged();
            }
        });
    }

    @Override
    public void onNegativeButtonClicked() {
        form.onCustomerDepartChanged();
    }
}
