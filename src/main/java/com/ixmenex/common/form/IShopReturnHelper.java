package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.ShopReturn;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

/**
 * Shop-return form. Every hook delegates to IShopReturnHelperDefaults, so behaviour changes belong
 * there and not in this interface.
 */
public interface IShopReturnHelper extends OnlineCheckableLocalWork, DefaultForm<IShopReturnHelper.FormListener> {
    /**
     * Returns a listener with no overrides, so every callback keeps the FormListener defaults.
     */
    default FormListener getDefaultInstatnt() {
        return IShopReturnHelperDefaults.getDefaultInstatnt(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return getDefaultInstatnt();
    }

    /**
     * Returns the MOB_S0023 menu option, or null when the option list has no such entry.
     */
    default AppMenuOptions boxLength() {
        return IShopReturnHelperDefaults.boxLength(this);
    }

    /**
     * Returns the MOB_S0024 menu option, or null when the option list has no such entry.
     */
    default AppMenuOptions readNonTarget() {
        return IShopReturnHelperDefaults.readNonTarget(this);
    }

    /**
     * Listener type specific to this form. The instanceof check in onFormListenerIsInstanceOf
     * matches on it.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IShopReturnHelperDefaults.getDefaultFormListenerClass(this);
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener dfl) {
        return IShopReturnHelperDefaults.onFormListenerIsInstanceOf(this, dfl);
    }

    /**
     * Besides counting, this registers a new dialog listener on every call.
     */
    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        return IShopReturnHelperDefaults.getTransStatus(this, context, workDatabase, fromDate, toDate);
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean YN_TRANS) {
        IShopReturnHelperDefaults.onTransPopupListAdapterInitialize(this, context, adapter, YN_TRANS);
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String fromDate, String toDate) {
        return IShopReturnHelperDefaults.getOnlineRequestRedraw(this, context, listView, fromDate, toDate);
    }

    /**
     * Adds rows only for local bills not yet sent. Returns false and adds no rows when there are
     * none.
     */
    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView listView, String fromDate, String toDate) {
        return IShopReturnHelperDefaults.getLocalRequestRedraw(this, context, workDatabase, listView, fromDate, toDate);
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView listView, Object response) {
        IShopReturnHelperDefaults.onSuccessOnlineRedraw(this, context, listView, response);
    }

    @Override
    default Observable<BaseResponse<ApplyBill<UsList<ShopReturn<Ds_Product<String>>>>>> onSendButtonClicked(Context context, Object object, boolean online) {
        return IShopReturnHelperDefaults.onSendButtonClicked(this, context, object, online);
    }

    /**
     * Builds the send payload from local detail rows. It must run before onSendButtonClicked,
     * which casts its result to UsList.
     */
    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase workDatabase, RowList rowList, boolean online) {
        return IShopReturnHelperDefaults.onPreSendExecLocalDatabase(this, context, workDatabase, rowList, online);
    }

    /**
     * True only when every bill was accepted. Any failure opens a result dialog instead.
     */
    @Override
    default boolean onSendResult(Context context, WorkDatabase workDatabase, Object result, boolean online) {
        return IShopReturnHelperDefaults.onSendResult(this, context, workDatabase, result, online);
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase workDatabase, RowList rowList) {
        return IShopReturnHelperDefaults.onLocalDeleteButtonClicked(this, workDatabase, rowList);
    }

    @Override
    default Observable<BaseResponse<UsList<ApplyBill<ShopReturn<String>>>>> onOnlineCancelButtonClicked(Context context, RowList rowList) {
        return IShopReturnHelperDefaults.onOnlineCancelButtonClicked(this, context, rowList);
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase workDatabase, Object result) {
        return IShopReturnHelperDefaults.onCancelResult(this, context, workDatabase, result);
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase workDatabase, String fromDate, String toDate) {
        return IShopReturnHelperDefaults.onGetOnlineWorkCheckBills(this, context, workDatabase, fromDate, toDate);
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase workDatabase, CheckOnlineWork onlineWork, WorkCheckItem checkItem, CheckOnlineWork checkResult) {
        return IShopReturnHelperDefaults.onApplyOnlineWorkCheck(this, context, workDatabase, onlineWork, checkItem, checkResult);
    }

    /**
     * A null YN_RFID matches both sent and unsent data.
     */
    @Override
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, String fromDate, Boolean YN_RFID) {
        IShopReturnHelperDefaults.onDeleteLocalOldDatas(this, workDatabase, fromDate, YN_RFID);
    }

    /**
     * Used as the work-type key and as the name of the online check.
     */
    @Override
    default String getBusinessName() {
        return IShopReturnHelperDefaults.getBusinessName(this);
    }

    @Override
    default int getWorkNameRes() {
        return IShopReturnHelperDefaults.getWorkNameRes(this);
    }
}
