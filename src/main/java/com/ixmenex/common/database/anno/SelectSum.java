package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link SelectSum} 어노테이션은 {@link QuerySelect}에 <code>SUM()</code>함수와 함께 <code>SELECT</code> 할 컬럼을 명시한다.
 */
@Repeatable(SelectSums.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SelectSum {

    /**
     * <code>SUM()</code> 함수와 함께 <code>SELECT</code> 할 컬럼을 명시한다.
     */
    String column();
}
