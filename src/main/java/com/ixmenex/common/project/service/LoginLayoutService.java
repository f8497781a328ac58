/*
 * Supplies the login layout and narrows the generic creation callback to one that receives a
 * LoginActivity.
 */
package com.ixmenex.common.project.service;

import android.app.Activity;

import com.ixmenex.R;
import com.ixmenex.common.app.LoginActivity;

/**
 * 로그인
 */

public abstract class LoginLayoutService extends LayoutService {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreated(Activity activity) {
        // The cast throws ClassCastException for any other activity type.
        onCreated(((LoginActivity) activity));
    }

    public abstract void onCreated(LoginActivity activity);
}
