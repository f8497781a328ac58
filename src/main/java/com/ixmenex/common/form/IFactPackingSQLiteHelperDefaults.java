/*
 * Supplies the default behaviour of the factory packing form as static methods that each take the
 * IFactPackingSQLiteHelper as _this and call back into its members, such as the option getters.
 * The option getters read the cached app menu options by code. The capture flow checks a scanned
 * box with onValidateSave, stores it in the local Room database with onSave, and lists or deletes
 * unsent works. The transmit screen fills one list from local rows (YN_TRANS "N") or server rows
 * ("Y"), turns the selected rows into PackingBill objects for sending or cancelling, and writes
 * each server result back into the local masters. Hidden TEMP1 to TEMP3 columns carry the order
 * number, assort code and box type between these steps.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.FactoryDao;
import com.ixmenex.common.database.room.entities.factory.PackingDetail;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.factory.PackingTrans;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Common.DegreeTID;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Factory.PackingBill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public final class IFactPackingSQLiteHelperDefaults {

    /**
     * Delegates to the helper's getDefaultInstatnt_2. By default that method, further down,
     * returns a fresh FormListener with no overrides.
     */
    public static DefaultFormListener getDefaultInstatnt(IFactPackingSQLiteHelper _this) {
        return _this.getDefaultInstatnt_2();
    }

    /**
     * Returns DS_VALUE1 of option MOB_F0004 exactly as stored. When the option is missing it
     * returns the string "-1", so callers always get a non-null value.
     */
    public static String getBarcodeCheckLength(IFactPackingSQLiteHelper _this) {
        // Every option lookup here first narrows the list to codes with the prefix, then finds the
        // exact code; find yields null when nothing matches. The boolean getters turn that null
        // into false, and the getters that return AppMenuOptions hand the null to their callers.
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0004"));

        return opt != null ? opt.DS_VALUE1 : "-1";
    }

    /**
     * True only when option MOB_F0001 exists and its DS_VALUE1 is exactly "Y"; the comparison is
     * case-sensitive, so "y" reads as false. It also decides whether the incoming plan date column
     * appears in the transmit list.
     */
    public static boolean useWarehouseEnter(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0001"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * Gates the assort quantity checks in onValidateSave for packing type "A", using the same
     * exact-"Y" rule on MOB_F0002.
     */
    public static boolean useAssortInformation(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0002"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * Gates the solid quantity check in onValidateSave for packing type "S", read from MOB_F0003.
     */
    public static boolean useSolidInformation(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0003"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * Turns on the production degree pass in onValidateSave (MOB_F0005). With it off, degrees are
     * neither fetched from the server nor compared before saving.
     */
    public static boolean useOnSaveProdDegreeCheck(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0005"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * Returns the raw MOB_F0006 option, or null when it is not configured, and leaves the meaning
     * of its values to the caller.
     */
    public static AppMenuOptions getValidCheck(IFactPackingSQLiteHelper _this) {
        return DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0006"));
    }

    /**
     * When MOB_F0009 is "Y", onValidateSave skips the already-used uid query, so a uid can be
     * saved again.
     */
    public static boolean isAvailableSaveSameUid(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0009"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * MOB_F0010 flag; onSearchBoxInfo passes its result straight to the local box info query.
     */
    public static boolean useBoxBarcode(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0010"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * Returns the MOB_F0011 option object itself rather than a flag; null means it is not
     * configured.
     */
    public static AppMenuOptions useProductSelection(IFactPackingSQLiteHelper _this) {
        return DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0011"));
    }

    /**
     * MOB_F0012 enables the solid box configuration check at the end of onValidateSave, which a
     * caller can still bypass with passQtyValidate set to true.
     */
    public static boolean isSolidBoxQtyValidate(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0012"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * MOB_F0013 flag with the same exact-"Y" rule as the other boolean getters.
     */
    public static boolean isLeftOverBoxRegistable(IFactPackingSQLiteHelper _this) {
        AppMenuOptions opt = DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0013"));

        return opt != null && StringUtils.equals(opt.DS_VALUE1, "Y");
    }

    /**
     * Returns the MOB_F0015 option, or null when it is absent.
     */
    public static AppMenuOptions getSolidBoxProductValidate(IFactPackingSQLiteHelper _this) {
        return DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "MOB_F0015"));
    }

    /**
     * Unlike the other getters, this one filters on the OPT_W prefix and returns option OPT_W0019,
     * or null.
     */
    public static AppMenuOptions getAssortStyleCheck(IFactPackingSQLiteHelper _this) {
        return DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.startsWith(e.CD_OPTION, "OPT_W"))
                .find(e -> StringUtils.equals(e.CD_OPTION, "OPT_W0019"));
    }

    /**
     * Shows a selectable list with one product code per row. Each row's tag is its Product, so
     * when the selection changes the callback receives that Product. The rows are built once from
     * products and are not refreshed afterwards.
     */
    public static void onOpenProductSelectPopup(IFactPackingSQLiteHelper _this, Context context, UsList<Product> products, Action.P1 callback) {
        UsMaterialDlgListView.build(context, (dialog, listView) -> {
                    listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_PROD)
                            .setOnRowSelctedChangeListener((previous, selected) -> callback.apply(selected.getTag()))
                            .isSelectRow(true));

                    Row row;
                    for (Product prod : products) {
                        row = listView.newRow();
                        // The displayed text comes from the project's scanner setting listener, so
                        // its format follows the active project rather than a fixed
                        // style-color-size layout.
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, prod));
                        row.setTag(prod);
                    }

                    listView.notifyDataSetChanged();
                }).setTitle(R.string.dlg_title_select_product)
                .setNegativeButton()
                .show();
    }

    /**
     * Loads box information for the bill from the local database and hands the result to
     * BoxInfoObserver, along with the target adapter, the product list and the bill field. The
     * context must be a MenuActivity, because it is cast for bindToLifecycle, which ends the
     * subscription with the activity.
     */
    public static void onSearchBoxInfo(IFactPackingSQLiteHelper _this, Context context, final IDataBindingHelper adapter, String cd_bill, String no_order, Boolean isNewBill, ProductList lst, UsTextField input_bill_cd_bill) {
        RxLocalDbManager.getInstance(context).getPackingBoxInfo(cd_bill, no_order, isNewBill, _this.useBoxBarcode())
                .compose(((MenuActivity) context).bindToLifecycle())
                .subscribe(new BoxInfoObserver(_this, context, context, isNewBill, input_bill_cd_bill, cd_bill, lst, adapter));
    }

    /**
     * Opens a list of unsent local packing works; selecting a row passes its PackingTrans tag to
     * callback. The rows are loaded asynchronously after the dialog is built, so the list shows
     * empty until the query returns.
     */
    public static void onOpenWorkPopup(IFactPackingSQLiteHelper _this, final Context context, Action.P1 callback) {
        UsDlgListView.build(context, (dialog, listView) -> {
            listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_packing))
                    .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(220))
                    .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                    .addHeader(DefHeader.CD_PROD)
                    .setOnRowSelctedChangeListener((previous, selected) -> callback.apply(selected.getTag()))
                    .isSelectRow(true));

            // unsent local packing works
            ((MenuActivity) context).addObserverDisposable(
                    Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null).factoryDao()
                                    .packingTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", "%", "N"))
                            .compose(RxUtil.applyScheduler())
                            .subscribe(trans -> {
                                // The query passes "%" for three filters and "N" for the last one,
                                // so it returns every unsent work of the current company,
                                // department, customer, user and device. Each PackingTrans becomes
                                // one row showing the date, box number, quantity and style text,
                                // and a single notifyDataSetChanged refreshes the list after the
                                // loop.
                                Row row;
                                for (PackingTrans t : trans) {
                                    row = listView.newRow();
                                    row.cell(DefHeader.DT_BILL).setText(t.DT_BILL);
                                    row.cell(DefHeader.CD_BILL).setText(t.CD_BILL);
                                    row.cell(DefHeader.QT).setIntText(t.QTY);
                                    row.cell(DefHeader.CD_PROD).setText(t.DS_STYLE);
                                    row.setTag(t);
                                }
                                listView.notifyDataSetChanged();
                            }));
        }).setTitle(R.string.common_packing_list).show();
    }

    /**
     * Save-time validation runs in this order: RFID type, production degree, solid or assort
     * quantity, already-used uids, then the solid-box config. A failing check shows its own dialog
     * and makes the callable return false; true saves the box through the helper.
     */
    public static void onValidateSave(IFactPackingSQLiteHelper _this, final Context context, String bill_cd_bill, String packingType, final ProductList lst, final UsCountView totalBox, final UsListView listView, boolean passQtyValidate) {
        // The callable runs on the scheduler that RxUtil.applyScheduler sets, and its Boolean goes
        // to SaveOnValidObserver. An exception from any server query or number parse ends the
        // stream with an error instead of a result.
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // rfid/non-rfid product system validate
                        UsList<Product> diffList = new ProductList();
                        UsList<String> uids = new UsList<>();
                        UsList<String> sdcs = new UsList<>();

                        // Each product's INFO map is keyed by uid, with a DegreeTID as the value.
                        // Every key goes into uids, and one style+color+size string per product
                        // goes into sdcs, joined with no separator.
                        for (Product p : (Iterable<Product>) lst) {
                            for (Map.Entry<String, DegreeTID> entry : ((Map<String, DegreeTID>) p.INFO).entrySet()) {
                                uids.add(entry.getKey());
                            }
                            sdcs.add(p.style + p.color + p.size);
                        }

                        // The server returns one row per known item, with its style, color, size
                        // and a YN_RFID flag. Any value other than "Y" counts as non-RFID.
                        for (JsonElement e : DefStaticQueryService.FACT_PACKING_REGIST.checkIsRfidProduct(sdcs).execute(context)) {
                            String style = DefRest.getString(e, "CD_STYLE"),
                                    color = DefRest.getString(e, "CD_COLOR"),
                                    size = DefRest.getString(e, "CD_SIZE");
                            boolean isRfid = StringUtils.equals(DefRest.getString(e, "YN_RFID"), "Y");
                            // Matches the server row back to a product by style, color and size. A
                            // row with no matching product is ignored.
                            Product p = (Product) lst.find(new Function.P1<Product, Boolean>() {
                                @Override
                                public Boolean apply(Product candidate) {
                                    return StringUtils.equals(candidate.style, style) && StringUtils.equals(candidate.color, color) && StringUtils.equals(candidate.size, size);
                                }
                            });

                            if (p != null) {
                                for (Map.Entry<String, DegreeTID> entry : ((Map<String, DegreeTID>) p.INFO).entrySet()) {
                                    // A key of exactly 32 characters is treated as an RFID uid,
                                    // the same test isUid uses further down. An RFID product
                                    // holding any key of another length, or a non-RFID product
                                    // holding a 32-character key, fails with a dialog that names
                                    // the style, color and size. The first mismatch returns false,
                                    // and no later check runs.
                                    if (entry.getKey().length() != 32 && isRfid) {
                                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                        UsMaterialDlgSimple.build(context)
                                                .setTitle(R.string.common_notify)
                                                .setMsg(context.getString(R.string.msg_RFID_product) + "\n" + "[" + style + "-" + color + "-" + size + "]")
                                                .show();

                                        return false;

                                    } else if (entry.getKey().length() == 32 && !isRfid) {
                                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                        UsMaterialDlgSimple.build(context)
                                                .setTitle(R.string.common_notify)
                                                .setMsg(context.getString(R.string.msg_non_RFID_product) + "\n" + "[" + style + "-" + color + "-" + size + "]")
                                                .show();

                                        return false;
                                    }
                                }
                            }
                        }

                        // degree validation
                        if (_this.useOnSaveProdDegreeCheck()) {
                            // Queries degrees in batches of 1000 uids. In the subList call the
                            // start is computed before ++idx runs, so each pass covers idx*1000 up
                            // to min((idx+1)*1000, size) and also advances the counter. Example
                            // with 2500 uids: the loop runs while idx < 3 and gives the ranges
                            // 0-1000, 1000-2000 and 2000-2500.
                            int idx = 0;
                            while (idx < (uids.size() / 1000) + 1) {
                                // fill designated degree information each packing products
                                for (JsonElement e : DefStaticQueryService.FACT_PACKING_REGIST.checkIsExistAtTarget(uids.subList(idx * 1000, Math.min(++idx * 1000, uids.size()))).execute(context)) {
                                    // Each returned row carries a uid and its DS_DEGREE. The
                                    // degree is written into that uid's DegreeTID in place, so lst
                                    // itself is updated. Uids the server does not return keep the
                                    // degree they already had.
                                    String cd_uid = DefRest.getString(e, "CD_UID");
                                    Product p = (Product) lst.find(new Function.P1<Product, Boolean>() {
                                        @Override
                                        public Boolean apply(Product candidate) {
                                            return ((Map<String, DegreeTID>) candidate.INFO).get(cd_uid) != null;
                                        }
                                    });

                                    if (p != null) {
                                        for (Map.Entry<String, DegreeTID> entry : ((Map<String, DegreeTID>) p.INFO).entrySet()) {
                                            if (StringUtils.equals(entry.getKey(), cd_uid)) {
                                                entry.getValue().DS_DEGREE = DefRest.getString(e, "DS_DEGREE");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // find main degree in packing lists
                            Map<String, Integer> degreeMaps = new HashMap<>();
                            // Flattens all entries into one list of degree strings. A null degree
                            // becomes "-1" so it can still be counted, while an empty string is
                            // kept as it is.
                            UsList<String> frequency = lst.selectMany(new Function.P1<Product, UsList<String>>() {
                                @Override
                                public UsList<String> apply(Product product) {
                                    UsList<String> tmp = new UsList<>();
                                    for (Map.Entry<String, DegreeTID> entry : ((Map<String, DegreeTID>) product.INFO).entrySet()) {
                                        tmp.add(entry.getValue().DS_DEGREE == null ? "-1" : entry.getValue().DS_DEGREE);
                                    }

                                    return tmp;
                                }
                            });

                            // Counts each distinct degree; a repeated value only rewrites the same
                            // key with the same count. Example: degrees 3, 3 and 4 give {3=2,
                            // 4=1}.
                            for (String e : frequency) {
                                Integer freq = Collections.frequency(frequency, e);
                                degreeMaps.put(e, freq);
                            }

                            // Collections.max throws NoSuchElementException on an empty
                            // collection, so at least one entry must exist by this point. The main
                            // degree is the first key with the top count in HashMap iteration
                            // order, so on a tie that order decides. If null degrees are the most
                            // common, main_degree becomes "-1".
                            final Integer max_freq = Collections.max(degreeMaps.values());
                            String main_degree = "";
                            for (Map.Entry<String, Integer> e : degreeMaps.entrySet()) {
                                if (e.getValue() != null && max_freq.intValue() == e.getValue().intValue()) {
                                    main_degree = e.getKey();
                                    break;
                                }
                            }

                            String final_main_degree = main_degree;
                            // Validation fails at the first entry whose degree is blank or differs
                            // from the main degree. The labelled break then leaves both loops at
                            // once.
                            boolean isValid = true;
                            loop:
                            for (Product p : (Iterable<Product>) lst) {
                                for (Map.Entry<String, DegreeTID> e : ((Map<String, DegreeTID>) p.INFO).entrySet()) {
                                    if (StringUtils.isBlank(e.getValue().DS_DEGREE) || !StringUtils.equals(final_main_degree, e.getValue().DS_DEGREE)) {
                                        isValid = false;
                                        break loop;
                                    }
                                }
                            }

                            if (!isValid) {
                                boolean isErrorCheck = _this.useOnSaveProdDegreeCheck();

                                // Only 32-character keys are reported. A blank degree gets the
                                // not-found message, and a degree that differs from the main one
                                // gets a message showing both degrees. Each reported entry becomes
                                // its own Product, carrying that single uid as its code and the
                                // message in INFO.
                                for (Product p : (Iterable<Product>) lst) {
                                    for (Map.Entry<String, DegreeTID> e : ((Map<String, DegreeTID>) p.INFO).entrySet()) {
                                        Product new_prod = new Product(p.style, p.color, p.size);
                                        final boolean isUid = e.getKey().length() == 32;
                                        if (StringUtils.isBlank(e.getValue().DS_DEGREE) && isUid) {
                                            // info 정의
                                            new_prod.INFO = context.getString(R.string.msg_not_found_production_order2);

                                        } else if (isErrorCheck && !StringUtils.equals(final_main_degree, e.getValue().DS_DEGREE) && isUid) {
                                            // info 정의 - 현재 생산 차수
                                            new_prod.INFO = context.getString(R.string.msg_product_wrong_degree_product) + "\n" + "[현재 생산 차수: " + final_main_degree + ", 다른 차수: " + e.getValue().DS_DEGREE + "]";
                                        }

                                        // Entries that received no message are left out of
                                        // diffList, and so is every key whose length is not 32.
                                        if (!StringUtils.isBlank((String) new_prod.INFO)) {
                                            new_prod.addCode(e.getKey());
                                            diffList.add(new_prod);
                                        }
                                    }
                                }

                                // When diffList is empty, for example when only non-32-character
                                // keys failed, the degree step does not block the save and the
                                // checks continue.
                                if (diffList.size() != 0) {
                                    // The failure list shows the product code and the message for
                                    // each entry on the error background. The dialog has no
                                    // negative button.
                                    UsDlgListView.build(context, new Action.P2<UsDlgListView, UsListView>() {
                                                @Override
                                                public void apply(UsDlgListView dialog, final UsListView view) {
                                                    view.setAdapter(new UsListView.OnAdapterInitialize() {
                                                        @Override
                                                        public void onInitialize(UsListAdapter adapter) {
                                                            adapter.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(120))
                                                                    .addHeader(DefHeader.DS_REMARK);
                                                        }
                                                    });

                                                    Row row;
                                                    for (Product p : diffList) {
                                                        row = view.newRow();
                                                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, p));
                                                        row.cell(DefHeader.DS_REMARK).setText((String) p.INFO);
                                                        row.setErrorBackgroundColor();
                                                    }

                                                    view.notifyDataSetChanged();
                                                }
                                            }).setTitle(context.getString(R.string.dlg_title_validate_fail) + "-" + context.getString(R.string.msg_more_than_one_production_order_detected))
                                            .removeNegativeButton()
                                            .show();
                                    return false;
                                }
                            }
                        }

                        // msg holds a failure from the solid check or the first assort step. It is
                        // shown only after the already-used check, so that query still runs even
                        // when the quantities are wrong.
                        String msg = null;
                        // solid qty check
                        if (_this.useSolidInformation() && StringUtils.equals(packingType, "S")) {
                            // A product fails when its qty differs from the number of uid entries
                            // it holds; for example, qty 10 with 9 entries.
                            Product p = (Product) lst.find(new Function.P1<Product, Boolean>() {
                                @Override
                                public Boolean apply(Product candidate) {
                                    return candidate.qty != ((Map<String, DegreeTID>) candidate.INFO).size();
                                }
                            });
                            if (p != null) {
                                msg = context.getString(R.string.msg_solid_product_qty_not_match);
                            }
                        }

                        // assort qty check
                        else if (_this.useAssortInformation() && StringUtils.equals(packingType, "A")) {
                            // 1. 상품별 수량체크
                            boolean isAssortWrongQty = lst.find(new Function.P1<Product, Boolean>() {
                                @Override
                                public Boolean apply(Product candidate) {
                                    return candidate.qty != ((Map<String, DegreeTID>) candidate.INFO).size();
                                }
                            }) != null;

                            // This first-step mismatch is stored in msg and shown later. The
                            // second-step failures below show their own dialog at once.
                            if (isAssortWrongQty) {
                                msg = context.getString(R.string.msg_assort_product_qty_not_match);
                            } else {
                                // 2. 아소트 세트별 수량체크
                                String final_msg = "";
                                // Each product's seq holds the pack count and set count as
                                // "pack/set". A seq without a slash, or with a non-numeric part,
                                // throws and ends validation with an error.
                                boolean isAssortWrongQtyOfProduct = false;
                                // qtBox holds the box count of the first product, and -1 means it
                                // is not set yet. Every later product must give the same count.
                                int qtBox = -1;
                                for (Product p : (Iterable<Product>) lst) {
                                    // check for set qty && pack qty match
                                    final Product global_product = p;
                                    final int qt_info = ((Map<String, DegreeTID>) global_product.INFO).size();
                                    // A product with no entries fails at once, and no
                                    // product-specific line is added to the message.
                                    if (qt_info == 0) {
                                        isAssortWrongQtyOfProduct = true;
                                        break;
                                    }

                                    final String packSet = global_product.seq, pack_cnt = packSet.split("/")[0], set_cnt = packSet.split("/")[1];
                                    if (qtBox == -1) {
                                        // The box count is entries / (pack * set), using integer
                                        // division. Example: seq "2/3" with 12 entries gives 12 /
                                        // 6 = 2 boxes.
                                        qtBox = (qt_info / (Integer.parseInt(pack_cnt) * Integer.parseInt(set_cnt)));
                                    } else {
                                        // A product with a different count fails. The message
                                        // shows the first product's box count and then this
                                        // product's count, for example 2 pack against 3 pack.
                                        if (qtBox != (qt_info / (Integer.parseInt(pack_cnt) * Integer.parseInt(set_cnt)))) {
                                            isAssortWrongQtyOfProduct = true;
                                            final_msg = "\n" + qtBox + "pack/[" + ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, p) + "]-" + (qt_info / (Integer.parseInt(pack_cnt) * Integer.parseInt(set_cnt))) + " pack";
                                            break;
                                        }
                                    }

                                    // The box count above truncates, so this remainder test
                                    // catches a partial box. For example, 13 entries with "2/3"
                                    // give 2 boxes but leave a remainder of 1, so they fail.
                                    if ((qt_info % (Integer.parseInt(pack_cnt) * Integer.parseInt(set_cnt))) != 0) {
                                        isAssortWrongQtyOfProduct = true;
                                        final_msg = "\n[" + ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, p) + "]" + context.getString(R.string.msg_assort_product_qty_not_match_of_product);
                                        break;
                                    } else {
                                        // check for other size qt validation
                                        if (lst.find(new Function.P1<Product, Boolean>() {
                                            @Override
                                            public Boolean apply(Product otherProduct) {
                                                // Compares per-set quantities across sizes: this
                                                // product's entries divided by its set count must
                                                // equal every other product's entries divided by
                                                // that product's set count. The product itself is
                                                // skipped by matching style, color and size.
                                                // Example: 12 entries with "2/3" give 4, and 8
                                                // entries with "2/2" also give 4, so they pass.
                                                if (StringUtils.equals(otherProduct.style, global_product.style) && StringUtils.equals(otherProduct.color, global_product.color) && StringUtils.equals(otherProduct.size, global_product.size)) {
                                                    return false;
                                                }

                                                final String other_set_cnt = otherProduct.seq.split("/")[1];
                                                return (qt_info / Integer.parseInt(set_cnt)) != (((Map<String, DegreeTID>) otherProduct.INFO).size() / Integer.parseInt(other_set_cnt));
                                            }
                                        }) != null) {
                                            isAssortWrongQtyOfProduct = true;
                                            final_msg = "\n[" + ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, p) + "]" + context.getString(R.string.msg_assort_product_qty_not_match_of_product_othersize);
                                            break;
                                        }
                                    }
                                }

                                // A second-step assort failure plays the fail sound, shows the
                                // base message plus any detail line, and returns false right away.
                                if (isAssortWrongQtyOfProduct) {
                                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                    UsMaterialDlgSimple.build(context)
                                            .setTitle(R.string.common_notify)
                                            .setMsg(context.getString(R.string.msg_assort_product_qty_not_match) + (StringUtils.isBlank(final_msg) ? "" : final_msg))
                                            .show();

                                    return false;
                                }
                            }
                        }

                        // already used check
                        if (!_this.isAvailableSaveSameUid()) {
                            // Runs only when saving the same uid twice is not allowed. If
                            // validateContainsNotUidsAtQuery returns false, validation returns
                            // false. The callback passed to it receives the used uids and strips
                            // them out of lst.
                            if (lst.validateContainsNotUidsAtQuery(context, R.string.msg_already_used, totalBox, new IFactPackingSQLiteHelper.UsedUidQueryListener(_this, lst, context, bill_cd_bill), new Action.P1<List<AlreadyUsedUidTuple>>() {
                                @Override
                                public void apply(List<AlreadyUsedUidTuple> usedUids) {
                                    for (AlreadyUsedUidTuple uid : usedUids) {
                                        Product prod = (Product) lst.find(new Function.P1<Product, Boolean>() {
                                            @Override
                                            public Boolean apply(Product candidate) {
                                                return ((Map<String, DegreeTID>) candidate.INFO).get(uid.CD_UID) != null;
                                            }
                                        });

                                        // A product whose only entry is a used uid is removed from
                                        // the list entirely. Otherwise only that uid key is
                                        // removed, so the product keeps its other uids.
                                        if (((Map<String, DegreeTID>) prod.INFO).size() == 1) {
                                            lst.remove(prod);
                                        } else {
                                            ((Map<String, DegreeTID>) prod.INFO).remove(uid.CD_UID);
                                        }
                                    }

                                    // The list view and the total are refreshed from lst after the
                                    // removals. The total is the sum of entry counts; for example,
                                    // products with 4, 2 and 5 entries give 11.
                                    listView.reDraw();

                                    totalBox.setTotal(lst.sum(new Function.P1<Product, Integer>() {
                                        @Override
                                        public Integer apply(Product product) {
                                            return ((Map<String, DegreeTID>) product.INFO).size();
                                        }
                                    }));
                                }
                            }) == false) {
                                return false;
                            }
                        }

                        // Shows the solid or first-step assort message stored earlier, with the
                        // fail sound.
                        if (!StringUtils.isBlank(msg)) {
                            ScannerHelper.playSound(SoundHelper.Type.FAIL);
                            UsMaterialDlgSimple.build(context).setTitle(R.string.common_notify).setMsg(msg).show();
                            return false;

                        }
                        else if (_this.isSolidBoxQtyValidate() && !passQtyValidate) {
                            // 솔리드박스는 단일 상품만 저장처리가 가능함
                            if (lst.size() > 1) {
                                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                UsMaterialDlgSimple.build(context).setTitle(R.string.common_notify).setMsg(context.getString(R.string.msg_solid_box_config_error)).show();
                                return false;
                            }

                            // Only a single product reaches this line, and its style, color and
                            // size are used to query the configured solid quantity. Passing
                            // passQtyValidate as true skips this whole block.
                            Product prod = (Product) lst.get(0);
                            JsonObject data = DefStaticQueryService.FACT_PACKING_REGIST.boxSolidQtyValidate(prod.style, prod.color, prod.size).execute(context);
                            // A blank CD_STYLE in the response means no configuration exists for
                            // the product, which fails the save.
                            if (StringUtils.isBlank(DefRest.getString(data, "CD_STYLE"))) {
                                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                UsMaterialDlgSimple.build(context).setTitle(R.string.common_notify).setMsg(context.getString(R.string.msg_solid_qty_information_notfound)).show();
                                return false;

                            } else {
                                int qt_config = DefRest.getInt(data, "QT_SOLID");
                                // A configured value of zero or less turns the check off.
                                // Otherwise fewer entries than QT_SOLID fail and more are
                                // accepted: QT_SOLID 20 with 18 uids fails, and with 22 passes.
                                // This dialog plays no sound, and the non-blank msg makes the
                                // final line return false.
                                if (qt_config > 0 && ((Map<String, DegreeTID>) prod.INFO).size() < qt_config) {
                                    msg = context.getString(R.string.msg_solid_product_qty_not_match) + "\n" + String.format("[%s: %s pcs]", context.getString(R.string.common_qt_config), qt_config);
                                    UsMaterialDlgSimple.build(context).setTitle(R.string.common_notify).setMsg(msg).show();
                                }
                            }
                        }

                        // True only when no check set msg. The other failures have already
                        // returned false directly.
                        return StringUtils.isBlank(msg);
                    }
                })
                .compose(RxUtil.applyScheduler())
                .subscribe(new IFactPackingSQLiteHelper.SaveOnValidObserver(_this, context));
    }

    /**
     * Turns the product list into one PackingDetail per uid entry, copying the master's keys,
     * dates and order number plus the style, color, size, degree and TID. It then writes them to
     * the local database, and callback runs only after all three database steps complete.
     */
    public static void onSave(IFactPackingSQLiteHelper _this, Context context, PackingMaster master, ProductList lst, Action.P0 callback) {
        FactoryDao dao = WorkDatabase.getWorkDatabase(context, null).factoryDao();
        List<PackingDetail> details = new ArrayList<>();

        // Example: two products holding 3 and 2 uids give 5 detail rows, all sharing the master's
        // DT_BILL and CD_BILL.
        for (Product p : (Iterable<Product>) lst) {
            for (Map.Entry<String, DegreeTID> e : ((Map<String, DegreeTID>) p.INFO).entrySet()) {
                PackingDetail detail = new PackingDetail();
                detail.DT_BILL = master.DT_BILL;
                detail.CD_BILL = master.CD_BILL;
                detail.DT_ENTER = master.DT_ENTER;
                detail.NO_ORDER = master.NO_ORDER;
                detail.CD_STYLE = p.style;
                detail.DS_DEGREE = e.getValue().DS_DEGREE;
                detail.CD_COLOR = p.color;
                detail.CD_SIZE = p.size;
                detail.CD_UID = e.getKey();
                detail.DS_TID = e.getValue().DS_TID;

                details.add(detail);
            }
        }

        // replace the master, then insert master and details
        Observable.concat(
                        Observable.fromCallable(() -> {
                            // concat subscribes to each source only after the previous one
                            // completes. So the delete by DT_BILL and CD_BILL finishes before the
                            // new master and details are inserted, and a failure in any step stops
                            // the remaining steps and reaches onError.
                            dao.packingDeleteMaster(new PackingMaster(master.DT_BILL, master.CD_BILL));
                            // RxJava's fromCallable does not accept a null result, so an empty
                            // Observable is returned as a throwaway item that onNext ignores.
                            return Observable.empty();
                        }).compose(RxUtil.applyScheduler()),
                        Observable.fromCallable(() -> dao.packingInsertMaster(master)).compose(RxUtil.applyScheduler()),
                        Observable.fromCallable(() -> dao.packingInsertDetail(details)).compose(RxUtil.applyScheduler()))
                .compose(RxUtil.applyScheduler())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        // A database error plays the fail sound and shows the exception's toString
                        // text, and callback is not called.
                        UsMaterialDlgSimple.build(context).setTitle(R.string.common_notify).setMsg(e.toString()).show();
                    }

                    @Override
                    public void onComplete() {
                        callback.apply();
                    }
                });
    }

    /**
     * Deletes the local master identified only by its date and box number. The callback runs on
     * success, and an error is shown in a dialog as in onSave.
     */
    public static void onDelete(IFactPackingSQLiteHelper _this, Context context, String dtBill, String cdBill, Action.P0 callback) {
        FactoryDao dao = WorkDatabase.getWorkDatabase(context, null).factoryDao();
        PackingMaster master = new PackingMaster();
        master.DT_BILL = dtBill;
        master.CD_BILL = cdBill;

        Observable.fromCallable(() -> {
                    dao.packingDeleteMaster(master);
                    return Observable.empty();
                })
                .compose(RxUtil.applyScheduler())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        UsMaterialDlgSimple.build(context).setTitle(R.string.common_notify).setMsg(e.toString()).show();
                    }

                    @Override
                    public void onComplete() {
                        callback.apply();
                    }
                });
    }

    /**
     * Reports the FormListener type, the same type onFormListenerIsInstanceOf tests for.
     */
    public static Class getDefaultFormListenerClass(IFactPackingSQLiteHelper _this) {
        return IFactPackingSQLiteHelper.FormListener.class;
    }

    /**
     * Returns an anonymous subclass with an empty body, so each FormListener member keeps its
     * inherited behaviour.
     */
    public static IFactPackingSQLiteHelper.FormListener getDefaultInstatnt_2(IFactPackingSQLiteHelper _this) {
        return new IFactPackingSQLiteHelper.FormListener() {
        };
    }

    public static boolean onFormListenerIsInstanceOf(IFactPackingSQLiteHelper _this, DefaultFormListener listener) {
        return listener instanceof IFactPackingSQLiteHelper.FormListener;
    }

    /**
     * Registers a new TransStyleBoxSearchListener with ProjectManager on each call, then reads the
     * status of one bill. This DAO method takes EQUIP_NUM before CD_USER, the reverse of the order
     * packingTransList uses.
     */
    public static TransStatus getTransStatus(IFactPackingSQLiteHelper _this, Context context, WorkDatabase db, String dtBill, String cdBill) {
        ProjectManager.addDefaultFormListener(new IFactPackingSQLiteHelper.TransStyleBoxSearchListener(_this));

        return db.factoryDao().getPackingTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, dtBill, cdBill);
    }

    /**
     * Defines the transmit list columns. DT_TARGET is shown only when warehouse entry is enabled.
     */
    public static void onTransPopupListAdapterInitialize(IFactPackingSQLiteHelper _this, final Context context, UsListAdapter adapter, Boolean retrieveOnline) {
        // TP_ASSORT displays "Y" when the cell text is "A" and "N" for any other text, blank
        // included. TEMP1 to TEMP3 are hidden and hold the order number, assort code and box type,
        // which onPreSendExecLocalDatabase and onOnlineCancelButtonClicked read back.
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_packing))
                .addHeader(DefHeader.DT_TARGET, Properties.build().setTitleRes(R.string.common_incoming_plan_date).setVisible(_this.useWarehouseEnter()))
                .addHeader(DefHeader.CD_BILL,
                        Properties.build()
                                .setTitleRes(R.string.header_cd_boxno)
                                .setWidth(220).setGravity(Gravity.CENTER))

                .addHeader(DefHeader.TP_ASSORT, Properties.build()
                        .setTitleRes(R.string.common_tp_assort)
                        .setTextReplaceListener((row, header) -> !StringUtils.isBlank(row.cell(DefHeader.TP_ASSORT).getText()) && row.cell(DefHeader.TP_ASSORT).getText().equals("A") ? "Y" : "N"))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                .addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP3, Properties.build().setVisible(false));
    }

    /**
     * Returns the server request for the date and search word; onSuccessOnlineRedraw draws its
     * result.
     */
    public static Observable getOnlineRequestRedraw(IFactPackingSQLiteHelper _this, Context context, UsListView listView, String queryDate, String queryWord) {
        return RxDataManager.getInstance().fact_packing_getFactPackingTransList(queryDate, queryWord);
    }

    /**
     * Adds to listView only the unsent local works (YN_TRANS "N") that match the date and word,
     * marking each row "N". When nothing matches it returns false and leaves the list untouched.
     */
    public static boolean getLocalRequestRedraw(IFactPackingSQLiteHelper _this, Context context, WorkDatabase localDb, UsListView listView, String queryDate, String queryWord) {
        List<PackingTrans> lst = localDb.factoryDao().packingTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", queryDate, queryWord, "N");
        if (lst.size() == 0) {
            return false;
        }

        Row newRow;
        for (PackingTrans e : lst) {
            newRow = listView.newRow();
            newRow.cell(DefHeader.YN_TRANS).setText("N");
            newRow.cell(DefHeader.DT_BILL).setText(e.DT_BILL);
            newRow.cell(DefHeader.DT_TARGET).setText(e.DT_ENTER);
            newRow.cell(DefHeader.CD_BILL).setText(e.CD_BILL);
            // The stored TP_ASSORT is shown as it is, while the online path blanks "N".
            newRow.cell(DefHeader.TP_ASSORT).setText(e.TP_ASSORT);
            newRow.cell(DefHeader.QT).setIntText(e.QTY);
            newRow.cell(DefHeader.CD_PROD).setText(e.DS_STYLE);
            newRow.cell(DefHeader.DT_TRANS).setText(e.DT_TRANS);
            newRow.cell(DefHeader.DS_TRANS).setText(e.DS_TRANS);
            // The hidden columns keep the values needed later to rebuild the bill from the row.
            newRow.cell(DefHeader.TEMP1).setText(e.NO_ORDER);
            newRow.cell(DefHeader.TEMP2).setText(e.CD_ASSORT);
            newRow.cell(DefHeader.TEMP3).setText(e.TP_BOX);
        }

        return true;
    }

    /**
     * Rows from the server are marked "Y", and a result that is not a UsList adds no rows.
     */
    public static void onSuccessOnlineRedraw(IFactPackingSQLiteHelper _this, Context context, UsListView listView, Object result) {
        if (result instanceof UsList) {
            UsList<PackingBill> bills = (UsList<PackingBill>) result;

            Row newRow;
            for (final PackingBill e : bills) {
                newRow = listView.newRow();
                newRow.cell(DefHeader.YN_TRANS).setText("Y");
                newRow.cell(DefHeader.DT_BILL).setText(e.DT_BILL);
                newRow.cell(DefHeader.DT_TARGET).setText(e.DT_ENTER);
                newRow.cell(DefHeader.CD_BILL).setText(e.CD_BILL);
                // A server value of "N" becomes blank, which the TP_ASSORT replace listener still
                // renders as "N".
                newRow.cell(DefHeader.TP_ASSORT).setText(StringUtils.equals(e.TP_ASSORT, "N") ? "" : e.TP_ASSORT);
                newRow.cell(DefHeader.QT).setIntText(e.QTY);
                newRow.cell(DefHeader.CD_PROD).setText(e.CD_PROD);
                newRow.cell(DefHeader.DT_TRANS).setText(e.DT_TRANS);
                newRow.cell(DefHeader.DS_TRANS).setText(e.DS_TRANS);
                newRow.cell(DefHeader.TEMP1).setText(e.NO_ORDER);
                newRow.cell(DefHeader.TEMP2).setText(e.CD_ASSORT);
                newRow.cell(DefHeader.TEMP3).setText(e.TP_BOX);
            }
        }
    }

    /**
     * Deletes the selected masters by date and box number in one DAO call. It reports success only
     * when the affected count equals the number of rows; for example, 3 rows with 2 deleted give
     * false.
     */
    public static boolean onLocalDeleteButtonClicked(IFactPackingSQLiteHelper _this, WorkDatabase db, RowList rows) {
        List<PackingMaster> lst = new ArrayList<>();
        for (Row row : rows) {
            lst.add(new PackingMaster(row.cell(DefHeader.DT_BILL).getText(), row.cell(DefHeader.CD_BILL).getText()));
        }

        int cnt = db.factoryDao().packingDeleteMasters(lst);

        Log.d(_this.getClass().getSimpleName(), "effected -> " + cnt);
        return cnt == rows.size();
    }

    /**
     * Builds one PackingBill per selected row from its visible and hidden cells. It then groups
     * that bill's local details into Sdcs entries by style, degree, color and size, and each entry
     * holds its distinct uids with the TID as INFO.
     */
    public static Object onPreSendExecLocalDatabase(IFactPackingSQLiteHelper _this, Context context, WorkDatabase db, RowList rows, boolean retrieveOnline) {
        UsList<PackingBill> lst = new UsList<>();
        FactoryDao dao = WorkDatabase.getWorkDatabase(context, null).factoryDao();

        for (Row r : rows) {
            String dt_bill = r.cell(DefHeader.DT_BILL).getText(),
                    dt_target = r.cell(DefHeader.DT_TARGET).getText(),
                    cd_bill = r.cell(DefHeader.CD_BILL).getText(),
                    tp_assort = r.cell(DefHeader.TP_ASSORT).getText(),
                    no_order = r.cell(DefHeader.TEMP1).getText(),
                    cd_assort = r.cell(DefHeader.TEMP2).getText(),
                    tp_box = r.cell(DefHeader.TEMP3).getText();

            // INFO starts as an empty Sdcs list, which the detail loop below fills.
            PackingBill bill = new PackingBill(new UsList<Sdcs>());
            bill.DT_BILL = dt_bill;
            bill.CD_BILL = cd_bill;
            bill.DT_ENTER = dt_target;
            bill.TP_ASSORT = tp_assort;
            bill.CD_ASSORT = cd_assort;
            bill.NO_ORDER = no_order;
            bill.TP_BOX = tp_box;

            // Details are read with the current company, department, customer, user and device,
            // plus the row's date and box number.
            List<PackingDetail> details = dao.packingDetails(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, dt_bill, cd_bill);
            for (PackingDetail d : details) {
                Sdcs sdcs = new Sdcs(d.CD_STYLE, d.DS_DEGREE, d.CD_COLOR, d.CD_SIZE);
                final Sdcs global_sdcs = sdcs;
                // An existing group is reused only when all four keys match. Example: details
                // (A,1,RED,M,u1), (A,1,RED,M,u2) and (A,2,RED,M,u3) give two groups, the first
                // holding u1 and u2.
                Sdcs exist = ((UsList<Sdcs>) bill.INFO).find(new Function.P1<Sdcs, Boolean>() {
                    @Override
                    public Boolean apply(Sdcs candidate) {
                        return StringUtils.equals(candidate.CD_STYLE, global_sdcs.CD_STYLE) &&
                                StringUtils.equals(candidate.DS_DEGREE, global_sdcs.DS_DEGREE) &&
                                StringUtils.equals(candidate.CD_COLOR, global_sdcs.CD_COLOR) &&
                                StringUtils.equals(candidate.CD_SIZE, global_sdcs.CD_SIZE);
                    }
                });

                if (exist == null) {
                    // A new group gets an empty uid list before it is added to the bill, so the
                    // contains check below never sees a null list.
                    sdcs.INFO = new UsList<Uid>();
                    ((UsList<Sdcs>) bill.INFO).add(sdcs);

                } else {
                    sdcs = exist;
                }

                // A uid already in the group is skipped, so repeated detail rows do not add it
                // twice.
                if (!((UsList<Uid>) sdcs.INFO).contains(new Function.P1<Uid, Boolean>() {
                    @Override
                    public Boolean apply(Uid candidate) {
                        return candidate.CD_UID.equals(d.CD_UID);
                    }
                })) {
                    Uid uid = new Uid();
                    uid.CD_UID = d.CD_UID;
                    uid.INFO = d.DS_TID;

                    ((UsList<Uid>) sdcs.INFO).add(uid);
                }
            }

            lst.add(bill);
        }

        return lst;
    }

    /**
     * Sends the bills built by onPreSendExecLocalDatabase, so data must be a UsList.
     */
    public static Observable onSendButtonClicked(IFactPackingSQLiteHelper _this, Context context, Object data, final boolean retrieveOnline) {
        return RxDataManager.getInstance().fact_packingTrans((UsList) data);
    }

    /**
     * Handles the server reply to a send. Only an ApplyBill result is processed, and anything else
     * returns false.
     */
    public static boolean onSendResult(IFactPackingSQLiteHelper _this, final Context context, final WorkDatabase db, Object result, boolean retrieveOnline) {
        // apply bill model
        if (result instanceof ApplyBill) {
            FactoryDao dao = WorkDatabase.getWorkDatabase(context, null).factoryDao();
            ApplyBill applyBill = (ApplyBill) result;
            final UsList<PackingBill> bills = (UsList<PackingBill>) applyBill.INFO;
            // errExist starts as true when the overall apply failed, even if each bill then
            // reports success.
            boolean errExist = !applyBill.YN_APPLY;
            int total = bills.size(),
                    failCnt = 0,
                    successCnt = 0;

            UsList<PackingMaster> updateMsts = new UsList<>();

            for (PackingBill bill : bills) {
                PackingMaster master = new PackingMaster();
                master.DT_BILL = bill.DT_BILL;
                master.CD_BILL = bill.CD_BILL;
                master.DT_ENTER = bill.DT_ENTER;
                master.NO_ORDER = bill.NO_ORDER;
                master.TP_ASSORT = bill.TP_ASSORT;
                master.TP_BOX = bill.TP_BOX;
                master.CD_ASSORT = bill.CD_ASSORT;
                // Each bill's own YN_APPLY sets the local YN_TRANS to "Y" or "N" and counts as one
                // success or one failure. DS_TRANS and DT_TRANS are copied from the returned bill.
                master.YN_TRANS = ((Info_TransProducts) bill.INFO).YN_APPLY ? "Y" : "N";
                master.DS_TRANS = bill.DS_TRANS;
                master.DT_TRANS = bill.DT_TRANS;

                if (((Info_TransProducts) bill.INFO).YN_APPLY == false) {
                    failCnt++;
                    errExist = true;
                } else {
                    successCnt++;
                }

                updateMsts.add(master);
            }

            // 반영결과 local master update
            ((MenuActivity) context).addObserverDisposable(
                    Observable.fromCallable(() -> dao.packingUpdateMasters(updateMsts))
                            .compose(RxUtil.applyScheduler())
                            .subscribe()
            );

            // The master update above is started and not awaited. The return value depends only on
            // errExist: false with any error, true otherwise.
            if (errExist) {
                UsDlgListView.build(context, new Action.P2<UsDlgListView, UsListView>() {
                            @Override
                            public void apply(UsDlgListView dialog, UsListView listView) {
                                // The dialog gets a second list below the bill list. It takes the
                                // full width and, with height 0 and weight 1, shares the remaining
                                // height.
                                UsListView other = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                                // The width is MATCH_PARENT. A height of 0 with weight 1
                                // makes the bottom list share the remaining height.
                                other.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)));

                                other.setAdapter(new UsListView.OnAdapterInitialize() {
                                    @Override
                                    public void onInitialize(UsListAdapter adapter) {
                                        adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START))
                                                .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(200));
                                    }
                                });

                                // listview
                                listView.setAdapter(new UsListView.OnAdapterInitialize() {
                                    @Override
                                    public void onInitialize(UsListAdapter adapter) {
                                        adapter.addHeader(DefHeader.DT_BILL)
                                                .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.form_def_shop_return_regist_cd_bill).setWidth(220))
                                                .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START))
                                                .setOnRowSelctedChangeListener(new UsListAdapter.OnRowSelctedChangeListener() {
                                                    @Override
                                                    public void onRowSelctedChange(Row previous, Row selected) {
                                                        // The detail list is cleared on each selection so it
                                                        // shows only the selected bill's product remarks and
                                                        // product text.
                                                        other.clear();
                                                        PackingBill bill = (PackingBill) selected.getTag();
                                                        Row other_new_row;
                                                        for (Ds_Product prod : (Iterable<Ds_Product>) ((Info_TransProducts) bill.INFO).PRODUCTS) {
                                                            other_new_row = other.newRow();
                                                            other_new_row.cell(DefHeader.DS_REMARK).setText(((Info_Remark) prod.INFO).DS_REMARK);
                                                            other_new_row.cell(DefHeader.CD_PROD).setText(prod.DS_PRODUCT);
                                                        }
                                                        other.notifyDataSetChanged();
                                                    }
                                                }).isSelectRow(true);
                                    }
                                });

                                // row
                                Row row;
                                // The dialog title shows the total, success and failure counts;
                                // for example, 5 bills with 2 failures show 5, 3 and 2.
                                for (PackingBill bill : bills) {
                                    row = listView.newRow();
                                    row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                                    row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                                    row.cell(DefHeader.DS_TRANS).setText(((Info_TransProducts) bill.INFO).DS_REMARK);
                                    row.setTag(bill);

                                    // Each bill row is coloured by its own result, so successful
                                    // bills in a failed batch still show as successful.
                                    if (((Info_TransProducts) bill.INFO).YN_APPLY) {
                                        row.setSuccessBackgroundColor();
                                    } else {
                                        row.setErrorBackgroundColor();
                                    }
                                }

                                listView.notifyDataSetChanged();
                            }
                        }).setTitle(context.getString(R.string.dlg_title_trans_result) + " [총박스: " + total + ", 성공: " + successCnt + ", 실패: " + failCnt + "]")
                        .removeNegativeButton()
                        .show();

                return false;

            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds key-only PackingBill objects from the selected rows, including the hidden TEMP
     * columns, and returns the server delete request.
     */
    public static Observable onOnlineCancelButtonClicked(IFactPackingSQLiteHelper _this, Context context, RowList rows) {
        UsList<PackingBill> lst = new UsList<>();

        PackingBill bill;
        for (Row row : rows) {
            bill = new PackingBill();
            bill.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
            bill.DT_ENTER = row.cell(DefHeader.DT_TARGET).getText();
            bill.CD_BILL = row.cell(DefHeader.CD_BILL).getText();
            bill.TP_ASSORT = row.cell(DefHeader.TP_ASSORT).getText();
            bill.NO_ORDER = row.cell(DefHeader.TEMP1).getText();
            bill.CD_ASSORT = row.cell(DefHeader.TEMP2).getText();
            bill.TP_BOX = row.cell(DefHeader.TEMP3).getText();

            lst.add(bill);
        }

        return RxDataManager.getInstance().fact_packingDelete(lst);
    }

    /**
     * Processes the delete reply. A UsList result updates each local master, and anything else
     * returns false.
     */
    public static boolean onCancelResult(IFactPackingSQLiteHelper _this, final Context context, final WorkDatabase db, Object result) {
        // apply model
        if (result instanceof UsList) {
            final UsList<PackingBill> bills = (UsList<PackingBill>) result;

            UsList<PackingMaster> updateMsts = new UsList<>();
            boolean errExist = false;

            for (PackingBill e : bills) {

                PackingMaster master = new PackingMaster();
                master.DT_BILL = e.DT_BILL;
                master.CD_BILL = e.CD_BILL;
                master.DT_ENTER = e.DT_ENTER;
                master.NO_ORDER = e.NO_ORDER;
                master.TP_ASSORT = e.TP_ASSORT;
                master.TP_BOX = e.TP_BOX;
                master.CD_ASSORT = e.CD_ASSORT;
                // The flag is inverted here: a successful cancel sets YN_TRANS to "N", marking the
                // box unsent again, and a failed one keeps "Y". DS_TRANS takes the server message
                // and DT_TRANS is cleared.
                master.YN_TRANS = ((Info_Apply) e.INFO).YN_APPLY ? "N" : "Y";
                master.DS_TRANS = ((Info_Apply) e.INFO).DS_MSG;
                master.DT_TRANS = "";

                if (((Info_Apply) e.INFO).YN_APPLY == false) {
                    errExist = true;
                }

                updateMsts.add(master);
            }

            // 반영결과 local master update
            ((MenuActivity) context).addObserverDisposable(
                    Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null).factoryDao().packingUpdateMasters(updateMsts))
                            .compose(RxUtil.applyScheduler())
                            .subscribe());

            // Any failed bill opens a result dialog and the method returns false; if every bill
            // succeeded it returns true. The local update runs in the background either way.
            if (errExist) {
                UsDlgListView.build(context, new Action.P2<UsDlgListView, UsListView>() {
                            @Override
                            public void apply(UsDlgListView dialog, UsListView listView) {
                                listView.setAdapter(new UsListView.OnAdapterInitialize() {
                                    @Override
                                    public void onInitialize(UsListAdapter adapter) {
                                        adapter.addHeader(DefHeader.DT_BILL)
                                                .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.form_def_shop_return_regist_cd_bill).setWidth(220))
                                                .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START));
                                    }
                                });

                                for (PackingBill e : bills) {
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.DT_BILL).setText(e.DT_BILL);
                                    row.cell(DefHeader.CD_BILL).setText(e.CD_BILL);
                                    row.cell(DefHeader.DS_REMARK).setText(((Info_Apply) e.INFO).DS_MSG);

                                    if (((Info_Apply) e.INFO).YN_APPLY) {
                                        row.setSuccessBackgroundColor();
                                    } else {
                                        row.setErrorBackgroundColor();
                                    }
                                }
                            }
                        }).setTitle(R.string.dlg_title_delete_result)
                        .removeNegativeButton()
                        .show();

                return false;

            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects every local work for the bill, whatever its send status ("%" as the last filter),
     * into a CheckOnlineWork named by getBusinessName. Here the Bill's YN_RFID field carries the
     * local transmit flag and is true when YN_TRANS is "Y".
     */
    public static CheckOnlineWork onGetOnlineWorkCheckBills(IFactPackingSQLiteHelper _this, Context context, WorkDatabase db, String dtBill, String cdBill) {
        CheckOnlineWork check = new CheckOnlineWork(_this.getBusinessName());

        FactoryDao dao = db.factoryDao();
        List<PackingTrans> lst = dao.packingTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", dtBill, cdBill, "%");
        Bill bill;

        for (PackingTrans m : lst) {
            bill = new Bill();
            bill.DT_BILL = m.DT_BILL;
            bill.CD_BILL = m.CD_BILL;
            bill.CD_CUSTOMER = DefSetting.CD_CUSTOMER;
            bill.YN_RFID = StringUtils.equals(m.YN_TRANS, "Y") ? true : false;

            check.LOCAL_BILLS.add(bill);
        }

        return check;
    }

    /**
     * For each local bill also found online by date and box number, a differing flag appends a
     * line to dst's result text. It then updates the local master with the local bill's flag, the
     * current time in yyyyMMdd_HHmmss form and the same message. Bills not found online are left
     * alone, and dst is returned.
     */
    public static WorkCheckItem onApplyOnlineWorkCheck(IFactPackingSQLiteHelper _this, Context context, WorkDatabase db, CheckOnlineWork localCheck, WorkCheckItem dst, CheckOnlineWork onlineCheck) {
        FactoryDao dao = db.factoryDao();
        String tmpMsg = null;

        for (final Bill e : localCheck.LOCAL_BILLS) {

            Bill found = onlineCheck.LOCAL_BILLS.find(new Function.P1<Bill, Boolean>() {
                @Override
                public Boolean apply(Bill candidate) {
                    return StringUtils.equals(candidate.DT_BILL, e.DT_BILL) && StringUtils.equals(candidate.CD_BILL, e.CD_BILL);
                }
            });

            if (found != null) {
                if (e.YN_RFID != found.YN_RFID) {
                    // The message text is chosen from the local bill's flag alone.
                    tmpMsg = e.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                    dst.setDsResult((StringUtils.isBlank(dst.getDsResult()) ? "" : dst.getDsResult() + "\n") + "작업일: " + e.DT_BILL + ", 작업번호: " + e.CD_BILL + " >> " + tmpMsg);
                    dao.updateFactPackingMst(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, e.DT_BILL, e.CD_BILL, e.YN_RFID ? "Y" : "N",
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"), tmpMsg);
                }
            }
        }

        return dst;
    }

    /**
     * Deletes old local data synchronously on the caller's thread, in this order: targets, then
     * details, then masters. A null ynTrans passes "%" to all three calls, true passes "Y" and
     * false passes "N".
     */
    public static void onDeleteLocalOldDatas(IFactPackingSQLiteHelper _this, WorkDatabase db, String removeDateSeconds, Boolean ynTrans) {
        FactoryDao dao = db.factoryDao();
        dao.onOldDataDeleteTargets(removeDateSeconds, ynTrans == null ? "%" : ynTrans ? "Y" : "N");
        dao.onOldDataDeleteDetails(removeDateSeconds, ynTrans == null ? "%" : ynTrans ? "Y" : "N");
        dao.onOldDataDeleteMasters(removeDateSeconds, ynTrans == null ? "%" : ynTrans ? "Y" : "N");
    }

    /**
     * Used as the name of the CheckOnlineWork built in onGetOnlineWorkCheckBills.
     */
    public static String getBusinessName(IFactPackingSQLiteHelper _this) {
        return "FACT_DELIVERY";
    }

    /**
     * String resource used as the title of this work.
     */
    public static int getWorkNameRes(IFactPackingSQLiteHelper _this) {
        return R.string.scanner_option_title_fact_packing_regist;
    }
}
