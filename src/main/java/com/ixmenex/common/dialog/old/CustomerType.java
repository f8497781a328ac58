/*
 * Describes three partner kinds, each with header title resources and the code and name column
 * names used in query results. search(String) runs the matching DefStaticQueryService query and
 * returns its JSON rows. apply turns such rows into UsListView rows whose tag pairs a CDS of code
 * and name with the raw JSON. Under Vietnamese and English locales the name comes from an _ENG
 * column when the first row has one.
 */
package com.ixmenex.common.dialog.old;

import androidx.core.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import java.util.Locale;

public enum CustomerType {
    SHOP(R.string.common_shop_code, R.string.common_shop, "CD_SHOP", "DS_SHOP"), // 매장
    SUPPLIER(R.string.header_cd_supplier, R.string.common_supplier_company, "CD_SUPPLIER", "DS_SUPPLIER"), //매입처
    WAREHOUSE(R.string.common_warehouse_code, R.string.common_warehouse, "CD_WAREHOUSE", "DS_WAREHOUSE")     //창고
    ;

    int cdHeaderTitleRes, dsHeaderTitleRes;
    public String mCdColumnName, mDsColumnName;

    CustomerType(int cdTitleRes, int dsHeaderTitleRes, String mCdColumnName, String mDsColumnName) {
        this.cdHeaderTitleRes = cdTitleRes;
        this.dsHeaderTitleRes = dsHeaderTitleRes;
        this.mCdColumnName = mCdColumnName;
        this.mDsColumnName = mDsColumnName;
    }


    /**
     * The default branch only gives the method a return on every path, since each constant has its
     * own case.
     */
    public JsonArray search(String keyword) {
        switch (this) {
            case SHOP:
                return DefStaticQueryService.CMN.searchShop(keyword).execute();
            case SUPPLIER:
                return DefStaticQueryService.CMN.searchSupplier(keyword).execute();
            case WAREHOUSE:
                return DefStaticQueryService.CMN.searchWarehouse(keyword).execute();
            default:
                return new JsonArray();
        }
    }

    public void apply(JsonArray array, UsListView listView) {
        String dsNameColumn = null;


        String currLang = Locale.getDefault().getLanguage();
        switch (currLang) {
            // vi has no break, so it falls through to the en case and gets the same column choice.
            case "vi":

            case "en":
                // Only the first element is checked, and an empty array skips the check for these
                // locales. For SHOP, the check is whether "DS_SHOP_ENG" is present.
                if (array.size() == 0) break;
                JsonElement firstEle = array.get(0);
                if (DefRest.contains(firstEle, mDsColumnName + "_ENG"))
                    dsNameColumn = mDsColumnName + "_ENG";
                break;
        }

        // applied records whether the _ENG column was chosen, and it enables the per-row fallback
        // below.
        boolean applied = dsNameColumn != null;
        if (!applied) dsNameColumn = mDsColumnName;

        for (JsonElement objJson : array) {
            Row row = listView.newRow();

            String value = DefRest.getStringIfNotNull(objJson, dsNameColumn);
            // Example for SHOP under en: a row whose DS_SHOP_ENG value is null shows its DS_SHOP
            // value instead. Under other locales no fallback is tried.
            if (value == null && applied) value = DefRest.getString(objJson, mDsColumnName);
            CDS cds = new CDS(DefRest.getString(objJson, mCdColumnName), value);
            // Keeping the whole JSON object in the tag lets a row expose fields beyond the code
            // and name.
            row.setTag(new Pair<>(cds, objJson));

            row.cell(DefHeader.TEMP0).setText(cds.getCode());
            row.cell(DefHeader.TEMP1).setText(cds.getDisplay());


        }

        // Refreshes the list view once, after every row has been added.
        listView.notifyDataSetChanged();

    }

    /**
     * Builds rows the same way as apply, but it runs the query itself and returns false without
     * touching the list on an empty result. It also leaves the refresh to the caller.
     */
    private boolean search(UsListView listView, String keyword) {
        JsonArray array = search(keyword);
        if (array.size() == 0) return false;
        String dsNameColumn = null;
        String currLang = Locale.getDefault().getLanguage();
        switch (currLang) {
            case "vi":

            case "en":
                JsonElement firstEle = array.get(0);
                if (DefRest.contains(firstEle, mDsColumnName + "_ENG"))
                    dsNameColumn = mDsColumnName + "_ENG";
                break;
        }

        boolean applied = dsNameColumn != null;
        if (!applied) dsNameColumn = mDsColumnName;

        for (JsonElement objJson : array) {
            Row row = listView.newRow();

            String value = DefRest.getStringIfNotNull(objJson, dsNameColumn);
            if (value == null && applied) value = DefRest.getString(objJson, mDsColumnName);
            CDS cds = new CDS(DefRest.getString(objJson, mCdColumnName), value);
            row.setTag(new Pair<>(cds, objJson));

            row.cell(DefHeader.TEMP0).setText(cds.getCode());
            row.cell(DefHeader.TEMP1).setText(cds.getDisplay());

        }

        return true;
    }
}
