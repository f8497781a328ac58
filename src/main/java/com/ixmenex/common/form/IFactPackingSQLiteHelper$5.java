package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.model.Common.DegreeTID;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the product list's codes to an already-used check for boxId. Each match is shown with its
 * date and box number.
 */
class IFactPackingSQLiteHelper$5 implements ProductList.OnContainsUidsAtQueryListener {
    final IFactPackingSQLiteHelper helper;
    final ProductList<Map<String, DegreeTID>> productList;
    final Context context;
    final String boxId;

    IFactPackingSQLiteHelper$5(IFactPackingSQLiteHelper factPackingSQLiteHelper, ProductList<Map<String, DegreeTID>> productList, Context context, String boxId) {
        this.helper = factPackingSQLiteHelper;
        this.productList = productList;
        this.context = context;
        this.boxId = boxId;
    }

    @Override
    public List<String> onGetCodes() {
        // Only INFO keys exactly 32 characters long are checked; other keys are skipped. A code
        // that appears under several products is added each time.
        List<String> codes = new ArrayList<>();
        for (Product<Map<String, DegreeTID>> product : productList)
            for (String cd : product.INFO.keySet())
                if (cd.length() == 32)
                    codes.add(cd);
        return codes;
    }

    @Override
    public void onInitialize(UsListAdapter usListAdapter) {
        usListAdapter.addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno));
    }

    @Override
    public void onNewDisplay(Row row, AlreadyUsedUidTuple alreadyUsedUidTuple) {
        row.cell(DefHeader.DT_BILL).setText(alreadyUsedUidTuple.DT_BILL);
        row.cell(DefHeader.CD_BILL).setText(alreadyUsedUidTuple.CD_BILL);
    }

    @Override
    public List<AlreadyUsedUidTuple> onExecute(List<String> codes) {
        // The check is limited to the current company, department, customer, user and equipment
        // settings.
        return WorkDatabase.getWorkDatabase(context, null).factoryDao()
                .packingCheckIsUsedUidList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, boxId, codes);
    }
}
