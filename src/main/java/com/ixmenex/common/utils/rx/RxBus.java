package com.ixmenex.common.utils.rx;

import android.util.Log;

import com.ixmenex.common.domain.UsList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ConcurrentModificationException;

import org.apache.commons.lang3.StringUtils;

/**
 * Application Bus model class.
 * This Class sends and observes events which occur in UI.
 * Using filteredObservable method, including class name for to check observer is registered.
 * and removeAllObserve method is to remove observer if it already added.
 */
public final class RxBus {
    private static volatile RxBus sRxbus;

    private PublishSubject<Object> mBusSubject;
    /**
     * Holds simple class names only, so two event classes with the same simple name in different
     * packages count as one.
     */
    private UsList<String> mAddedClasses = new UsList<>();

    private RxBus() {
        mBusSubject = PublishSubject.create();
    }

    /**
     * Get a instance of rxBus in application.
     *
     * @return RxBus class object
     */
    public static RxBus getInstance() {
        if (sRxbus == null) {
            synchronized (RxBus.class) {
                if (sRxbus == null) {
                    sRxbus = new RxBus();
                }
            }
        }

        return sRxbus;
    }

    /**
     * Post event object.
     */
    public void post(Object event) {
        mBusSubject.onNext(event);
    }

    /**
     * Convert this instance to Observable object.
     */
    public Observable<Object> observable() {
        return mBusSubject;
    }

    /**
     * Convert this instance to Observable object with including class name.
     */
    public <T> Observable<T> filteredObservable(Class<T> eventType) {
        mAddedClasses.add(eventType.getSimpleName());
        return mBusSubject.ofType(eventType);
    }

    /**
     * Checks if class is observing.
     */
    public <T> boolean isObserving(Class<T> eventType) {
        return mAddedClasses.contains(addedClassName -> StringUtils.equals(eventType.getSimpleName(), addedClassName));
    }

    /**
     * Remove all observer
     */
    public <T> void removeAllObserve(Class<T> eventType) {
        try {
            if (isObserving(eventType)) {
                mAddedClasses.forEachIterator((iterator, addedClassName) -> {
                    if (StringUtils.equals(addedClassName, eventType.getSimpleName())) {
                        iterator.remove();
                    }
                });
                Log.d(getClass().getSimpleName(), String.format("removeObserve :: %s", eventType.getSimpleName()));
            }
        } catch (ConcurrentModificationException e) {
            Log.d(getClass().getSimpleName(), "Concurrent Exception occurred");
        }
    }
}
