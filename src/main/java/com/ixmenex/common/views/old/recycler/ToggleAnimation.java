/*
 * Expands and collapses a view by animating its layout height over DURATION, and rotates an arrow
 * to match. Both height animations finish by restoring WRAP_CONTENT, so later content changes can
 * resize the view freely.
 */
package com.ixmenex.common.views.old.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 펼치기/접기 애니메이션.
 */
public class ToggleAnimation {
    /**
     * Milliseconds; shared by the arrow rotation and the height animations.
     */
    private static final long DURATION = 200;

    /**
     * 화살표를 펼침이면 180도, 접힘이면 0도로 돌린다.
     */
    public static void toggleArrow(View arrow, boolean expand) {
        arrow.animate().setDuration(DURATION).rotation(expand ? 180f : 0f);
    }

    /**
     * 높이 0 에서 내용 높이까지 늘리며 보인다. 끝나면 높이를 WRAP_CONTENT 로 돌린다.
     */
    public static void expand(View view) {
        // Measures at the parent's current width exactly, with unbounded height, to get the full
        // content height. The parent must be a View that has already been laid out with a width.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        // Height is set to 0 before the view becomes visible, so it does not flash at full height
        // for a frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, target, () -> view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 현재 높이에서 0 까지 줄이고 GONE 으로 만든다. 끝나면 높이를 WRAP_CONTENT 로 돌린다.
     */
    public static void collapse(View view) {
        animateHeight(view, view.getHeight(), 0, () -> {
            view.setVisibility(View.GONE);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        });
    }

    private static void animateHeight(View view, int from, int to, Runnable end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            // Each frame writes the new height and asks for a layout pass so that it takes effect.
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
                // Asks for another layout after the end action so that the restored WRAP_CONTENT
                // (or GONE) is applied.
                view.requestLayout();
            }
        });
        animator.start();
    }
}
