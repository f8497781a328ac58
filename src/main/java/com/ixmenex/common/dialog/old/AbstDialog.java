/*
 * Wraps an AlertDialog.Builder in a fluent base class whose setters return the subclass type T,
 * and builds and shows the dialog in show(). show() runs only on the main thread and reposts
 * itself there from any other thread. It calls the subclass hooks around creation and display,
 * then notifies the OnDialogListener. Two static fields are shared by every instance: the last
 * created dialog, which dismiss() closes, and the last registered one, which the next show() or
 * dismissLastDlg() closes, so normally one registered dialog is on screen at a time.
 */
package com.ixmenex.common.dialog.old;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;

import com.ixmenex.R;
import com.ixmenex.common.app.AbstApp;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxKeyEvent;

public abstract class AbstDialog<T extends AbstDialog> {
    Context mContext;
    AlertDialog.Builder dialogBuilder;
    private boolean mUnRegistAutoCloseDialog = false;     //true 이면 show() 시 autoDismissDlg 로 등록하지 않음
    private Integer mGravity;
    protected OnDialogListener mOnUsDialogListener;
    /**
     * Both fields are static and shared by all subclasses, so dismiss() on any instance closes
     * whichever dialog was created last, not necessarily its own.
     */
    private static AlertDialog autoDismissDlg, dialog;

    public static void dismissLastDlg() {
        if (autoDismissDlg != null && autoDismissDlg.isShowing()) {
            autoDismissDlg.dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Back key and outside touches do not cancel the dialog. A default OK caption is installed
     * that reports onPositiveBtnClick to the listener.
     */
    public AbstDialog(Context context, OnDialogListener mOnUsDialogListener) {
        this.mContext = context;
        dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setCancelable(false);
        this.mOnUsDialogListener = mOnUsDialogListener;
        setPositiveButtonListener(R.string.common_ok);
    }

    void onBeforeCreateDialog() {
    }

    void onAfterCreateDialog(AlertDialog dlg) {
    }

    void onAfterShowingDialog(AlertDialog dlg) {
    }

    public AlertDialog show() {
        // Off the main thread the call is reposted to the context's main looper and null is
        // returned, so callers that need the AlertDialog must call from the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The previously registered dialog is closed even when this one opts out of
            // registration.
            if (autoDismissDlg != null && autoDismissDlg.isShowing()) {
                try {
                    autoDismissDlg.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            onBeforeCreateDialog();
            dialog = dialogBuilder.create();
            if (!mUnRegistAutoCloseDialog) autoDismissDlg = dialog;
            //Application 컨텍스트에서 Dialog 띄우기 위해 시스템 알림 창으로 설정
            if (mContext instanceof AbstApp)
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            if (mGravity != null) dialog.getWindow().setGravity(mGravity);
            // Every key event is published on RxBus. Returning false leaves normal key handling,
            // such as back, to the dialog.
            dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                RxBus.getInstance().post(new RxKeyEvent(i, keyEvent));
                return false;
            });
            onAfterCreateDialog(dialog);
            dialog.show();
            onAfterShowingDialog(dialog);

            // This runs after show(), so the listener receives the dialog's buttons. The button
            // passed as negativeBtn is the builder's negative slot, which
            // setPositiveButtonListener fills with the OK caption.
            if (mOnUsDialogListener != null)
                mOnUsDialogListener.onShowingDailog(dialog, dialog.getButton(AlertDialog.BUTTON_NEGATIVE), dialog.getButton(AlertDialog.BUTTON_POSITIVE));

            return dialog;
        } else {
            new Handler(mContext.getMainLooper()).post(this::show);
            return null;
        }

    }

    public T setTitle(String title) {
        dialogBuilder.setTitle(title);
        return (T) this;
    }

    /**
     * A resource id of 0 leaves the title unchanged, and params fill the format arguments of the
     * string.
     */
    public T setTitle(int titleRes, Object... params) {
        if (titleRes != 0)
            dialogBuilder.setTitle(mContext.getString(titleRes, params));
        return (T) this;
    }


    public T setGravity(int gravity) {
        mGravity = gravity;
        return (T) this;
    }


    public T setNegativeButton() {
        setNegativeButton(R.string.common_cancel);
        return (T) this;
    }

    /**
     * The caption goes into the builder's positive slot, the counterpart of
     * setPositiveButtonListener using the negative slot. The two remove methods follow the same
     * crossed mapping.
     */
    public T setNegativeButton(int buttonCaptionRes) {
        dialogBuilder.setPositiveButton(buttonCaptionRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnUsDialogListener != null) {
                    mOnUsDialogListener.onNegativeBtnClick();
                }
            }

        });
        return (T) this;
    }

    public T setNeutralButton(int buttonCaptionRes) {
        return setNeutralButtonListener(buttonCaptionRes, (dialogInterface, i) -> {
            if (mOnUsDialogListener != null) {
                mOnUsDialogListener.onNeutralBtnClick();
            }
        });
    }

    public T setNeutralButtonListener(int buttonCaptionRes, DialogInterface.OnClickListener dialogInterface) {
        dialogBuilder.setNeutralButton(buttonCaptionRes, dialogInterface);
        return (T) this;
    }

    public T removeNegativeButton() {
        dialogBuilder.setPositiveButton(null, null);
        return (T) this;
    }

    public T removePositiveButton() {
        dialogBuilder.setNegativeButton(null, null);
        return (T) this;
    }

    public T setPositiveButtonListener(int buttonCaptionRes) {
        setPositiveButtonListener(buttonCaptionRes, (dialogInterface, i) -> {
            if (mOnUsDialogListener != null) {
                mOnUsDialogListener.onPositiveBtnClick();
            }
        });

        return (T) this;
    }

    public T setUnRegistAutoCloseDialog(boolean unRegist) {
        this.mUnRegistAutoCloseDialog = unRegist;
        return (T) this;
    }

    /**
     * Calling this again replaces the default OK caption and listener that the constructor put in
     * the builder's negative slot.
     */
    public T setPositiveButtonListener(int buttonCaptionRes, DialogInterface.OnClickListener clickListener) {
        dialogBuilder.setNegativeButton(buttonCaptionRes, clickListener);
        return (T) this;
    }

    public interface OnDialogListener {
        void onPositiveBtnClick();

        default void onNegativeBtnClick() {
        }

        default void onNeutralBtnClick() {
        }

        default void onShowingDailog(AlertDialog alertDialog, Button negativeBtn, Button positiveBtn) {

        }
    }

}
