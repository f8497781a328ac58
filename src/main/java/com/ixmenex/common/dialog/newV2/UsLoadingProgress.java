/*
 * Shows a non-cancelable loading dialog whose logo image is animated. onCreate inflates the
 * usloading_progress layout and finds the logo. Then onStart, which runs each time the dialog is
 * shown, starts the animation with a linear interpolator so it runs at a constant rate.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.R;

public class UsLoadingProgress extends AlertDialog {
    private ImageView mLogoImageView;
    private Context mContext;

    /**
     * The public constructor applies the dialog_progress_loading style; subclasses may pass
     * another theme through the protected one.
     */
    public UsLoadingProgress(Context context) {
        this(context, R.style.dialog_progress_loading);
    }

    protected UsLoadingProgress(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usloading_progress);
        mLogoImageView = findViewById(R.id.iv_logo);
        // Neither outside touches nor the back key close this dialog, so the code that shows it
        // must call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        // mLogoImageView is set only in onCreate, which the platform runs before the first
        // onStart.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_progress_loading);
        animation.setInterpolator(new LinearInterpolator());
        mLogoImageView.startAnimation(animation);
        super.onStart();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

}
