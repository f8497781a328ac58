/*
 * A fragment screen that compares, for each local work type found in the last main menu, how many
 * records are still untransmitted on the device with how many the server reports as transmitted
 * over a chosen date range. onAfterViews builds one row per distinct OnlineCheckableLocalWork
 * fragment class and triggers the first refresh through onCustomerDepartChanged. refresh zips each
 * work's local TransStatus with a server count call and fills the rows. update collects every
 * work's local bills and posts them to the server for checking, then apply lets each work apply
 * its matched result and rebuilds the list. All steps share mItems and the DT_FROM/DT_TO range
 * text.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Business;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Qty;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.recycler.RecyclerViewAdapter;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.old.recycler.UsItemDecoration;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

@LayoutById(R.layout.layout_cmn_work_check)
public class Form_Def_Cmn_WorkCheck extends AbstAnnotationSubMenuFragment {
    @ViewById(R.id.swipeRefresh)     private SwipeRefreshLayout        mSwipeRefresh;
    @ViewById(R.id.recyclerView)     private RecyclerView              mRecyclerView;
    @ViewById(R.id.tv_help)          private TextView                  mTvHelp;
    @ViewById(R.id.dv_date)          private UsDatePicker              mDvDate;

    private RecyclerViewAdapter<WorkCheckItem>      mAdapter;
    /**
     * One row per distinct work type, in menu order. apply replaces the whole list, so the adapter
     * is pointed at it again after each change.
     */
    private UsList<WorkCheckItem>                   mItems = new UsList<>();
    /**
     * Date range text from the picker, read by every local query and server call; it is set before
     * the first refresh runs.
     */
    private String DT_FROM, DT_TO;

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if(contract) ToggleAnimation.collapse(mTvHelp);
        else ToggleAnimation.expand(mTvHelp);
    }

    @Override
    public void onCustomerDepartChanged() {
        // Reads the picker's current range so the refresh below queries with it; onAfterViews also
        // calls this to do the first load.
        DT_FROM = mDvDate.getFromDateText();
        DT_TO = mDvDate.getToDateText();
        refresh(true);
    }

    @Override
    protected void onAfterViews(View rootView) {
        setBottomButton(R.string.btn_refresh, button-> refresh(true));
        setBottomButton(R.string.common_update, button-> {
            // The update is not run directly but passed as the action of the guide message.
            toastOrDlgShowWithSound(false, true, R.string.msg_online_work_check_update_guide, this::update);
        });
        setBottomButton(R.string.btn_close, button-> root.replaceInitFragment());
        // The spinner is stopped at once because refresh is asynchronous and its counts arrive
        // later.
        mSwipeRefresh.setOnRefreshListener(()->{
            refresh(true);
            mSwipeRefresh.setRefreshing(false);
        });
        mDvDate.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate)->{
            DT_FROM = fromDate;
            DT_TO = toDate;
            refresh(true);
        });

        // Used as an ordered set of work instances; the values stay null and LinkedHashMap keeps
        // menu order.
        Map<OnlineCheckableLocalWork, ?> items = new LinkedHashMap<>();
        if(MenuActivity.getLastMainMenu() != null) {
            // Quick menus come first, then each group's subs not already present, so a sub listed
            // in both places is handled once.
            List<BaseSub> subs = new ArrayList<>(MenuActivity.getLastMainMenu().getQuickMenus());
            for( AbstSubGroup group : MenuActivity.getLastMainMenu().getGroups() ) {
                for( BaseSub sub : group.getSubs() ) {
                    if(!subs.contains(sub)) {
                        subs.add(sub);
                    }
                }
            }

            outer:
            for (BaseSub sub : subs) {
                // Only FormSubs whose fragment class implements OnlineCheckableLocalWork qualify;
                // newInstance needs an accessible no-arg constructor, and any failure is printed
                // and that sub skipped.
                if (sub instanceof FormSub && OnlineCheckableLocalWork.class.isAssignableFrom(((FormSub) sub).getFragmentClass())) {
                    try {
                        OnlineCheckableLocalWork menu = (OnlineCheckableLocalWork) ((FormSub) sub).getFragmentClass().newInstance();
                        for( OnlineCheckableLocalWork temp : items.keySet() ) {
                            // Works are deduplicated by name resource: if two menus report the
                            // same getWorkNameRes, only the first instance gets a row.
                            if(temp.getWorkNameRes() == menu.getWorkNameRes()) continue outer;
                        }
                        items.put(menu, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // With no work types there is no refresh and the adapter is never created.
        if(items.size() == 0) {
            toastOrDlgShowWithSound(false, true, R.string.msg_not_found_workable_work_types);
        } else {
            for(Map.Entry<OnlineCheckableLocalWork, ?> work : items.entrySet()) {
                WorkCheckItem item = new WorkCheckItem();
                item.setDsWork(root.getString(work.getKey().getWorkNameRes()));
                item.setLocalWorkObject(work.getKey());
                mItems.add(item);
            }

            onCustomerDepartChanged();
        }
    }

    private void update() {
        // Filled inside the zip below; this same list is what the server call sends.
        UsList<CheckOnlineWork> request = new UsList<>();
        WorkDatabase workDatabase = WorkDatabase.getWorkDatabase(root, null);
        List<Observable<CheckOnlineWork>> bills = new ArrayList<>();
        for(WorkCheckItem item : mItems) {
            // Each row's result text is reset to a placeholder before new results are applied.
            item.setDsResult("처리된 결과가 없습니다.");
            bills.add(makeLocalWorkBillsObservable(workDatabase, item.getLocalWorkObject()));
        }

        // zip waits for every work's bills callable and emits once, with objects in the same order
        // as mItems; an error in any one reaches the observer's error path instead.
        Observable.zip(bills, objects -> {
            for(Object object : objects) {
                request.add((CheckOnlineWork) object);
            }
            return request;
        }).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<UsList<CheckOnlineWork>>(root) {
            @Override
            protected void onHandleSuccess(UsList<CheckOnlineWork> checks) {
                // The server check gets the date range plus all local bills; its answer is passed
                // to apply together with the request that produced it.
                mRxDataManager.checkOnlineWorks(DT_FROM, DT_TO, request).subscribe(new NetworkObserver<UsList<CheckOnlineWork>>(root) {
                    @Override
                    protected void onHandleSuccess(UsList<CheckOnlineWork> response) {
                        apply(request, workDatabase, response);
                    }
                });
            }
        });
    }

    private void apply(UsList<CheckOnlineWork> request, WorkDatabase database, UsList<CheckOnlineWork> response) {
        List<Observable<WorkCheckItem>> apply = new ArrayList<>();
        for( WorkCheckItem item : mItems ) {
            // Each work gets the server entry and the request entry whose DS_BUSINESS equals its
            // business name; find can yield null when no entry matches, and the work's own method
            // decides what that means.
            apply.add(Observable.fromCallable(()->item.getLocalWorkObject().onApplyOnlineWorkCheck(
                    root, database,
                    response.find(check-> StringUtils.equals(check.DS_BUSINESS, item.getLocalWorkObject().getBusinessName())), item,
                    request.find(check-> StringUtils.equals(check.DS_BUSINESS, item.getLocalWorkObject().getBusinessName())))));
        }

        // The item each work returns becomes its new row, kept in mItems order.
        Observable.zip(apply, objects -> {
            UsList<WorkCheckItem> items = new UsList<>();
            for(Object object : objects) {
                items.add((WorkCheckItem) object);
            }
            return items;
        }).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<UsList<WorkCheckItem>>(root) {
            @Override
            protected void onHandleSuccess(UsList<WorkCheckItem> checkItems) {
                mItems = checkItems;
                mAdapter.setDataSource(mItems).notifyDataSetChanged();
                // After the message, allExpandOrCollapse(true) ends with the visible rows expanded
                // so the applied details show.
                toastOrDlgShowWithSound(false, true, R.string.msg_apply_check_detail_work_item, ()-> {
                    allExpandOrCollapse(true);
                });
                // false keeps the rows' applied results while the counts are fetched again.
                refresh(false);
            }
        });
    }

    private Observable<CheckOnlineWork> makeLocalWorkBillsObservable(WorkDatabase workDatabase, OnlineCheckableLocalWork work) {
        // Deferred: the date range is read when the callable runs, not when the observable is
        // built.
        return Observable.fromCallable(()-> work.onGetOnlineWorkCheckBills(root, workDatabase, DT_FROM, DT_TO));
    }

    private Observable<TransStatus> makeLocalWorkQtyObservable(OnlineCheckableLocalWork work) {
        return Observable.fromCallable(()->{
            // The database is looked up inside the callable, so the lookup happens at
            // subscription.
            WorkDatabase workDatabase = WorkDatabase.getWorkDatabase(root, null);
            return work.getTransStatus(root, workDatabase, DT_FROM, DT_TO);
        });
    }

    /**
     * Only rows with a bound ViewHolder are touched. The flag is preset to the opposite of the
     * target, and onItemClick then toggles it: true sets expanded=false, the toggle computes
     * show=true and expands; false ends with the row collapsed.
     */
    private void allExpandOrCollapse(boolean collapsed) {
        for(int i = 0; i < mItems.size(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if(holder != null) {
                WorkCheckItem item = mItems.get(i);
                item.setExpanded(!collapsed);
                onItemClick(holder.itemView.findViewById(R.id.layout_master), item, holder.itemView.findViewById(R.id.another_component));
            }
        }
    }

    private void refresh(boolean all) {
        // An empty list shows a message whose action returns to the initial fragment.
        if(mItems.size() == 0) {
            toastOrDlgShowWithSound(false, true,
                    root.getString(R.string.msg_not_found_workable_work_types)+"\n"+
                    root.getString(R.string.msg_please_enter_menu_again),()-> root.replaceInitFragment());
            return;
        }

        // The adapter is created lazily on the first refresh.
        if(mAdapter == null) initList();

        // A full refresh first collapses visible expanded rows, because their details are about to
        // be cleared.
        if(all && mItems.find(WorkCheckItem::isExpanded) != null)   allExpandOrCollapse(false);

        boolean isError = false;
        List<Observable<TransStatus>> status = new ArrayList<>();
        for(WorkCheckItem item : mItems) {
            if(all) {
                // A full refresh clears each row's previous counts and results; refresh(false)
                // after apply keeps them.
                item.clear();
            }

            if(item == null || item.getLocalWorkObject() == null) {
                isError = true;
                toastOrDlgShowWithSound(true, true, R.string.msg_error_occurred_qty_preparing);
                break;
            }

            // One status source per row, added in row order.
            status.add(makeLocalWorkQtyObservable(item.getLocalWorkObject()));
        }
        if(isError) return;

// 작업예정인 미전송 건수 조회해 놓고
        Observable.zip(Observable.zip(status, objects -> {
                // zip keeps source order, so objects[i] belongs to mItems.get(i); a null status
                // counts as 0 untransmitted.
                for(int i = 0; i < objects.length; i++) {
                    TransStatus s = (TransStatus) objects[i];
                    int count = s != null ? s.QT_TRANS_NO : 0;
                    mItems.get(i).setQtNotTrans(count);
                }

                // The combiner below ignores this value; objects[0] exists because the empty case
                // returned earlier.
                return (TransStatus) objects[0];
            }).compose(RxUtil.applyScheduler()) ,

// 웹서비스에서 전송된 건수 조회해서
                Observable.fromCallable(()->{
                    // A synchronous Retrofit call inside the callable, sending the rows' business
                    // names as a JSON array. A failed status, null body or responseCode other than
                    // 200 yields an empty list, so no transmitted counts are set, while an
                    // exception from execute becomes an error.
                    Response<BaseResponse<UsList<Business<Info_Qty>>>> response = DefRest.DEF_USUNG_COMMON.getTransedBusinessesCount(
                            DT_FROM, DT_TO, new Gson().toJson(mItems.select(item -> item.getLocalWorkObject().getBusinessName()))
                    ).execute();
                    if(response.isSuccessful() && response.body() != null && response.body().responseCode == 200) return response.body().body;
                    else return new UsList<Business<Info_Qty>>();
                })

        , (o, info_qtys) -> {
            // Server entries are matched to rows by CD_BUSINESS against the business name; entries
            // with no matching row are skipped.
            for (Business<Info_Qty> item : info_qtys) {
                WorkCheckItem workCheckItem = mItems.find(checkItem -> {
                    return StringUtils.equals(checkItem.getLocalWorkObject().getBusinessName(), item.CD_BUSINESS);
                });
                if(workCheckItem != null)   workCheckItem.setQtTrans(item.INFO.QTY);
            }

            return info_qtys;
        }).compose(RxUtil.applyScheduler()).subscribe(new NetworkObserver<Object>(root) {
            @Override
            protected void onHandleFinal() {
                // Rebinding happens in the final hook, so the list is redrawn with whatever counts
                // were set before a success or an error.
                mAdapter.setDataSource(mItems).notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up the layout manager, decoration and adapter once; the fragment itself is passed to
     * the adapter along with the rows.
     */
    private void initList() {
        if(mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(root, RecyclerView.VERTICAL, false));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new UsItemDecoration(root));
            mAdapter = new RecyclerViewAdapter<>(root, R.layout.recycler_workcheck_item, mItems, this);
            mRecyclerView.setAdapter(mAdapter);
        }
        else mAdapter.setDataSource(mItems).notifyDataSetChanged();
    }

    /**
     * Flips the row's expanded flag and animates the arrow and detail view to match. A
     * LinearLayout master view is searched for its iv_expand arrow; any other view is animated
     * itself.
     */
    public void onItemClick(View masterView, WorkCheckItem workCheckItem, View detailView) {
        // Toggle
        masterView = (masterView instanceof LinearLayout) ? masterView.findViewById(R.id.iv_expand) : masterView;
        boolean show = !workCheckItem.isExpanded();
        ToggleAnimation.toggleArrow(masterView, show);
        workCheckItem.setExpanded(show);
        if(show)    ToggleAnimation.expand(detailView);
        else    ToggleAnimation.collapse(detailView);
    }

    /**
     * This screen uses no RFID code table, scanner input or saved state, so these hooks are empty
     * or return defaults.
     */
    @Override   protected boolean useCheckRfidCodeTable() { return false; }
    @Override   public Collection getCollection() { return null; }
    @Override   protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {}
    @Override   protected void onTouchSubscribeEvent() {}
    @Override   protected void restoreState(JsonObject savedState) {  }
    @Override   protected boolean saveState(JsonObject outState) { return false; }
}
