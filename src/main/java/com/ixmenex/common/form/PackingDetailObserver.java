/*
 * Adds the saved detail rows of a box to the owner's product list. Each row is matched by style,
 * color and size, and a missing product is created. The row's UID is then stored in that product's
 * INFO with its TID and degree. When the form uses warehouse entry, any product left at quantity 0
 * is set to -1.
 */
package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.database.room.entities.factory.PackingDetail;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.Common.DegreeTID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class PackingDetailObserver extends LocalDbObserver<List<PackingDetail>> {
    final BoxInfoObserver owner;

    PackingDetailObserver(BoxInfoObserver owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onHandleSuccess(List<PackingDetail> data) {
        Product<Map<String, DegreeTID>> product;

        for(PackingDetail detail : data) {
            product = owner.productList.find(_product -> StringUtils.equals(_product.style, detail.CD_STYLE) &&
                    StringUtils.equals(_product.color, detail.CD_COLOR) &&
                    StringUtils.equals(_product.size, detail.CD_SIZE)
            );

            if(product == null) {
                product = new Product<>(detail.CD_STYLE, detail.CD_COLOR, detail.CD_SIZE);
                product.INFO = new HashMap<>();
                // A product known only from saved details starts at -1 with warehouse entry and at
                // 0 without it.
                product.qty = owner.form.useWarehouseEnter() ? -1 : 0;
                owner.productList.add(product);
            }

            // This also covers products from the box rows whose quantities summed to 0.
            if(owner.form.useWarehouseEnter() && product.qty == 0)
                product.qty = -1;
            // A repeated UID replaces the earlier entry, because INFO is keyed by UID.
            product.INFO.put(detail.CD_UID, new DegreeTID(detail.DS_TID, detail.DS_DEGREE));
        }
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        owner.form.onSearchBoxFinal(owner.isTrans);
    }
}
