/*
 * Carries a key code and its KeyEvent as a bus payload, and getKeyEvent copies both into a new
 * UsKeyEvent on each call.
 */
package com.ixmenex.common.utils.rx;

import android.view.KeyEvent;

/**
 * Class for RxBus about dispatchKeyEvent.
 */

public class RxKeyEvent {
    private int mKeyCode = 0;
    private KeyEvent mKeyEvent = null;

    public RxKeyEvent(int keyCode, KeyEvent keyEvent) {
        mKeyCode = keyCode;
        mKeyEvent = keyEvent;
    }


    public UsKeyEvent getKeyEvent() {
        return new UsKeyEvent(mKeyCode, mKeyEvent);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing RxKeyEvent.
     */
    public class UsKeyEvent {
        public int keyCode;
        public KeyEvent keyEvent;

        public UsKeyEvent(int _keyCode, KeyEvent _keyEvent) {
            keyCode = _keyCode;
            keyEvent = _keyEvent;
        }
    }
}
