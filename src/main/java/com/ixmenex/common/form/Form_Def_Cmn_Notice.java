/*
 * Shows the server's notice list in an expandable RecyclerView and keeps it in step with the
 * server on pull-to-refresh. While the list is empty, refresh() takes the fetched list whole.
 * Later fetches go through syncNotice(), which adds new notices at the top and drops those the
 * server no longer has, keeping existing row objects and their expanded state. onItemClick()
 * toggles a row open or closed with an arrow animation, and a fetch error empties the list.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.views.old.recycler.RecyclerViewAdapter;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.old.recycler.UsItemDecoration;
import com.ixmenex.common.views.old.recycler.model.NoticeItem;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.layout_cmn_notice)
public class Form_Def_Cmn_Notice extends AbstAnnotationSubMenuFragment {

    @ViewById(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewById(R.id.swipeRefresh)
    private SwipeRefreshLayout mSwipeRefresh;

    private RecyclerViewAdapter<NoticeItem> mAdapter;

    /**
     * Replaced by the server list on a load into an empty list and edited in place afterwards;
     * onHandleFinal hands the current object to the adapter each time.
     */
    private UsList<NoticeItem> mItems = new UsList<>();

    @Override
    protected void onAfterViews(View v) {
        toastOrDlgShowWithSound(false, false, "공지사항 내역을 동기화 하려면 위에서 아래로 당겨주세요.");

        // The refresh indicator stops immediately; the list updates when the fetch ends.
        mSwipeRefresh.setOnRefreshListener(() -> {
            refresh();
            mSwipeRefresh.setRefreshing(false);
        });

        refresh();
    }

    private void refresh() {
        if (mAdapter == null) {
            initList();
        }
        mRxDataManager.getNotice()
                .subscribe(new NetworkObserver<UsList<NoticeItem>>(root) {
                               @Override
                               protected void onHandleSuccess(UsList<NoticeItem> result) {
                                   // mItems 가 비어있으면
                                   if (mItems.size() == 0) {
                                       mItems = result;
                                   }
                                   // 그 외에는 서버와 동기화.
                                   else {
                                       syncNotice(result);
                                   }
                               }

                               @Override
                               protected void onHandleError(String e) {
                                   super.onHandleError(e);
                                   // After an error the list is empty, so the next successful
                                   // fetch takes the server list whole instead of syncing.
                                   mItems.clear();
                               }

                               @Override
                               protected void onHandleFinal() {
                                   // Rebinds mItems because the success branch may have replaced
                                   // the list object the adapter holds.
                                   mAdapter.setDataSource(mItems).notifyDataSetChanged();
                               }
                           }
                );
    }

    private void initList() {
        if (mAdapter == null) {

            mRecyclerView.setLayoutManager(new LinearLayoutManager(root, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new UsItemDecoration(root));

            mAdapter = new RecyclerViewAdapter<>(root, R.layout.recycler_notice_item, mItems, this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataSource(mItems).notifyDataSetChanged();
        }
    }

    /**
     * Flips the row's expanded flag and animates the arrow and the content to match. When the
     * clicked view is a LinearLayout the arrow is its iv_expand child; any other clicked view is
     * animated as the arrow itself.
     */
    public void onItemClick(View clickView, NoticeItem clickItem, View noticeContent) {
        boolean expand = !clickItem.isExpanded();
        View ivExpand = clickView instanceof LinearLayout ? clickView.findViewById(R.id.iv_expand) : clickView;
        ToggleAnimation.toggleArrow(ivExpand, expand);
        clickItem.setExpanded(expand);
        if (expand) {
            ToggleAnimation.expand(noticeContent);
        } else {
            ToggleAnimation.collapse(noticeContent);
        }
    }

    /**
     * Notices are matched only by the pair of date and title. Each unmatched server notice is
     * inserted at index 0, so new notices A then B end up as B, A, then the old rows. Every app
     * row without a server match is then removed through the iterator, which keeps the removal
     * safe while looping; the rows just added always match and stay.
     */
    private void syncNotice(UsList<NoticeItem> serverNoticeList) {
        // 서버의 list 를 돌리면서...
        for (NoticeItem serverNoticeItem : serverNoticeList) {
            // 서버의 noticeItem 날짜와 제목이 앱의 항목과 같으면
            // 동기화 된것
            // 다르면 아직 추가하지 않은 notice 이므로...
            if ( mItems.find(tableNoticeItem -> StringUtils.equals(tableNoticeItem.getNoticeDate(), serverNoticeItem.getNoticeDate())
                    && StringUtils.equals(tableNoticeItem.getNoticeTitle(), serverNoticeItem.getNoticeTitle()))
                 == null ) {
                mItems.add(0, serverNoticeItem);
            }
        }
        // 앱의 item를 돌리면서
        mItems.forEachIterator((iterator, appNoticeItem) -> {
            // 서버의 노티스 일자와 네임이 앱과 맞지 않으면(서버에서 삭제한 공지)
            if ( serverNoticeList.find(serverNoticeItem -> StringUtils.equals(serverNoticeItem.getNoticeDate(), appNoticeItem.getNoticeDate())
                    && StringUtils.equals(serverNoticeItem.getNoticeTitle(), appNoticeItem.getNoticeTitle()))
                    == null ) {
                //list에서 삭제.
                iterator.remove();
            }
        });
    }
    //abstract override

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {

    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    protected void onTouchSubscribeEvent() {

    }

    @Override
    public Collection getCollection() {
        // Returns null; this screen gives no collection to the base class.
        return null;
    }

    @Override
    public void onCustomerDepartChanged() {

    }

    //State
    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {
    }


}
