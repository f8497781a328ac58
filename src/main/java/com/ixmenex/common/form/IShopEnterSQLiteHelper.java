package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

/**
 * Form helper for shop entry inspection: it loads unsent local work and sent server work into the
 * transfer list, builds the send payload, and writes send and cancel results back to the local
 * shop masters.
 */
public interface IShopEnterSQLiteHelper extends
        OnlineCheckableLocalWork,
        DefaultForm<IShopEnterSQLiteHelper.FormListener>,
        ICommonOption
{

    /**
     * Passed to CheckOnlineWork in onGetOnlineWorkCheckBills to name the bills read from local
     * work.
     */
    @Override
    default String getBusinessName() {
        return IShopEnterSQLiteHelper$_CC.$default$getBusinessName(this);
    }

    default void onOpenWorkPopup(Context context, Action.P1<String> onSearchBillAction) {
        IShopEnterSQLiteHelper$_CC.$default$onOpenWorkPopup(this, context, onSearchBillAction);
    }

    /**
     * Returns a UsList of Bill, one per selected row, which onSendButtonClicked expects as its
     * param.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context,
                                      WorkDatabase workDatabase,
                                      RowList rowList,
                                      boolean ynApply) {
        return IShopEnterSQLiteHelper$_CC.$default$onPreSendExecLocalDatabase(this, context, workDatabase, rowList, ynApply);
    }

    /**
     * Returns true only when every bill was cancelled and no result dialog is shown.
     */
    @Override
    default boolean onCancelResult(Context context, WorkDatabase workDatabase, Object o) {
        return IShopEnterSQLiteHelper$_CC.$default$onCancelResult(this, context, workDatabase, o);
    }

    /**
     * Returns true only when the number of deleted masters equals the number of rows.
     */
    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase workDatabase, RowList rowList) {
        return IShopEnterSQLiteHelper$_CC.$default$onLocalDeleteButtonClicked(this, workDatabase, rowList);
    }

    @Override
    default boolean getLocalRequestRedraw(Context context,
                                  WorkDatabase workDatabase,
                                  UsListView uiView,
                                  String fromDate,
                                  String toDate) {
        return IShopEnterSQLiteHelper$_CC.$default$getLocalRequestRedraw(this, context, workDatabase, uiView, fromDate, toDate);
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context,
                                                               UsListView uiView,
                                                               String fromDate,
                                                               String toDate) {
        return IShopEnterSQLiteHelper$_CC.$default$getOnlineRequestRedraw(this, context, uiView, fromDate, toDate);
    }

    /**
     * Besides reading the status, this registers a new FormListener with ProjectManager on every
     * call.
     */
    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        return IShopEnterSQLiteHelper$_CC.$default$getTransStatus(this, context, workDatabase, fromDate, toDate);
    }

    @Override
    default int getWorkNameRes() {
        return IShopEnterSQLiteHelper$_CC.$default$getWorkNameRes(this);
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context,
                                         WorkDatabase workDatabase,
                                         CheckOnlineWork local,
                                         WorkCheckItem checkItem,
                                         CheckOnlineWork onlineWork) {
        return IShopEnterSQLiteHelper$_CC.$default$onApplyOnlineWorkCheck(this, context, workDatabase, local, checkItem, onlineWork);
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, String deleteStdDate, Boolean ynAll) {
        IShopEnterSQLiteHelper$_CC.$default$onDeleteLocalOldDatas(this, workDatabase, deleteStdDate, ynAll);
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return IShopEnterSQLiteHelper$_CC.$default$onFormListenerIsInstanceOf(this, listener);
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context,
                                              WorkDatabase workDatabase,
                                              String fromDate,
                                              String toDate) {
        return IShopEnterSQLiteHelper$_CC.$default$onGetOnlineWorkCheckBills(this, context, workDatabase, fromDate, toDate);
    }

    @Override
    default Observable<BaseResponse<UsList<Bill<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rows) {
        return IShopEnterSQLiteHelper$_CC.$default$onOnlineCancelButtonClicked(this, context, rows);
    }

    @Override
    default Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(Context context,
                                                                                                                          Object param,
                                                                                                                          boolean ynApplyAll) {
        return IShopEnterSQLiteHelper$_CC.$default$onSendButtonClicked(this, context, param, ynApplyAll);
    }

    /**
     * Returns true only when no result dialog is shown, meaning the server and every bill reported
     * success.
     */
    @Override
    default boolean onSendResult(Context context, WorkDatabase workDatabase, Object resultData, boolean ynPreSendExec) {
        return IShopEnterSQLiteHelper$_CC.$default$onSendResult(this, context, workDatabase, resultData, ynPreSendExec);
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView uiView, Object dataToRedraw) {
        IShopEnterSQLiteHelper$_CC.$default$onSuccessOnlineRedraw(this, context, uiView, dataToRedraw);
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        IShopEnterSQLiteHelper$_CC.$default$onTransPopupListAdapterInitialize(this, context, adapter, ynTrans);
    }

    /**
     * Marker type, so onFormListenerIsInstanceOf can tell this form's listeners apart from other
     * forms' listeners.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    /**
     * Returns a listener with no overrides, bound to this helper.
     */
    default FormListener getDefaultInstatnt() {
        return IShopEnterSQLiteHelper$_CC.$default$getDefaultInstatnt_2(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return IShopEnterSQLiteHelper$_CC.$default$getDefaultInstatnt_2(this);
    }

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IShopEnterSQLiteHelper$_CC.$default$getDefaultFormListenerClass(this);
    }

}
