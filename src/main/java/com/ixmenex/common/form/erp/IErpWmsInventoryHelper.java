package com.ixmenex.common.form.erp;

import android.content.Context;

import com.google.gson.JsonArray;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

/**
 * Contract for the ERP WMS inventory transfer form. Every method here has a static counterpart in
 * IErpWmsInventoryHelperDefaults that takes the helper as its first argument.
 */
public interface IErpWmsInventoryHelper extends OnlineCheckableLocalWork, DefaultForm<IErpWmsInventoryHelper.FormListener> {
    @Override
    WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem workCheckItem, CheckOnlineWork onlineWork);

    @Override
    void onDeleteLocalOldDatas(WorkDatabase database, String daysAgo, Boolean ynTrans);

    @Override
    CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String fromDate, String toDate);

    @Override
    String getBusinessName();

    @Override
    int getWorkNameRes();

    /**
     * Empty marker type. onFormListenerIsInstanceOf uses it to pick out this form's listeners from
     * those registered by other forms.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener { }

    /**
     * The default for this method only calls back into this same method, so an implementation must
     * return its own listener and must not delegate to the default.
     */
    FormListener getDefaultInstatnt();

    @Override
    Class<FormListener> getDefaultFormListenerClass();

    @Override
    boolean onFormListenerIsInstanceOf(DefaultFormListener listener);

    @Override
    void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isTrans);

    @Override
    TransStatus getTransStatus(Context context, WorkDatabase db, String fromDate, String toDate);

    @Override
    Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String fromDate, String toDate);

    @Override
    boolean getLocalRequestRedraw(Context context, WorkDatabase db, UsListView listView, String fromDate, String toDate);

    @Override
    void onSuccessOnlineRedraw(Context context, UsListView listView, Object resultData);

    @Override
    Object onPreSendExecLocalDatabase(Context context, WorkDatabase db, RowList checkedList, boolean isResend);

    /**
     * The reply carries a String payload in INFO.INFO, which onSendResult casts to String when it
     * stores the result.
     */
    @Override
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object sendRequestData, boolean isResend);

    @Override
    boolean onSendResult(Context context, WorkDatabase db, Object sendResultData, boolean isResend);
    @Override
    boolean onLocalDeleteButtonClicked(WorkDatabase db, RowList checkedList);

    @Override
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList checkedList);

    @Override
    boolean onCancelResult(Context context, WorkDatabase db, Object cancelResultData);
}
