package com.ixmenex.common.project.service;

import android.app.Activity;

/**
 * layout에 제공하는 service
 */

public abstract class LayoutService {

    /**
     * @return LayoutRes
     */
    public abstract int getLayoutRes();

    /**
     * onCreate 처리 결과
     */
    public abstract void onCreated(Activity activity);
}
