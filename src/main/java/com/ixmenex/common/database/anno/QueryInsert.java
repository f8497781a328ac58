package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link QueryInsert} 어노테이션은 <code>SQL INSERT</code>를 명시하기 위해 사용된다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface QueryInsert {

    /**
     * <code>INSERT</code>할 테이블명을 명시한다.
     */
    String table();
}
