/*
 * Checks a found assort box against its assort setup rows. Each setup row is matched to a product
 * in the owner's list by style, color and size, and its packed and assorted quantities are written
 * into that product's seq. If any setup row has no product, or any product has a zero on either
 * side of seq, the whole list is cleared and a failure dialog is shown. When the query ends, the
 * form's onSearchBoxFinal is called.
 */
package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.Common.DegreeTID;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.webservice.DefRest;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class PackingAssortObserver extends LocalDbObserver<JsonArray> {
    final BoxInfoObserver owner;
    PackingAssortObserver(BoxInfoObserver owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onHandleSuccess(JsonArray array) {
        Product<Map<String, DegreeTID>> target;
        int missingCount;

        missingCount = 0;
        for(JsonElement element : array) {
            Product<?> product = new Product<>(element);
            target = owner.productList.find(data -> StringUtils.equals(data.style, product.style) &&
                    StringUtils.equals(data.color, product.color) &&
                    StringUtils.equals(data.size, product.size));
            if(target == null) {
                missingCount++;
                continue;
            }

            // seq becomes text such as "3/6" from QT_PACK 3 and QT_ASSORT 6; the zero check below
            // splits it back on "/".
            target.seq = DefRest.getInt(element, "QT_PACK") + "/" + DefRest.getInt(element, "QT_ASSORT");
        }

        String msg = null;
        if(missingCount != 0) {
            // missingCount is formatted into the message, so two unmatched setup rows report 2.
            msg = owner.context.getString(R.string.msg_product_number_differ_assort_product_number, missingCount);
        } else if(owner.productList.find(_product -> Integer.parseInt(_product.seq.split("/")[0]) == 0 ||
                Integer.parseInt(_product.seq.split("/")[1]) == 0
        ) != null) {
            msg = owner.context.getString(R.string.msg_article_number_zero_assorted_qty);
        }

        if(msg != null) {
            // Clearing drops every product, including those loaded from the box rows.
            owner.productList.clear();
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
            UsMaterialDlgSimple.build(owner.context)
                    .setTitle(R.string.common_notify)
                    .setMsg(msg)
                    .show();
        }
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        owner.form.onSearchBoxFinal(owner.isTrans);
    }
}
