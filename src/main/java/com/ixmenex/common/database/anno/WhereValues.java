package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link WhereValue} 배열이 있으므로, 여러개의 <code>where</code> 절을 정의할 수 있다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WhereValues {

    /**
     * {@link WhereValue} 어노테이션 리스트를 명시한다.
     */
    WhereValue[] value();
}
