/*
 * Describes a main menu as a list of sub-menu groups plus a list of quick-menu entries, each list
 * replaceable whole through its setter.
 */
package com.ixmenex.common.app.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 메인메뉴 항목임을 나타낼 수 있는 공통 interface
 */
public interface AbstMain extends MenuType {
    List<AbstSubGroup> getGroups();

    List<BaseSub> getQuickMenus();

    void setQuickMenus(ArrayList<BaseSub> quickMenus);

    void setGroupMenus(ArrayList<AbstSubGroup> groupMenus);

    /**
     * Returns null unless an implementation overrides it, as DefMain does.
     */
    @Deprecated
    default String getMenuType() {
        return null;
    }
}
