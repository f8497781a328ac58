/*
 * Feeds style search results from the local database into the list view one element at a time,
 * then refreshes the list and re-enables the owner's style field.
 */
package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.views.old.listview.UsListView;

class StyleLocalObserver extends LocalDbObserver<JsonArray> {
    final ShopInventoryStyleSearch owner;
    final UsListView listView;

    StyleLocalObserver(ShopInventoryStyleSearch owner, Context context, UsListView listView) {
        super(context);
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    protected void onHandleSuccess(JsonArray jsonElements) {
        for (JsonElement resultDatum : jsonElements) {
            // Each element goes to the list's displayObject, which leaves row building to the
            // list's own adapter setup.
            this.listView.displayObject(resultDatum);
        }
    }

    @Override
    protected void onHandleFinal() {
        // Runs when the query ends, redrawing the list and making the style field usable again.
        listView.notifyDataSetChanged();
        owner.tfStyle.setEnabled(true);
    }
}
