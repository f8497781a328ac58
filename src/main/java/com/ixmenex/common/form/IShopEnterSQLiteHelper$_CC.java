package com.ixmenex.common.form;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopEnterTrans;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.old.UsDlgListView;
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
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shared behaviour for IShopEnterSQLiteHelper as static methods that take the helper as _this.
 */
public final class IShopEnterSQLiteHelper$_CC {

    public static DefaultFormListener $default$getDefaultInstatnt(IShopEnterSQLiteHelper _this) {
        return _this.getDefaultInstatnt();
    }

    public static Class $default$getDefaultFormListenerClass(IShopEnterSQLiteHelper _this) {
        return IShopEnterSQLiteHelper.FormListener.class;
    }

    public static IShopEnterSQLiteHelper.FormListener $default$getDefaultInstatnt_2(IShopEnterSQLiteHelper _this) {
        return new IShopEnterSQLiteHelper$1(_this);
    }

    public static boolean $default$onFormListenerIsInstanceOf(IShopEnterSQLiteHelper _this, DefaultFormListener listener) {
        return listener instanceof IShopEnterSQLiteHelper.FormListener;
    }

    public static TransStatus $default$getTransStatus(final IShopEnterSQLiteHelper _this, Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        // Every call registers another IShopEnterSQLiteHelper$2 listener.
        ProjectManager.addDefaultFormListener(new IShopEnterSQLiteHelper$2(_this, context));
        return workDatabase.shopDao().getShopEnterTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, fromDate, toDate);
    }

    public static void $default$onTransPopupListAdapterInitialize(IShopEnterSQLiteHelper _this, Context context, UsListAdapter adapter, Boolean ynTrans) {
        adapter.addHeader(DefHeader.Check).addHeader(DefHeader.YN_TRANS).addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_delivery)).addHeader(DefHeader.DT_WORK, Properties.build().setTitleRes(R.string.common_dt_enter)).addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_waybill_number).setWidth(220).setGravity(17)).addHeader(DefHeader.QT_TARGET, Properties.build().setGravity(17).setTitleRes(R.string.header_qt_delivery)).addHeader(DefHeader.QT_INSP, Properties.build().setGravity(17).setTitleRes(R.string.header_qt_insp)).addHeader(DefHeader.CD_PROD, Properties.build().setGravity(17)).addHeader(DefHeader.DT_TRANS).addHeader(DefHeader.DS_TRANS);
    }

    public static Observable $default$getOnlineRequestRedraw(IShopEnterSQLiteHelper _this, Context context, UsListView uiView, String fromDate, String toDate) {
        return RxDataManager.getInstance().getShopEnterTransList(fromDate, toDate);
    }

    public static boolean $default$getLocalRequestRedraw(IShopEnterSQLiteHelper _this, Context context, WorkDatabase _workDatabase, UsListView uiView, String fromDate, String toDate) {
        // context must be a MenuActivity, because of the casts. Loading is bound to its lifecycle,
        // and true is returned before any rows arrive.
        RxLocalDbManager.getInstance(context).getShopEnterNotTransList(fromDate, toDate, "N", "Y", "%").compose(((MenuActivity) context).bindToLifecycle()).subscribe(new IShopEnterSQLiteHelper$3(_this, (MenuActivity) context, Boolean.valueOf(false), uiView, context));
        return true;
    }

    public static void $default$onSuccessOnlineRedraw(IShopEnterSQLiteHelper _this, Context context, UsListView uiView, Object dataToRedraw) {
        // Anything other than a JsonArray, and an empty array, adds no rows.
        if (dataToRedraw instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) dataToRedraw;
            if (jsonArray.size() <= 0) {
                return;
            }
            Iterator it = jsonArray.iterator();
            while (it.hasNext()) {
                JsonElement je = (JsonElement) it.next();
                Row row = uiView.newRow();
                row.cell(DefHeader.YN_TRANS).setText("Y");
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(je, "DT_BILL"));
                row.cell(DefHeader.DT_WORK).setText(DefRest.getString(je, "DT_WORK"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(je, "CD_BILL"));
                row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(je, "QT_TARGET"));
                row.cell(DefHeader.QT_INSP).setIntText(DefRest.getInt(je, "QTY"));
                row.cell(DefHeader.CD_PROD).setText(DefRest.getString(je, "DS_STYLE"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(je, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(je, "DS_TRANS");
            }
        }
    }

    public static boolean $default$onLocalDeleteButtonClicked(IShopEnterSQLiteHelper _this, WorkDatabase workDatabase, RowList rows) {
        // Masters are matched only by DT_BILL and CD_BILL. Other fields of these entities stay
        // unset.
        List<ShopEnterInspectionMaster> entities = new ArrayList();
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            ShopEnterInspectionMaster entity = new ShopEnterInspectionMaster();
            entity.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
            entity.CD_BILL = row.cell(DefHeader.CD_BILL).getText();
            entities.add(entity);
        }
        int n = workDatabase.shopDao().deleteShopMasters(entities);
        Log.d(_this.getClass().getSimpleName(), "effected -> " + n);
        // Duplicate rows, or rows already gone, lower n and make this false.
        return n == rows.size();
    }

    /**
     * Builds one Bill per row, holding that bill's unsent local lines. ynApply does not affect the
     * result.
     */
    public static Object $default$onPreSendExecLocalDatabase(IShopEnterSQLiteHelper _this, Context context, WorkDatabase workDatabase, RowList rowList, boolean ynApply) {
        UsList<Bill> sendList = new UsList<>();
        ShopDao dao = WorkDatabase.getWorkDatabase(context, null).shopDao();
        Iterator it = rowList.iterator();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            String dtBill = row.cell(DefHeader.DT_BILL).getText();
            String cdBill = row.cell(DefHeader.CD_BILL).getText();
            Bill wayBill = new Bill<>(new UsList());
            wayBill.DT_BILL = dtBill;
            wayBill.CD_BILL = cdBill;
            wayBill.DT_WORK = row.cell(DefHeader.DT_WORK).getText();
            List<ShopEnterTrans> inputs = dao.getShopEnterNotTrans(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, cdBill, "Y");
            int i = 0;
            int size = inputs.size();
            while (i < size) {
                Product<Info_ListQty> target;
                ShopEnterTrans entity = inputs.get(i);
                String cd_style = entity.CD_STYLE;
                String cd_color = entity.CD_COLOR;
                String cd_size = entity.CD_SIZE;
                final Product<Info_ListQty> comparedProduct = new Product(cd_style, cd_color, cd_size);
                comparedProduct.seq = entity.NO_LINE;
                final String comparedSeq = entity.NO_LINE;
                // Lines merge into one product only when NO_LINE, style, color and size all match.
                Product<Info_ListQty> product = (Product) ((UsList) wayBill.INFO).get((Function.P1<Product, Boolean>) candidate -> StringUtils.equals(candidate.seq, comparedSeq)
                        && StringUtils.equals(candidate.style, comparedProduct.style)
                        && StringUtils.equals(candidate.color, comparedProduct.color)
                        && StringUtils.equals(candidate.size, comparedProduct.size));
                // QT_TARGET and QTY are overwritten, not summed, so a merged product keeps the
                // last line's quantities. Example: lines with QTY 1 and then 3 leave QTY 3.
                int qtTarget = Integer.parseInt(entity.QT_TARGET);
                int qtInsp = Integer.parseInt(entity.QTY);
                if (product == null) {
                    target = comparedProduct;
                    target.INFO = new Info_ListQty();
                    ((UsList) wayBill.INFO).add(target);
                } else {
                    target = product;
                }
                ((Info_ListQty) target.INFO).QT_TARGET = qtTarget;
                ((Info_ListQty) target.INFO).QTY = qtInsp;
                // CD_UID must be non-null. Each non-empty UID adds an Uid entry carrying that
                // line's own quantities.
                if (!entity.CD_UID.isEmpty()) {
                    ((Info_ListQty) target.INFO).LIST.add(new Uid(entity.CD_UID, new Info_QtyTarget(qtTarget, qtInsp)));
                }
                i++;
            }
            sendList.add(wayBill);
        }
        return sendList;
    }

    public static Observable $default$onSendButtonClicked(IShopEnterSQLiteHelper _this, Context context, Object param, boolean ynApplyAll) {
        // param must be the UsList returned by onPreSendExecLocalDatabase.
        return RxDataManager.getInstance().shopEnterPostTrans((UsList) param);
    }

    public static boolean $default$onSendResult(final IShopEnterSQLiteHelper _this, final Context context, WorkDatabase workDatabase, Object resultData, boolean ynPreSendExec) {
        boolean handled = false;
        // Any other result type returns false without touching the database.
        if (resultData instanceof ApplyBill) {
            ShopDao dao = WorkDatabase.getWorkDatabase(context, null).shopDao();
            ApplyBill afterResult = (ApplyBill) resultData;
            // A failed overall apply shows the dialog even if every bill succeeded.
            boolean showResultDlg = !afterResult.YN_APPLY;
            final int total = ((UsList) afterResult.INFO).size();
            List<ShopEnterInspectionMaster> masters = new ArrayList();
            int success = 0;
            int fail = 0;
            Iterator it = ((UsList) afterResult.INFO).iterator();
            while (it.hasNext()) {
                Bill bill = (Bill) it.next();
                ShopEnterInspectionMaster entity = new ShopEnterInspectionMaster();
                // Each bill's own YN_APPLY decides whether its master is stored as sent.
                entity.YN_TRANS = ((Info_TransProducts) bill.INFO).YN_APPLY ? "Y" : "N";
                entity.DT_TRANS = bill.DT_TRANS;
                entity.DS_TRANS = ((Info_TransProducts) bill.INFO).DS_REMARK;
                entity.DT_BILL = bill.DT_BILL;
                entity.CD_BILL = bill.CD_BILL;
                entity.DT_WORK = bill.DT_WORK;
                // Example: 5 bills with 4 successes and 1 failure give success 4 and fail 1, show
                // the dialog and return false.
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
                    .subscribe(value -> Log.d(_this.getClass().getSimpleName(), "Insert Updates >> " + String.valueOf(value)),
                            t -> {
                            },
                            () -> Log.d(_this.getClass().getSimpleName(), "Insert Callable is dispose")));
            // The master update above runs asynchronously, with up to 3 retries and errors
            // ignored, so this dialog can appear before it finishes.
            if (showResultDlg) {
                UsDlgListView.build(context, (dlgListView, uiView) -> {
                    final UsListView lastView = dlgListView.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                    lastView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f)));
                    lastView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(8388611)).addHeader(DefHeader.CD_PROD));
                    // Rows are tagged with their Bill, so selecting one lists that bill's products
                    // and remarks in the bottom list.
                    uiView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, R.string.common_dt_enter).addHeader(DefHeader.CD_BILL, R.string.common_waybill_number).addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(8388611)).setOnRowSelctedChangeListener((previous, selected) -> {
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
                handled = true;
            }
            return handled;
        }
        return false;
    }

    public static Observable $default$onOnlineCancelButtonClicked(IShopEnterSQLiteHelper _this, Context context, RowList rows) {
        // Only DT_BILL, CD_BILL and DT_WORK are sent for each row.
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

    public static boolean $default$onCancelResult(final IShopEnterSQLiteHelper _this, final Context context, WorkDatabase workDatabase, Object resultData) {
        boolean handled = false;
        // Any other result type returns false. An empty list writes nothing and returns true.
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
                // A successful cancel stores the bill as unsent ("N"). A failed one stays "Y".
                // DT_TRANS is cleared for both.
                entity.YN_TRANS = ((Info_Apply) bill.INFO).YN_APPLY ? "N" : "Y";
                entity.DS_TRANS = ((Info_Apply) bill.INFO).DS_MSG;
                entity.DT_TRANS = "";
                if (!((Info_Apply) bill.INFO).YN_APPLY) {
                    showResultDlg = true;
                }
                masters.add(entity);
            }
            ((MenuActivity) context).addObserverDisposable(Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null).shopDao().updateShopMaster(masters)).compose(RxUtil.applyScheduler()).subscribe());
            if (showResultDlg) {
                UsDlgListView.build(context, (dlgListView, uiView) -> {
                    uiView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL).addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.form_def_shop_return_regist_cd_bill).setWidth(220)).addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(8388611)));
                    for (Object billItem : afterResult) {
                        Bill d = (Bill) billItem;
                        Row row = uiView.newRow();
                        row.cell(DefHeader.DT_BILL).setText(d.DT_BILL);
                        row.cell(DefHeader.CD_BILL).setText(d.CD_BILL);
                        row.cell(DefHeader.DS_REMARK).setText(((Info_Apply) d.INFO).DS_MSG);
                        if (((Info_Apply) d.INFO).YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }
                }).setTitle(R.string.dlg_title_delete_result, new Object[0]).removeNegativeButton().show();
            } else {
                handled = true;
            }
        }
        return handled;
    }

    public static void $default$onOpenWorkPopup(IShopEnterSQLiteHelper _this, Context context, Action.P1 onSearchBillAction) {
        // Selecting a work row in this popup passes its CD_BILL to onSearchBillAction.
        UsDlgListView.build(context, new IShopEnterSQLiteHelper$4(_this, context, onSearchBillAction)).setTitle("입고검수 내역").show();
    }

    public static CheckOnlineWork $default$onGetOnlineWorkCheckBills(IShopEnterSQLiteHelper _this, Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        CheckOnlineWork checkOnlineWork = new CheckOnlineWork(_this.getBusinessName());
        // The "%" patterns match every bill and every remaining filter in the date range.
        for (ShopEnterTrans entity : workDatabase.shopDao().loadShopEnterWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, fromDate, toDate, "%", "%")) {
            Bill<Info_ListQty> bill = new Bill();
            bill.DT_BILL = entity.DT_BILL;
            bill.DT_WORK = entity.DT_WORK;
            bill.CD_BILL = entity.CD_BILL;
            // YN_RFID holds the sent flag (YN_TRANS == "Y"). YN_TRANS must be non-null.
            bill.YN_RFID = entity.YN_TRANS.equals("Y");
            checkOnlineWork.LOCAL_BILLS.add(bill);
        }
        return checkOnlineWork;
    }

    public static WorkCheckItem $default$onApplyOnlineWorkCheck(IShopEnterSQLiteHelper _this, Context context, WorkDatabase workDatabase, CheckOnlineWork local, WorkCheckItem checkItem, CheckOnlineWork onlineWork) {
        // The first changed bill replaces the previous result text; later ones are appended to it.
        boolean isFirstUpdate = true;
        for (Bill localBill : local.LOCAL_BILLS) {
            // Bills are paired by DT_BILL and CD_BILL. A local bill with no online match is
            // skipped.
            Bill onlineBill = onlineWork.LOCAL_BILLS.find(bill -> StringUtils.equals(bill.DT_BILL, localBill.DT_BILL) && StringUtils.equals(bill.CD_BILL, localBill.CD_BILL));
            if (!(onlineBill == null || localBill.YN_RFID == onlineBill.YN_RFID)) {
                // The message and the stored YN_TRANS both follow the local flag.
                String ynRfidStr = localBill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                StringBuilder stringBuilder = new StringBuilder();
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
                // The update timestamp is formatted as yyyyMMdd_HHmmss.
                workDatabase.shopDao().updateShopEnterInspectionFromOnlineCheck(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, localBill.DT_BILL, localBill.CD_BILL, localBill.YN_RFID.booleanValue() ? "Y" : "N", DefCommon.getTodayDate("yyyyMMdd_HHmmss"), ynRfidStr);
                isFirstUpdate = false;
            }
        }
        return checkItem;
    }

    public static void $default$onDeleteLocalOldDatas(IShopEnterSQLiteHelper _this, WorkDatabase workDatabase, String deleteStdDate, Boolean ynAll) {
        // ynAll null matches both sent states ("%"), true only sent ("Y"), false only unsent
        // ("N").
        ShopDao dao = workDatabase.shopDao();
        String ynTrans = "Y";
        // Details are deleted before masters, using the same date and sent-state filter.
        dao.onOldDataDeleteShopEnterDetails(deleteStdDate, ynAll == null ? "%" : ynAll ? "Y" : "N");
        if (ynAll == null) {
            ynTrans = "%";
        } else if (!ynAll) {
            ynTrans = "N";
        }
        dao.onOldDataDeleteShopEnterMasters(deleteStdDate, ynTrans);
    }

    public static String $default$getBusinessName(IShopEnterSQLiteHelper _this) {
        return "SHOP_ENTER_INSPECTION";
    }

    public static int $default$getWorkNameRes(IShopEnterSQLiteHelper _this) {
        return R.string.enter_insp;
    }
}
