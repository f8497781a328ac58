/*
 * Creates Material Snackbars with a gray background and keeps the most recently created one in a
 * static field, so dismissSnackBar can hide it later from anywhere.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.ixmenex.R;
import com.ixmenex.common.dialog.Action;

public class UsSnackBar {
    /**
     * Overwritten by each create call, so only the latest bar can be dismissed through it.
     */
    private static Snackbar snackbar;

    public static Snackbar createSnackBar(View view, String msg) {
        return createSnackBar(view, msg, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar createSnackBar(View view, String msg, int duration) {
        snackbar = Snackbar.make(view, msg, duration);
        ViewGroup group = (ViewGroup) snackbar.getView();
        group.setBackgroundColor(Color.parseColor("#666666"));
        group.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        return snackbar;
    }

    public static Snackbar createSnackBarWithAction(Context context, View view, String msg, Action.P0 action) {
        snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE);
        ViewGroup group = (ViewGroup) snackbar.getView();
        group.setBackgroundColor(Color.parseColor("#666666"));
        snackbar.setActionTextColor(context.getResources().getColor(R.color.color_text_link_underline));
        // A local copy, so the action dismisses this bar even after a later call replaces the
        // static field.
        final Snackbar bar = snackbar;
        snackbar.setAction(R.string.common_ok, v -> {
            bar.dismiss();
            if (action != null) {
                action.apply();
            }
        });
        // Replaces the LENGTH_INDEFINITE set above, so the bar hides itself after 3000 ms unless
        // the action is pressed first.
        snackbar.setDuration(3000);
        return snackbar;
    }

    public static void dismissSnackBar() {
        if (snackbar != null) {
            // Dismisses the bar only if it is currently on screen.
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }
    }
}
