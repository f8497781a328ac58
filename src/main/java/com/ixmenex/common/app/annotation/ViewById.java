package com.ixmenex.common.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 기본적으로 해당 {@link android.view.View}의 id를 얻을 수 있는 annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewById {
	/**
	 * View resource id for the annotated field, readable through reflection at runtime.
	 */
	public int value();
}
