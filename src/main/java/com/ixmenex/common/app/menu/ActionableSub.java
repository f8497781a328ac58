package com.ixmenex.common.app.menu;

import android.content.Context;

import com.ixmenex.common.app.MenuActivity;

/**
 * 각 {@code Enum}들에서 해당 sub-menu을 touch할때 일어나는 동작을 정의할 수 있다.
 */
public interface ActionableSub extends BaseSub {
    Action getAction();

    /**
     * @see #getAction()
     */
    interface Action {
        /**
         * Called when the sub-menu is touched, with both a Context and the hosting MenuActivity.
         */
        void onAction(Context context, MenuActivity activity, MenuType mainMenu, MenuType currentMenu);
    }
}
