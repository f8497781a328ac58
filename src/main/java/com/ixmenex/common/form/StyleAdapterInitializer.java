/*
 * Sets up the columns of a style search list and turns each style JSON object into a row.
 * onInitialize declares the headers and reuses the generic TEMP columns for brand code, brand
 * name, style description and hjcode. onNewDisplay fills those same columns from the object's
 * fields, so the two methods must stay in step.
 */
package com.ixmenex.common.form;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

class StyleAdapterInitializer implements UsListView.OnAdapterInitialize<JsonObject> {
    final ShopInventoryStyleSearch owner;

    StyleAdapterInitializer(ShopInventoryStyleSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onInitialize(UsListAdapter adapter) {
        // The TEMP3 hjcode column is visible only for one specific company code; for every other
        // company it is still filled but hidden.
        adapter.addHeader(DefHeader.TEMP3, Properties.build()
                        .setTitleRes(R.string.common_hjcode)
                        .setWidth(180)
                        .setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE")))
                .addHeader(DefHeader.CD_COLOR, Properties.build().setWidth(70))
                .addHeader(DefHeader.CD_SIZE)
                .addHeader(DefHeader.TEMP0, Properties.build().setWidth(60).setTitleRes(R.string.common_brand))
                .addHeader(DefHeader.TEMP2, Properties.build().setWidth(100).setTitleRes(R.string.common_brand_name))
                .addHeader(DefHeader.CD_STYLE, Properties.build().setTitleRes(R.string.common_product).setWidth(220))
                .addHeader(DefHeader.TEMP1, Properties.build().setWidth(170).setTitleRes(R.string.common_ds_product))
                .addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
                .isSelectRow(true);
    }

    @Override
    public void onNewDisplay(UsListAdapter adapter, JsonObject dto) {
        Row row = adapter.newRow();
        row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(dto, "CD_STYLE"));
        row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(dto, "CD_COLOR"));
        row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(dto, "CD_SIZE"));
        row.cell(DefHeader.TEMP0).setText(DefRest.getString(dto, "CD_BRAND"));
        row.cell(DefHeader.TEMP2).setText(DefRest.getString(dto, "DS_BRAND"));
        row.cell(DefHeader.TEMP1).setText(DefRest.getString(dto, "DS_STYLE"));
        row.cell(DefHeader.TEMP3).setText(DefRest.getString(dto, "DS_HJCODE"));
        // CD_UID goes into the hidden DS_BARCODE column and also becomes the row tag, so a
        // selected row carries its UID without displaying it.
        row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(dto, "CD_UID"));

        row.setTag(DefRest.getString(dto, "CD_UID"));
    }
}
