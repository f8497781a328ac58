package com.ixmenex.common.project.listener;

/**
 * Receives the unlock result as a string flag, passed through unchanged.
 */
public interface ScreenLockListener {
    void onUnLockScreenEvent(String unlockYn);
}
