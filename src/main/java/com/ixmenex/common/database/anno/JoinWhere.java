package com.ixmenex.common.database.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link Join#joinWheres()} 의 요소로 <code>JOIN</code>에 필요한 <code>WHERE</code> 절을 명시한다.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JoinWhere {

    /**
     * 대상 테이블 명을 명시한다.
     */
    String table();

    /**
     * <code>WHERE</code> 절에 <code>JOIN</code>할 컬럼명 목록을 명시
     */
    String[] where() default { };
}
