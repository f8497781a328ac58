/*
 * Wraps a MaterialAlertDialogBuilder behind chainable setters that return the subclass type T,
 * then builds and shows the dialog in show(). show() moves itself to the main thread, closes the
 * previous auto-dismiss dialog, and calls onBeforeCreateDialog, onAfterCreateDialog and
 * onAfterShowingDialog in that order around create and show. Both dialog fields are static, so
 * every instance shares them and they point at the most recently shown dialogs. Button clicks are
 * forwarded to the optional OnMaterialDialogListener.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstApp;

/**
 * AlertDialog dialog = builder.show();
 * <p>
 * 其中 builder 有如下设置方法：
 * ---------------------------------------
 * setTitle(resId)    0表示不设置标题
 * ---------------------------------------
 * NegativeButton被称谓取消按钮
 * setNegativeButton()        默认实现并关闭对话框
 * setNegativeButton(resId)    默认实现并关闭对话框
 * ---------------------------------------
 * setNeutralButton(resId)    默认实现并关闭对话框
 * setNeutralButtonListener(resId, callback) 自定义实现
 * ---------------------------------------
 * setPositiveButtonListener(resId)    默认实现并关闭对话框
 * setPositiveButtonListener(resId, callback) 自定义实现
 * ---------------------------------------
 * dismissLastDlg
 * ---------------------------------------
 */

public abstract class AbstMaterialDialog<T extends AbstMaterialDialog> {
    /**
     * Holds the last dialog built by show() on any instance; dismiss() acts on this one, not on a
     * dialog tied to the calling instance.
     */
    private static AlertDialog dialog;
    /**
     * Holds the last shown dialog that did not opt out through setUnRegistAutoCloseDialog; it is
     * closed by dismissLastDlg and by the next show().
     */
    private static AlertDialog autoDismissDlg;
    private Integer mGravity;
    /**
     * When true, show() leaves autoDismissDlg pointing at the earlier dialog instead of this one.
     */
    private boolean mUnRegistAutoCloseDialog = false;
    MaterialAlertDialogBuilder materialDialogBuilder;
    Context mContext;
    protected OnMaterialDialogListener mOnUsMaterialDialogListener;

