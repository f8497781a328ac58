/*
 * Draws a solid divider between the items of a linear RecyclerView list. getItemOffsets reserves a
 * gap of the divider thickness below each row in a vertical list, or to the right of each column
 * otherwise, and onDraw paints a rectangle into that same gap. Both use hasDivider and the same
 * orientation test, so the painted bars line up with the reserved space. The constructor is
 * protected, so instances come from the nested Builder or from a subclass.
 */
package com.ixmenex.common.views.newV2.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 선형 목록의 항목 사이에 단색 구분선을 그린다. 세로 목록은 행 아래, 가로 목록은 열 오른쪽에 그린다.
 */
public class UsLinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Its colour is set once in the constructor, and it is reused for every rectangle drawn.
     */
    private final Paint mPaint = new Paint();
    /**
     * Divider thickness in pixels. It serves both as the reserved offset and as the painted
     * rectangle's extent.
     */
    private final int mDividerHeight;
    private final boolean mShowLastDivider;
    private final int mOrientation;

    protected UsLinearDividerItemDecoration(int dividerColor, int dividerHeight, boolean showLastDivider, int orientation) {
        mPaint.setColor(dividerColor);
        mDividerHeight = dividerHeight;
        mShowLastDivider = showLastDivider;
        mOrientation = orientation;
    }

    /**
     * Returns true for every item when the last divider is shown; otherwise only for positions
     * below the last index. For example, with 5 items and showLastDivider false, positions 0 to 3
     * get a divider and 4 does not. This dereferences getAdapter(), so callers check it for null
     * first.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        return mShowLastDivider || parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null || !hasDivider(view, parent)) return;
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, mDividerHeight);
        else outRect.set(0, 0, mDividerHeight, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null) return;
        // Only attached children (the views currently laid out) are visited, not every adapter
        // item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The bar spans the width inside the horizontal padding and runs from the child's
                // bottom down by the thickness, which is the area getItemOffsets reserved.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mDividerHeight, mPaint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    /**
     * Unset fields keep their defaults: colour 0 (fully transparent as an ARGB value), 1 px
     * height, last divider shown, vertical.
     */
    public static class Builder {
        private int mDividerColor;
        private int mDividerHeight = 1;
        private boolean mShowLastDivider = true;
        private int mOrientation = LinearLayoutManager.VERTICAL;

        public Builder setDividerColor(int color) {
            mDividerColor = color;
            return this;
        }

        /**
         * 픽셀 단위.
         */
        public Builder setDividerHeight(int height) {
            mDividerHeight = height;
            return this;
        }

        public Builder isShowLastDivider(boolean show) {
            mShowLastDivider = show;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public UsLinearDividerItemDecoration build() {
            return new UsLinearDividerItemDecoration(mDividerColor, mDividerHeight, mShowLastDivider, mOrientation);
        }
    }
}
