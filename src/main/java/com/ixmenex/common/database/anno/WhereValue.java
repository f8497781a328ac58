package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link WhereValue} 어노테이션은 <code>WHERE</code>절에 사용할 값과 컬럼 정보를 명시하기 위해 {@link QuerySelect}와 함께
 * 사용된다. 조건은 항상 <code>=</code> 이다.
 */
@Repeatable(WhereValues.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WhereValue {

    /**
     * <code>WHERE</code>절에 사용할 값을 명시한다.
     */
	String value();

	/**
	 * <code>WHERE</code>절에 매핑된 컬럼을 명시한다.
     */
	String column();
}
