/*
 * Shows a list dialog whose items come from an adapter held by the listener, and it can be created
 * only through build(). The constructor gives the listener the context and an inflater, attaches
 * its adapter to the builder, and sets OK and cancel buttons. After show(), the dialog's ListView
 * is stored back into the listener. The listener's final button callbacks forward to overloads
 * that receive the adapter, so subclasses work with the item list directly.
 */
package com.ixmenex.common.dialog.old;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ixmenex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 아답터를 이용해서 리스트를 보여주는 Dialog.
 * 아이템 레이아웃의 각 자식 View 마다 onDrawView 가 호출된다.
 *
 * @param <T>
 */
public class UsDlgAdapter extends AbstListenDialog<UsDlgAdapter> {


    /**
     * Opting out of auto-close registration keeps this list dialog from being dismissed when
     * another dialog is shown later.
     */
    private UsDlgAdapter(Context context, OnAdapterDialogListener onAdapterDialogListener) {
        super(context, onAdapterDialogListener);
        onAdapterDialogListener.context = context;
        onAdapterDialogListener.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setUnRegistAutoCloseDialog(true);
        dialogBuilder.setAdapter(onAdapterDialogListener.mAdapter, null);
        setPositiveButtonListener(R.string.common_ok);
        setNegativeButton();
    }


    /**
     * Storing the ListView here is what lets Adapter.getCurrentItem return a selection; before
     * show() it returns null.
     */
    @Override
    void onAfterShowingDialog(AlertDialog dlg) {
        super.onAfterShowingDialog(dlg);
        ((OnAdapterDialogListener) mOnUsDialogListener).mListView = dlg.getListView();
    }

    public static UsDlgAdapter build(Context context, OnAdapterDialogListener onAdapterDialogListener) {
        return new UsDlgAdapter(context, onAdapterDialogListener);
    }

    /**
     * The adapter exists from construction. Context and inflater are filled in by the dialog
     * constructor and must be set before getView runs.
     */
    abstract public static class OnAdapterDialogListener<T> implements OnDialogListener {
        public abstract void onDrawView(Context context, View view, T item);

        Adapter mAdapter;
        Context context;
        LayoutInflater inflater;
        ListView mListView;
        final int itemLayoutRes;

        public OnAdapterDialogListener(int itemLayoutRes) {
            mAdapter = new Adapter();
            this.itemLayoutRes = itemLayoutRes;
        }

        /**
         * Adds the neutral button and the adapter to the callback. It is final, so the base call
         * always goes through this route.
         */
        @Override
        public final void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
            onShowingDailog(dialog, negativeBtn, dialog.getButton(AlertDialog.BUTTON_NEUTRAL), positiveBtn, mAdapter);
        }

        public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button neutralBtn, Button positiveBtn, Adapter adapter) {

        }

        @Override
        public final void onPositiveBtnClick() {
            onPositiveBtnClick(mAdapter);
        }

        @Override
        public final void onNegativeBtnClick() {
            onNegativeBtnClick(mAdapter);
        }

        @Override
        public final void onNeutralBtnClick() {
            onNeutralBtnClick(mAdapter);
        }

        public void onNegativeBtnClick(Adapter adapter) {

        }

        public void onNeutralBtnClick(Adapter adapter) {
        }


        public abstract void onPositiveBtnClick(Adapter adapter);

        public class Adapter extends BaseAdapter {
            /**
             * Changes to this list after the dialog is shown appear only after
             * notifyDataSetChanged, which BaseAdapter provides.
             */
            List<T> list = new ArrayList<>();

            public void add(T item) {
                list.add(item);
            }

            public int size() {
                return list.size();
            }

            public void clear() {
                list.clear();
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public T getItem(int position) {
                return list.get(position);
            }

            public T getCurrentItem() {
                // Uses the ListView's selected item, which is null when nothing is selected.
                if (mListView != null)
                    return (T) mListView.getSelectedItem();
                else return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ArrayList<View> views;
                // The root of itemLayoutRes must be a ViewGroup. Its direct children are cached in
                // the tag so that recycled rows skip the lookup.
                if (convertView == null) {
                    convertView = inflater.inflate(itemLayoutRes, null);
                    views = new ArrayList<>();

                    for (int j = 0; j < ((ViewGroup) convertView).getChildCount(); j++)
                        views.add(((ViewGroup) convertView).getChildAt(j));

                    convertView.setTag(views);
                } else
                    views = (ArrayList<View>) convertView.getTag();

                // onDrawView runs once per direct child with the same item, for example three
                // times for a layout with three children, so it must tell the views apart itself.
                for (View view : views)
                    onDrawView(context, view, getItem(position));

                return convertView;
            }


        }

    }

    /**
     * Scanner input is not handled here, and each of these callbacks reports false.
     */
    @Override
    public boolean onScanBarcode(String code) {
        return false;
    }

    @Override
    public boolean onScanRfid(String code) {

        return false;
    }

    @Override
    public boolean onScanRfidTid(String code, String tid) {
        return false;
    }

}
