package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link QuerySelect} 어노테이션은 부분 <code>SELECT</code>를 명시하기 위해 사용된다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface QuerySelect {

	/**
	 * <code>SELECT</code> 대상 테이블명을 명시한다.
	 */
	String table();

	/**
	 * 대상 테이블에 <code>JOIN</code> 할 테이블 정보를 명시한다.
	 */
	Join[] joins() default { };

	/**
	 * <code>WHERE</code> 절에 사용될 컬럼명 목록을 명시한다. <code>=</code>로 파라메터의 값이 조건절에 사용된다.
	 */
	String[] whereEqual() default { };

	/**
	 * 명시된 컬럼을 <code>SELECT</code>한다.
	 */
	String[] select();

	/**
	 * 명시된 컬럼을 <code>GROUP BY</code>한다.
	 */
	String[] group() default { };

	/**
	 * 명시된 컬럼을 <code>ORDER BY</code>한다.
	 */
	String[] order() default { };

    /**
     * 최대 수량을 제한
     */
	int limit() default 0;
}
