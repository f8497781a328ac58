/*
 * An AppCompat AlertDialog subclass whose constructors are protected, so only subclasses or
 * classes in this package can build it. It passes every touch event to the superclass unchanged.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

public class UsAlertDialog extends AlertDialog {
    protected UsAlertDialog(Context context) {
        super(context);
    }

    protected UsAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UsAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }
}
