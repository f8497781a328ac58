/*
 * Extends the dialog base with scanner callbacks: barcode and RFID reads must be implemented,
 * while tag write, lock and read events default to false. listenScanner() registers the dialog
 * with ScannerHelper, and the dismiss listener installed when show() creates the dialog
 * unregisters it. Registration should therefore precede show(), and it lasts until that dialog is
 * dismissed.
 */
package com.ixmenex.common.dialog.old;

import android.app.AlertDialog;
import android.content.Context;

import com.ixmenex.common.scanner.ScannerHelper;

public abstract class AbstListenDialog<T extends AbstDialog> extends AbstDialog<T> {


    public abstract boolean onScanBarcode(String code);

    public abstract boolean onScanRfid(String code);

    public abstract boolean onScanRfidTid(String code, String tid);

    public boolean onTagWrite(boolean isWriteTagMode, String epc) {
        return false;
    }

    public boolean onTagWriteKillPw(boolean isWriteTagMode, String epc) {
        return false;
    }

    public boolean onTagWriteAccessPw(boolean isWriteTagMode, String epc) {
        return false;
    }

    public boolean onTagLock(boolean isLock, String epc) {
        return false;
    }

    public boolean onTagRead(boolean isReadTag, String epc) {
        return false;
    }

    public AbstListenDialog(Context context, OnDialogListener onUsDialogListener) {
        super(context, onUsDialogListener);
    }

    /**
     * These are listener-side versions of the same callbacks, all defaulting to false, so an
     * implementation overrides only the events it handles.
     */
    public interface OnListenDialogListener extends OnDialogListener {
        default boolean onScanBarcode(String code) {
            return false;
        }

        default boolean onScanRfid(String code) {
            return false;
        }

        default boolean onScanRfidTid(String code, String tid) {
            return false;
        }

        default boolean onTagWrite(boolean isWriteTagMode, String epc) {
            return false;
        }

        default boolean onTagWriteKillPw(boolean isWriteTagMode, String epc) {
            return false;
        }

        default boolean onTagWriteAccessPw(boolean isWriteTagMode, String epc) {
            return false;
        }

        default boolean onTagLock(boolean isLock, String epc) {
            return false;
        }
        default boolean onTagRead(boolean isReadTag, String epc) {
            return false;
        }
    }

    /**
     * A subclass overriding this hook must call super to keep the unregistration. A later
     * setOnDismissListener on dlg would replace it.
     */
    @Override
    void onAfterCreateDialog(AlertDialog dlg) {
        dlg.setOnDismissListener(dialogInterface -> {
            ScannerHelper.unRegistDlgScannerListener(this);
        });
    }

    public T listenScanner() {
        ScannerHelper.registDlgScannerListener(this);
        return (T) this;
    }

}
