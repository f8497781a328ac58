package com.nikhilpanju.recyclerviewenhanced;

import android.app.Activity;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for RecyclerTouchListener of the recyclerviewenhanced library, which Maven Central does
 * not serve, built on Android's GestureDetector. It reports row clicks, clicks on independent
 * views and long clicks; a swipe to the left on a swipeable row slides its foreground aside to show
 * the option views of its background, a tap on one of them reports it, and any other tap or a
 * swipe to the right closes the row again.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener, OnActivityTouchListener {
    public interface RecyclerTouchListenerHelper {
        void setOnActivityTouchListener(OnActivityTouchListener listener);
    }

    public interface OnRowClickListener {
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }

    public interface OnRowLongClickListener {
        void onRowLongClicked(int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    private final RecyclerView mRecyclerView;
    private final GestureDetector mGestureDetector;
    private Integer[] mIndependentViews = new Integer[0];
    private Integer[] mFadeViews = new Integer[0];
    private Integer[] mOptionViews = new Integer[0];
    private int mForegroundId;
    private int mBackgroundId;
    private OnSwipeOptionsClickListener mSwipeListener;
    private OnRowClickListener mRowClickListener;
    private OnRowLongClickListener mRowLongClickListener;
    private View mOpenRow;
    private boolean mHandled;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mHandled = onTap(e);
                return mHandled;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (mRowLongClickListener != null && row != null && mOpenRow == null) {
                    mRowLongClickListener.onRowLongClicked(mRecyclerView.getChildAdapterPosition(row));
                }
            }

            // In this stub only a fling opens or closes a row. A slow drag does not move the
            // foreground. In the library, the foreground follows a horizontal drag and settles
            // open or closed when released.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || mForegroundId == 0 || Math.abs(velocityX) < Math.abs(velocityY)) return false;
                View row = mRecyclerView.findChildViewUnder(e1.getX(), e1.getY());
                if (velocityX < 0 && row != null && mOpenRow == null) open(row);
                else if (velocityX > 0) close();
                mHandled = true;
                return true;
            }
        });
    }

    public RecyclerTouchListener setIndependentViews(Integer... viewIds) {
        mIndependentViews = viewIds;
        return this;
    }

    public RecyclerTouchListener setViewsToFade(Integer... viewIds) {
        mFadeViews = viewIds;
        return this;
    }

    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        mOptionViews = viewIds;
        return this;
    }

    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        mForegroundId = foregroundId;
        mBackgroundId = backgroundId;
        mSwipeListener = listener;
        return this;
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        mRowClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setLongClickable(boolean longClickable, OnRowLongClickListener listener) {
        mRowLongClickListener = longClickable ? listener : null;
        return this;
    }

    private boolean onTap(MotionEvent e) {
        View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (mOpenRow != null) {
            if (row == mOpenRow) {
                Integer option = hit(row, mOptionViews, e);
                if (option != null && mSwipeListener != null) {
                    mSwipeListener.onSwipeOptionClicked(option, mRecyclerView.getChildAdapterPosition(row));
                }
            }
            close();
            return true;
        }
        if (row == null || mRowClickListener == null) return false;
        int position = mRecyclerView.getChildAdapterPosition(row);
        Integer independent = hit(row, mIndependentViews, e);
        if (independent != null) mRowClickListener.onIndependentViewClicked(independent, position);
        else mRowClickListener.onRowClicked(position);
        return true;
    }

    /**
     * The id of the first view among ids inside row that is shown under the touch, or null.
     */
    private Integer hit(View row, Integer[] ids, MotionEvent e) {
        Rect rect = new Rect();
        for (Integer id : ids) {
            View view = row.findViewById(id);
            if (view == null || !view.isShown()) continue;
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) e.getRawX(), (int) e.getRawY())) return id;
        }
        return null;
    }

    private void open(View row) {
        View foreground = row.findViewById(mForegroundId);
        View background = row.findViewById(mBackgroundId);
        if (foreground == null || background == null) return;
        foreground.animate().translationX(-background.getWidth());
        for (Integer id : mFadeViews) {
            View view = row.findViewById(id);
            if (view != null) view.animate().alpha(0f);
        }
        mOpenRow = row;
        if (mRecyclerView instanceof RecyclerTouchListenerHelper) {
            ((RecyclerTouchListenerHelper) mRecyclerView).setOnActivityTouchListener(this);
        }
    }

    private void close() {
        if (mOpenRow == null) return;
        View foreground = mOpenRow.findViewById(mForegroundId);
        if (foreground != null) foreground.animate().translationX(0);
        for (Integer id : mFadeViews) {
            View view = mOpenRow.findViewById(id);
            if (view != null) view.animate().alpha(1f);
        }
        mOpenRow = null;
    }

    /**
     * A touch outside the opened row closes it.
     */
    @Override
    public void getTouchCoordinates(MotionEvent ev) {
        if (mOpenRow == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) return;
        Rect rect = new Rect();
        mOpenRow.getGlobalVisibleRect(rect);
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) close();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mHandled = false;
        mGestureDetector.onTouchEvent(e);
        return mHandled;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
