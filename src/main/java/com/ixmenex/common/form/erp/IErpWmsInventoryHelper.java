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
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem workCheckItem, CheckOnlineWork onlineWork) {
        return IErpWmsInventoryHelperDefaults.defaultOnApplyOnlineWorkCheck(this, context, database, localWork, workCheckItem, onlineWork);
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase database, String daysAgo, Boolean ynTrans) {
        IErpWmsInventoryHelperDefaults.defaultOnDeleteLocalOldDatas(this, database, daysAgo, ynTrans);
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String fromDate, String toDate) {
        return IErpWmsInventoryHelperDefaults.defaultOnGetOnlineWorkCheckBills(this, context, database, fromDate, toDate);
    }

    @Override
    default String getBusinessName() {
        return IErpWmsInventoryHelperDefaults.defaultGetBusinessName(this);
    }

    @Override
    default int getWorkNameRes() {
        return IErpWmsInventoryHelperDefaults.defaultGetWorkNameRes(this);
    }

    /**
     * Empty marker type. onFormListenerIsInstanceOf uses it to pick out this form's listeners from
     * those registered by other forms.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener { }

    default FormListener getDefaultInstatnt() {
        return IErpWmsInventoryHelperDefaults.defaultNewFormListener(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return IErpWmsInventoryHelperDefaults.defaultNewFormListener(this);
    }

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IErpWmsInventoryHelperDefaults.defaultGetDefaultFormListenerClass(this);
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return IErpWmsInventoryHelperDefaults.defaultOnFormListenerIsInstanceOf(this, listener);
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isTrans) {
        IErpWmsInventoryHelperDefaults.defaultOnTransPopupListAdapterInitialize(this, context, adapter, isTrans);
    }

    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase db, String fromDate, String toDate) {
        return IErpWmsInventoryHelperDefaults.defaultGetTransStatus(this, context, db, fromDate, toDate);
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String fromDate, String toDate) {
        return IErpWmsInventoryHelperDefaults.defaultGetOnlineRequestRedraw(this, context, listView, fromDate, toDate);
    }

    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase db, UsListView listView, String fromDate, String toDate) {
        return IErpWmsInventoryHelperDefaults.defaultGetLocalRequestRedraw(this, context, db, listView, fromDate, toDate);
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView listView, Object resultData) {
        IErpWmsInventoryHelperDefaults.defaultOnSuccessOnlineRedraw(this, context, listView, resultData);
    }

    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase db, RowList checkedList, boolean isResend) {
        return IErpWmsInventoryHelperDefaults.defaultOnPreSendExecLocalDatabase(this, context, db, checkedList, isResend);
    }

    /**
     * The reply carries a String payload in INFO.INFO, which onSendResult casts to String when it
     * stores the result.
     */
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object sendRequestData, boolean isResend) {
        return IErpWmsInventoryHelperDefaults.defaultOnSendButtonClicked(this, context, sendRequestData, isResend);
    }

    @Override
    default boolean onSendResult(Context context, WorkDatabase db, Object sendResultData, boolean isResend) {
        return IErpWmsInventoryHelperDefaults.defaultOnSendResult(this, context, db, sendResultData, isResend);
    }
    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase db, RowList checkedList) {
        return IErpWmsInventoryHelperDefaults.defaultOnLocalDeleteButtonClicked(this, db, checkedList);
    }

    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList checkedList) {
        return IErpWmsInventoryHelperDefaults.defaultOnOnlineCancelButtonClicked(this, context, checkedList);
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase db, Object cancelResultData) {
        return IErpWmsInventoryHelperDefaults.defaultOnCancelResult(this, context, db, cancelResultData);
    }
}
