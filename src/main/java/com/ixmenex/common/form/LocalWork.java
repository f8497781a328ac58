/*
 * Declares the hooks a form calls on a work implementation. Request methods take a Context and
 * return an RxJava Observable of BaseResponse for the caller to subscribe to. The matching result
 * and redraw methods receive the Room WorkDatabase, a UsListView or both, together with the loaded
 * data as a plain Object, so each implementation decides its concrete type. Default methods give
 * empty or fixed answers, letting an implementation override only the hooks it needs. The whole
 * type is marked deprecated.
 */
package com.ixmenex.common.form;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;

@Deprecated
public interface LocalWork {
    <T> Observable<BaseResponse<T>> onSendButtonClicked(Context c, Object preResult, boolean yn_over);
    void onSuccessOnlineRedraw(Context c, UsListView listView, Object rows);
    boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rowList);
    boolean getLocalRequestRedraw(Context c, WorkDatabase database, UsListView listView, String dateFrom, String dateTo);
    boolean onSendResult(Context c, WorkDatabase database, Object result, boolean yn_over);
    <T> Observable<BaseResponse<T>> onOnlineCancelButtonClicked(Context c, RowList rowList);
    boolean onCancelResult(Context c, WorkDatabase database, Object result);
    <T> Observable<BaseResponse<T>> getOnlineRequestRedraw(Context c, UsListView listView, String dateFrom, String dateTo);

    /**
     * Returns false unless overridden; onAddChangeAdapter and the popup initialisers below are
     * likewise empty by default.
     */
    default boolean onUseChangeAdapter() { return false;}
    default void onAddChangeAdapter(Context c, UsListAdapter adapter, Boolean isStarted) {}

    default void onTransPopupMstInitialize(ConstraintLayout constraintLayout) {}
    default void onTransPopupListAdapterInitialize(Context c, UsListAdapter adapter, Boolean isStarted) {}

    default <T> Observable<BaseResponse<T>> getConfirmRequestRedraw(final Context c, final UsListView listView, final String dm_trans, final String tp_trans, final boolean isCancel) {
        return new Observable<BaseResponse<T>>() {
            @Override
            protected void subscribeActual(Observer<? super BaseResponse<T>> observer) {

            }
        };
    }
    default void onExceptionAction(Context c, Object p) {}
    default void onSuccessConfirmRedraw(Context c, UsListView listView, Object list, boolean isCancel) {}
    default void onDeleteLocalOldDatas(WorkDatabase database, String thresholdDate, Boolean ynTrans) {}

    void setWorkNameText(String workName);
    String getWorkNameText();
    int getWorkNameRes();
    String getBusinessName();
    TransStatus getTransStatus(Context context, WorkDatabase database, String dm_trans, String tp_trans);

    // * 추가기능 함수 *//
    default boolean onFormListenerIsInstanceOf(DefaultFormListener formListener) { return false;}
    Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rowList, boolean isOver);
    /**
     * The two onTransTypeChanged overloads differ only in button class, so code using both button
     * kinds must override both; each does nothing by default.
     */
    default void onTransTypeChanged(Context c, Boolean tp_trans, Boolean isStarted, UsButton trans_cancel, UsButton trans_delete) {}
    default void onTransTypeChanged(Context c, Boolean tp_trans, Boolean isOver, UsThemedButton trans_cancel, UsThemedButton trans_delete) {}
    /**
     * Defaults to R.string.msg_deleted whatever isOver holds.
     */
    default int getDeleteSuccessTextRes(Boolean isOver) { return R.string.msg_deleted;}
}
