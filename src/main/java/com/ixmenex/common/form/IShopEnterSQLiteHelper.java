/*
 * Implements the shop enter-inspection work ("SHOP_ENTER_INSPECTION") for a common form, using
 * default methods over the Room shop DAO, the REST layer and list-view widgets. Sending runs in a
 * fixed order: onPreSendExecLocalDatabase builds a UsList of Bill from unsent local lines,
 * onSendButtonClicked posts that list, and onSendResult writes each bill's outcome back to the
 * local master rows. onCancelResult does the same for a server-side cancel. Local rows are
 * filtered by the static DefSetting company, depart, customer, user and equipment codes. The
 * nested listeners add search fields to dialogs, and the observers turn local or server JSON into
 * UsListView rows.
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
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopEnterTrans;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Cell;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every operation is a default method, so an implementing form gets the whole inspection workflow
 * by implementing this interface.
 */
public interface IShopEnterSQLiteHelper extends
        OnlineCheckableLocalWork,
        DefaultForm<IShopEnterSQLiteHelper.FormListener>,
        ICommonOption
{

    @Override
    default String getBusinessName() {
        // Also used as the business key of the CheckOnlineWork built in onGetOnlineWorkCheckBills.
        return "SHOP_ENTER_INSPECTION";
    }

    default void onOpenWorkPopup(Context context, Action.P1<String> onSearchBillAction) {
        // WorkPopupListener builds the dialog's contents and hands the CD_BILL chosen there to
        // onSearchBillAction.
        UsDlgListView.build(context, new WorkPopupListener(this, context, onSearchBillAction)).setTitle("입고검수 내역").show();
    }

    /**
     * Returns a UsList of Bill, one per selected row, which onSendButtonClicked expects as its
     * param.
     *
     * Builds one Bill per row, holding that bill's unsent local lines. ynApply does not affect the
     * result.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context,
                                      WorkDatabase workDatabase,
                                      RowList rowList,
                                      boolean ynApply) {
        UsList<Bill> sendList = new UsList<>();
        // The DAO comes from WorkDatabase.getWorkDatabase(context, null); the workDatabase
        // argument is not read here.
        ShopDao dao = WorkDatabase.getWorkDatabase(context, null).shopDao();
        Iterator it = rowList.iterator();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            String cdBill = row.cell(DefHeader.CD_BILL).getText();
            Bill wayBill = new Bill<>(new UsList());
            wayBill.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
            wayBill.CD_BILL = cdBill;
            wayBill.DT_WORK = row.cell(DefHeader.DT_WORK).getText();
            // Loads this bill's lines for the current DefSetting codes, passing "Y" as the DAO's
            // last filter argument.
            List<ShopEnterTrans> inputs = dao.getShopEnterNotTrans(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, cdBill, "Y");
            int i = 0;
            int size = inputs.size();
            while (i < size) {
                Product<Info_ListQty> target;
                ShopEnterTrans entity = inputs.get(i);
                // A line is keyed by NO_LINE plus style, color and size, so lines sharing all four
                // fold into one Product.
                final Product<Info_ListQty> comparedProduct = new Product(entity.CD_STYLE, entity.CD_COLOR, entity.CD_SIZE);
                comparedProduct.seq = entity.NO_LINE;
                final String comparedSeq = entity.NO_LINE;
                // Finds an existing Product with the same key in this bill. Example: two lines
                // with NO_LINE "1", style A, color B, size M and UIDs U1 and U2 give one Product
                // whose LIST holds two Uid entries.
                Product<Info_ListQty> product = (Product) ((UsList) wayBill.INFO).get((Function.P1<Product, Boolean>) candidate -> StringUtils.equals(candidate.seq, comparedSeq)
                        && StringUtils.equals(candidate.style, comparedProduct.style)
                        && StringUtils.equals(candidate.color, comparedProduct.color)
                        && StringUtils.equals(candidate.size, comparedProduct.size));
                // Integer.parseInt throws NumberFormatException on a non-numeric quantity, which
                // stops the build for every row.
                int qtTarget = Integer.parseInt(entity.QT_TARGET);
                int qtInsp = Integer.parseInt(entity.QTY);
                if (product == null) {
                    target = comparedProduct;
                    target.INFO = new Info_ListQty();
                    ((UsList) wayBill.INFO).add(target);
                } else {
                    target = product;
                }
                // Quantities are overwritten rather than summed, so the last line folded into a
                // Product sets its QT_TARGET and QTY.
                target.INFO.QT_TARGET = qtTarget;
                target.INFO.QTY = qtInsp;
                // A line with an empty CD_UID sets the quantities but adds no Uid entry.
                if (!entity.CD_UID.isEmpty()) {
                    target.INFO.LIST.add(new Uid(entity.CD_UID, new Info_QtyTarget(qtTarget, qtInsp)));
                }
                i++;
            }
            // A row is added even when the DAO returned no lines; its Bill then carries an empty
            // product list.
            sendList.add(wayBill);
        }
        return sendList;
    }

    /**
     * Returns true only when resultData is a UsList and every bill in it applied; otherwise it
     * returns false and may show a result dialog.
     */
    @Override
    default boolean onCancelResult(Context context, WorkDatabase workDatabase, Object resultData) {
        // Stays false for a non-UsList result, so nothing is written and no dialog appears.
        boolean handled = false;
        if (resultData instanceof UsList) {
            boolean showResultDlg = false;
            final UsList afterResult = (UsList) resultData;
            List masters = new ArrayList();
            Iterator it = afterResult.iterator();
            while (it.hasNext()) {
                Bill bill = (Bill) it.next();
                ShopEnterInspectionMaster entity = new ShopEnterInspectionMaster();
                entity.DT_BILL = bill.DT_BILL;
                entity.CD_BILL = bill.CD_BILL;
                entity.DT_WORK = bill.DT_WORK;
                // The mapping is inverted because this is a cancel. An applied cancel sets
                // YN_TRANS to "N", so the bill is back to unsent. A refused one keeps "Y".
                entity.YN_TRANS = ((Info_Apply) bill.INFO).YN_APPLY ? "N" : "Y";
                entity.DS_TRANS = ((Info_Apply) bill.INFO).DS_MSG;
                // The transfer date is cleared for every returned bill, whether its cancel applied
                // or not.
                entity.DT_TRANS = "";
                if (!((Info_Apply) bill.INFO).YN_APPLY) {
                    showResultDlg = true;
                }
                masters.add(entity);
            }
            ((MenuActivity) context).addObserverDisposable(Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null).shopDao().updateShopMaster(masters)).compose(RxUtil.applyScheduler()).subscribe());
            // The master update is subscribed asynchronously just before this point, so the dialog
            // does not wait for the database write.
            if (showResultDlg) {
                // Lists every returned bill, with green or red rows for applied and refused
                // cancels, and the server message in DS_REMARK.
                UsDlgListView.build(context, (dlgListView, uiView) -> {
                    uiView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL).addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.form_def_shop_return_regist_cd_bill).setWidth(220)).addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));
                    for (Object billItem : afterResult) {
                        Bill bill = (Bill) billItem;
                        Row row = uiView.newRow();
                        row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                        row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                        row.cell(DefHeader.DS_REMARK).setText(((Info_Apply) bill.INFO).DS_MSG);
                        if (((Info_Apply) bill.INFO).YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }
                }).setTitle(R.string.dlg_title_delete_result, new Object[0]).removeNegativeButton().show();
            } else {
                // Reached only when no bill failed. The caller then gets true and no dialog is
                // shown.
                handled = true;
            }
        }
        return handled;
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase workDatabase, RowList rows) {
        // The entities carry only DT_BILL and CD_BILL, which is all the delete needs to match
        // master rows.
        List<ShopEnterInspectionMaster> entities = new ArrayList();
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            ShopEnterInspectionMaster entity = new ShopEnterInspectionMaster();
            entity.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
            entity.CD_BILL = row.cell(DefHeader.CD_BILL).getText();
            entities.add(entity);
        }
        // Runs synchronously on the caller's thread against the supplied workDatabase.
        int n = workDatabase.shopDao().deleteShopMasters(entities);
        Log.d(getClass().getSimpleName(), "effected -> " + n);
        // A partial delete counts as failure. Example: 3 selected rows but only 2 deleted returns
        // false.
        return n == rows.size();
    }

    @Override
    default boolean getLocalRequestRedraw(Context context,
                                  WorkDatabase workDatabase,
                                  UsListView uiView,
                                  String fromDate,
                                  String toDate) {
        // Queries unsent local bills with "N" and "Y" as the two flags and "%" as the bill
        // pattern, so every bill in the range matches. The query is bound to the activity
        // lifecycle, runs without a progress indicator, and LocalWorkObserver fills uiView.
        RxLocalDbManager.getInstance(context).getShopEnterNotTransList(fromDate, toDate, "N", "Y", "%").compose(((MenuActivity) context).bindToLifecycle()).subscribe(new LocalWorkObserver(this, (MenuActivity) context, Boolean.valueOf(false), uiView, context));
        // Returns true at once, before the asynchronous query delivers its rows.
        return true;
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context,
                                                               UsListView uiView,
                                                               String fromDate,
                                                               String toDate) {
        // Returns the server request unsubscribed; the caller decides when to subscribe.
        return RxDataManager.getInstance().getShopEnterTransList(fromDate, toDate);
    }

    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        // Every call registers another TransBillSearchListener.
        ProjectManager.addDefaultFormListener(new TransBillSearchListener(this, context));
        // The status covers the current DefSetting codes within fromDate to toDate.
        return workDatabase.shopDao().getShopEnterTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, fromDate, toDate);
    }

    @Override
    default int getWorkNameRes() {
        return R.string.enter_insp;
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context,
                                         WorkDatabase workDatabase,
                                         CheckOnlineWork local,
                                         WorkCheckItem checkItem,
                                         CheckOnlineWork onlineWork) {
        // The first changed bill replaces the previous result text; later ones are appended to it.
        boolean isFirstUpdate = true;
        // Compares each local bill with the online bill that has the same DT_BILL and CD_BILL.
        for (Bill localBill : local.LOCAL_BILLS) {
            Bill onlineBill = onlineWork.LOCAL_BILLS.find(bill -> StringUtils.equals(bill.DT_BILL, localBill.DT_BILL) && StringUtils.equals(bill.CD_BILL, localBill.CD_BILL));
            // Skips bills that have no online counterpart and bills whose YN_RFID flags already
            // agree.
            if (!(onlineBill == null || localBill.YN_RFID == onlineBill.YN_RFID)) {
                // The message depends on the direction of the change, read from the local flag.
                String ynRfidStr = localBill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                StringBuilder stringBuilder = new StringBuilder();
                // Example: an existing result "X" and two changed bills give only the first bill's
                // line after the first pass, then that line, a newline and the second bill's line.
                stringBuilder.append((StringUtils.isBlank(checkItem.getDsResult()) || isFirstUpdate) ? "" : checkItem.getDsResult() + "\n");
                stringBuilder.append("출고일: ");
                stringBuilder.append(localBill.DT_BILL);
                stringBuilder.append(", 작업일: ");
                stringBuilder.append(localBill.DT_WORK);
                stringBuilder.append(", 작업번호: ");
                stringBuilder.append(localBill.CD_BILL);
                stringBuilder.append(" >> ");
                stringBuilder.append(ynRfidStr);
                checkItem.setDsResult(stringBuilder.toString());
                // Writes the local flag as "Y"/"N" to the local row, together with a
                // yyyyMMdd_HHmmss timestamp and the same message.
                workDatabase.shopDao().updateShopEnterInspectionFromOnlineCheck(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, localBill.DT_BILL, localBill.CD_BILL, localBill.YN_RFID.booleanValue() ? "Y" : "N", DefCommon.getTodayDate("yyyyMMdd_HHmmss"), ynRfidStr);
                isFirstUpdate = false;
            }
        }
        return checkItem;
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, String deleteStdDate, Boolean ynAll) {
        ShopDao dao = workDatabase.shopDao();
        String ynTrans = "Y";
        // A null ynAll maps to "%" so every transfer state matches, true maps to "Y" and false to
        // "N". Details are deleted before their masters.
        dao.onOldDataDeleteShopEnterDetails(deleteStdDate, ynAll == null ? "%" : ynAll ? "Y" : "N");
        // Repeats the mapping used for the details, so both deletes use the same filter.
        if (ynAll == null) {
            ynTrans = "%";
        } else if (!ynAll) {
            ynTrans = "N";
        }
        dao.onOldDataDeleteShopEnterMasters(deleteStdDate, ynTrans);
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        // Lets the common form pick out listeners that belong to this inspection form.
        return listener instanceof IShopEnterSQLiteHelper.FormListener;
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context,
                                              WorkDatabase workDatabase,
                                              String fromDate,
                                              String toDate) {
        CheckOnlineWork checkOnlineWork = new CheckOnlineWork(getBusinessName());
        // The two "%" patterns match every bill and flag, so each local bill in the date range is
        // reported.
        for (ShopEnterTrans entity : workDatabase.shopDao().loadShopEnterWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, fromDate, toDate, "%", "%")) {
            Bill<Info_ListQty> bill = new Bill();
            bill.DT_BILL = entity.DT_BILL;
            bill.DT_WORK = entity.DT_WORK;
            bill.CD_BILL = entity.CD_BILL;
            // YN_RFID is true only when the local YN_TRANS is exactly "Y".
            bill.YN_RFID = entity.YN_TRANS.equals("Y");
            checkOnlineWork.LOCAL_BILLS.add(bill);
        }
        return checkOnlineWork;
    }

    @Override
    default Observable<BaseResponse<UsList<Bill<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rows) {
        // Only the key fields DT_BILL, CD_BILL and DT_WORK are sent for each selected row.
        UsList<Bill> param = new UsList();
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Bill bill = new Bill();
            bill.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
            bill.CD_BILL = row.cell(DefHeader.CD_BILL).getText();
            bill.DT_WORK = row.cell(DefHeader.DT_WORK).getText();
            param.add(bill);
        }
        return RxDataManager.getInstance().shopEnterTransDelete(param);
    }

    @Override
    default Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(Context context,
                                                                                                                          Object param,
                                                                                                                          boolean ynApplyAll) {
        // The param must be the UsList returned by onPreSendExecLocalDatabase. ynApplyAll is not
        // read.
        return RxDataManager.getInstance().shopEnterPostTrans((UsList) param);
    }

    @Override
    default boolean onSendResult(Context context, WorkDatabase workDatabase, Object resultData, boolean ynPreSendExec) {
        // Stays false for a non-ApplyBill result. ynPreSendExec is not read.
        boolean handled = false;
        if (resultData instanceof ApplyBill) {
            ShopDao dao = WorkDatabase.getWorkDatabase(context, null).shopDao();
            ApplyBill afterResult = (ApplyBill) resultData;
            // The dialog also appears when the overall YN_APPLY is false, even if every bill
            // applied.
            boolean showResultDlg = !afterResult.YN_APPLY;
            // Counts returned bills. Example: 5 bills with 4 applied make the title end with total
            // 5, success 4, fail 1.
            final int total = ((UsList) afterResult.INFO).size();
            List<ShopEnterInspectionMaster> masters = new ArrayList();
            int success = 0;
            int fail = 0;
            Iterator it = ((UsList) afterResult.INFO).iterator();
            while (it.hasNext()) {
                Bill bill = (Bill) it.next();
                ShopEnterInspectionMaster entity = new ShopEnterInspectionMaster();
                // Unlike onCancelResult, an applied send sets YN_TRANS to "Y", and DT_TRANS takes
                // the server's value.
                entity.YN_TRANS = ((Info_TransProducts) bill.INFO).YN_APPLY ? "Y" : "N";
                entity.DT_TRANS = bill.DT_TRANS;
                entity.DS_TRANS = ((Info_TransProducts) bill.INFO).DS_REMARK;
                entity.DT_BILL = bill.DT_BILL;
                entity.CD_BILL = bill.CD_BILL;
                entity.DT_WORK = bill.DT_WORK;
                if (((Info_TransProducts) bill.INFO).YN_APPLY) {
                    success++;
                } else {
                    fail++;
                    showResultDlg = true;
                }
                masters.add(entity);
            }
            ((MenuActivity) context).addObserverDisposable(Observable.fromCallable(() -> dao.updateShopMaster(masters))
                    .compose(RxUtil.applyScheduler()).retry(3)
                    .subscribe(value -> Log.d(getClass().getSimpleName(), "Insert Updates >> " + String.valueOf(value)),
                            t -> {
                            },
                            () -> Log.d(getClass().getSimpleName(), "Insert Callable is dispose")));
            // Like the cancel dialog, this opens after the asynchronous master update is
            // subscribed. retry(3) resubscribes up to three times on error, and a final error goes
            // to the empty handler.
            if (showResultDlg) {
                UsDlgListView.build(context, (dlgListView, uiView) -> {
                    // Adds a second list below the bill list. Height 0 with weight 1 makes it take
                    // the remaining space.
                    final UsListView lastView = dlgListView.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                    lastView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)));
                    lastView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)).addHeader(DefHeader.CD_PROD));
                    // Selecting a bill clears the lower list and refills it with that bill's
                    // PRODUCTS, read back through the row tag.
                    uiView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, R.string.common_dt_enter).addHeader(DefHeader.CD_BILL, R.string.common_waybill_number).addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START)).setOnRowSelctedChangeListener((previous, selected) -> {
                        lastView.clear();
                        for (Object productItem : ((Info_TransProducts) ((Bill) selected.getTag()).INFO).PRODUCTS) {
                            Ds_Product product = (Ds_Product) productItem;
                            Row secondRow = lastView.newRow();
                            secondRow.cell(DefHeader.DS_REMARK).setText(((Info_Remark) product.INFO).DS_REMARK);
                            secondRow.cell(DefHeader.CD_PROD).setText(product.DS_PRODUCT);
                        }
                        lastView.notifyDataSetChanged();
                    }).isSelectRow(true));
                    for (Object billItem : (UsList) afterResult.INFO) {
                        Bill bill = (Bill) billItem;
                        Row row = uiView.newRow();
                        row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                        row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                        row.cell(DefHeader.DS_TRANS).setText(((Info_TransProducts) bill.INFO).DS_REMARK);
                        // The tag is what the selection listener reads, so every row must carry
                        // its Bill.
                        row.setTag(bill);
                        if (((Info_TransProducts) bill.INFO).YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }
                    uiView.notifyDataSetChanged();
                }).setTitle("2131755381 [총박스: " + total + ", 성공: " + success + ", 실패: " + fail + "]").removeNegativeButton().show();
            } else {
                // Reached only when the overall flag and every bill applied.
                handled = true;
            }
            return handled;
        }
        return false;
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView uiView, Object dataToRedraw) {
        // Any other data type is ignored.
        if (dataToRedraw instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) dataToRedraw;
            // An empty array adds no rows.
            if (jsonArray.size() <= 0) {
                return;
            }
            Iterator it = jsonArray.iterator();
            while (it.hasNext()) {
                JsonElement je = (JsonElement) it.next();
                Row row = uiView.newRow();
                // Rows from the server are always marked as sent ("Y").
                row.cell(DefHeader.YN_TRANS).setText("Y");
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(je, "DT_BILL"));
                row.cell(DefHeader.DT_WORK).setText(DefRest.getString(je, "DT_WORK"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(je, "CD_BILL"));
                row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(je, "QT_TARGET"));
                // The server's QTY field fills the QT_INSP column.
                row.cell(DefHeader.QT_INSP).setIntText(DefRest.getInt(je, "QTY"));
                row.cell(DefHeader.CD_PROD).setText(DefRest.getString(je, "DS_STYLE"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(je, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(je, "DS_TRANS");
            }
        }
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        // Adds a Check column first so rows can be selected, then the transfer flag, dates, bill,
        // quantities, product and transfer columns.
        adapter.addHeader(DefHeader.Check).addHeader(DefHeader.YN_TRANS).addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_delivery)).addHeader(DefHeader.DT_WORK, Properties.build().setTitleRes(R.string.common_dt_enter)).addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_waybill_number).setWidth(220).setGravity(Gravity.CENTER)).addHeader(DefHeader.QT_TARGET, Properties.build().setGravity(Gravity.CENTER).setTitleRes(R.string.header_qt_delivery)).addHeader(DefHeader.QT_INSP, Properties.build().setGravity(Gravity.CENTER).setTitleRes(R.string.header_qt_insp)).addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.CENTER)).addHeader(DefHeader.DT_TRANS).addHeader(DefHeader.DS_TRANS);
    }

    /**
     * Adds no members. It only gives this form its own listener type, which
     * onFormListenerIsInstanceOf and getDefaultFormListenerClass check for.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    default FormListener getDefaultInstatnt() {
        // Each call returns a new EmptyFormListener.
        return new EmptyFormListener(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        // Same result as getDefaultInstatnt: a new EmptyFormListener on every call.
        return new EmptyFormListener(this);
    }

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IShopEnterSQLiteHelper.FormListener.class;
    }

    private static DefaultFormListener getDefaultInstatnt(IShopEnterSQLiteHelper helper) {
        // Delegates to the instance method of the given helper.
        return helper.getDefaultInstatnt();
    }

    /**
     * Overrides nothing, so every FormListener method keeps its inherited default.
     */
    class EmptyFormListener implements IShopEnterSQLiteHelper.FormListener {
        final IShopEnterSQLiteHelper helper;

        EmptyFormListener(IShopEnterSQLiteHelper helper) {
            super();
            this.helper = helper;
        }
    }

    /**
     * Adds a read-only total field and a work-number search field to the transfer popup. It then
     * searches unsent local bills or sent server bills by that number. onAdditionalDlgListView
     * creates the text fields, and onTransTypeChanged and onDlgComponentChangeNotify dereference
     * them, so it must run first.
     */
    class TransBillSearchListener implements IShopEnterSQLiteHelper.FormListener {
        LinearLayout linearLayout;
        UsTextField tfEnterBill;
        UsTextField tfTotalBill;
        final IShopEnterSQLiteHelper helper;
        final Context context;

        TransBillSearchListener(IShopEnterSQLiteHelper helper, Context context) {
            super();
            this.helper = helper;
            this.context = context;
        }

        @Override
        public void onTransTypeChanged(Context context, Boolean transType, UsButton button, UsButton optionalButton) {
            // Clears the total and search text whenever the transfer type switches.
            this.tfTotalBill.setText("0");
            this.tfEnterBill.setText("");
            final AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(menuOption -> StringUtils.equals(menuOption.CD_OPTION, "MOB_S0032"));
            // The optional button is hidden only when option MOB_S0032 exists, its DS_VALUE1 is
            // "Y" and transType is true. In every other case it is visible.
            if ((option == null) || !StringUtils.equals(option.DS_VALUE1, "Y") || !transType) {
                optionalButton.setVisibility(View.VISIBLE);
            } else {
                optionalButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView dlgListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listener) {
            // Converts 50 dp to pixels for the current screen. Example: a density of 2.0 gives 100
            // px.
            int height = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics()));
            this.tfTotalBill = new UsTextField(context);
            this.tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
            this.tfTotalBill.setReadOnly(true);
            this.tfTotalBill.setGravity(Gravity.CENTER);
            this.tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0F));
            // Each field gets its own horizontal row.
            this.linearLayout = dlgListView.addView(LinearLayout.class);
            this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.linearLayout.addView(this.tfTotalBill);
            this.tfEnterBill = new UsTextField(context);
            this.tfEnterBill.setTitle(context.getString(R.string.common_work_number));
            this.tfEnterBill.setOriginHint("검색할 작업번호를 입력해주세요.");
            this.tfEnterBill.setAllCaps(true);
            this.tfEnterBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0F));
            this.tfEnterBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
            this.tfEnterBill.setRightIconVisible(true);
            this.tfEnterBill.setRightIconDrawable(R.drawable.vector_btn_search);
            // The icon click, the Enter key and the editor done/next action all run the same
            // search.
            this.tfEnterBill.setOnRightIconClickListener(clicked -> searchBill(listView, datePicker, listener));
            this.tfEnterBill.setOnKeyEnterDownListener(text -> searchBill(listView, datePicker, listener));
            this.tfEnterBill.setOnEditorNextDoneActionListener(() -> searchBill(listView, datePicker, listener));
            // Reassigns the field, so linearLayout keeps only the second row.
            this.linearLayout = dlgListView.addView(LinearLayout.class);
            this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.linearLayout.addView(this.tfEnterBill);
        }

        @Override
        public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean ynTrans) {
            // Shows the list's row count in the total field, formatted by DefCommon.formatDecimal.
            this.tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
            // Only one of the two fields can hold focus, so at most one keyboard dismissal runs.
            if (this.tfTotalBill.isFocused()) {
                this.tfTotalBill.hideSoftInputAndClearFocus();
            } else if (this.tfEnterBill.isFocused()) {
                this.tfEnterBill.hideSoftInputAndClearFocus();
            }
        }

        private void searchBill(UsListView listView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener listener) {
            // Clears old rows before the asynchronous result arrives.
            listView.clear();
            String billPattern = "%";
            // listener.YN_TRANS chooses the source: false queries unsent local bills, true queries
            // sent bills on the server.
            if (!listener.YN_TRANS) {
                String fromDate = datePicker.getFromDateText();
                String toDate = datePicker.getToDateText();
                String ynTrans = "N";
                String ynEnd = "Y";
                if (!StringUtils.isBlank(this.tfEnterBill.getText())) {
                    // The typed text is passed as-is, with no added wildcards. Example: "B12" is
                    // sent as "B12", while WorkPopupListener sends "%B12%".
                    billPattern = this.tfEnterBill.getText();
                }
                RxLocalDbManager.getInstance(this.context).getShopEnterNotTransList(fromDate, toDate, ynTrans, ynEnd, billPattern).subscribe(new LocalBillObserver(this, this.context, listView, listener));
            } else {
                String fromDate = datePicker.getFromDateText();
                String toDate = datePicker.getToDateText();
                if (!StringUtils.isBlank(this.tfEnterBill.getText())) {
                    billPattern = this.tfEnterBill.getText();
                }
                RxDataManager.getInstance().getShopEnterTransListWithBox(fromDate, toDate, billPattern).subscribe(new ServerBillObserver(this, this.context, listView, listener));
            }
            if (this.tfEnterBill.isFocused()) {
                this.tfEnterBill.hideSoftInputAndClearFocus();
            }
        }

        @Override
        public void onDlgListViewScanBarcode(Context context, UsListView listView, String barcode) {
            // Skips the scan when onAdditionalDlgListView has not created the field yet. Otherwise
            // the barcode becomes the search text and performButtonClick is called on the field.
            if (this.tfEnterBill != null) {
                this.tfEnterBill.setText(barcode);
                this.tfEnterBill.performButtonClick();
            }
        }

        /**
         * Fills the popup list from local JSON and then refreshes the total.
         */
        static class LocalBillObserver extends LocalDbObserver<JsonArray> {
            final TransBillSearchListener formListener;
            final UsListView listView;
            final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

            LocalBillObserver(TransBillSearchListener formListener, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
                super(context);
                this.formListener = formListener;
                this.listView = listView;
                this.transPopupListener = transPopupListener;
            }

            @Override
            protected void onHandleSuccess(JsonArray array) {
                // An empty or null result leaves the focus as it was.
                if ((array != null) && (array.size() != 0)) {
                    Iterator<JsonElement> elements = array.iterator();
                    while (elements.hasNext()) {
                        JsonElement element = elements.next();
                        Row row = this.listView.newRow();
                        row.cell(DefHeader.YN_TRANS).setText("N");
                        row.cell(DefHeader.DT_BILL).setText(element, "DT_BILL");
                        row.cell(DefHeader.DT_WORK).setText(element, "DT_WORK");
                        row.cell(DefHeader.CD_BILL).setText(element, "CD_BILL");
                        // Quantities are copied as text straight from the JSON, unlike
                        // ServerBillObserver, which reads them as ints.
                        row.cell(DefHeader.QT_TARGET).setText(element, "QT_TARGET");
                        row.cell(DefHeader.QT_INSP).setText(element, "QTY");
                        int styleCount = DefRest.getInt(element, "QT_STYLE");
                        Cell cell = row.cell(DefHeader.CD_PROD);
                        String style = DefRest.getString(element, "DS_STYLE");
                        // A non-zero QT_STYLE formats msg_single_and_others with the style and
                        // count. Example: "ST01" with 3 passes ("ST01", 3), while 0 leaves "ST01"
                        // alone.
                        if (styleCount != 0) {
                            style = this.formListener.context.getString(R.string.msg_single_and_others, new Object[]{style, Integer.valueOf(styleCount)});
                        }
                        cell.setText(style);
                        row.cell(DefHeader.DT_TRANS).setText(element, "DT_TRANS");
                        row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
                    }
                    this.listView.notifyDataSetChanged();
                    // onDlgComponentChangeNotify does not read its ynTrans argument, so the
                    // negation has no effect there.
                    this.formListener.onDlgComponentChangeNotify(this.formListener.context, this.listView, !this.transPopupListener.YN_TRANS);
                    this.formListener.tfTotalBill.setText(DefCommon.formatDecimal(this.listView.getCount()));
                } else {
                    // An empty result still refreshes the list and sets the total, which reads 0
                    // after the clear in searchBill.
                    this.listView.notifyDataSetChanged();
                    this.formListener.tfTotalBill.setText(DefCommon.formatDecimal(this.listView.getCount()));
                }
            }
        }

        /**
         * Fills the popup list with sent bills from the server and then refreshes the total.
         */
        static class ServerBillObserver extends NetworkObserver<JsonArray> {
            final TransBillSearchListener formListener;
            final UsListView listView;
            final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

            ServerBillObserver(TransBillSearchListener formListener, Context context, UsListView listView, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
                super(context);
                this.formListener = formListener;
                this.listView = listView;
                this.transPopupListener = transPopupListener;
            }

            @Override
            protected void onHandleSuccess(JsonArray array) {
                // The array is iterated without a null check.
                Iterator<JsonElement> elements = array.iterator();
                while (elements.hasNext()) {
                    JsonElement element = elements.next();
                    Row row = this.listView.newRow();
                    // Server bills are always marked as sent ("Y").
                    row.cell(DefHeader.YN_TRANS).setText("Y");
                    row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
                    row.cell(DefHeader.DT_WORK).setText(DefRest.getString(element, "DT_WORK"));
                    row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
                    row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(element, "QT_TARGET"));
                    row.cell(DefHeader.QT_INSP).setIntText(DefRest.getInt(element, "QTY"));
                    row.cell(DefHeader.CD_PROD).setText(DefRest.getString(element, "DS_STYLE"));
                    row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
                    row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
                }
                this.listView.notifyDataSetChanged();
                // Passes YN_TRANS unchanged. The callee ignores it, as noted in LocalBillObserver.
                this.formListener.onDlgComponentChangeNotify(this.formListener.context, this.listView, this.transPopupListener.YN_TRANS);
                this.formListener.tfTotalBill.setText(DefCommon.formatDecimal(this.listView.getCount()));
            }
        }
    }

    /**
     * Fills the main list with unsent local rows for getLocalRequestRedraw. It matches
     * TransBillSearchListener.LocalBillObserver but does not update a total.
     */
    class LocalWorkObserver extends LocalDbObserver<JsonArray> {
        final IShopEnterSQLiteHelper helper;
        final UsListView listView;
        final Context context;

        LocalWorkObserver(IShopEnterSQLiteHelper helper, MenuActivity activity, Boolean showProgress, UsListView listView, Context context) {
            // The Boolean false passed in from getLocalRequestRedraw goes to the parent
            // constructor as its progress flag.
            super(activity, showProgress);
            this.helper = helper;
            this.listView = listView;
            this.context = context;
        }

        @Override
        protected void onHandleSuccess(JsonArray array) {
            // A null or empty result leaves the list unchanged and does not call
            // notifyDataSetChanged.
            if ((array != null) && (array.size() != 0)) {
                Iterator<JsonElement> elements = array.iterator();
                while (elements.hasNext()) {
                    JsonElement element = elements.next();
                    Row row = this.listView.newRow();
                    row.cell(DefHeader.YN_TRANS).setText("N");
                    row.cell(DefHeader.DT_BILL).setText(element, "DT_BILL");
                    row.cell(DefHeader.DT_WORK).setText(element, "DT_WORK");
                    row.cell(DefHeader.CD_BILL).setText(element, "CD_BILL");
                    row.cell(DefHeader.QT_TARGET).setText(element, "QT_TARGET");
                    row.cell(DefHeader.QT_INSP).setText(element, "QTY");
                    int styleCount = DefRest.getInt(element, "QT_STYLE");
                    Cell cell = row.cell(DefHeader.CD_PROD);
                    String style = DefRest.getString(element, "DS_STYLE");
                    // Same style summary as LocalBillObserver: a non-zero QT_STYLE formats the
                    // style with its count.
                    if (styleCount != 0) {
                        style = this.context.getString(R.string.msg_single_and_others, new Object[]{style, Integer.valueOf(styleCount)});
                    }
                    cell.setText(style);
                    row.cell(DefHeader.DT_TRANS).setText(element, "DT_TRANS");
                    row.cell(DefHeader.DS_TRANS).setText(element, "DS_TRANS");
                }
                this.listView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the work-history dialog from a date-range picker, a box-number search field and a
     * bill list. A long-pressed row or the positive button hands its CD_BILL to
     * onSearchBillAction.
     */
    class WorkPopupListener implements UsDlgListView.OnLayoutInflateListener {
        UsDatePicker dp;
        UsTextField tfBill;
        final IShopEnterSQLiteHelper helper;
        final Context context;
        final Action.P1 onSearchBillAction;

        WorkPopupListener(IShopEnterSQLiteHelper helper, Context context, Action.P1 onSearchBillAction) {
            super();
            this.helper = helper;
            this.context = context;
            this.onSearchBillAction = onSearchBillAction;
        }

        @Override
        public void onLayoutInflated(UsDlgListView dlgListView, UsListView listView) {
            this.dp = dlgListView.addView(UsDatePicker.class);
            // The picker selects a from/to range, which searchBillList reads when the search runs.
            this.dp.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
            this.dp.setTitle(R.string.common_dt_work);
            this.dp.setTitleWeight(0.2F);
            this.tfBill = dlgListView.addView(UsTextField.class);
            this.tfBill.setTitle(this.context.getString(R.string.common_waybill_number));
            this.tfBill.setOriginHint(this.context.getString(R.string.msg_please_enter_box_number_search));
            this.tfBill.setAllCaps(true);
            this.tfBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
            this.tfBill.setRightIconDrawable(R.drawable.vector_btn_search);
            this.tfBill.setOnRightIconClickListener(clicked -> searchBillList(listView));
            this.tfBill.setOnKeyEnterDownListener(text -> searchBillList(listView));
            // The DT_BILL column is titled as the enter date and WorkListObserver fills it with
            // DT_WORK. The DT_TARGET column shows DT_BILL.
            listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_enter)).addHeader(DefHeader.DT_TARGET, Properties.build().setTitleRes(R.string.common_dt_delivery)).addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(220).setGravity(Gravity.CENTER)).addHeader(DefHeader.QT_TARGET, Properties.build().setGravity(Gravity.CENTER).setTitleRes(R.string.header_qt_delivery)).addHeader(DefHeader.QT_INSP, Properties.build().setGravity(Gravity.CENTER).setTitleRes(R.string.header_qt_preent)).setOnRowLongClickListener(row -> {
                // The dialog is dismissed before the action runs, and returning true consumes the
                // long click.
                dlgListView.dismiss();
                this.onSearchBillAction.apply(row.cell(DefHeader.CD_BILL).getText());
                return true;
            }).isHaveFooter(true).isSelectRow(true));
        }

        private void searchBillList(final UsListView listView) {
            listView.clear();
            // Wraps typed text in wildcards for a contains match. Example: "B12" becomes "%B12%";
            // blank text becomes "%".
            final String billPattern = !StringUtils.isBlank(this.tfBill.getText()) ? "%" + this.tfBill.getText() + "%" : "%";
            // The DAO query is wrapped in fromCallable and composed with RxUtil.applyScheduler.
            // Its last "%" argument matches every value of that filter.
            Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(this.context, null).shopDao().loadShopEnterWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, this.dp.getFromDateText(), this.dp.getToDateText(), billPattern, "%")).compose(RxUtil.applyScheduler()).subscribe(new WorkListObserver(this, this.context, listView));
        }

        @Override
        public void onPositiveBtnClick(UsListView listView) {
            Row selectedRow = listView.getSelectedRow();
            // Without a selection it only shows a toast and does not run the action.
            if (selectedRow == null) {
                UsToast.show(this.context, R.string.msg_no_selected, new Object[0]);
            } else {
                this.onSearchBillAction.apply(selectedRow.cell(DefHeader.CD_BILL).getText());
            }
        }

        /**
         * Adds rows on success. Notifying the list, dismissing the keyboard and reporting an empty
         * result happen in onHandleFinal.
         */
        static class WorkListObserver extends LocalDbObserver<List<ShopEnterTrans>> {
            final WorkPopupListener inflateListener;
            final UsListView listView;

            WorkListObserver(WorkPopupListener inflateListener, Context context, UsListView listView) {
                super(context);
                this.inflateListener = inflateListener;
                this.listView = listView;
            }

            @Override
            protected void onHandleSuccess(List<ShopEnterTrans> list) {
                Iterator<ShopEnterTrans> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ShopEnterTrans trans = iterator.next();
                    Row row = this.listView.newRow();
                    row.cell(DefHeader.DT_BILL).setText(trans.DT_WORK);
                    row.cell(DefHeader.DT_TARGET).setText(trans.DT_BILL);
                    row.cell(DefHeader.CD_BILL).setText(trans.CD_BILL);
                    // Quantities are stored as strings, and parseInt throws on a non-numeric
                    // value.
                    row.cell(DefHeader.QT_TARGET).setIntText(Integer.parseInt(trans.QT_TARGET));
                    row.cell(DefHeader.QT_INSP).setIntText(Integer.parseInt(trans.QTY));
                }
            }

            @Override
            protected void onHandleFinal() {
                // The parent's final handling runs before this class's own steps.
                super.onHandleFinal();
                if (this.inflateListener.tfBill.isFocused()) {
                    this.inflateListener.tfBill.hideSoftInputAndClearFocus();
                }
                // The list is redrawn only here, after all rows were added in onHandleSuccess.
                this.listView.notifyDataSetChanged();
                // An empty row list, whether from no matches or no added rows, shows
                // msg_empty_found.
                if (this.listView.rows().size() == 0) {
                    UsToast.show(this.inflateListener.context, R.string.msg_empty_found, new Object[0]);
                }
            }
        }
    }
}
