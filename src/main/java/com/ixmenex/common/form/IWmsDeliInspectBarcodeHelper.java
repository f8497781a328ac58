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
 * Barcode delivery inspection work. It lists delivery bills from the local database or the server,
 * sends or cancels them, and checks local transmit flags against the server. Every method is
 * overridden here so the form and its default listener are bound to this type.
 */
public interface IWmsDeliInspectBarcodeHelper extends OnlineCheckableLocalWork, DefaultForm<IWmsDeliInspectBarcodeHelper.FormListener> {
    @Override
    default String getBusinessName() {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getBusinessName(this);
    }

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getDefaultFormListenerClass(this);
    }

    /**
     * Named apart from getDefaultFormListenerClass, so the listener instance and its class are
     * resolved separately.
     */
    default FormListener getDefaultInstatnt() {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getDefaultInstatnt_2(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getDefaultInstatnt_2(this);
    }

    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView list, String dtFrom, String dtTo) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getLocalRequestRedraw(this, context, database, list, dtFrom, dtTo);
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView list, String dtFrom, String dtTo) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getOnlineRequestRedraw(this, context, list, dtFrom, dtTo);
    }

    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase database, String transFrom, String transTo) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getTransStatus(this, context, database, transFrom, transTo);
    }

    @Override
    default int getWorkNameRes() {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$getWorkNameRes(this);
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem workCheckItem,
            CheckOnlineWork onlineWork) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onApplyOnlineWorkCheck(this, context, database, localWork, workCheckItem, onlineWork);
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase database, Object result) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onCancelResult(this, context, database, result);
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase database, String thresholdDate, Boolean ynTrans) {
        IWmsDeliInspectBarcodeHelper$_CC.$default$onDeleteLocalOldDatas(this, database, thresholdDate, ynTrans);
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener formListener) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onFormListenerIsInstanceOf(this, formListener);
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String transFrom, String transTo) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onGetOnlineWorkCheckBills(this, context, database, transFrom, transTo);
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rows) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onLocalDeleteButtonClicked(this, database, rows);
    }

    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList itemsList) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onOnlineCancelButtonClicked(this, context, itemsList);
    }

    /**
     * The object returned here is what onSendButtonClicked later receives as itemsList. The two
     * must agree on its type.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList itemsList, boolean ynTrans) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onPreSendExecLocalDatabase(this, context, database, itemsList, ynTrans);
    }

    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object itemsList,
            boolean ynTrans) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onSendButtonClicked(this, context, itemsList, ynTrans);
    }

    @Override
    default boolean onSendResult(Context context, WorkDatabase database, Object result, boolean ynTrans) {
        return IWmsDeliInspectBarcodeHelper$_CC.$default$onSendResult(this, context, database, result, ynTrans);
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView list, Object result) {
        IWmsDeliInspectBarcodeHelper$_CC.$default$onSuccessOnlineRedraw(this, context, list, result);
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        IWmsDeliInspectBarcodeHelper$_CC.$default$onTransPopupListAdapterInitialize(this, context, adapter, ynTrans);
    }

    /**
     * Marker type only. onFormListenerIsInstanceOf matches listeners on it.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}
}
