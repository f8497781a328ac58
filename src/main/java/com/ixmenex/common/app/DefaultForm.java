/*
 * Form marker whose onDefault asks ProjectManager for a matching listener; the other two defaults
 * give null and false unless a form overrides them.
 */
package com.ixmenex.common.app;

import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.project.ProjectManager;

public interface DefaultForm<T extends DefaultFormListener> {
    default T onDefault() {
        return ProjectManager.findDefaultFormListener(this);
    }

@SuppressWarnings("unchecked")
    Class<T> getDefaultFormListenerClass();
    default T getDefaultInstatnt_2() {
        return null;
    }

@SuppressWarnings("unchecked")
    default boolean isInstanceOf(DefaultFormListener listener) {
        return false;
    }
}
