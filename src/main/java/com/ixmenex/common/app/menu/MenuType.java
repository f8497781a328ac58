/*
 * A serializable menu entry with a title resource, whose title text defaults to null and whose
 * setter does nothing unless overridden.
 */
package com.ixmenex.common.app.menu;

import java.io.Serializable;

public interface MenuType extends Serializable {
    int getTitleRes();

    default String getTitleText() {
        return null;
    }

    default void setTitleText(String title) {}
}
