package com.ixmenex.common.model.auth;

/**
 * Each row carries both a menu-group code and a sub-menu code. Visibility and accessibility are
 * separate flags.
 */
public class Menu {
    //------------------------------------------------------------------------------------------
    // 프로그램 메뉴-목록
    //------------------------------------------------------------------------------------------
    public String CD_MENU;          // 메뉴-그룹 코드
    public String DS_MENU;          // 메뉴-그룹 명
    public String CD_CHILDMENU;     // 서브-메뉴 코드
    public String DS_CHILDMENU;     // 서브-메뉴 명
    public String DS_REMARK;        // 서브-메뉴 설명
    public boolean YN_VISIBLE;      // 메뉴 보임여부
    public boolean YN_ACCESSIBLE;   // 메뉴 접근가능여부
}
