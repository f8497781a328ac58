package com.ixmenex.common.app.menu;

/**
 * 메인메뉴 하위에 위치하는 각 항목임을 나타낼 수 있는 공통 interface<br>
 * - quick menu로 등록될 경우 {@link #getIconRes()} 가 icon을 나타낸다.<br>
 * - 그룹으로 분류되어 하위에 등록될 경우 아이템 좌측 icon이 된다.
 * @see DefMain
 * @see AbstMain
 */
public interface BaseSub extends MenuType {
    /**
     * One resource id serves both display positions described above.
     */
    int getIconRes();
}
