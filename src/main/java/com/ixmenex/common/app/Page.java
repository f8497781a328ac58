package com.ixmenex.common.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 메뉴를 나타낼 페이지를 나타내기 위해서 해당 어노테이션을 달아한다.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Page {
    /**
     * Kept at run time so it can be read by reflection. iconRes is 0 when omitted.
     */
    int titleRes();
    int iconRes() default 0;
}
