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

    @Override int getWorkNameRes();

    FormListener getDefaultInstatnt();
    @Override Class<FormListener> getDefaultFormListenerClass();

    @Override boolean onFormListenerIsInstanceOf(DefaultFormListener listener);

    @Override void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean YN_TRANS);
    @Override TransStatus getTransStatus(Context context, WorkDatabase database, String fromDt, String toDt);

    @Override boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String fromDt, String toDt);
    @Override Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String fromDt, String toDt);
    @Override void onSuccessOnlineRedraw(Context context, UsListView listView, Object result);

    /**
     * Returns the list of BarcodeSend items that is later passed as the Object argument of
     * onSendButtonClicked.
     */
    @Override Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rowList, boolean YN_TRANS);

    @Override Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object object, boolean YN_TRANS);
    @Override boolean onSendResult(Context context, WorkDatabase database, Object result, boolean YN_TRANS);

    @Override boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rowList);
    @Override Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rowList);
    @Override boolean onCancelResult(Context context, WorkDatabase database, Object result);

    /**
     * When true, local queries are scoped by CD_CUSTOMER. When false, the NonCustomer DAO variants
     * are used instead.
     */
    boolean useCenterCode();

    @Override String getBusinessName();
    @Override CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String fromDt, String toDt);
    @Override WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork requestWork, WorkCheckItem resultItem, CheckOnlineWork result);
    @Override void onDeleteLocalOldDatas(WorkDatabase database, String dateThresholdForDelete, Boolean YN_TRANS);
}
