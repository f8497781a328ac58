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
 * Contract for the shop-sale work screen. It covers listing transferred and untransferred bills,
 * sending local bills to the server, cancelling sent bills, and reconciling local transfer flags
 * with the server.
 */
public interface IShopSaleSQLiteHelper extends DefaultForm<IShopSaleSQLiteHelper.FormListener>,
        ICommonOption,
        OnlineCheckableLocalWork {

    /**
     * Marker type so the screen can tell its own listener apart from other DefaultFormListener
     * implementations.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {

    }

    default Class<FormListener> getDefaultFormListenerClass() {
        return IShopSaleSQLiteHelperDefaults.$default$getDefaultFormListenerClass(this);
    }

    default FormListener getDefaultInstatnt() {
        return IShopSaleSQLiteHelperDefaults.$default$getDefaultInstatnt_2(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return IShopSaleSQLiteHelperDefaults.$default$getDefaultInstatnt_2(this);
    }

    default boolean onFormListenerIsInstanceOf(DefaultFormListener defaultFormListener) {
        return IShopSaleSQLiteHelperDefaults.$default$onFormListenerIsInstanceOf(this, defaultFormListener);
    }

    /**
     * The default implementation also registers this screen's dialog listener as a side effect of
     * being called.
     */
    default TransStatus getTransStatus(final Context context, final WorkDatabase workDatabase, final String dateStart, final String dateEnd) {
        return IShopSaleSQLiteHelperDefaults.$default$getTransStatus(this, context, workDatabase, dateStart, dateEnd);
    }

    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView transPopupListView, String param1, String param2) {
        return IShopSaleSQLiteHelperDefaults.$default$getOnlineRequestRedraw(this, context, transPopupListView, param1, param2);
    }

    /**
     * The default starts an asynchronous query and returns true at once, before any rows have been
     * added.
     */
    default boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView transPopupListView, String param1, String param2) {
        return IShopSaleSQLiteHelperDefaults.$default$getLocalRequestRedraw(this, context, workDatabase, transPopupListView, param1, param2);
    }

    default void onOpenWorkPopup(Context context, final String ynOnline, Action.P2<String, String> onSearchBillAction) {
        IShopSaleSQLiteHelperDefaults.$default$onOpenWorkPopup(this, context, ynOnline, onSearchBillAction);
    }

    default int getWorkNameRes() {
        return IShopSaleSQLiteHelperDefaults.$default$getWorkNameRes(this);
    }

    default void onTransPopupListAdapterInitialize(final Context context, final UsListAdapter usListAdapter, final Boolean ynOnline) {
        IShopSaleSQLiteHelperDefaults.$default$onTransPopupListAdapterInitialize(this, context, usListAdapter, ynOnline);
    }

    default void onSuccessOnlineRedraw(final Context context, final UsListView transPopupListView, final Object object) {
        IShopSaleSQLiteHelperDefaults.$default$onSuccessOnlineRedraw(this, context, transPopupListView, object);
    }

    default boolean onLocalDeleteButtonClicked(final WorkDatabase workDatabase, final RowList rowList) {
        return IShopSaleSQLiteHelperDefaults.$default$onLocalDeleteButtonClicked(this, workDatabase, rowList);
    }

    /**
     * Whatever this returns is passed unchanged to onSendButtonClicked, so the two must agree on
     * its runtime type.
     */
    default Object onPreSendExecLocalDatabase(final Context context, final WorkDatabase workDatabase, final RowList rowList, final boolean ynOnline) {
        return IShopSaleSQLiteHelperDefaults.$default$onPreSendExecLocalDatabase(this, context, workDatabase, rowList, ynOnline);
    }

    default Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(final Context context,
                                                                                                                                    final Object preSendExecLocalDatabaseObject, final boolean ynOnline) {
        return IShopSaleSQLiteHelperDefaults.$default$onSendButtonClicked(this, context, preSendExecLocalDatabaseObject, ynOnline);
    }

    /**
     * The default returns true only when every bill was applied. Any failure shows a result dialog
     * and returns false.
     */
    default boolean onSendResult(final Context context, final WorkDatabase workDatabase, final Object applyBillObject, final boolean ynOnline) {
        return IShopSaleSQLiteHelperDefaults.$default$onSendResult(this, context, workDatabase, applyBillObject, ynOnline);
    }

    default Observable<BaseResponse<UsList<Bill<Info_Apply>>>> onOnlineCancelButtonClicked(final Context context, final RowList rowList) {
        return IShopSaleSQLiteHelperDefaults.$default$onOnlineCancelButtonClicked(this, context, rowList);
    }

    /**
     * Same return rule as onSendResult: true only when every cancellation was applied.
     */
    default boolean onCancelResult(Context context, final WorkDatabase workDatabase, final Object usListInfoApplyObject) {
        return IShopSaleSQLiteHelperDefaults.$default$onCancelResult(this, context, workDatabase, usListInfoApplyObject);
    }

    default String getBusinessName() {
        return IShopSaleSQLiteHelperDefaults.$default$getBusinessName(this);
    }

    default CheckOnlineWork onGetOnlineWorkCheckBills(final Context context, final WorkDatabase workDatabase, final String dateStart, final String dateEnd) {
        return IShopSaleSQLiteHelperDefaults.$default$onGetOnlineWorkCheckBills(this, context, workDatabase, dateStart, dateEnd);
    }

    default WorkCheckItem onApplyOnlineWorkCheck(final Context context, final WorkDatabase workDatabase, final CheckOnlineWork localCheckOnlineWorkBills, final WorkCheckItem localWorkCheckItem, final CheckOnlineWork onlineCheckOnlineWorkBills) {
        return IShopSaleSQLiteHelperDefaults.$default$onApplyOnlineWorkCheck(this, context, workDatabase, localCheckOnlineWorkBills, localWorkCheckItem, onlineCheckOnlineWorkBills);
    }

    /**
     * ynOnline null matches both online and offline rows.
     */
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, final String deleteTime, final Boolean ynOnline) {
        IShopSaleSQLiteHelperDefaults.$default$onDeleteLocalOldDatas(this, workDatabase, deleteTime, ynOnline);
    }
}
