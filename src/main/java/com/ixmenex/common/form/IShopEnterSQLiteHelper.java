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
    String getBusinessName();

    void onOpenWorkPopup(Context context, Action.P1<String> onSearchBillAction);

    /**
     * Returns a UsList of Bill, one per selected row, which onSendButtonClicked expects as its
     * param.
     */
    @Override
    Object onPreSendExecLocalDatabase(Context context,
                                      WorkDatabase workDatabase,
                                      RowList rowList,
                                      boolean ynApply);

    /**
     * Returns true only when every bill was cancelled and no result dialog is shown.
     */
    @Override
    boolean onCancelResult(Context context, WorkDatabase workDatabase, Object o);

    /**
     * Returns true only when the number of deleted masters equals the number of rows.
     */
    @Override
    boolean onLocalDeleteButtonClicked(WorkDatabase workDatabase, RowList rowList);

    @Override
    boolean getLocalRequestRedraw(Context context,
                                  WorkDatabase workDatabase,
                                  UsListView uiView,
                                  String fromDate,
                                  String toDate);

    @Override
    Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context,
                                                               UsListView uiView,
                                                               String fromDate,
                                                               String toDate);

    /**
     * Besides reading the status, this registers a new FormListener with ProjectManager on every
     * call.
     */
    @Override
    TransStatus getTransStatus(Context context, WorkDatabase workDatabase, String fromDate, String toDate);

    @Override
    int getWorkNameRes();

    @Override
    WorkCheckItem onApplyOnlineWorkCheck(Context context,
                                         WorkDatabase workDatabase,
                                         CheckOnlineWork local,
                                         WorkCheckItem checkItem,
                                         CheckOnlineWork onlineWork);

    @Override
    void onDeleteLocalOldDatas(WorkDatabase workDatabase, String deleteStdDate, Boolean ynAll);

    @Override
    boolean onFormListenerIsInstanceOf(DefaultFormListener listener);

    @Override
    CheckOnlineWork onGetOnlineWorkCheckBills(Context context,
                                              WorkDatabase workDatabase,
                                              String fromDate,
                                              String toDate);

    @Override
    Observable<BaseResponse<UsList<Bill<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rows);

    @Override
    Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(Context context,
                                                                                                                          Object param,
                                                                                                                          boolean ynApplyAll);

    /**
     * Returns true only when no result dialog is shown, meaning the server and every bill reported
     * success.
     */
    @Override
    boolean onSendResult(Context context, WorkDatabase workDatabase, Object resultData, boolean ynPreSendExec);

    @Override
    void onSuccessOnlineRedraw(Context context, UsListView uiView, Object dataToRedraw);

    @Override
    void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans);

    /**
     * Marker type, so onFormListenerIsInstanceOf can tell this form's listeners apart from other
     * forms' listeners.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    /**
     * Returns a listener with no overrides, bound to this helper.
     */
    FormListener getDefaultInstatnt();

    @Override
    Class<FormListener> getDefaultFormListenerClass();

}
