/*
 * Defines the main menus as enum constants. Each constant holds a title string resource, a list of
 * sub-menu groups and a list of quick-menu entries, and setters can swap either list at run time.
 */
package com.ixmenex.common.app.menu;

import com.ixmenex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum DefMain implements AbstMain {
    /**
     * TEST has no groups, and its three quick entries come from DefSub and DefaultActionSub.
     */
    TEST(R.string.menu_ixmenex,
            new AbstSubGroup[0],
            new BaseSub[]{DefSub.CMN_DOWNLOAD, DefaultActionSub.CMN_OPTIONS
                    ,DefaultActionSub.CMN_SCANNER_CONNECT
            });

    /**
     * This field is not assigned in this enum, so getMenuType returns null unless other code sets
     * it.
     */
    String mMenuType;
    ArrayList<AbstSubGroup> mAryGroup;
    ArrayList<BaseSub> mAryQuickMenu;
    int titleRes;

    DefMain(int titleRes, AbstSubGroup[] groups, BaseSub[] subs) {
        this.titleRes = titleRes;
        // Copying into a new ArrayList gives a resizable list, because the list from Arrays.asList
        // has a fixed size and rejects adds.
        this.mAryGroup = new ArrayList<>(Arrays.asList(groups));
        this.mAryQuickMenu = new ArrayList<>(Arrays.asList(subs));
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public String getMenuType() {
        return mMenuType;
    }

    @Override
    public List<AbstSubGroup> getGroups() {
        return mAryGroup;
    }

    @Override
    public List<BaseSub> getQuickMenus() {
        return mAryQuickMenu;
    }

    @Override
    public void setQuickMenus(ArrayList<BaseSub> mAryQuickMenu) {
        // Stores the caller's list itself, so later changes to that list show up through
        // getQuickMenus on this app-wide constant.
        this.mAryQuickMenu = mAryQuickMenu;
    }

    @Override
    public void setGroupMenus(ArrayList<AbstSubGroup> mAryGroup) {
        this.mAryGroup = mAryGroup;
    }
}
