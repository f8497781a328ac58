package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link SelectSum} 어노테이션 리스트에 대해 요소로 접근하기 위한 어노테이션이다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SelectSums {

    /**
     * {@link SelectSum} 어노테이션 리스트를 명시한다.
     */
    SelectSum[] value();
}
