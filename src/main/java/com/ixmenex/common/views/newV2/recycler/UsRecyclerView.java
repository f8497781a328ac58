/*
 * A RecyclerView subclass that sets up a vertical linear list with a divider and keeps an optional
 * empty-state view in step with the adapter's item count. It can also add right-swipe row options
 * (remove, modify, clear all), each of which calls a listener, with a confirmation dialog first
 * for the two destructive ones. Construction casts the context to MenuActivity without a check.
 * When that activity's current fragment is an AbstSubMenuFragment, it subscribes to the fragment's
 * lifecycle so the swipe touch listener is attached on RESUME and detached on PAUSE.
 * setAdapterItem must run before the notify and scroll helpers, which dereference the adapter
 * directly.
 */
package com.ixmenex.common.views.newV2.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.nikhilpanju.recyclerviewenhanced.OnActivityTouchListener;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.views.old.recycler.UsItemDecoration;

import io.reactivex.disposables.Disposable;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementing RecyclerTouchListenerHelper lets the swipe library hand over its activity-side
 * listener through setOnActivityTouchListener; the view only stores it and returns it from
 * getActivitySwipeTouchListener.
 */
public class UsRecyclerView<ITEM_TYPE> extends RecyclerView implements RecyclerTouchListener.RecyclerTouchListenerHelper {
    private UsRecyclerAdapter<ITEM_TYPE> mAdapter;
    private View mEmptyView;
    private RecyclerTouchListener mOnRecyclerSwipeTouchListener;
    private OnActivityTouchListener mOnActivitySwipeTouchListener;
    private OnRowClickListener<ITEM_TYPE> mOnRowClickListener;
    private OnRowLongClickListener<ITEM_TYPE> mOnRowLongClickListener;
    private OnSwipeSelectListener<ITEM_TYPE> mOnSwipeSelectListener;
    private Disposable mLifeCycleDisposable;
    private String mRemoveButtonMessage;
    private String mModifyButtonMessage;
    private String mClearAllButtonMessage;

    /**
     * One scroller instance, built at the end of initialization, is retargeted and reused by every
     * smoothScrollTo call.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;

    // 스와이프 사용 유무
    private boolean mUseSwipeGesture = false;

    /**
     * Only onChanged is overridden, so whole-data notifications flip between the empty view and
     * the list, but range notifications such as notifyItemInserted or notifyItemRemoved do not.
     * With zero items the list becomes GONE and the empty view VISIBLE; otherwise the reverse.
     * Nothing happens until both an adapter and an empty view are set.
     */
    private AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();

            if (adapter != null && mEmptyView != null) {
                if (adapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    UsRecyclerView.this.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    UsRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public UsRecyclerView(Context context) {
        this(context, null);
    }

    public UsRecyclerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initializeRecyclerView(context, attrs);
    }

    private void initializeRecyclerView(final Context context, final AttributeSet attrs) {
        // The swipe flag is read when each event arrives, not when subscribing, so enabling swipe
        // later still takes effect on the next RESUME. The subscription is made only when the
        // fragment present at construction is an AbstSubMenuFragment.
        if (((MenuActivity) context).getFragment() instanceof AbstSubMenuFragment) {
            mLifeCycleDisposable = ((AbstSubMenuFragment)((MenuActivity) context).getFragment()).getLifecycleSubject().subscribe((event) -> {
                if (mUseSwipeGesture) {
                    if (event == FragmentEvent.RESUME) {
                        addOnItemTouchListener();
                    } else if (event == FragmentEvent.PAUSE) {
                        removeOnItemTouchListener();
                    }
                }
            });
        }

        // Default Setting
        this.setLayoutManager(new LinearLayoutManager(context));
        // Tells RecyclerView that adapter changes never change this view's own size, so it can
        // skip a full relayout on updates.
        this.setHasFixedSize(true);
        this.setItemAnimator(new DefaultItemAnimator());
        this.setItemViewCacheSize(8);
        // This default 2px divider is replaced by applyDecoration if the XML sets
        // draw_default_divider.
        this.addItemDecoration(new UsLinearDividerItemDecoration.Builder()
                .setDividerColor(ContextCompat.getColor(context, R.color.us_recycler_color_divider))
                .setDividerHeight(2)
                .isShowLastDivider(false)
                .setOrientation(LinearLayoutManager.VERTICAL)
                .build());
        this.setOverScrollMode(OVER_SCROLL_NEVER);

        // TypedArray 사용
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.UsRecyclerView);
            // Only attributes actually present in the XML are visited, so absent ones keep the
            // defaults: divider on, swipe off.
            for (int count = array.getIndexCount(), i = 0; i < count; i++) {
                int attr = array.getIndex(i);

                switch (attr) {
                    case R.styleable.UsRecyclerView_draw_default_divider: {
                        this.applyDecoration(context, array.getBoolean(attr, true));
                    } break;
                    // Creating the swipe listener here needs the context to be an Activity; the
                    // listener is not attached until addOnItemTouchListener runs or a RESUME event
                    // arrives.
                    case R.styleable.UsRecyclerView_use_right_swipe_gesture: {
                        this.useRightSwipeGesture(array.getBoolean(attr, false));
                    } break;
                }
            }
            array.recycle();
        }

