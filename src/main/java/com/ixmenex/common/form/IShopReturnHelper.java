/*
 * Implements the shop-return work type through default interface methods. These methods list
 * return bills from the local Room database or from the server, package the selected local bills
 * for transmission, write send and cancel results back to the local masters, reconcile local
 * transmission flags against a server check, and purge old data. Rows in a UsListView carry the
 * bill keys in hidden columns, so the headers set in onTransPopupListAdapterInitialize must match
 * the cells that the redraw, send and cancel hooks read and write. getTransStatus registers a
 * TransPopupSearchListener, which adds a total field, a box-number field and a return-type
 * dropdown to the popup and reruns the search through LocalSearchObserver or ServerSearchObserver.
 * The send and cancel result hooks start their local updates without waiting for them, so the
 * boolean they return reflects only the server result.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopReturnMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopReturnWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.domain.WorkType;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_TargetListQty;
import com.ixmenex.common.model.ShopReturn;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shop-return form. The default hooks below hold its behaviour.
 */
public interface IShopReturnHelper extends OnlineCheckableLocalWork, DefaultForm<IShopReturnHelper.FormListener> {
    /**
     * Each call builds a new PlainFormListener that holds only this helper and overrides none of
     * the listener hooks.
     */
    default FormListener getDefaultInstatnt() {
        return new PlainFormListener(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        // Delegates to getDefaultInstatnt, so both entry points return the same kind of listener.
        return getDefaultInstatnt();
    }

    default AppMenuOptions boxLength() {
        // Narrows the stored menu options to the MOB_S group, then picks the MOB_S0023 entry. The
        // result is null when that option is not stored, so callers must check for null before
        // reading its values.
        UsList<AppMenuOptions> menuLists = DefPref.APP_MENU_OPTIONS.get().findAll(item -> StringUtils.startsWith(item.CD_OPTION, "MOB_S"));
        return menuLists.find(item -> StringUtils.equals(item.CD_OPTION, "MOB_S0023"));
    }

    default AppMenuOptions readNonTarget() {
        // Works the same way as boxLength but picks MOB_S0024, and is also null when the option is
        // absent.
        UsList<AppMenuOptions> menuLists = DefPref.APP_MENU_OPTIONS.get().findAll(item -> StringUtils.startsWith(item.CD_OPTION, "MOB_S"));
        return menuLists.find(item -> StringUtils.equals(item.CD_OPTION, "MOB_S0024"));
    }

    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IShopReturnHelper.FormListener.class;
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener dfl) {
        return dfl instanceof IShopReturnHelper.FormListener;
    }

    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        // Registers a new search listener bound to this database and context on every call, before
        // the counts are read. The popup's extra fields and the re-search behaviour come from this
        // listener.
        ProjectManager.addDefaultFormListener(new TransPopupSearchListener(this, workDatabase, context));

