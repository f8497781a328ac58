/*
 * Defines the callbacks for scanner events, and every method has a default, so implementers
 * override only what they need. Hooks that return a boolean default to false, and the void hooks
 * default to doing nothing, except onScannerConnect, which does connection bookkeeping.
 */
package com.ixmenex.common.scanner;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;

import java.text.SimpleDateFormat;
import java.util.Date;

public interface OnScannerListener {
    //region default
    default void onScannerWriteAccessPw(boolean success, String error) {
    }

    default void onScannerWriteKillPw(boolean success, String error) {
    }

    default void onScannerWrite(boolean success, String error) {
    }

    default boolean onScannerRfidcode(String rfid, String tid) {
        return false;
    }

    default boolean onScannerFind(String epc, String targetEpc) {
        return false;
    }

    default boolean onScannerUseRssiOrLoc() {
        return false;
    }

    /**
     * onScannerUseRssiOrLoc 가 true 일 때, 위치 탐색(Locating) 인벤토리를 쓸지 여부.
     */
    default boolean onScannerUseLocatingInventory() {
        return false;
    }

    default void onRssiOrLocCalculate(double value) {

    }

    default boolean onScannerRfidcode(String code) {
        return false;
    }

    default void onScannerStart() {
    }

    default void onScannerStop() {
    }

    default void onScannerTagLock(boolean success, String message) {
    }

    default void onScannerClear() {

    }


    default boolean onScannerFind(String code) {
        return false;
    }

    default void onScannerBarcode(String barcode) {
    }

    default void onScannerLost() {
    }

    default void onScannerMode(MODE mode) {
    }

    /**
     * On success it shows a toast, applies the custom scanner settings, stores the connection time
     * and resets the global read counter; on failure it shows a toast and increments the stored
     * failure count. Overrides that do not call this default lose that bookkeeping.
     */
    default void onScannerConnect(Context context, boolean success) {
        if (success) {
            UsToast.show(context, R.string.msg_scan_connected);
            ScannerHelper.applyCustomSettings();
            // The time is stored as a display string in a Korean-labelled, 24-hour pattern rather
            // than as a numeric timestamp.
            DefPref.START_READER_CONNECTION_TIME.set(new SimpleDateFormat("yyyy년 MM월 dd일 HH시mm분ss초").format(new Date()));
            DefSetting.TOTAL_READ_TIMES = 0;
        } else {
            UsToast.show(context, R.string.msg_scan_conn_failed);
            DefPref.FAIL_CONNECTION_TIMES.set(DefPref.FAIL_CONNECTION_TIMES.get() + 1);
        }

    }

    default boolean useRemoveSearch() {
        return false;
    }

    default void onInitialize() {
    }
    //endregion
}
