/*
 * A vertical strip with a progress bar, a value text and a Locating switch, built in code.
 * updateProgress maps each value to a percent and sets the bar. While averaging is on, it also
 * keeps a running mean of the percents since the last clearProgress. Toggling averaging resets the
 * sum and count.
 */
package com.ixmenex.usLibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ixmenex.R;
import com.ixmenex.common.dialog.Action;

/**
 * 태그 탐색 시 신호 세기를 막대로 보여주는 뷰. 현재 값과 평균, 위치 탐색(Locating) 사용 스위치를 함께 보여준다.
 * RSSI(dBm, -100 ~ 0)는 0 ~ 100 % 로 바꾸고, 0 이상의 값은 그대로 % 로 본다.
 */
public class UsProgressView extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTvValue;
    private final Switch mSwLocating;
    /**
     * mSum and mCount hold the percents added since the last clear; both reset in clearProgress.
     */
    private boolean mAverageCalculate = true;
    private double mSum;
    private int mCount;

    public UsProgressView(Context context) {
        this(context, null);
    }

    public UsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTvValue = new TextView(context);
        mTvValue.setGravity(Gravity.CENTER);
        addView(mTvValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSwLocating = new Switch(context);
        mSwLocating.setText(R.string.text_progress_locating);
        // The switch starts on, so a new subscriber is first told true.
        mSwLocating.setChecked(true);
        addView(mSwLocating, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        clearProgress();
    }

    /**
     * 스위치가 바뀔 때마다 상태를 알린다(등록할 때 현재 상태도 한 번 알린다).
     */
    public void subscribeToggleStatus(Action.P1<Boolean> listener) {
        // Replaces any listener registered earlier.
        mSwLocating.setOnCheckedChangeListener((buttonView, isChecked) -> listener.apply(isChecked));
        listener.apply(mSwLocating.isChecked());
    }

    /**
     * false 이면 값은 막대에만 보이고 평균에는 넣지 않는다.
     */
    public void setAverageCalculate(boolean averageCalculate) {
        mAverageCalculate = averageCalculate;
        clearProgress();
    }

    public boolean getComponentsVisibilityState() {
        // Reports only the text's visibility; the switch is always shown or hidden together with
        // it.
        return mTvValue.getVisibility() == View.VISIBLE;
    }

    public void changeComponentsVisibility(boolean visible) {
        mTvValue.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSwLocating.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clearProgress() {
        mSum = 0;
        mCount = 0;
        mProgressBar.setProgress(0);
        mTvValue.setText("0 %");
    }

    public void updateProgress(double value) {
        // Negative values are shifted by 100, then clamped to 0..100 and rounded. For example, -65
        // becomes 35, -130 becomes 0, 120 becomes 100 and 42.6 becomes 43.
        int percent = (int) Math.round(Math.max(0, Math.min(100, value < 0 ? value + 100 : value)));
        mProgressBar.setProgress(percent);
        if (mAverageCalculate) {
            mSum += percent;
            mCount++;
            // The mean is taken over the rounded percents and rounded again; for example, readings
            // of 35 and 40 show an average of 38. mCount is at least 1 here, since it was just
            // incremented.
            mTvValue.setText(String.format("%d %% (%s %d %%)", percent, getContext().getString(R.string.text_progress_average), Math.round(mSum / mCount)));
        } else {
            mTvValue.setText(percent + " %");
        }
    }
}