        // Counts are scoped to the current company, department, customer, device and user over the
        // given date range.
        return workDatabase.shopDao().getReturnTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, fromDate, toDate);
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean YN_TRANS) {
        // Header order fixes the column layout. DT_ORDER, CD_ORDERBILL, TP_WORK, TEMP1, TEMP2 and
        // QT_STOCK are hidden but still filled, because the send and cancel hooks read the order
        // keys and return type back from those cells.
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_return))
                .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(130))
                .addHeader(DefHeader.DT_ORDER, Properties.build().setVisible(false))
                .addHeader(DefHeader.CD_ORDERBILL, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_ORDER, Properties.build().setTitleRes(R.string.common_return_order2).setWidth(180))
                .addHeader(DefHeader.TP_WORK, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_tp).setWidth(80))
                .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))
                .addHeader(DefHeader.QT_STOCK, Properties.build().setVisible(false))
                .addHeader(DefHeader.QT)
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .isHaveFooter(true);
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String fromDate, String toDate) {
        // Passes "%" for the box number and the return type so that every bill in the date range
        // is returned. setSearchData replaces these with the popup's filters.
        return RxDataManager.getInstance().shop_return_getTransList(fromDate, toDate, "%", "%");
    }

    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView listView, String fromDate, String toDate) {
        // The final "N" limits the list to bills not yet transmitted, and the two "%" arguments
        // leave the box number and type unfiltered.
        List<ShopReturnWorkBill> shopReturnWorkBills = workDatabase.shopDao().getReturnTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER,
                DefSetting.EQUIP_NUM, "%", "%", fromDate, toDate, "N");

        // Returning false on an empty result lets the caller treat the local list as having
        // nothing to show.
        if(shopReturnWorkBills.size() == 0)
            return false;

        // Fills one row per work bill, with the same cell mapping that LocalSearchObserver uses.
        // Both places must change together if a column is added.
        for(ShopReturnWorkBill bill : shopReturnWorkBills) {
            Row row = listView.newRow();
            row.cell(DefHeader.DT_BILL).setText(bill.DT_RETURN);
            row.cell(DefHeader.CD_BILL).setText(bill.CD_RETURN);
            row.cell(DefHeader.DT_ORDER).setText(bill.DT_ORDER);
            row.cell(DefHeader.CD_ORDERBILL).setText(bill.CD_ORDER);
            row.cell(DefHeader.DS_ORDER).setText(bill.DS_ORDER);
            row.cell(DefHeader.TP_WORK).setText(bill.TP_RETURN);
            // TP_RETURN2 is stored as "code-name": the name goes to TEMP0, the code to TEMP1
            row.cell(DefHeader.TEMP0).setText(StringUtils.isBlank(bill.TP_RETURN2)||StringUtils.split(bill.TP_RETURN2,"-").length < 2 ? "" : StringUtils.split(bill.TP_RETURN2,"-")[1]);
            row.cell(DefHeader.TEMP1).setText(StringUtils.isBlank(bill.TP_RETURN2)||StringUtils.split(bill.TP_RETURN2,"-").length < 2 ? "" : StringUtils.split(bill.TP_RETURN2,"-")[0]);
            // TEMP2 takes TP_RETURN3 as stored, with no splitting.
            row.cell(DefHeader.TEMP2).setText(bill.TP_RETURN3);
            row.cell(DefHeader.QT_STOCK).setIntText(bill.QT_STOCK);
            row.cell(DefHeader.QT).setIntText(bill.QTY);
            row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
        }

        return true;
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView listView, Object response) {
        // Any response that is not a JsonArray is ignored and leaves the list unchanged.
        if(response instanceof JsonArray) {
            for(JsonElement item : (JsonArray)response) {
                Row row = listView.newRow();
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(item, "DT_BILL"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(item, "CD_BILL"));
                row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(item, "DT_ORDER"));
                // The server's NO_ORDER field goes into the CD_ORDERBILL cell here.
                row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(item, "NO_ORDER"));
                row.cell(DefHeader.DS_ORDER).setText(DefRest.getString(item, "DS_ORDER"));
                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(item, "TP_RETURN"));
                // The server sends the return-type name and code as separate fields, so no
                // "code-name" splitting is needed on this path.
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(item, "DS_RETURN2"));
                row.cell(DefHeader.TEMP1).setText(DefRest.getString(item, "TP_RETURN2"));
                row.cell(DefHeader.TEMP2).setText(DefRest.getString(item, "TP_RETURN3"));
                row.cell(DefHeader.QT_STOCK).setIntText(DefRest.getInt(item, "QT_STOCK"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(item, "QTY"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(item, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(item, "DS_TRANS"));
            }
        }
    }

    @Override
    default Observable<BaseResponse<ApplyBill<UsList<ShopReturn<Ds_Product<String>>>>>> onSendButtonClicked(Context context, Object object, boolean online) {
        // Expects the UsList built by onPreSendExecLocalDatabase, and casts it raw to the type the
        // REST call takes.
        return RxDataManager.getInstance().shop_return_postTrans((UsList)object);
    }

    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase workDatabase, RowList rowList, boolean online) {
        // Builds one ShopReturn per selected row, keyed by the return date and box code, together
        // with the order keys held in the hidden cells.
        UsList<ShopReturn<Info_TargetListQty>> shopReturnList = new UsList<>();
        ShopDao shopDao = workDatabase.shopDao();
        ShopReturn<Info_TargetListQty> shopReturn;
        for(Row row : rowList) {
            String dtBill = row.cell(DefHeader.DT_BILL).getText();
            String cdBill = row.cell(DefHeader.CD_BILL).getText();
            String dtOrder = row.cell(DefHeader.DT_ORDER).getText();
            String cdOrder = row.cell(DefHeader.CD_ORDERBILL).getText();
            shopReturn = new ShopReturn(dtBill, cdBill, dtOrder, cdOrder);

            shopReturn.DS_ORDER = row.cell(DefHeader.DS_ORDER).getText();

            shopReturn.CD_SHOP = DefSetting.CD_CUSTOMER;
            shopReturn.TP_RETURN = row.cell(DefHeader.TP_WORK).getText();
            // Reads TEMP1, the code part of the return type, not the display name in TEMP0.
            shopReturn.TP_RETURN2 = row.cell(DefHeader.TEMP1).getText();
            shopReturn.TP_RETURN3 = row.cell(DefHeader.TEMP2).getText();
            shopReturn.PRODUCTlIST = new UsList<>();

            // Loads every scanned line of this bill and folds the lines into products keyed by
            // style, colour and size.
            for(ShopReturnWorkBill item : shopDao.getReturnWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER,
                    DefSetting.EQUIP_NUM, dtBill, cdBill)) {
                String CD_STYLE = item.CD_STYLE;
                String CD_COLOR = item.CD_COLOR;
                String CD_SIZE = item.CD_SIZE;
                boolean YN_RFID = StringUtils.equals(item.YN_RFID, "Y");

                // Finds an existing product by comparing the concatenation of style, colour and
                // size with the current line's concatenation.
                Product<Info_TargetListQty> product = shopReturn.PRODUCTlIST.find(each -> StringUtils.equals(each.style + each.color + each.size, CD_STYLE + CD_COLOR + CD_SIZE));
                // The first line of a product sets its target from QT_STOCK and its quantity from
                // QTY, and records either the RFID UID or the barcode as its first code.
                if(product == null) {
                    product = new Product<>(CD_STYLE, CD_COLOR, CD_SIZE);
                    product.INFO = new Info_TargetListQty();
                    product.INFO.QT_TARGET = item.QT_STOCK;
                    product.qty = item.QTY;

                    product.INFO.YN_RFID = YN_RFID;
                    product.addCode(YN_RFID ? item.CD_RFIDUID : item.DS_BARCODE);

                    shopReturn.PRODUCTlIST.add(product);
                }
                else {
                    // A later RFID line for the same product adds one to the quantity and appends
                    // its UID. For example, three tags of the same item with QTY 1 each give qty 3
                    // and three codes. A later non-RFID line for an existing product changes
                    // nothing.
                    if(YN_RFID) {
                        product.qty += 1;
                        product.addCode(item.CD_RFIDUID);
                    }
                }
            }

            shopReturnList.add(shopReturn);
        }

        // The list is returned as Object and comes back to onSendButtonClicked as its object
        // argument.
        return shopReturnList;
    }

    @Override
    default boolean onSendResult(Context context, WorkDatabase workDatabase, Object result, boolean online) {
        // Any result that is not an ApplyBill falls through and returns false.
        if(result instanceof ApplyBill) {
            ApplyBill<UsList<ShopReturn<String>>> value = (ApplyBill<UsList<ShopReturn<String>>>)result;

            // True as soon as one returned bill has YN_TRANS false.
            boolean hasError = value.INFO.find(item -> !item.YN_TRANS) != null;

            UsList<Observable<Integer>> shopUpObservableList = new UsList<>();
            // Queues one master update per returned bill, which records the server's transmitted
            // flag, transmission time and remark.
            for(ShopReturn<String> item : value.INFO) {
                shopUpObservableList.add(Observable.fromCallable(() -> workDatabase.shopDao().updateShopReturnMst(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER, DefSetting.EQUIP_NUM, item.DT_RETURN, item.CD_RETURN, item.YN_TRANS ? "Y" : "N", item.DT_TRANS, item.DS_REMARK)));
            }
            // The merged updates are subscribed and left to run. The method continues at once, so
            // its return value does not wait for the local writes.
            Observable.merge(shopUpObservableList).compose(RxUtil.applyScheduler()).subscribe();
            if(!hasError)
                return true;

            // On any failure, opens a two-part dialog. The top list shows every bill coloured by
            // outcome, and the bottom list shows product-level remarks for the chosen bill.
            UsDlgListView.build(context, (dlgListView, userDialogFragment) -> {
                UsListView productListView = dlgListView.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                // Zero height with weight 1 lets the product list fill the space left below the
                // bill list.
                productListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F)));
                productListView.setAdapter(newAdapter -> newAdapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START))
                        .addHeader(DefHeader.CD_PROD));

                userDialogFragment.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
                        .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                        .addHeader(DefHeader.TP_WORK, Properties.build().setWidth(80))
                        .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                        .setOnRowSelctedChangeListener((curRow, preRow) -> {
                            // Clears the product list before each refill, so a bill that was
                            // transmitted leaves the bottom list empty.
                            productListView.clear();
                            // Each row's tag is the ShopReturn set in the loop below, and its
                            // products carry a Ds_Product whose INFO string is the remark.
                            ShopReturn<Ds_Product<String>> item = (ShopReturn<Ds_Product<String>>)preRow.getTag();
                            if(!item.YN_TRANS) {
                                for (Object each : item.PRODUCTlIST) {
                                    Product subItem = (Product) each;
                                    Row subRow = productListView.newRow();
                                    subRow.cell(DefHeader.DS_REMARK).setText((String) ((Ds_Product) subItem.INFO).INFO);
                                    subRow.cell(DefHeader.CD_PROD).setText(((Ds_Product) subItem.INFO).DS_PRODUCT);
                                }
                            }
                            productListView.notifyDataSetChanged();
                        }).isSelectRow(true));

                for(ShopReturn<String> item : value.INFO) {
                    Row row = userDialogFragment.newRow();
                    row.cell(DefHeader.DT_BILL).setText(item.DT_RETURN);
                    row.cell(DefHeader.CD_BILL).setText(item.CD_RETURN);
                    row.cell(DefHeader.TP_WORK).setText(item.TP_RETURN);
                    row.cell(DefHeader.DS_TRANS).setText(item.DS_REMARK);
                    // The tag is what the selection listener reads back to fill the product list.
                    row.setTag(item);

                    if (item.YN_TRANS)
                        row.setSuccessBackgroundColor();
                    else
                        row.setErrorBackgroundColor();
                }

                userDialogFragment.notifyDataSetChanged();
            }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
        }

        // False is returned both when some bills failed and when the result type does not match.
        return false;
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase workDatabase, RowList rowList) {
        List<ShopReturnMaster> list = new ArrayList<>();
        for(Row each : rowList) {
            // Only the return date and box code are copied into each master, which is enough to
            // identify the rows for deletion.
            ShopReturnMaster shopReturnMaster = new ShopReturnMaster(each.cell(DefHeader.DT_BILL).getText(), each.cell(DefHeader.CD_BILL).getText());
            list.add(shopReturnMaster);
        }

        int effected = workDatabase.shopDao().deleteShopReturnMasters(list);
        Log.d(getClass().getSimpleName(), "effected -> " + effected);

        // Success means the delete removed exactly as many masters as rows were selected. A
        // smaller count, for example 2 of 3, reports failure.
        return effected == rowList.size();
    }

    @Override
    default Observable<BaseResponse<UsList<ApplyBill<ShopReturn<String>>>>> onOnlineCancelButtonClicked(Context context, RowList rowList) {
        // Each cancel request carries only the bill and order keys plus the return type taken from
        // the hidden TP_WORK cell.
        UsList<ShopReturn<Object>> shopReturnList = new UsList<>();
        for(Row row : rowList) {
            String dtBill = row.cell(DefHeader.DT_BILL).getText();
            String cdBill = row.cell(DefHeader.CD_BILL).getText();
            String dtOrder = row.cell(DefHeader.DT_ORDER).getText();
            String cdOrder = row.cell(DefHeader.CD_ORDERBILL).getText();
            ShopReturn<Object> shopReturn = new ShopReturn<>(dtBill, cdBill, dtOrder, cdOrder);
            shopReturn.TP_RETURN = row.cell(DefHeader.TP_WORK).getText();

            shopReturnList.add(shopReturn);
        }

        return RxDataManager.getInstance().shop_return_postCancel(shopReturnList);
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase workDatabase, Object result) {
        // Expects a UsList of ApplyBill results, one per cancelled bill. Any other result returns
        // false.
        if(result instanceof UsList) {
            UsList<ApplyBill<ShopReturn<Object>>> billList = (UsList<ApplyBill<ShopReturn<Object>>>)result;

            boolean hasError = billList.find(subItem -> !subItem.YN_APPLY) != null;

            UsList<Observable<Integer>> shopUpObservableList = new UsList<>();
            for(ApplyBill<ShopReturn<Object>> item : billList) {
                // The flag is inverted here. A successful cancel marks the master as not
                // transmitted with an empty transmission time, while a failed one keeps it as
                // transmitted, and the server message is stored as the remark in both cases.
                shopUpObservableList.add(Observable.fromCallable(() -> workDatabase.shopDao().updateShopReturnMst(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER, DefSetting.EQUIP_NUM, item.INFO.DT_RETURN, item.INFO.CD_RETURN, item.YN_APPLY ? "N" : "Y", "", item.DS_MSG)));
            }
            // As with sending, these updates run without being awaited before the method returns.
            Observable.merge(shopUpObservableList).compose(RxUtil.applyScheduler()).subscribe();
            if(!hasError)
                return true;

            UsDlgListView.build(context, (dlgListView, userDialogFragment) -> {
                userDialogFragment.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
                        .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                        .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_tp_return2))
                        .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                for(ApplyBill<ShopReturn<Object>> item : billList) {
                    Row row = userDialogFragment.newRow();
                    row.cell(DefHeader.DT_BILL).setText(item.INFO.DT_RETURN);
                    row.cell(DefHeader.CD_BILL).setText(item.INFO.CD_RETURN);
                    // Type code "01" maps to one fixed label and every other code maps to the
                    // second label.
                    row.cell(DefHeader.TP_WORK).setText(StringUtils.equals(item.INFO.TP_RETURN, "01") ? "임의" : "의뢰");
                    row.cell(DefHeader.DS_REMARK).setText(item.DS_MSG);

                    if (item.YN_APPLY)
                        row.setSuccessBackgroundColor();
                    else
                        row.setErrorBackgroundColor();
                }
            }).setTitle(R.string.dlg_title_delete_result).removeNegativeButton().show();
        }

        return false;
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        // Collects every local bill in the date range, both transmitted and not, because the final
        // "%" does not filter on the transmission flag.
        CheckOnlineWork checkOnlineWork = new CheckOnlineWork(getBusinessName());
        List<ShopReturnWorkBill> localBills = workDatabase.shopDao().getReturnTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", fromDate, toDate, "%");
        for(ShopReturnWorkBill shopReturnWorkBill : localBills) {
            Bill bill = new Bill();
            bill.TP_BILL = shopReturnWorkBill.TP_RETURN;
            bill.DT_BILL = shopReturnWorkBill.DT_RETURN;
            bill.CD_BILL = shopReturnWorkBill.CD_RETURN;
            // The Bill's YN_RFID field carries the local transmitted flag here, and
            // onApplyOnlineWorkCheck compares it against the server's copy.
            bill.YN_RFID = StringUtils.equals(shopReturnWorkBill.YN_TRANS, "Y");
            checkOnlineWork.LOCAL_BILLS.add(bill);
        }

        return checkOnlineWork;
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase workDatabase, CheckOnlineWork onlineWork, WorkCheckItem checkItem, CheckOnlineWork checkResult) {
        for(Bill localBill : onlineWork.LOCAL_BILLS) {
            // Pairs each local bill with the server's entry that has the same date and code. Bills
            // the server did not return are skipped.
            Bill serverBill = checkResult.LOCAL_BILLS.find(find -> StringUtils.equals(find.DT_BILL, localBill.DT_BILL) && StringUtils.equals(find.CD_BILL, localBill.CD_BILL));
            if(serverBill == null)
                continue;

            // Acts only when the local and server transmitted flags differ.
            if(localBill.YN_RFID != serverBill.YN_RFID) {
                // Picks one of two fixed messages depending on whether the local bill is flagged
                // as transmitted.
                String state = localBill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                // Appends one line per changed bill to any earlier result text, separated by a
                // newline, so the item collects a log across all bills.
                checkItem.setDsResult((StringUtils.isBlank(checkItem.getDsResult()) ? "" : checkItem.getDsResult() + "\n") +"작업일: " + localBill.DT_BILL + ", 작업번호: " + localBill.CD_BILL + " >> " + state);
                // Writes the local bill's flag to its master with the current timestamp, and
                // stores the state message as the remark.
                workDatabase.shopDao().updateShopReturnMst(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER, DefSetting.EQUIP_NUM, localBill.DT_BILL, localBill.CD_BILL, localBill.YN_RFID ? "Y" : "N", DefCommon.getTodayDate("yyyyMMdd_HHmmss"), state);
            }
        }
        return checkItem;
    }

    /**
     * A null YN_TRANS matches both sent and unsent data.
     */
    @Override
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, String date, Boolean YN_TRANS) {
        // Details are deleted before masters, while the masters still exist. Both calls use the
        // same date cutoff and transmission filter.
        workDatabase.shopDao().onOldDataDeleteShopReturnDetails(date, YN_TRANS == null ? "%" : YN_TRANS ? "Y" : "N");
        workDatabase.shopDao().onOldDataDeleteShopReturnMasters(date, YN_TRANS == null ? "%" : YN_TRANS ? "Y" : "N");
    }

    @Override
    default String getBusinessName() {
        // This key also selects the work types in onAdditionalDlgListView, so the two must stay
        // the same.
        return "SHOP_RETURN_REGIST";
    }

    @Override
    default int getWorkNameRes() {
        return R.string.scanner_option_title_shop_return_regist;
    }

    /**
     * Keeps a reference to the helper and leaves every listener hook at its inherited default.
     */
    class PlainFormListener implements IShopReturnHelper.FormListener {

        final IShopReturnHelper helper;

        PlainFormListener(IShopReturnHelper helper) {
            this.helper = helper;
        }

    }

    /**
     * Keeps the database and context needed to rerun searches from the popup's controls.
     */
    class TransPopupSearchListener implements IShopReturnHelper.FormListener {

        TransPopupSearchListener(IShopReturnHelper helper, WorkDatabase workDatabase, Context context) {
            this.helper = helper;
            this.workDatabase = workDatabase;
            this.context = context;
        }

        final IShopReturnHelper helper;
        final WorkDatabase workDatabase;
        final Context context;

        /**
         * These four widgets are null until onAdditionalDlgListView creates them.
         * onTransTypeChanged, setSearchData and onDlgComponentChangeNotify dereference them, so
         * they rely on that method running first.
         */
        UsTextField tfTotalBill;
        UsTextField tfBoxNum;
        LinearLayout llInfoLayout;
        UsDropDownField ddfType;

        @Override
        public void onTransTypeChanged(Context context, Boolean YN_TRANS, UsThemedButton btnTrans, UsThemedButton btnCancel) {
            // Switching between transmitted and untransmitted mode resets the total, the box
            // filter and the type filter to "%".
            tfTotalBill.setText("0");
            tfBoxNum.setText("");
            ddfType.setCdsByCode("%");

            AppMenuOptions optionItem = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "MOB_S0028"));

            // The cancel button is hidden only when option MOB_S0028 exists, its DS_VALUE1 is "Y",
            // and the list is showing transmitted bills. In every other case it is shown.
            if(optionItem != null && StringUtils.equals(optionItem.DS_VALUE1, "Y") && YN_TRANS)
                btnCancel.setVisibility(View.GONE);
            else
                btnCancel.setVisibility(View.VISIBLE);

        }

        @Override
        public void onAdditionalDlgListView(Context c, UsListView listView, UsDlgListView dlgListView, UsDatePicker dpLocalDate, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
            // Converts 50dp to pixels for the height of each field. For example, at a density of
            // 2.0 this gives 100 pixels.
            int elementHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, c.getResources().getDisplayMetrics());

            tfTotalBill = new UsTextField(c);
            tfTotalBill.setTitle(c.getString(R.string.common_total_bill));
            tfTotalBill.setReadOnly(true);
            tfTotalBill.setGravity(Gravity.CENTER);
            tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
            // llInfoLayout is replaced three times. Each addView call creates a new horizontal row
            // in the dialog, so the total, the box field and the type dropdown each sit on their
            // own line.
            llInfoLayout = dlgListView.addView(LinearLayout.class);
            llInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            llInfoLayout.addView(tfTotalBill);

            tfBoxNum = new UsTextField(c);
            tfBoxNum.setTitle(c.getString(R.string.common_work_number));
            tfBoxNum.setOriginHint("검색할 박스번호를 입력해주세요.");
            tfBoxNum.setAllCaps(true);
            tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
            tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
            tfBoxNum.setEditEnable(true);
            tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
            llInfoLayout = dlgListView.addView(LinearLayout.class);
            llInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            llInfoLayout.addView(tfBoxNum);
            // Tapping the search icon reruns the query with the current box number and type.
            tfBoxNum.setOnRightIconClickListener(view -> setSearchData(listView, dpLocalDate, transPopupListener));

            ddfType = new UsDropDownField(c);
            ddfType.setHint(c.getString(R.string.common_tp_return2));
            ddfType.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
            // The 12sp size is converted to pixels before it is passed as the text size.
            ddfType.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, c.getResources().getDisplayMetrics()));
            ddfType.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
            // Choosing a type selects it first, so that setSearchData reads the new code, and then
            // searches.
            ddfType.setItemClickListener(cds -> {
                ddfType.setCdsByCode(cds.getCode());
                setSearchData(listView, dpLocalDate, transPopupListener);
            });

            // A leading "%" entry acts as the match-all choice and is what the field resets to.
            CDSList cdsList = new CDSList();
            cdsList.add(new CDS("%", "전체"));
            // The work types for this business key are fetched with execute() on the calling
            // thread while the dialog is built.
            JsonArray jsonArray = DefStaticQueryService.CMN.getWorkTypeList("SHOP_RETURN_REGIST").execute();
            for(JsonElement jsonElement : jsonArray)
                cdsList.add(new WorkType(jsonElement));
            ddfType.setAdapterItems(cdsList);
            ddfType.setCdsByCode("%");
            llInfoLayout = dlgListView.addView(LinearLayout.class);
            llInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            llInfoLayout.addView(ddfType);
        }

        private void setSearchData(UsListView listView, UsDatePicker dpLocalDate, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
            // Clears the list first, and each observer then appends the new rows and refreshes the
            // total.
            listView.clear();
            // Untransmitted mode queries the local database, where a blank box number becomes "%"
            // and only bills flagged "N" are returned. Transmitted mode asks the server and passes
            // the box text unchanged.
            if(!transPopupListener.YN_TRANS) {
                Observable.fromCallable(() -> workDatabase.shopDao().getReturnTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER,
                        DefSetting.EQUIP_NUM, StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(), ddfType.getSelectedCDS().getCode(), dpLocalDate.getFromDateText(), dpLocalDate.getToDateText(), "N"))
                        .compose(RxUtil.applyScheduler())
                        .subscribe(new LocalSearchObserver(this, context, listView, transPopupListener));
            }
            else {
                RxDataManager rxDataManager = RxDataManager.getInstance();
                rxDataManager.preProcess(rxDataManager.shop_return_getTransList(dpLocalDate.getFromDateText(), dpLocalDate.getToDateText(), tfBoxNum.getText(), ddfType.getSelectedCDS().getCode()))
                        .subscribe(new ServerSearchObserver(this, context, listView, transPopupListener));
            }

            // Closes the keyboard if the box field still has focus after a search.
            if(tfBoxNum.isFocused())
                tfBoxNum.hideSoftInputAndClearFocus();
        }

        @Override
        public void onDlgComponentChangeNotify(Context c, UsListView listView, boolean YN_TRANS) {
            // The total shows the current number of rows in the list, formatted as a decimal.
            tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
            if(tfTotalBill.isFocused())
                tfTotalBill.hideSoftInputAndClearFocus();
            else if(tfBoxNum.isFocused())
                tfBoxNum.hideSoftInputAndClearFocus();
        }

    }

    /**
     * Receives the local query result from setSearchData and fills the popup list.
     */
    class LocalSearchObserver extends LocalDbObserver<List<ShopReturnWorkBill>> {

        LocalSearchObserver(TransPopupSearchListener searchListener, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
            super(context);
            this.searchListener = searchListener;
            this.listView = listView;
            this.transPopupListener = transPopupListener;
        }

        final TransPopupSearchListener searchListener;
        final UsListView listView;
        final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

        /**
         * Uses the same cell mapping as getLocalRequestRedraw, then notifies the list and
         * refreshes the total through the search listener.
         */
        @Override
        protected void onHandleSuccess(List<ShopReturnWorkBill> shopReturnWorkBills) {
            for(ShopReturnWorkBill bill : shopReturnWorkBills) {
                Row row = listView.newRow();
                row.cell(DefHeader.DT_BILL).setText(bill.DT_RETURN);
                row.cell(DefHeader.CD_BILL).setText(bill.CD_RETURN);
                row.cell(DefHeader.DT_ORDER).setText(bill.DT_ORDER);
                row.cell(DefHeader.CD_ORDERBILL).setText(bill.CD_ORDER);
                row.cell(DefHeader.DS_ORDER).setText(bill.DS_ORDER);
                row.cell(DefHeader.TP_WORK).setText(bill.TP_RETURN);
                // TP_RETURN2 is stored as "code-name": the name goes to TEMP0, the code to TEMP1
                row.cell(DefHeader.TEMP0).setText(StringUtils.isBlank(bill.TP_RETURN2)||StringUtils.split(bill.TP_RETURN2,"-").length < 2 ? "" : StringUtils.split(bill.TP_RETURN2,"-")[1]);
                row.cell(DefHeader.TEMP1).setText(StringUtils.isBlank(bill.TP_RETURN2)||StringUtils.split(bill.TP_RETURN2,"-").length < 2 ? "" : StringUtils.split(bill.TP_RETURN2,"-")[0]);
                row.cell(DefHeader.TEMP2).setText(bill.TP_RETURN3);
                row.cell(DefHeader.QT_STOCK).setIntText(bill.QT_STOCK);
                row.cell(DefHeader.QT).setIntText(bill.QTY);
                row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
                row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
            }

            listView.notifyDataSetChanged();
            // Updates the total count only after the rows have been added.
            searchListener.onDlgComponentChangeNotify(searchListener.context, listView, transPopupListener.YN_TRANS);
        }
    }

    /**
     * Receives the server search result from setSearchData and fills the popup list.
     */
    class ServerSearchObserver extends NetworkObserver<JsonArray> {

        ServerSearchObserver(TransPopupSearchListener searchListener, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
            super(context);
            this.searchListener = searchListener;
            this.listView = listView;
            this.transPopupListener = transPopupListener;
        }

        final TransPopupSearchListener searchListener;
        final UsListView listView;
        final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

        /**
         * Server fields map to cells as in onSuccessOnlineRedraw, but the order code here is read
         * from CD_ORDER.
         */
        @Override
        protected void onHandleSuccess(JsonArray data) {
            for(JsonElement item : data) {
                Row row = listView.newRow();
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(item, "DT_BILL"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(item, "CD_BILL"));
                row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(item, "DT_ORDER"));
                row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(item, "CD_ORDER"));
                row.cell(DefHeader.DS_ORDER).setText(DefRest.getString(item, "DS_ORDER"));
                row.cell(DefHeader.TP_WORK).setText(DefRest.getString(item, "TP_RETURN"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(item, "DS_RETURN2"));
                row.cell(DefHeader.TEMP1).setText(DefRest.getString(item, "TP_RETURN2"));
                row.cell(DefHeader.TEMP2).setText(DefRest.getString(item, "TP_RETURN3"));
                row.cell(DefHeader.QT_STOCK).setIntText(DefRest.getInt(item, "QT_STOCK"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(item, "QTY"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(item, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(item, "DS_TRANS"));
            }

            listView.notifyDataSetChanged();
            // As in the local observer, the total is refreshed after the list has been notified.
            searchListener.onDlgComponentChangeNotify(searchListener.context, listView, transPopupListener.YN_TRANS);
        }
    }
}
