package com.ixmenex.common.database.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link Join} 어노테이션은 <code>table join</code>을 위해 {@link QuerySelect}의 {@link QuerySelect#joins()}와 함께
 * 사용된다.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Join {

    /**
     * <code>JOIN</code>할 테이블명을 명시한다.
     */
    String table();

    /**
     * {@link Join#table()}에 <code>JOIN</code>할 컬럼명 목록을 <code>key value</code>로 명시
     */
    JoinWhere[] joinWheres() default { };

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
}
