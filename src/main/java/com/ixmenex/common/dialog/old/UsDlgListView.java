/*
 * Builds an AlertDialog whose content is a vertical LinearLayout holding a UsListView, with extra
 * views inserted above or below the list. The constructor sets up the layout, the list's height
 * mode and the OK and cancel buttons. It then passes the dialog and list to the listener's
 * onLayoutInflated, so the listener can add views and set the adapter before the layout is given
 * to the builder. The same listener receives the OK click and the barcode and RFID scans. In
 * WEIGHT mode the dialog is stretched to full screen height once it is shown.
 */
package com.ixmenex.common.dialog.old;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ixmenex.R;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.AbstView;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.UsListView;

import java.lang.reflect.Constructor;

/**
 * UsListView 를 담은 다이얼로그. 리스트 위(TOP) 또는 아래(BOTTOM)에 뷰를 더할 수 있다.
 * (newV2.UsMaterialDlgListView 와 같은 구성)
 */
public class UsDlgListView extends AbstListenDialog<UsDlgListView> {
    private final LinearLayout mParentLayout;
    private final UsListView mListView;
    private final ListViewHeight mListViewHeight;
    /**
     * Stays null when no listener is given, which is why every forwarding method checks it first.
     */
    private OnLayoutInflateListener mCallback;

    public UsDlgListView(Context context, ListViewHeight listViewHeight, OnLayoutInflateListener onLayoutInflateListener) {
        super(context, onLayoutInflateListener);
        // 다른 다이얼로그가 떠도 닫히지 않는다.
        setUnRegistAutoCloseDialog(true);
        mParentLayout = new LinearLayout(context);
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        mListView = new UsListView(context);
        mListViewHeight = listViewHeight;
        // WEIGHT gives the list height 0 with weight 1, so it takes whatever height the other
        // children leave. WRAP_CONTENT sizes it to its rows.
        mListView.setLayoutParams(listViewHeight == ListViewHeight.WEIGHT
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mParentLayout.addView(mListView);
        setPositiveButtonListener(R.string.common_ok);
        setNegativeButton();
        // The listener runs inside the constructor, after the list is in mParentLayout but before
        // setView, so its addView calls land in the layout that is shown.
        if (onLayoutInflateListener != null) {
            mCallback = onLayoutInflateListener;
            mCallback.onLayoutInflated(this, mListView);
        }

        // 입력 중인 텍스트필드 밖을 누르면 키보드를 숨긴다.
        mParentLayout.setOnTouchListener((v, event) -> {
            View focused = mParentLayout.getFocusedChild();
            if (focused instanceof UsTextField) {
                ((UsTextField) focused).hideSoftInputAndClearFocus();
                // Returning false lets the touch continue once the keyboard is hidden. Any other
                // touch on the layout is consumed by returning true.
                return false;
            }
            return true;
        });

        dialogBuilder.setView(mParentLayout);
    }

    public static UsDlgListView build(Context context, OnLayoutInflateListener onLayoutInflateListener) {
        return build(context, ListViewHeight.WEIGHT, onLayoutInflateListener);
    }

    public static UsDlgListView build(Context context, Action.P2<UsDlgListView, UsListView> onLayoutInflated) {
        // The method reference adapts Action.P2 to OnLayoutInflateListener. It supplies only
        // onLayoutInflated, so the OK click runs the empty default and the other callbacks keep
        // their interface defaults.
        return build(context, ListViewHeight.WEIGHT, onLayoutInflated::apply);
    }

    public static UsDlgListView build(Context context, ListViewHeight listViewHeight, OnLayoutInflateListener onLayoutInflateListener) {
        return new UsDlgListView(context, listViewHeight, onLayoutInflateListener);
    }

    @Override
    public UsDlgListView setPositiveButtonListener(int buttonCaptionRes) {
        // 상위 생성자에서 불릴 때는 아직 mCallback 이 없으므로 클릭 시점에 읽는다.
        return setPositiveButtonListener(buttonCaptionRes, (dialogInterface, i) -> {
            if (mCallback != null) mCallback.onPositiveBtnClick(mListView);
        });
    }

    @Override
    void onAfterShowingDialog(AlertDialog dlg) {
        // WEIGHT 는 리스트가 남는 공간을 채우도록 다이얼로그를 화면 높이로 늘린다.
        if (mListViewHeight != ListViewHeight.WEIGHT) return;
        View view = mParentLayout;
        // Climbs at most two ancestors and stops early at a parent that is not a View. Each
        // ancestor gets MATCH_PARENT height, so the weighted list has room to grow.
        for (int i = 0; i < 2 && view.getParent() instanceof View; i++) {
            view = (View) view.getParent();
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Keeps the window's current width and makes only its height fill the screen.
        dlg.getWindow().setLayout(dlg.getWindow().getAttributes().width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Context 하나를 받는 public 생성자가 있어야 한다. 뷰는 리스트 위에 놓인다.
     */
    public <T extends View> T addView(Class<T> type) {
        return addView(ContentLayoutType.TOP, type);
    }

    public <T extends View> T addView(ContentLayoutType gravity, Class<T> type) {
        try {
            // Needs a public constructor taking only Context. Any failure, such as a missing
            // constructor or a constructor that throws, is rethrown as IllegalArgumentException
            // carrying the class name.
            Constructor<T> constructor = type.getConstructor(Context.class);
            return addView(gravity, constructor.newInstance(mContext));
        } catch (Exception e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    public <T extends View> T addView(ContentLayoutType gravity, T view) {
        // TOP 은 리스트 바로 위에 넣으므로 먼저 더한 뷰가 위에 온다.
        if (gravity == ContentLayoutType.TOP) {
            mParentLayout.addView(view, mParentLayout.indexOfChild(mListView));
        } else {
            // BOTTOM appends after every existing child, so each later BOTTOM view goes lower.
            mParentLayout.addView(view);
        }
        // The three type checks are independent, and each one applies only its own layout tweak.
        if (view instanceof AbstView) ((AbstView) view).setTitleWeight(0.3f);
        if (view instanceof UsSpinner) ((UsSpinner) view).useSideButton(true);
        if (view instanceof RadioGroup) ((RadioGroup) view).setOrientation(LinearLayout.HORIZONTAL);
        return view;
    }

    @Override
    public boolean onScanBarcode(String code) {
        // With no listener, this and the other scan methods return false.
        return mCallback != null && mCallback.onScanBarcode(code);
    }

    @Override
    public boolean onScanRfid(String code) {
        return mCallback != null && mCallback.onScanRfid(code);
    }

    @Override
    public boolean onScanRfidTid(String code, String tid) {
        return mCallback != null && mCallback.onScanRfidTid(code, tid);
    }

    public enum ContentLayoutType {
        TOP, BOTTOM
    }

    public enum ListViewHeight {
        WRAP_CONTENT, WEIGHT
    }

    /**
     * onLayoutInflated 만 구현하면 된다. Action.P2 이기도 하므로 (dialog, listView) -> {} 람다는 이 형으로 정해진다.
     */
    public interface OnLayoutInflateListener extends OnListenDialogListener, Action.P2<UsDlgListView, UsListView> {
        void onLayoutInflated(UsDlgListView dialog, UsListView listView);

        @Override
        default void apply(UsDlgListView dialog, UsListView listView) {
            onLayoutInflated(dialog, listView);
        }

        /**
         * Delegates to the no-argument version, whose default is empty, so an implementer can
         * override either one.
         */
        default void onPositiveBtnClick(UsListView listView) {
            onPositiveBtnClick();
        }

        @Override
        default void onPositiveBtnClick() {
        }
    }
}
