package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link OrderBys} 어노테이션은 {@link QuerySelect}에 둘 이상의 {@link OrderBy}를 설정할 때 사용한다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OrderBys {

    /**
     * 하나 이상의 {@link OrderBy}를 설정한다.
     */
    OrderBy[] value();
}
