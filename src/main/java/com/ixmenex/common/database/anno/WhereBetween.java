package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link WhereBetween} 어노테이션은 <code>WHERE</code> 절에 <code>BETWEEN `From` AND `To`</code>를 명시하기 위해
 * {@link QuerySelect}와 함께 사용된다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(WhereBetweens.class)
public @interface WhereBetween {

    /**
     * <code>WHERE</code>절에 <code>Between</code>할 컬럼을 명시한다.
     */
    String column();

    /**
     * <code>WHERE</code>절에 <code>Between</code>할 시작 값을 명시한다.
     */
    String from() default "";

    /**
     * <code>WHERE</code>절에 <code>Between</code>할 종료 값을 명시한다.
     */
    String to() default "";
}
