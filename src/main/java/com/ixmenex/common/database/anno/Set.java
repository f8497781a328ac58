/*
 * Runtime-retained parameter annotation carrying a required string value and an autoAdd flag that
 * defaults to true.
 */
package com.ixmenex.common.database.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Set {

	String value();

	boolean autoAdd() default true;
}
