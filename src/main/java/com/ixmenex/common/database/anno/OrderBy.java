package com.ixmenex.common.database.anno;

import com.ixmenex.common.utils.Order;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link OrderBy} 어노테이션은 <code>ORDER BY</code>절의 컬럼 및 {@link UsList} 정렬을 정의하기 위해 {@link QuerySelect}와 함께
 * 사용된다.
 */
@Repeatable(OrderBys.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OrderBy {

    /**
     * <code>ORDER BY</code>할 컬럼을 명시한다.
     */
    String column();

    /**
     * 정렬 방법을 {@link Order} 타입으로 명시한다. 기본은 <code>ASC</code> 이다.
     */
    Order order() default Order.ASC;
}
