package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.ixmenex.bobsangRFID.form.IShopInventoryHelper;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

/**
 * WMS inventory (실사) work form. Every default method forwards to IWmsInventoryHelperDefaults and
 * passes this instance, so behaviour changes belong there rather than here.
 */
public interface IWmsInventoryHelper extends OnlineCheckableLocalWork, DefaultForm<IShopInventoryHelper.FormListener>, IShopInventoryHelper {

    /**
     * Marker listener type. IWmsInventoryHelperDefaults.onFormListenerIsInstanceOf accepts only
     * listeners of this type, and getTransStatus registers an instance of it.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener { }

    @Override
    default IShopInventoryHelper.FormListener getDefaultInstatnt() {
        return IWmsInventoryHelperDefaults.getDefaultInstatnt(this);
    }

    /** The listener DefaultForm asks for when none is registered. */
    @Override
    default IShopInventoryHelper.FormListener getDefaultInstatnt_2() {
        return getDefaultInstatnt();
    }

    @Override
    default boolean useInfo() {
        return IWmsInventoryHelperDefaults.useInfo(this);
    }

    @Override
    default boolean usePrinter() {
        return IWmsInventoryHelperDefaults.usePrinter(this);
    }

    /**
     * Returns the MOB_W0022 option row itself, or null when it is not configured. Callers read its
     * values themselves.
     */
    @Override
    default AppMenuOptions useLocation() {
        return IWmsInventoryHelperDefaults.useLocation(this);
    }

    @Override
    default AppMenuOptions readNonTarget() {
        return IWmsInventoryHelperDefaults.readNonTarget(this);
    }

    @Override
    default boolean useStock() {
        return IWmsInventoryHelperDefaults.useStock(this);
    }

    @Override
    default boolean saveOverStock() {
        return IWmsInventoryHelperDefaults.saveOverStock(this);
    }

    @Override
    default Class<IShopInventoryHelper.FormListener> getDefaultFormListenerClass() {
        return IWmsInventoryHelperDefaults.getDefaultFormListenerClass(this);
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener defaultFormListener) {
        return IWmsInventoryHelperDefaults.onFormListenerIsInstanceOf(this, defaultFormListener);
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter listAdapter, Boolean YNConfirm) {
        IWmsInventoryHelperDefaults.onTransPopupListAdapterInitialize(this, context, listAdapter, YNConfirm);
    }

    @Override
    default void onTransTypeChanged(Context context, Boolean YNTrans, Boolean YNConfirm, UsButton btnSend, UsButton btnCancel) {
        IWmsInventoryHelperDefaults.onTransTypeChanged(this, context, YNTrans, YNConfirm, btnSend, btnCancel);
    }

    /**
     * Registering a dialog listener with ProjectManager is a side effect of every call, in
     * addition to returning the local status.
     */
    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase workDatabase, String fromDt, String toDt) {
        return IWmsInventoryHelperDefaults.getTransStatus(this, context, workDatabase, fromDt, toDt);
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView usListView, String fromDt, String toDt) {
        return IWmsInventoryHelperDefaults.getOnlineRequestRedraw(this, context, usListView, fromDt, toDt);
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getConfirmRequestRedraw(Context context, UsListView usListView, String fromDt, String toDt, boolean YNConfirm) {
        return IWmsInventoryHelperDefaults.getConfirmRequestRedraw(this, context, usListView, fromDt, toDt, YNConfirm);
    }

    /**
     * Returns false and adds no rows when there are no local unsent bills in the range.
     */
    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView usListView, String fromDt, String toDt) {
        return IWmsInventoryHelperDefaults.getLocalRequestRedraw(this, context, workDatabase, usListView, fromDt, toDt);
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView usListView, Object body) {
        IWmsInventoryHelperDefaults.onSuccessOnlineRedraw(this, context, usListView, body);
    }

    @Override
    default void onSuccessConfirmRedraw(Context context, UsListView usListView, Object body, boolean YNConfirm) {
        IWmsInventoryHelperDefaults.onSuccessConfirmRedraw(this, context, usListView, body, YNConfirm);
    }

    /**
     * The returned object is what onSendButtonClicked later receives as preResult. Its element
     * type depends on YNConfirm.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase workDatabase, RowList rowList, boolean YNConfirm) {
        return IWmsInventoryHelperDefaults.onPreSendExecLocalDatabase(this, context, workDatabase, rowList, YNConfirm);
    }

    /**
     * preResult must be the list built by onPreSendExecLocalDatabase with the same YNConfirm,
     * because it is passed on unchecked.
     */
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object preResult, boolean YNConfirm) {
        return IWmsInventoryHelperDefaults.onSendButtonClicked(this, context, preResult, YNConfirm);
    }

    /**
     * Returns true only when the body is a UsList and every item was applied. Otherwise it may
     * show a result dialog and returns false.
     */
    @Override
    default boolean onSendResult(Context context, WorkDatabase workDatabase, Object responseBody, boolean YNConfirm) {
        return IWmsInventoryHelperDefaults.onSendResult(this, context, workDatabase, responseBody, YNConfirm);
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase workDatabase, RowList rowList) {
        return IWmsInventoryHelperDefaults.onLocalDeleteButtonClicked(this, workDatabase, rowList);
    }

    /**
     * rowList must hold at least one row, because its first row decides which server call is used.
     */
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rowList) {
        return IWmsInventoryHelperDefaults.onOnlineCancelButtonClicked(this, context, rowList);
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase workDatabase, Object body) {
        return IWmsInventoryHelperDefaults.onCancelResult(this, context, workDatabase, body);
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase workDatabase, String fromDt, String toDt) {
        return IWmsInventoryHelperDefaults.onGetOnlineWorkCheckBills(this, context, workDatabase, fromDt, toDt);
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase workDatabase, CheckOnlineWork localWork, WorkCheckItem checkItem, CheckOnlineWork onlineWork) {
        return IWmsInventoryHelperDefaults.onApplyOnlineWorkCheck(this, context, workDatabase, localWork, checkItem, onlineWork);
    }

    /**
     * A null YNTrans matches both sent and unsent data.
     */
    @Override
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, String date, Boolean YNTrans) {
        IWmsInventoryHelperDefaults.onDeleteLocalOldDatas(this, workDatabase, date, YNTrans);
    }

    @Override
    default int getWorkNameRes() {
        return IWmsInventoryHelperDefaults.getWorkNameRes(this);
    }

}
