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

    Class<FormListener> getDefaultFormListenerClass();

    FormListener getDefaultInstatnt();

    boolean onFormListenerIsInstanceOf(DefaultFormListener defaultFormListener);

    /**
     * The default implementation also registers this screen's dialog listener as a side effect of
     * being called.
     */
    TransStatus getTransStatus(final Context context, final WorkDatabase workDatabase, final String dateStart, final String dateEnd);

    Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView transPopupListView, String param1, String param2);

    /**
     * The default starts an asynchronous query and returns true at once, before any rows have been
     * added.
     */
    boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView transPopupListView, String param1, String param2);

    void onOpenWorkPopup(Context context, final String ynOnline, Action.P2<String, String> onSearchBillAction);

    int getWorkNameRes();

    void onTransPopupListAdapterInitialize(final Context context, final UsListAdapter usListAdapter, final Boolean ynOnline);

    void onSuccessOnlineRedraw(final Context context, final UsListView transPopupListView, final Object object);

    boolean onLocalDeleteButtonClicked(final WorkDatabase workDatabase, final RowList rowList);

    /**
     * Whatever this returns is passed unchanged to onSendButtonClicked, so the two must agree on
     * its runtime type.
     */
    Object onPreSendExecLocalDatabase(final Context context, final WorkDatabase workDatabase, final RowList rowList, final boolean ynOnline);

    Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(final Context context,
                                                                                                                                    final Object preSendExecLocalDatabaseObject, final boolean ynOnline);

    /**
     * The default returns true only when every bill was applied. Any failure shows a result dialog
     * and returns false.
     */
    boolean onSendResult(final Context context, final WorkDatabase workDatabase, final Object applyBillObject, final boolean ynOnline);

    Observable<BaseResponse<UsList<Bill<Info_Apply>>>> onOnlineCancelButtonClicked(final Context context, final RowList rowList);

    /**
     * Same return rule as onSendResult: true only when every cancellation was applied.
     */
    boolean onCancelResult(Context context, final WorkDatabase workDatabase, final Object usListInfoApplyObject);

    String getBusinessName();

    CheckOnlineWork onGetOnlineWorkCheckBills(final Context context, final WorkDatabase workDatabase, final String dateStart, final String dateEnd);

    WorkCheckItem onApplyOnlineWorkCheck(final Context context, final WorkDatabase workDatabase, final CheckOnlineWork localCheckOnlineWorkBills, final WorkCheckItem localWorkCheckItem, final CheckOnlineWork onlineCheckOnlineWorkBills);

    /**
     * ynOnline null matches both online and offline rows.
     */
    void onDeleteLocalOldDatas(WorkDatabase workDatabase, final String deleteTime, final Boolean ynOnline);
}
