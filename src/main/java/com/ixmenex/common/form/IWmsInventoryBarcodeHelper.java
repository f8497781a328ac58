package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

/**
 * Contract for the WMS inventory barcode work form. Default bodies live as static methods in
 * IWmsInventoryBarcodeHelperDefaults, which take the helper as $this so that overrides still steer
 * the shared logic.
 */
public interface IWmsInventoryBarcodeHelper
        extends OnlineCheckableLocalWork,
        DefaultForm<IWmsInventoryBarcodeHelper.FormListener>
{
    /**
     * Marker listener type. getTransStatus registers an instance of it to add its own fields to
     * the transfer popup.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    @Override default int getWorkNameRes() {
        return IWmsInventoryBarcodeHelperDefaults.getWorkNameRes(this);
    }

    default FormListener getDefaultInstatnt() {
        return IWmsInventoryBarcodeHelperDefaults.newDefaultFormListener(this);
    }
    @Override default FormListener getDefaultInstatnt_2() {
        return IWmsInventoryBarcodeHelperDefaults.newDefaultFormListener(this);
    }
    @Override default Class<FormListener> getDefaultFormListenerClass() {
        return IWmsInventoryBarcodeHelperDefaults.getDefaultFormListenerClass(this);
    }

    @Override default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return IWmsInventoryBarcodeHelperDefaults.onFormListenerIsInstanceOf(this, listener);
    }

    @Override default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean YN_TRANS) {
        IWmsInventoryBarcodeHelperDefaults.onTransPopupListAdapterInitialize(this, context, adapter, YN_TRANS);
    }
    @Override default TransStatus getTransStatus(Context context, WorkDatabase database, String fromDt, String toDt) {
        return IWmsInventoryBarcodeHelperDefaults.getTransStatus(this, context, database, fromDt, toDt);
    }

    @Override default boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String fromDt, String toDt) {
        return IWmsInventoryBarcodeHelperDefaults.getLocalRequestRedraw(this, context, database, listView, fromDt, toDt);
    }
    @Override default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String fromDt, String toDt) {
        return IWmsInventoryBarcodeHelperDefaults.getOnlineRequestRedraw(this, context, listView, fromDt, toDt);
    }
    @Override default void onSuccessOnlineRedraw(Context context, UsListView listView, Object result) {
        IWmsInventoryBarcodeHelperDefaults.onSuccessOnlineRedraw(this, context, listView, result);
    }

    /**
     * Returns the list of BarcodeSend items that is later passed as the Object argument of
     * onSendButtonClicked.
     */
    @Override default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rowList, boolean YN_TRANS) {
        return IWmsInventoryBarcodeHelperDefaults.onPreSendExecLocalDatabase(this, context, database, rowList, YN_TRANS);
    }

    @Override default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object object, boolean YN_TRANS) {
        return IWmsInventoryBarcodeHelperDefaults.onSendButtonClicked(this, context, object, YN_TRANS);
    }
    @Override default boolean onSendResult(Context context, WorkDatabase database, Object result, boolean YN_TRANS) {
        return IWmsInventoryBarcodeHelperDefaults.onSendResult(this, context, database, result, YN_TRANS);
    }

    @Override default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rowList) {
        return IWmsInventoryBarcodeHelperDefaults.onLocalDeleteButtonClicked(this, database, rowList);
    }
    @Override default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rowList) {
        return IWmsInventoryBarcodeHelperDefaults.onOnlineCancelButtonClicked(this, context, rowList);
    }
    @Override default boolean onCancelResult(Context context, WorkDatabase database, Object result) {
        return IWmsInventoryBarcodeHelperDefaults.onCancelResult(this, context, database, result);
    }

    /**
     * When true, local queries are scoped by CD_CUSTOMER. When false, the NonCustomer DAO variants
     * are used instead.
     */
    default boolean useCenterCode() {
        return IWmsInventoryBarcodeHelperDefaults.useCenterCode(this);
    }

    @Override default String getBusinessName() {
        return IWmsInventoryBarcodeHelperDefaults.getBusinessName(this);
    }
    @Override default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String fromDt, String toDt) {
        return IWmsInventoryBarcodeHelperDefaults.onGetOnlineWorkCheckBills(this, context, database, fromDt, toDt);
    }
    @Override default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork requestWork, WorkCheckItem resultItem, CheckOnlineWork result) {
        return IWmsInventoryBarcodeHelperDefaults.onApplyOnlineWorkCheck(this, context, database, requestWork, resultItem, result);
    }
    @Override default void onDeleteLocalOldDatas(WorkDatabase database, String dateThresholdForDelete, Boolean YN_TRANS) {
        IWmsInventoryBarcodeHelperDefaults.onDeleteLocalOldDatas(this, database, dateThresholdForDelete, YN_TRANS);
    }
}
