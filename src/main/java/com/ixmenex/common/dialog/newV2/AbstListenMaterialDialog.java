/*
 * Extends the material dialog base with scanner and tag callbacks. Calling listenScanner registers
 * the instance with ScannerHelper, and the dismiss listener installed once the dialog is created
 * unregisters it, so the registration ends when that dialog is dismissed. Subclasses must handle
 * barcode, RFID and RFID-with-TID scans, while the tag read, lock and write hooks return false
 * unless overridden. The nested listener interface offers the same callbacks as defaults that
 * return false, for code that routes handling through a listener.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.common.scanner.ScannerHelper;

public abstract class AbstListenMaterialDialog<T extends AbstMaterialDialog> extends AbstMaterialDialog<T> {

    public AbstListenMaterialDialog(Context context, OnMaterialDialogListener listener) {
        super(context, listener);
    }

    /**
     * Returns this cast to T so the call chains with the other builder setters.
     */
    public T listenScanner() {
        ScannerHelper.registMtrDlgScannerListener(this);
        return (T) this;
    }

    @Override
    void onAfterCreateDialog(AlertDialog dialog) {
        // setOnDismissListener keeps a single listener, so this replaces any dismiss listener set
        // earlier on the dialog. A subclass overriding this hook must call super, or the scanner
        // registration is never undone.
        dialog.setOnDismissListener(di -> ScannerHelper.unRegistMtrDlgScannerListener(this));
    }

    public abstract boolean onScanBarcode(String barcode);

    public abstract boolean onScanRfid(String rfid);

    public abstract boolean onScanRfidTid(String rfid, String tid);


    public boolean onTagRead(boolean isSuccess, String result) {
        return false;
    }

    public boolean onTagLock(boolean isSuccess, String result) {
        return false;
    }

    public boolean onTagWriteKillPw(boolean isSuccess, String result) {
        return false;
    }

    public boolean onTagWriteAccessPw(boolean isSuccess, String result) {
        return false;
    }

    public boolean onTagWrite(boolean isSuccess, String result) {
        return false;
    }

    public interface OnListenDialogListener extends OnMaterialDialogListener {

        default boolean onScanBarcode(String barcode) {
            return false;
        }

        default boolean onScanRfid(String rfid) {
            return false;
        }

        default boolean onScanRfidTid(String rfid, String tid) {
            return false;
        }

        default boolean onTagRead(boolean isSuccess, String result) {
            return false;
        }

        default boolean onTagLock(boolean isSuccess, String result) {
            return false;
        }

        default boolean onTagWriteKillPw(boolean isSuccess, String result) {
            return false;
        }

        default boolean onTagWriteAccessPw(boolean isSuccess, String result) {
            return false;
        }

        default boolean onTagWrite(boolean isSuccess, String result) {
            return false;
        }
    }
}
