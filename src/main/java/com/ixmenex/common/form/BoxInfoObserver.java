/*
 * Loads the rows of a box lookup into the packing form's product list and starts the follow-up
 * queries for that box. The first row holds the header values: enter date, bill date, save and
 * transfer flags, order number, and assort type and code. These go to the form through
 * onSearchBoxEnterInfo. Each row before the first one without a style then adds its pieces to a
 * matching or new product. A saved box has its stored UIDs filled in by PackingDetailObserver, and
 * an assort box is checked by PackingAssortObserver. Both observers read context, form,
 * productList and isTrans through their owner reference, and each reports to onSearchBoxFinal when
 * it finishes.
 */
package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.NoSuchTableException;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.FactoryDao;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.model.Common.DegreeTID;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class BoxInfoObserver extends LocalDbObserver<JsonArray> {
    final Context context;
    final IFactPackingSQLiteHelper form;
    final Boolean ynManualWork;
    final UsTextField tfBill;
    /**
     * isSaved and isTrans start false and change only when the first row passes both rejection
     * checks below.
     */
    boolean isSaved, isTrans;
    final String dsBoxNo;
    final ProductList<Map<String, DegreeTID>> productList;
    final IDataBindingHelper helper;

    /**
     * observerContext goes to the LocalDbObserver base. context is used for dialogs, the work
     * database and the lifecycle binding, so it must be a MenuActivity whenever the assort query
     * runs.
     */
    BoxInfoObserver(IFactPackingSQLiteHelper form, Context observerContext, Context context, Boolean ynManualWork, UsTextField tfBill, String dsBoxNo, ProductList<Map<String, DegreeTID>> productList, IDataBindingHelper helper) {
        super(observerContext);
        this.form = form;
        this.context = context;
        this.ynManualWork = ynManualWork;
        this.tfBill = tfBill;
        this.dsBoxNo = dsBoxNo;
        this.productList = productList;
        this.helper = helper;

        isSaved = isTrans = false;
    }

    @Override
    protected void onHandleSuccess(JsonArray result) {
        JsonElement jElement;
        String enterDate, dtBill, orderNo, workYn, transYn, assortType, assortCode;
        Product<Map<String, DegreeTID>> product;
        WorkDatabase database;

        // An empty result loads nothing and shows nothing, and both flags stay false.
        if(result.size() > 0) {
            jElement = result.get(0);
            enterDate = DefRest.getString(jElement, "DT_ENTER");
            dtBill = DefRest.getStringIfNotNull(jElement, "DT_BILL");
            workYn = DefRest.getString(jElement, "YN_SAVE");
            transYn = DefRest.getString(jElement, "YN_TRANS");
            orderNo = DefRest.getString(jElement, "NO_ORDER");
            assortType = DefRest.getString(jElement, "TP_ASSORT");
            assortCode = DefRest.getString(jElement, "CD_ASSORT");

            // A row flagged YN_ERROR ends the lookup with a failure sound and a dialog before any
            // product is loaded; onComplete is called first.
            if(DefRest.getBool(jElement, "YN_ERROR")) {
                onComplete();
                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                UsMaterialDlgSimple.build(context)
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_wrong_config_qty_assort)
                        .show();
                return;
            } else if(form.useWarehouseEnter() && StringUtils.isBlank(enterDate) && !ynManualWork) {
                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                UsMaterialDlgSimple.build(context)
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_cannot_find_info)
                        .show();
                return;
            } else {
                // Any non-blank flag other than "N" counts as set. So "Y" gives true, while blank
                // or "N" gives false.
                isSaved = StringUtils.isBlank(workYn) == false && !workYn.equals("N");
                isTrans = StringUtils.isBlank(transYn) == false && !transYn.equals("N");

                form.onSearchBoxEnterInfo(isSaved, dtBill, enterDate, orderNo, assortType, assortCode);

                // In manual work the shown text comes from the row's DS_BILL; otherwise it is the
                // box number that was searched.
                tfBill.setCDS(new CDS(DefRest.getString(jElement, "DS_BOXID"), ynManualWork ? DefRest.getString(jElement, "DS_BILL") : dsBoxNo));

                for(JsonElement element : result) {
                    // Rows are read in order, and the first row with a blank style ends the loop.
                    // Any later rows are ignored even if they have a style.
                    if(StringUtils.isBlank(DefRest.getString(element, "CD_STYLE"))) break;

                    Product<Map<String, DegreeTID>> created = new Product<>(element);
                    // Rows are matched on style, color and size, so two rows of the same product
                    // with 3 and 2 pieces become one product with qty 5.
                    product = productList.find(_product -> StringUtils.equals(_product.style, created.style) &&
                            StringUtils.equals(_product.color, created.color) &&
                            StringUtils.equals(_product.size, created.size));

                    if(product == null) {
                        product = created;
                        // A new product starts with an empty INFO map, which PackingDetailObserver
                        // can later fill with UID entries.
                        product.INFO = new HashMap<>();
                        product.setDataBindingHelper(helper);
                        productList.add(product);
                    }

                    product.qty += DefRest.getInt(element, "QT_PCS");
                }

                // A saved box has detail rows in the local database. They are read with this bill
                // date and the searched box number for the configured company, department,
                // customer, user and equipment.
                if(isSaved) {
                    database = WorkDatabase.getWorkDatabase(context, null);
                    FactoryDao dao = database.factoryDao();
                    Observable.fromCallable(() -> dao.packingDetails(
                            DefSetting.CD_COMPANY,
                            DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER,
                            DefSetting.CD_USER,
                            DefSetting.EQUIP_NUM,
                            dtBill,
                            dsBoxNo))
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new PackingDetailObserver(this, context));
                }

                // The assort setup is loaded only for assort type "A" with assort information
                // enabled. The query is bound to the activity lifecycle through the MenuActivity
                // cast.
                if(StringUtils.isBlank(assortType) == false && StringUtils.equals(assortType, "A") && form.useAssortInformation()) {
                    RxLocalDbManager.getInstance(context).getPackingAssortInfo(assortCode)
                            .compose(((MenuActivity) context).bindToLifecycle())
                            .subscribe(new PackingAssortObserver(this, context));
                }
            }
        }
    }

    @Override
    protected void onHandleError(Throwable e, String msg) {
        // A missing table is treated as no data and is not reported; any other error goes to the
        // base handler.
        if(!(e instanceof NoSuchTableException))
            super.onHandleError(e, msg);
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();

        // A filled bill field means a box was shown. It gets a confirmation beep, and a scanner in
        // barcode mode is switched to RFID mode.
        if(StringUtils.isBlank(tfBill.getText()) == false) {
            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
            if(ScannerHelper.getMode() == MODE.BARCODE)
                ScannerHelper.SetMode(MODE.RFID);
        }

        // The detail and assort observers call this form method again from their own final
        // handlers, so one lookup can report more than once.
        form.onSearchBoxFinal(isTrans);
    }
}
