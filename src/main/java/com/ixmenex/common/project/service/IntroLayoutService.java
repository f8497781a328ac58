/*
 * Supplies the intro screen's layout resource to the layout-service scheme, and offers a shared
 * helper that finishes the current activity and opens the login screen.
 */
package com.ixmenex.common.project.service;

import android.app.Activity;

import com.ixmenex.R;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.utils.DefCommon;

/**
 * 인트로
 */

public abstract class IntroLayoutService extends LayoutService {

    /**
     * 공통 : 로그인 화면 시작
     */
    public static void startLoginActivity(Activity activity) {
        DefCommon.finishAndNextActivity(activity, LoginActivity.class);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_intro;
    }

}
