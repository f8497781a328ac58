/*
 * Carries either an activity lifecycle event or a Throwable. Each constructor sets only one of
 * them and leaves the other null.
 */
package com.ixmenex.common.utils.rx;

import com.trello.rxlifecycle3.android.ActivityEvent;

public class RxLifeCycleEvent {
    private ActivityEvent mLifeCycleEvent;
    private Throwable mThrowable;

    public RxLifeCycleEvent(ActivityEvent _lifeCycleEvent) {
        mLifeCycleEvent = _lifeCycleEvent;
    }

    public RxLifeCycleEvent(Throwable _throwable) {
        mThrowable = _throwable;
    }

    /**
     * Replaces only the lifecycle event and leaves any Throwable in place.
     */
    public void setEvent(ActivityEvent _lifeCycleEvent){
        mLifeCycleEvent = _lifeCycleEvent;
    }

    public ActivityEvent getEvent() {
        return mLifeCycleEvent;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }
}
