package com.ixmenex.common.database.anno;

import com.ixmenex.common.database.Direction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link Where} 어노테이션은 파라메터를 <code>WHERE</code> 조건절에 사용하기 위한 어노테이션이다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Where {

	/**
	 * Where 조건절에 대신할 컬럼명을 명시한다. 기본 파라메터 이름이 아닌 컬럼명을 명시한다.
     */
	String value();

	/**
	 * {@link Where.Type}을 명시한다.
	 */
	Type type() default Type.NORMAL;

	/**
	 * {@link Where#type()}의 타입이 {@link Type#NORMAL} 또는 {@link Type#IN}일 때 <code>=</code> 또는
     * <code>IN</code> 비교를 설정한다.
	 * 기본값은 <code>=</code> 이다.
	 */
	boolean equal() default true;

    /**
     * {@link Where#type()}의 타입이 {@link Type#LIKE}일때 {@link Direction}을 명시하면, 해당 파라메터는 <code>LIKE</code>절로 사용된다.
     * 기본값은 {@link Direction#BEHIND}이다.
     */
	Direction direction() default Direction.BEHIND;

	/**
	 * 자동으로 조건절에 추가할지를 설정한다.
	 */
	boolean autoAdd() default true;

	/**
     * <p>
	 * Where 조건절의 컬럼과 파라메터간의 관계 유형을 {@link Where.Type} 타입으로 명시한다.
     * <table>
     *   <caption>비고</caption>
     *     <thead>
     *       <tr>
     *         <th scope="cols">유형</th>
     *         <th scope="cols">비고</th>
     *       </tr>
     *     </thead>
     *     <tbody>
     *       <tr>
     *         <td>NORMAL</td>
     *         <td>비교 조건절이 <code>=|&gt;|&lt;|&gt;=|&lt;=|&lt;&gt;</code>중 하나이다.</td>
     *       </tr>
     *       <tr>
     *         <td>LIKE</td>
     *         <td>{@link LIKE} 비교</td>
     *       </tr>
     *       <tr>
     *         <td>IN</td>
     *         <td>{@link IN} 비교</td>
     *       </tr>
     *     </tbody>
     * </table>
     * 기본값은 {@link Where.Type#NORMAL}이다.
     */
	enum Type {
		/**
		 * Per the attribute docs, equal() applies to NORMAL and IN, and direction() applies only
		 * to LIKE. NORMAL is the default, so a parameter given only a column name is compared
		 * using equal(), which defaults to =. Renaming a constant breaks every annotation that
		 * names it.
		 */
		NORMAL, LIKE, IN
	}
}
