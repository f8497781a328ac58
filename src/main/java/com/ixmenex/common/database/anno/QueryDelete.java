package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link QueryDelete} 어노테이션은 부분 <code>DELETE</code> 구문을 명시하기 위해 사용된다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface QueryDelete {

    /**
     * 명시된 테이블에서 <code>DELETE</code>를 명시한다. 여러개의 테이블명이 명시된 경우 <code>table join</code>으로
     * <code>DELETE</code>한다.
     */
    String[] table();

    /**
     * <code>WHERE</code> 절에 사용될 컬럼명 목록을 명시한다. <code>=</code>로 파라메터의 값이 조건절에 사용된다.
     */
    String[] whereEqual() default { };
}
