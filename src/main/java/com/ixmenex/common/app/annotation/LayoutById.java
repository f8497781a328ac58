package com.ixmenex.common.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 해당 {@link android.app.Activity}에 적용될 layout id를 얻을 수 있는 annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutById {
	/**
	 * Layout resource id; runtime retention keeps it readable through reflection.
	 */
	public int value();
}
