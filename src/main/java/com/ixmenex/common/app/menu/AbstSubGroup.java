package com.ixmenex.common.app.menu;

import java.util.List;

/**
 * 해당 interface를 구현하는 {@link java.lang.Enum} class들은 sub-menu을 그룹으로 묶어 화면에 출력한다.
 * @see DefSub#getSubs()
 */
public interface AbstSubGroup {
    List<BaseSub> getSubs();

    int getTitleRes();

    /**
     * Defaults keep nothing: title text stays null and the setter and addSubs do nothing unless
     * overridden.
     */
    default String getTitleText() {
        return null;
    }

    default void setTitleText(String titleText) {
    }

    int getIconRes();

    /**
     * @return 해당 하위 메뉴들이 실제적으로 띄워지기 위해 초기화 되기 전에 들고있는 {@link FormSub} 입니다
     */
    default List<BaseSub> getInitializedOriginSubs() {
        return null;
    }

    default void addSubs(BaseSub sub) {
    }

    default void clear() {
    }
}
