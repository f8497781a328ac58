package com.ixmenex.common.project.listener;

/**
 * Receives today's date as a yyyyMMdd string after an unlock that reconnects the scanner.
 */
public interface ScreenLockListener {
    void onUnLockScreenEvent(String todayDate);
}