        // 원하는 위치로 부드럽게 스크롤
        mSmoothScroller = new LinearSmoothScroller(getContext()) {
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At 480 dpi it gives 0.25 ms per pixel, so
                // scrolling 1000 px takes about 250 ms.
                return 120f / displayMetrics.densityDpi;
            }
            protected int getVerticalSnapPreference() {
                // Aligns the target row's top edge with the list's top edge when the scroll ends.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    /**
     * Leaves exactly one decoration: either the default 2px divider or a UsItemDecoration.
     */
    public void applyDecoration(Context context, boolean useDefaultDivider) {
        if (this.getItemDecorationCount() != 0) {
            // Removing from the highest index down keeps the remaining indices valid during the
            // loop.
            for (int i = this.getItemDecorationCount() - 1; i >= 0; i--) {
                this.removeItemDecorationAt(i);
            }
        }

        addItemDecoration(useDefaultDivider
                ? new UsLinearDividerItemDecoration.Builder()
                .setDividerColor(ContextCompat.getColor(context, R.color.us_recycler_color_divider))
                .setDividerHeight(2)
                .isShowLastDivider(false)
                .setOrientation(LinearLayoutManager.VERTICAL)
                .build()
                : new UsItemDecoration(context));
    }


    /*****************************************************************************
     ** 어댑터
     *****************************************************************************/
    public UsRecyclerAdapter<ITEM_TYPE> setAdapterItem() {
        // Falls through to the two-argument overload, which supplies an empty UsList and no
        // sub-item listener.
        return this.setAdapterItem(0, null);
    }
    public UsRecyclerAdapter<ITEM_TYPE> setAdapterItem(final UsRecyclerAdapter.SubItemListener<ITEM_TYPE> listener) {
        return this.setAdapterItem(0, null, new UsList<>(), listener);
    }
    public UsRecyclerAdapter<ITEM_TYPE> setAdapterItem(final int layoutId, final Object bindingObject) {
        return this.setAdapterItem(layoutId, bindingObject, new UsList<>(), null);
    }
    /**
     * Each call builds a new adapter and replaces the current one. The swipe flag is copied only
     * at this moment, so useRightSwipeGesture must come first to reach the adapter. The empty view
     * should already be set, because the manual onChanged call that fixes the initial visibility
     * runs only here.
     */
    public UsRecyclerAdapter<ITEM_TYPE> setAdapterItem(final int layoutId, final Object bindingObject, final @Nonnull UsList<ITEM_TYPE> data, final UsRecyclerAdapter.SubItemListener<ITEM_TYPE> listener) {
        mAdapter = new UsRecyclerAdapter<>(getContext(), layoutId, bindingObject, data);
        mAdapter.useSwipeGesture(mUseSwipeGesture);
        mAdapter.setSubItemListener(listener);
        mAdapter.registerAdapterDataObserver(mEmptyObserver);
        super.setAdapter(mAdapter);
        mEmptyObserver.onChanged();
        return mAdapter;
    }

    /**
     * Setting the empty view does not toggle visibility by itself; that waits for the next
     * whole-data change.
     */
    public UsRecyclerView<ITEM_TYPE> setEmptyView(final View emptyView) {
        mEmptyView = emptyView;
        return this;
    }
    public UsList<ITEM_TYPE> getDataSource() {
        // With no adapter, a fresh empty list is returned, so changes to it reach nothing.
        return mAdapter == null ? new UsList<>() : mAdapter.getDataSource();
    }

    /*****************************************************************************
     ** 어댑터 갱신 부분
     *****************************************************************************/
    public void notifyDataSetChanged() {
        // The list is notified only while VISIBLE. When data arrives after the empty state has
        // hidden it, this observer call first makes it visible again. Example: the list was empty
        // and GONE, an item is added, the observer shows the list, and the adapter is then
        // refreshed. Any exception here, for example from a missing adapter, is swallowed.
        try {
            if (mAdapter.getDataSource().size() > 0) {
                mEmptyObserver.onChanged();
            }
        } catch (Exception ignore) { }
        if (this.getVisibility() == VISIBLE) {
            mAdapter.notifyDataSetChanged();
        }
    }
    public void notifyDataSetChanged(final UsList<ITEM_TYPE> dataSource) {
        // Goes through the adapter's own notify, so the empty-view observer fires whatever the
        // visibility.
        mAdapter.setDataSource(dataSource).notifyDataSetChanged();
    }
    public void notifyItemChanged(ITEM_TYPE item) {
        // If the item is not in the data source, indexOf yields -1 and that position is passed on.
        this.notifyItemChanged(mAdapter.getDataSource().indexOf(item));
    }
    public void notifyItemChanged(int position) {
        // Posting defers the rebind to a later pass of the UI thread, outside any layout or scroll
        // in progress.
        post(() -> mAdapter.notifyItemChanged(position));
    }
    /**
     * true takes the posted path; false notifies the adapter at once.
     */
    public void notifyItemChanged(int position, boolean immediate) {
        if (immediate) {
            notifyItemChanged(position);
        } else {
            mAdapter.notifyItemChanged(position);
        }
    }
    public void notifyItemMoved(ITEM_TYPE item, int toPosition) {
        this.notifyItemMoved(mAdapter.getDataSource().indexOf(item), toPosition);
    }
    public void notifyItemMoved(int fromPosition, int toPosition) {
        // The backing list is reordered before notifying so the move animation matches the data.
        // Example: [A,B,C] moved from 2 to 0 becomes [C,A,B], and the list scrolls to the top so
        // the moved row is visible.
        ITEM_TYPE item = mAdapter.getDataSource().remove(fromPosition);
        mAdapter.getDataSource().add(toPosition, item);

        if (toPosition == 0) {
            smoothScrollToPosition(0);
        }
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }
    /**
     * The data is not touched here; the caller must already have removed the item from the data
     * source.
     */
    public void notifyItemRemoved(int position) {
        mAdapter.notifyItemRemoved(position);
    }
    public void notifyItemInserted(ITEM_TYPE item) {
        this.notifyItemInserted(mAdapter.getDataSource().indexOf(item));
    }
    public void notifyItemInserted(int position) {
        // A size of 1 means the list just went from empty to one item, so a full refresh runs the
        // empty-view observer. Otherwise the list scrolls to the top, whatever the position, and
        // animates the insertion.
        if (mAdapter.getDataSource().size() == 1) {
            mAdapter.notifyDataSetChanged();
        } else {
            smoothScrollToPosition(0);
            mAdapter.notifyItemInserted(position);
        }
    }
    public void smoothScrollToItem(ITEM_TYPE item) {
        // Uses the same 1000 ms rebind delay as the single-argument smoothScrollTo.
        this.smoothScrollTo(mAdapter.getDataSource().indexOf(item), 1000);
    }
    public void smoothScrollTo(int position) {
        this.smoothScrollTo(position, 1000);
    }
    /**
     * After the scroll starts, the target row is rebound once delayMillis has passed, roughly when
     * the scroll ends. Nothing happens without a layout manager.
     */
    public void smoothScrollTo(int position, int delayMillis) {
        if (mSmoothScroller != null && getLayoutManager() != null) {
            mSmoothScroller.setTargetPosition(position);
            getLayoutManager().startSmoothScroll(mSmoothScroller);
            postDelayed(() -> notifyItemChanged(position), delayMillis);
        }
    }

    /*****************************************************************************
     ** 스와이프 설정
     *****************************************************************************/
    // 데이터 삭제 버튼 사용
    public UsRecyclerAdapter<ITEM_TYPE> useRemoveButton(boolean use) {
        // These three forward to the adapter only when one exists and return it for chaining,
        // which may be null.
        if (mAdapter != null) {
            mAdapter.useRemoveButton(use);
        }
        return mAdapter;
    }
    // 데이터 수정 버튼 사용
    public UsRecyclerAdapter<ITEM_TYPE> useModifyButton(boolean use) {
        if (mAdapter != null) {
            mAdapter.useModifyButton(use);
        }
        return mAdapter;
    }
    // 데이터 전체 삭제 버튼 사용
    public UsRecyclerAdapter<ITEM_TYPE> useClearAllButton(boolean use) {
        if (mAdapter != null) {
            mAdapter.useClearAllButton(use);
        }
        return mAdapter;
    }
    // 삭제 버튼 출력 메시지
    public UsRecyclerAdapter<ITEM_TYPE> setRemoveButtonMessage(final String message) {
        // The message fields are read when a swipe dialog is built; a blank or null value falls
        // back to the string resource.
        mRemoveButtonMessage = message;
        return mAdapter;
    }
    // 수정 버튼 출력 메시지
    public UsRecyclerAdapter<ITEM_TYPE> setModifyButtonMessage(final String message) {
        mModifyButtonMessage = message;
        return mAdapter;
    }
    // 전체 삭제 버튼 출력 메시지
    public UsRecyclerAdapter<ITEM_TYPE> setClearAllButtonMessage(final String message) {
        mClearAllButtonMessage = message;
        return mAdapter;
    }
    // 스와이프 사용 여부 설정
    public void useRightSwipeGesture(final boolean use) {
        // The swipe setup uses row_handle as an independent view that fades. It uses remove,
        // modify and allClear as option views, and row_container as the foreground sliding over
        // rowBG. Disabling only detaches the listener; the field stays non-null, so the click
        // setters still wire into it.
        mUseSwipeGesture = use;
        if (mUseSwipeGesture) {
            mOnRecyclerSwipeTouchListener = new RecyclerTouchListener((Activity)getContext(), this);
            mOnRecyclerSwipeTouchListener
                    .setIndependentViews(R.id.row_handle)
                    .setViewsToFade(R.id.row_handle)
                    .setSwipeOptionViews(R.id.remove, R.id.modify, R.id.allClear)
                    .setSwipeable(R.id.row_container, R.id.rowBG, (viewId, position) -> {
                        Context context = getContext();
                        // The item is looked up when the option is tapped, not when swipe is
                        // configured.
                        ITEM_TYPE item = mAdapter.findData(position);

                        if (viewId == R.id.remove) {
                            // onRemove runs only when the confirmation dialog's positive action
                            // fires, and the listener field is checked at that moment.
                            UsMaterialDlgSimple.build(context, () -> {
                                if (mOnSwipeSelectListener != null) {
                                    mOnSwipeSelectListener.onRemove(item, position);
                                }
                            }).setTitle(R.string.common_notify).setMsg(StringUtils.isBlank(mRemoveButtonMessage) ? context.getString(R.string.msg_confirm_selected_item_remove) : mRemoveButtonMessage).setNegativeButton().show();
                        } else if (viewId == R.id.modify) {
                            // Modify calls the listener straight away, with no confirmation.
                            if (mOnSwipeSelectListener != null) {
                                mOnSwipeSelectListener.onModify(item, position);
                            }
                        } else if (viewId == R.id.allClear) {
                            UsMaterialDlgSimple.build(context, () -> {
                                if (mOnSwipeSelectListener != null) {
                                    // The whole live data source is handed over; the listener
                                    // decides how to clear it.
                                    mOnSwipeSelectListener.onClearAll(mAdapter.getDataSource());
                                }
                            }).setTitle(R.string.common_notify).setMsg(StringUtils.isBlank(mClearAllButtonMessage) ? context.getString(R.string.msg_confirm_selected_item_all_clear) : mClearAllButtonMessage).setNegativeButton().show();
                        }
                    });
        } else {
            removeOnItemTouchListener();
        }
    }

    /**
     * Empties the adapter, refreshes through this view's notify path, then drops the child views
     * without requesting a layout.
     */
    public void clear() {
        if (mAdapter != null) {
            mAdapter.clear();
            notifyDataSetChanged();
            removeAllViewsInLayout();
        }
    }

    /*****************************************************************************
     ** 이벤트 리스너
     *****************************************************************************/
    public void setOnRecyclerRowClickListener(final OnRowClickListener<ITEM_TYPE> listener) {
        // The click is wired only when the swipe listener already exists, so this must follow
        // useRightSwipeGesture(true). Otherwise the listener is stored but nothing dispatches to
        // it.
        mOnRowClickListener = listener;
        if (mOnRecyclerSwipeTouchListener != null) {
            mOnRecyclerSwipeTouchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {

                @Override
                public void onRowClicked(int position) {
                    // The stored listener field is read on each click, and the position is mapped
                    // to its item through the adapter.
                    ITEM_TYPE item = mAdapter.findData(position);
                    mOnRowClickListener.onRowClicked(item, position);
                }

                @Override
                public void onIndependentViewClicked(int independentViewID, int position) {
                    ITEM_TYPE item = mAdapter.findData(position);
                    mOnRowClickListener.onIndependentViewClicked(item, position);
                }
            });
        }
    }

