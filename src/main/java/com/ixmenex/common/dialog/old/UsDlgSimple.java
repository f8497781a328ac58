/*
 * Shows a message, an exception's stack trace or a custom view through the inherited
 * dialogBuilder, with each setter returning this for chaining. The listener goes to the base
 * class. If it also implements OnListenDialogListener, it is kept to receive barcode, RFID and tag
 * read, write and lock events. Each event returns false when no such listener exists.
 */
package com.ixmenex.common.dialog.old;

import android.content.Context;
import android.view.View;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;

/**
 * 메시지 또는 뷰를 보여주는 다이얼로그. 리스너가 OnListenDialogListener 이면 스캔/태그 이벤트를 넘겨준다.
 */
public class UsDlgSimple extends AbstListenDialog<UsDlgSimple> {
    private final OnListenDialogListener mOnListenDialogListener;

    public UsDlgSimple(Context context, OnDialogListener onDialogListener) {
        super(context, onDialogListener);
        // instanceof is false for null, so build(context) with no listener leaves this field null.
        mOnListenDialogListener = onDialogListener instanceof OnListenDialogListener ? (OnListenDialogListener) onDialogListener : null;
    }

    public static UsDlgSimple build(Context context) {
        return new UsDlgSimple(context, null);
    }

    public static UsDlgSimple build(Context context, OnDialogListener onDialogListener) {
        return new UsDlgSimple(context, onDialogListener);
    }

    @Override
    public boolean onScanBarcode(String code) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onScanBarcode(code);
    }

    @Override
    public boolean onScanRfid(String code) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onScanRfid(code);
    }

    @Override
    public boolean onScanRfidTid(String code, String tid) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onScanRfidTid(code, tid);
    }

    @Override
    public boolean onTagWrite(boolean isWriteTagMode, String epc) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagWrite(isWriteTagMode, epc);
    }

    @Override
    public boolean onTagWriteKillPw(boolean isWriteTagMode, String epc) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagWriteKillPw(isWriteTagMode, epc);
    }

    @Override
    public boolean onTagWriteAccessPw(boolean isWriteTagMode, String epc) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagWriteAccessPw(isWriteTagMode, epc);
    }

    @Override
    public boolean onTagLock(boolean isLock, String epc) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagLock(isLock, epc);
    }

    @Override
    public boolean onTagRead(boolean isReadTag, String epc) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagRead(isReadTag, epc);
    }

    public UsDlgSimple setMsg(String msg) {
        dialogBuilder.setMessage(msg);
        return this;
    }

    public UsDlgSimple setMsg(int msgRes, Object... args) {
        // The extra args fill the format placeholders in the string resource.
        dialogBuilder.setMessage(mContext.getString(msgRes, args));
        return this;
    }

    /**
     * Both the message and the view go to the same builder, so a dialog can show both.
     */
    public UsDlgSimple setView(View view) {
        dialogBuilder.setView(view);
        return this;
    }

    /**
     * 예외 메시지를 제목으로, 스택 트레이스를 본문으로 보여준다.
     */
    public UsDlgSimple setException(Exception ex) {
        // The exception message is put into the error-title format. A null message is formatted by
        // String.format as the text "null".
        setTitle(String.format(mContext.getString(R.string.msg_error_title), ex.getMessage()));
        dialogBuilder.setMessage(UsMaterialDlgSimple.getStackTrace(ex));
        return this;
    }
}
