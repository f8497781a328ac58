/*
 * Fragment base that inflates its layout from a class annotation, fills view fields from field
 * annotations by reflection, then calls onAfterViews. Both lookups walk up the superclass chain,
 * so annotations on base classes apply to subclasses too.
 */
package com.ixmenex.common.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public abstract class AnnotationFragment extends Fragment {
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity as context, so this needs the fragment attached.
        View baseView = createViewByAnnotation(getActivity(), this.getClass(), this);
        onAfterViews();

        return baseView;
    }

    public static <T> View createViewByAnnotation(Context context, Class<? extends T> targetClass, T target) {
        LayoutById layout = getAnnotation(targetClass, LayoutById.class);
        // A class with the annotation nowhere in its hierarchy fails here with a RuntimeException.
        if (layout == null) throw new RuntimeException("LayoutById Annotation is not found.");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout params are not applied.
        View baseView = inflater.inflate(layout.value(), null, false);

        try {
            for (Map.Entry<Field, ViewById> entry : getFieldAnnotationMap(targetClass, ViewById.class).entrySet()) {
                // findViewById 자동화
                if (entry.getKey().get(target) == null) {
                    entry.getKey().set(target, baseView.findViewById(entry.getValue().value()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseView;
    }

    /**
     * Collects only fields whose type is View or a subclass, and makes them accessible so private
     * fields can be written.
     */
    public static <T extends Annotation> Map<Field, T> getFieldAnnotationMap(Class clazz, Class<T> optionClass) {
        Map<Field, T> fieldAnnotationMap = new HashMap<>();

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (View.class.isAssignableFrom(field.getType())) {

                T annotation = findAnnotation(field.getDeclaredAnnotations(), optionClass);
                if (annotation != null) {
                    field.setAccessible(true);
                    fieldAnnotationMap.put(field, annotation);
                }
            }
        }

        // 상위객체의 annotation 검색
        if (clazz.getSuperclass() != null) fieldAnnotationMap.putAll(getFieldAnnotationMap(clazz.getSuperclass(), optionClass));

        return fieldAnnotationMap;
    }

    /**
     * Returns the nearest match, checking a class before its superclasses, and null once the chain
     * runs out.
     */
    public static <T extends Annotation> T getAnnotation(Class clazz, Class<T> optionClass) {
        if (clazz == null) return null;
        T annotation = findAnnotation(clazz.getDeclaredAnnotations(), optionClass);
        if (annotation != null) return annotation;

        return getAnnotation(clazz.getSuperclass(), optionClass);
    }

    private static <T extends Annotation> T findAnnotation(Annotation[] annotations, Class<T> optionClass) {
        for (Annotation annotation : annotations) {
            // Returns the first match in the array.
            if (optionClass.isInstance(annotation)) return (T) annotation;
        }
        return null;
    }

    @CallSuper
    protected void onAfterViews() {
    }

    protected abstract void clear();
}
