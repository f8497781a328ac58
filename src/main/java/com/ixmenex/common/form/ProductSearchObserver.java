/*
 * Turns product search rows into list rows that show style-color-size. Each JSON element is kept
 * as the row tag, so ProductSelectLayoutListener can rebuild the product when the selection is
 * confirmed.
 */
package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

class ProductSearchObserver extends LocalDbObserver<JsonArray> {
    final ProductSelectLayoutListener owner;
    final UsListView listView;

    ProductSearchObserver(ProductSelectLayoutListener owner, Context context, UsListView listView) {
        super(context);
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    protected void onHandleSuccess(JsonArray result) {
        UsList<Sdcs<?>> list;
        Row row;

        for(JsonElement element : result) {
            row = listView.newRow();
            String style = DefRest.getString(element, "CD_STYLE");
            String color = DefRest.getString(element, "CD_COLOR");
            String size = DefRest.getString(element, "CD_SIZE");

            // The check column is set only when earlier selections exist; a row matching one of
            // them on style, color and size gets "T", any other row "F".
            if(owner.selectedList != null && owner.selectedList.size() > 0) {
                list = owner.selectedList;
                row.cell(DefHeader.Check).setText(list.find(sdcs -> StringUtils.equals(sdcs.CD_STYLE, style) &&
                        StringUtils.equals(sdcs.CD_COLOR, color) &&
                        StringUtils.equals(sdcs.CD_SIZE, size)) != null ? "T" : "F");
            }
            // Style A1, color BK and size 95 show as "A1-BK-95"; a null part appears as "null"
            // through string concatenation.
            row.cell(DefHeader.CD_PROD).setText(style + "-" + color + "-" + size);
            row.setTag(element);
        }

        // Rows are added before the single refresh, so the list redraws once per search.
        listView.notifyDataSetChanged();
    }
}
