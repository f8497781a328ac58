/*
 * Two menu lists, quick and group, each created empty.
 */
package com.ixmenex.common.model.auth;

import com.ixmenex.common.domain.UsList;

public class MenuList {
    public UsList<Menu> QUICK_MENUS = new UsList<>();
    public UsList<Menu> GROUP_MENUS = new UsList<>();
}