    /**
     * The builder is made non-cancelable, so back presses and outside touches do not close the
     * dialog. A default OK button that forwards to onPositiveButtonClicked is set here, and later
     * setters can replace it.
     */
    public AbstMaterialDialog(Context context, OnMaterialDialogListener onUsMaterialDialogListener) {
        mContext = context;
        materialDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.UsMaterialDialog_custom_style);
        materialDialogBuilder.setCancelable(false);
        this.mOnUsMaterialDialogListener = onUsMaterialDialogListener;
        setPositiveButtonListener(R.string.common_ok);
    }

    /**
     * 方法：dismissLastDlg
     * 功能描述：关闭最后显示的可自动关闭的对话框
     */
    public static void dismissLastDlg() {
        if (autoDismissDlg != null && autoDismissDlg.isShowing())
            autoDismissDlg.dismiss();
    }

    public void dismiss() {
        // Returns at once when nothing has been shown yet or the last dialog is already closed.
        // Any exception thrown by dismiss is swallowed.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置对话框的标题
     *
     * @param title 标题
     * @return 构造
     */
    public T setTitle(String title) {
        materialDialogBuilder.setTitle(title);
        return (T) this;
    }

    /**
     * 设置对话框的标题
     *
     * @param resId 资源文件ID
     * @return 构造
     */
    public T setTitle(@StringRes int resId, Object... args) {
        // A resId of 0 leaves any earlier title in place. The args fill the string's format
        // placeholders; for example, a resource with %1$s and the arg "A" gives a title containing
        // A.
        if (resId != 0)
            materialDialogBuilder.setTitle(mContext.getString(resId, args));
        return (T) this;
    }

    public AlertDialog show() {
        // Off the main thread, the call reposts itself to the context's main looper and returns
        // null at once, so callers on other threads get no dialog back.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler handler = new Handler(mContext.getMainLooper());
            handler.post(this::show);
            return null;
        }

        // Closes the previously tracked dialog before a new one is built, so the new dialog
        // replaces it instead of stacking on top.
        if (autoDismissDlg != null && autoDismissDlg.isShowing()) {
            try {
                autoDismissDlg.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        onBeforeCreateDialog();

        // create() runs anew on every show(), so the same builder gives a fresh dialog each time,
        // with whatever setters ran since the last call.
        dialog = materialDialogBuilder.create();

        if (!mUnRegistAutoCloseDialog) {
            autoDismissDlg = dialog;
        }

        // When the context is an AbstApp, the window gets a system overlay type: TYPE_SYSTEM_ALERT
        // before Android O and TYPE_APPLICATION_OVERLAY from O on. Both types need the overlay
        // permission.
        if (mContext instanceof AbstApp) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        if (mGravity != null) {
            dialog.getWindow().setGravity(mGravity);
        }

        // onAfterCreateDialog runs before show, so listeners it sets apply from the start.
        // onAfterShowingDialog runs after show, once the view hierarchy is attached.
        onAfterCreateDialog(dialog);
        dialog.show();
        onAfterShowingDialog(dialog);

        // The buttons are fetched after show(), when the dialog's content, buttons included, has
        // been built.
        if (mOnUsMaterialDialogListener != null)
            mOnUsMaterialDialogListener.onShowingDialog(dialog, dialog.getButton(AlertDialog.BUTTON_NEGATIVE), dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        return dialog;
    }

    /**
     * These package-private hooks do nothing here; subclasses in this package override them to
     * adjust the window or register listeners.
     */
    void onAfterCreateDialog(AlertDialog dialog) {

    }

    void onBeforeCreateDialog() {

    }

    void onAfterShowingDialog(AlertDialog dialog) {

    }

    /**
     * The gravity is stored and applied to the window in show(). While it is unset (null), the
     * theme default stays.
     */
    public T setGravity(int gravity) {
        mGravity = gravity;
        return (T) this;
    }


    public T setNegativeButton() {
        setNegativeButton(R.string.common_cancel);
        return (T) this;
    }

    /**
     * A click forwards to onNegativeButtonClicked when a listener is set. AlertDialog then closes
     * the dialog itself after the click.
     */
    public T setNegativeButton(@StringRes int resId) {
        materialDialogBuilder.setPositiveButton(resId, (dialogInterface, i) -> {
            if (mOnUsMaterialDialogListener != null) {
                mOnUsMaterialDialogListener.onNegativeButtonClicked();
            }
        });
        return (T) this;
    }

    public T setNeutralButton(@StringRes int resId) {
        setNeutralButtonListener(resId, (dialog, which) -> {
            if (mOnUsMaterialDialogListener != null) {
                mOnUsMaterialDialogListener.onNeutralButtonClicked();
            }
        });
        return (T) this;
    }

    /**
     * The given listener runs in place of the default forwarding, and AlertDialog still closes the
     * dialog after it runs.
     */
    public T setNeutralButtonListener(@StringRes int resId, DialogInterface.OnClickListener onClickListener) {
        materialDialogBuilder.setNeutralButton(resId, onClickListener);
        return (T) this;
    }

    public T removeNegativeButton() {
        materialDialogBuilder.setPositiveButton(null, null);
        return (T) this;
    }

    public T removePositiveButton() {
        materialDialogBuilder.setNegativeButton(null, null);
        return (T) this;
    }

    /**
     * This installs the default handler that calls onPositiveButtonClicked. The base constructor
     * calls this method, so an override in a subclass runs before that subclass's own fields are
     * assigned.
     */
    public T setPositiveButtonListener(@StringRes int resId) {
        setPositiveButtonListener(resId, (dialogInterface, i) -> {
            if (mOnUsMaterialDialogListener != null) {
                mOnUsMaterialDialogListener.onPositiveButtonClicked();
            }
        });
        return (T) this;
    }

    /**
     * 为true时，该对话框不会被dismissLastDlg关闭
     *
     * @param unRegist 是否不注册为自动关闭对话框
     * @return 构造
     */
    public T setUnRegistAutoCloseDialog(boolean unRegist) {
        mUnRegistAutoCloseDialog = unRegist;
        return (T) this;
    }

    /**
     * Installs the given handler directly, without forwarding to the OnMaterialDialogListener.
     */
    public T setPositiveButtonListener(@StringRes int resId, DialogInterface.OnClickListener onClickListener) {
        materialDialogBuilder.setNegativeButton(resId, onClickListener);
        return (T) this;
    }


    /**
     * Only onPositiveButtonClicked must be implemented. onShowingDialog runs once per show(),
     * after the dialog is visible.
     */
    public interface OnMaterialDialogListener {
        default void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {

        }

        void onPositiveButtonClicked();

        default void onNegativeButtonClicked() {

        }

        default void onNeutralButtonClicked() {

        }
    }
}
