/*
 * Builds a material dialog whose body is a vertical layout holding a UsListView, with extra views
 * inserted above or below it. The constructor hands the list to the
 * OnMaterialLayoutInflateListener before the dialog exists. Positive clicks and barcode and RFID
 * scans are routed to that same listener. With WEIGHT height, the window is stretched to the
 * screen height after showing, so the list fills the space the other views leave. These dialogs
 * opt out of dismissLastDlg.
 */
package com.ixmenex.common.dialog.newV2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.R;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.AbstView;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.UsListView;

import java.lang.reflect.Constructor;

public class UsMaterialDlgListView extends AbstListenMaterialDialog<UsMaterialDlgListView> {
    private LinearLayout mParentLayout;
    private UsListView mListView;
    /**
     * Window attributes are copied after create, then edited and reapplied in
     * onAfterShowingDialog.
     */
    private WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private OnMaterialLayoutInflateListener mCallback;
    private ListViewHeight mListViewHeight;

    public UsMaterialDlgListView(Context context, ListViewHeight listViewHeight, OnMaterialLayoutInflateListener onMaterialLayoutInflateListener) {
        super(context, onMaterialLayoutInflateListener);
        // Keeps this dialog out of autoDismissDlg, so dismissLastDlg and a later show() of another
        // dialog do not close it.
        setUnRegistAutoCloseDialog(true);
        mParentLayout = new LinearLayout(context);
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        mListView = new UsListView(context);
        mListViewHeight = listViewHeight;
        // WEIGHT gives the list zero height and weight 1, so it takes whatever height the parent
        // has left after the added views. WRAP_CONTENT sizes the list to its rows.
        switch (mListViewHeight) {
            case WEIGHT:
                mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                break;
            case WRAP_CONTENT:
                mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
        mParentLayout.addView(mListView);
        // The listener runs before the builder has a view and before any outside addView call, so
        // it sees the list with no siblings yet. It may call addView itself.
        if (onMaterialLayoutInflateListener != null) {
            mCallback = onMaterialLayoutInflateListener;
            mCallback.onLayoutInflated(this, mListView);
        }

        // Both touch listeners clear focus from a focused UsTextField child, so tapping the list
        // or a blank area hides the keyboard. Each returns false, so scrolling and clicks still
        // work.
        mListView.setOnTouchListener((v, event) -> {
            if (onLayoutTouchEvent(mParentLayout.getFocusedChild()))
                return true;
            return false;
        });
        mParentLayout.setOnTouchListener((v, event) -> {
            if (onLayoutTouchEvent(mParentLayout.getFocusedChild()))
                return true;
            return false;
        });

        materialDialogBuilder.setView(mParentLayout);
        setPositiveButtonListener(R.string.common_ok);
        setNegativeButton();
    }

    /**
     * Returning true consumes the touch. If a UsTextField has focus, its keyboard is hidden, its
     * focus is cleared and the touch passes on. With any other focused view, or none, the touch
     * also passes on.
     */
    private boolean onLayoutTouchEvent(View view) {
        if (view instanceof UsTextField) {
            ((UsTextField) view).hideSoftInputAndClearFocus();
            return false;
        }
        return false;
    }

    @Override
    void onAfterCreateDialog(AlertDialog dialog) {
        super.onAfterCreateDialog(dialog);
        // The attributes are copied after create but before show, so the later height change
        // starts from the real window settings and not from defaults.
        mParams.copyFrom(dialog.getWindow().getAttributes());
    }

    @Override
    void onAfterShowingDialog(AlertDialog dialog) {
        // Only WEIGHT needs this. The code climbs from mParentLayout through three ancestor
        // ViewGroups and stops quietly if any of them is missing, for example after setView has
        // replaced the body.
        if (mListViewHeight != ListViewHeight.WEIGHT)
            return;
        ViewGroup scrollView = (ViewGroup) mParentLayout.getParent();
        if (scrollView == null)
            return;
        ViewGroup dialogContentLayout = (ViewGroup) scrollView.getParent();
        if (dialogContentLayout == null)
            return;
        ViewGroup dialogRootLayout = (ViewGroup) dialogContentLayout.getParent();
        if (dialogRootLayout == null)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Each ancestor is set to MATCH_PARENT, and the window height to the display height in
        // pixels (1920 on a 1080x1920 screen), so the weighted list can expand. setAttributes
        // applies this to the window that is already showing.
        scrollView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogContentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogRootLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = dm.heightPixels;
        dialog.getWindow().setAttributes(mParams);
    }

    @Override
    public UsMaterialDlgListView setPositiveButtonListener(int resId) {
        // A positive click passes the list to the listener's one-argument onPositiveButtonClicked.
        // The lambda reads mCallback at click time, so the version installed by the base
        // constructor, before mCallback was assigned, still reaches the listener.
        setPositiveButtonListener(resId, (dialogInterface, i) -> {
            if (mCallback != null)
                mCallback.onPositiveButtonClicked(mListView);
        });
        return this;
    }

    /**
     * The type needs a public constructor taking a Context. Any reflection or constructor failure
     * is printed and null is returned, so callers must check the result. The view is placed above
     * the list.
     */
    public <T extends View> T addView(Class<T> type) {
        try {
            Constructor<T> constructor = type.getConstructor(Context.class);
            T target = constructor.newInstance(mContext);
            return addView(ContentLayoutType.TOP, target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflection rule and null result as the one-argument overload, with the side chosen by
     * the caller.
     */
    public <T extends View> T addView(ContentLayoutType gravity, Class<T> type) {
        try {
            Constructor<T> constructor = type.getConstructor(Context.class);
            T target = constructor.newInstance(mContext);
            return addView(gravity, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T extends View> T addView(ContentLayoutType gravity, T view) {
        // TOP inserts at the list's current index, so several TOP views stack above the list in
        // call order. BOTTOM appends after everything. A null gravity adds nothing, but the
        // styling below still runs.
        if (gravity == ContentLayoutType.TOP) {
            for (int i = 0; i < mParentLayout.getChildCount(); i++) {
                if (mParentLayout.getChildAt(i) == mListView) {
                    mParentLayout.addView(view, i);
                    break;
                }
            }
        } else if (gravity == ContentLayoutType.BOTTOM)
            mParentLayout.addView(view);
        // Styling depends on the type: AbstView gets title weight 0.3, UsSpinner turns on its side
        // button, and RadioGroup lays its options out horizontally.
        if (view instanceof AbstView)
            ((AbstView) view).setTitleWeight(0.3f);
        if (view instanceof UsSpinner)
            ((UsSpinner) view).useSideButton(true);
        if (view instanceof RadioGroup) {
            ((RadioGroup) view).setOrientation(LinearLayout.HORIZONTAL);
        }
        return view;
    }

    /**
     * The builder keeps one view, so this replaces mParentLayout, and the list and added views are
     * no longer shown.
     */
    public UsMaterialDlgListView setView(View view) {
        materialDialogBuilder.setView(view);
        return this;
    }

    @Override
    public boolean onScanBarcode(String barcode) {
        // Scans go to the listener, whose defaults return false; without a listener the result is
        // false.
        if (mCallback != null)
            return mCallback.onScanBarcode(barcode);
        return false;
    }

    @Override
    public boolean onScanRfid(String rfid) {
        if (mCallback != null)
            return mCallback.onScanRfid(rfid);
        return false;
    }

    @Override
    public boolean onScanRfidTid(String rfid, String tid) {
        return false;
    }

    public enum ListViewHeight {
        WRAP_CONTENT, WEIGHT;

        /**
         * 0 maps to WRAP_CONTENT, and any other value, negatives included, maps to WEIGHT.
         */
        public static ListViewHeight parse(int value) {
            return value == 0 ? WRAP_CONTENT : WEIGHT;
        }

    }

    /**
     * Uses WEIGHT height, so the dialog stretches to the screen height.
     */
    public static UsMaterialDlgListView build(Context context, OnMaterialLayoutInflateListener onMaterialLayoutInflateListener) {
        return build(context, ListViewHeight.WEIGHT, onMaterialLayoutInflateListener);
    }

    public static UsMaterialDlgListView build(Context context, ListViewHeight listViewHeight, OnMaterialLayoutInflateListener onMaterialLayoutInflateListener) {
        return new UsMaterialDlgListView(context, listViewHeight, onMaterialLayoutInflateListener);
    }

    public enum ContentLayoutType {
        TOP, BOTTOM
    }

    /**
     * onLayoutInflated is the only method to implement. Positive clicks arrive at the one-argument
     * version that takes the list, because the dialog's positive handler calls only that one.
     */
    public interface OnMaterialLayoutInflateListener extends OnMaterialDialogListener {
        void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView);

        @Override
        default void onNegativeButtonClicked() {
        }

        @Override
        default void onPositiveButtonClicked() {
        }

        default void onPositiveButtonClicked(UsListView usMaterialDlgListView) {
        }

        default boolean onScanBarcode(String barcode) {
            return false;
        }

        default boolean onScanRfid(String rfid) {
            return false;
        }

        @Override
        default void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
        }
    }
}