    public void setOnRecyclerRowLongClickListener(final OnRowLongClickListener<ITEM_TYPE> listener) {
        mOnRowLongClickListener = listener;
        if (mOnRecyclerSwipeTouchListener != null) {
            // Enables long-click on the swipe listener and maps the position to its item before
            // calling the stored listener.
            mOnRecyclerSwipeTouchListener.setLongClickable(true, position -> {
                ITEM_TYPE item = mAdapter.findData(position);
                mOnRowLongClickListener.onRowLongClicked(item, position);
            });
        }
    }

    public void setOnSwipeSelectListener(final OnSwipeSelectListener<ITEM_TYPE> listener) {
        mOnSwipeSelectListener = listener;
    }

    // 스와이프 설정
    @Override
    public void setOnActivityTouchListener(final OnActivityTouchListener listener) {
        // Called by the swipe library through RecyclerTouchListenerHelper.
        mOnActivitySwipeTouchListener = listener;
    }

    /**
     * Both helpers do nothing until useRightSwipeGesture(true) has created the swipe listener; the
     * lifecycle subscription calls them on RESUME and PAUSE.
     */
    public void addOnItemTouchListener() {
        if (mOnRecyclerSwipeTouchListener != null) {
            addOnItemTouchListener(mOnRecyclerSwipeTouchListener);
        }
    }
    public void removeOnItemTouchListener() {
        if (mOnRecyclerSwipeTouchListener != null) {
            removeOnItemTouchListener(mOnRecyclerSwipeTouchListener);
        }
    }
    public OnActivityTouchListener getActivitySwipeTouchListener() {
        return mOnActivitySwipeTouchListener;
    }

    /**
     * The lifecycle lambda captures this view, so the fragment's subject keeps a reference to it
     * until this is called.
     */
    public void disposeOnFragmentLifeCycle() {
        if (mLifeCycleDisposable != null && !mLifeCycleDisposable.isDisposed()) {
            mLifeCycleDisposable.dispose();
        }
    }

    /********************************************************************
     public interface
     ********************************************************************/
    public interface OnRowClickListener<ITEM_TYPE> {
        void onRowClicked(ITEM_TYPE itemType, int position);
        /**
         * The default does nothing. It receives the row's item and position but not the id of the
         * independent view that was tapped.
         */
        default void onIndependentViewClicked(ITEM_TYPE itemType, int position) { }
    }

    public interface OnRowLongClickListener<ITEM_TYPE> {
        void onRowLongClicked(ITEM_TYPE itemType, int position);
    }

    /**
     * Every method has an empty default, so implementers override only the options they use.
     */
    public interface OnSwipeSelectListener<ITEM_TYPE> {
        default void onModify(ITEM_TYPE itemType, int position) { }
        default void onRemove(ITEM_TYPE itemType, int position) { }
        default void onClearAll(@Nonnull UsList<ITEM_TYPE> dataSource) { }
    }
}
