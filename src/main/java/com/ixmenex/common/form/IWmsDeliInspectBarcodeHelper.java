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
    String getBusinessName();

    @Override
    Class<FormListener> getDefaultFormListenerClass();

    /**
     * Named apart from getDefaultFormListenerClass, so the listener instance and its class are
     * resolved separately.
     */
    FormListener getDefaultInstatnt();

    @Override
    boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView list, String dtFrom, String dtTo);

    @Override
    Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView list, String dtFrom, String dtTo);

    @Override
    TransStatus getTransStatus(Context context, WorkDatabase database, String transFrom, String transTo);

    @Override
    int getWorkNameRes();

    @Override
    WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem workCheckItem,
            CheckOnlineWork onlineWork);

    @Override
    boolean onCancelResult(Context context, WorkDatabase database, Object result);

    @Override
    void onDeleteLocalOldDatas(WorkDatabase database, String thresholdDate, Boolean ynTrans);

    @Override
    boolean onFormListenerIsInstanceOf(DefaultFormListener formListener);

    @Override
    CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String transFrom, String transTo);

    @Override
    boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rows);

    @Override
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList itemsList);

    /**
     * The object returned here is what onSendButtonClicked later receives as itemsList. The two
     * must agree on its type.
     */
    @Override
    Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList itemsList, boolean ynTrans);

    @Override
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object itemsList,
            boolean ynTrans);

    @Override
    boolean onSendResult(Context context, WorkDatabase database, Object result, boolean ynTrans);

    @Override
    void onSuccessOnlineRedraw(Context context, UsListView list, Object result);

    @Override
    void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans);

    /**
     * Marker type only. onFormListenerIsInstanceOf matches listeners on it.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}
}
