package com.ixmenex.bobsangRFID.form.pat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

/**
 * Adds one row per returned delivery order, then sets each row's completion status from local scan
 * totals.
 */
class Form_Wms_DeliveryInspection$3$5 extends LocalDbObserver<JsonArray> {
    final Form_Wms_DeliveryInspection$3 parent;
    final UsListView listView;

    Form_Wms_DeliveryInspection$3$5(Form_Wms_DeliveryInspection$3 parent, MenuActivity menu, UsListView listView) {
        super(menu);
        this.parent = parent;
        this.listView = listView;
    }

    @Override
    protected void onHandleSuccess(JsonArray jsonElements) {

        if (jsonElements.size() == 0)
            parent.form.toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
        else {
            for (JsonElement jsonElement : jsonElements) {
                Row row = listView.newRow();
                row.cell(DefHeader.DT_ORDER).setText(jsonElement, "DT_ORDER");
                row.cell(DefHeader.CD_ORDER).setText(jsonElement, "CD_ORDERBILL");
                row.cell(DefHeader.DS_ORDER).setText(jsonElement, "CD_WORKDEGREE");
                row.cell(DefHeader.CD_SHOP).setText(jsonElement, "CD_SHOP");
                row.cell(DefHeader.DS_SHOP).setText(jsonElement, "DS_SHOP");
                row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(jsonElement, "QT_TARGET"));
                row.cell(DefHeader.TEMP1).setText(jsonElement, "CD_WORK_USER");
                row.cell(DefHeader.TEMP2).setText(jsonElement, "DS_WORK_MACHINE");
                // Keeps the whole JSON element as the tag, because the status pass reads
                // CD_ORDERBILL and CD_WORKDEGREE from it, not from the cells.
                row.setTag(jsonElement);
            }
        }
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        // Shows the new rows first. Their status cells are filled in afterwards.
        listView.notifyDataSetChanged();
        // Runs one local query per row inside the callable, goes through RxUtil.applyScheduler,
        // and refreshes the list on success.
        Observable
                .fromCallable(() -> {
                    // Mark each row complete, incomplete or partial by comparing scanned quantity to target
                    for (Row row : listView.rows()) {
                        final String cdShop = row.cell(DefHeader.CD_SHOP).getText();
                        final String dtOrder = row.cell(DefHeader.DT_ORDER).getText();
                        String cdOrderBill = DefRest.getString((JsonElement) row.getTag(), "CD_ORDERBILL");
                        String cdWorkDegree = DefRest.getString((JsonElement) row.getTag(), "CD_WORKDEGREE");
                        UsList details = new UsList<>(parent.form.mWmsDao.getDeliveryOrderTotalScsDetails(DefSetting.CD_COMPANY,
                                DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                DefSetting.CD_CUSTOMER, cdShop, dtOrder, cdOrderBill, cdWorkDegree));

                        int qtTarget = row.cell(DefHeader.QT_TARGET).getAsInt();
                        int qtTotal = details.sum((Function.P1<ScsDetailQty, Integer>) scsDetailQty -> scsDetailQty.QTY);
                        // Equality is tested first, so a target of 0 with nothing scanned counts
                        // as complete. With a target of 10, 10 scanned is complete, 0 is
                        // incomplete, and 4 or 12 is partial.
                        row.cell(DefHeader.YN_COMPLETE).setText(qtTarget == qtTotal ? "완료" : qtTotal == 0 ? "미완료" : "부분완료");
                    }
                    return true;
                })
                .compose(RxUtil.applyScheduler())
                .subscribe(new Form_Wms_DeliveryInspection$3$5$1(this, parent.form.root));
    }
}
