package com.ixmenex.common.database.anno;

import com.ixmenex.common.database.Direction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link WhereLike} 어노테이션은 <code>WHERE</code> 절에 LIKE할 컬럼을 명시하기 위해 {@link QuerySelect}와 함께 사용된다.
 */
@Repeatable(WhereLikes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WhereLike {

    /**
     * <code>WHERE</code>절에 <code>LIKE</code>할 컬럼을 명시한다.
     */
	String column();

    /**
     * <code>`column` LIKE '@value%'</code> (<code>BEHIND</code>) or
     * <code>`column` LIKE '%@value'</code> (<code>AHEAD</code>) or <code>`column` LIKE
     * '%@value%'</code> (<code>AROUND</code>)를 컬럼에 <code>LIKE</code>하기 위한 조건을 설정한다.
     */
	Direction direction();
}
