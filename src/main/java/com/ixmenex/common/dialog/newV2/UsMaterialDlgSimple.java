/*
 * Builds a simple Material-style alert dialog on top of AbstListenMaterialDialog, with fluent
 * setters that write into the inherited materialDialogBuilder and return this for chaining. Scan
 * and tag callbacks are forwarded to an optional OnListenDialogListener, and they answer false
 * when none was given. The nested OnItemClickListener adapter turns a list of string resource ids
 * into a column of buttons. setItems installs that adapter, and once the dialog is shown
 * onAfterShowingDialog hands it the AlertDialog, so a button click can run onItemClick and then
 * dismiss the dialog. getStackTrace and setException turn an exception into a dialog whose body is
 * the full stack trace.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.R;
import com.ixmenex.common.views.old.UsButton;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class UsMaterialDlgSimple extends AbstListenMaterialDialog<UsMaterialDlgSimple> {
    /**
     * Adapter installed by setItems; it stays null for message or view dialogs, which is why
     * onAfterShowingDialog checks it.
     */
    OnItemClickListener mOnClickListener;
    /**
     * Kept here as well as passed to super so the scan and tag overrides below can forward to it;
     * null when built without a listener.
     */
    OnListenDialogListener mOnListenDialogListener;

    public UsMaterialDlgSimple(Context context) {
        this(context, null);
    }

    public UsMaterialDlgSimple(Context context, OnListenDialogListener onListenDialogListener) {
        super(context, onListenDialogListener);
        mOnListenDialogListener = onListenDialogListener;
    }

    public static UsMaterialDlgSimple build(Context context) {
        return new UsMaterialDlgSimple(context);
    }

    public static UsMaterialDlgSimple build(Context context, OnListenDialogListener onListenDialogListener) {
        return new UsMaterialDlgSimple(context, onListenDialogListener);
    }

    @Override
    public boolean onScanBarcode(String barCode) {
        // Short-circuits to false when no listener was given, otherwise returns whatever the
        // listener answers; the other callbacks below follow the same pattern.
        return mOnListenDialogListener != null && mOnListenDialogListener.onScanBarcode(barCode);
    }

    @Override
    public boolean onScanRfid(String rfid) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onScanRfid(rfid);
    }

    @Override
    public boolean onScanRfidTid(String rfid, String tid) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onScanRfidTid(rfid, tid);
    }

    @Override
    public boolean onTagWrite(boolean isOk, String errMsg) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagWrite(isOk, errMsg);
    }

    @Override
    public boolean onTagWriteAccessPw(boolean isOk, String errMsg) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagWriteAccessPw(isOk, errMsg);
    }

    @Override
    public boolean onTagWriteKillPw(boolean isOk, String errMsg) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagWriteKillPw(isOk, errMsg);
    }

    @Override
    public boolean onTagRead(boolean isOk, String errMsg) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagRead(isOk, errMsg);
    }

    @Override
    public boolean onTagLock(boolean isOk, String errMsg) {
        return mOnListenDialogListener != null && mOnListenDialogListener.onTagLock(isOk, errMsg);
    }

    public UsMaterialDlgSimple setItems(OnItemClickListener onItemClickListener) {
        mOnClickListener = onItemClickListener;
        // init must run before setAdapter so the adapter's map is already filled when the list
        // asks for getCount; a null onItemClickListener throws here.
        mOnClickListener.init(mContext);
        // No click listener is passed because each row's own button handles the click and
        // dismisses the dialog itself.
        materialDialogBuilder.setAdapter(mOnClickListener, null);
        materialDialogBuilder.setCancelable(true);

        // Only the negative button is left on a list dialog, since the rows do the choosing.
        removePositiveButton();
        setNegativeButton();
        return this;
    }

    @Override
    void onAfterShowingDialog(AlertDialog dialog) {
        // Runs with the dialog just shown; until then the adapter's dialog is null, and a row
        // click calls onItemClick without dismissing anything.
        if (mOnClickListener != null)
            mOnClickListener.dialog = dialog;
    }

    public UsMaterialDlgSimple setMsg(String msg, Object... args) {
        // msg is a java.util.Formatter pattern, so a literal percent sign in it must be written as
        // %%.
        materialDialogBuilder.setMessage(String.format(msg, args));
        return this;
    }

    public UsMaterialDlgSimple setMsg(int msgRes, Object... args) {
        materialDialogBuilder.setMessage(String.format(mContext.getString(msgRes), args));
        return this;
    }

    public UsMaterialDlgSimple setMsg(String msg) {
        materialDialogBuilder.setMessage(msg);
        return this;
    }

    public UsMaterialDlgSimple setView(View view) {
        materialDialogBuilder.setView(view);
        return this;
    }

    public UsMaterialDlgSimple setView(int layoutResId) {
        // From Lollipop (API 21) the builder inflates the layout id itself; below that it is
        // inflated here with a null parent, so the root's XML layout params are not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            materialDialogBuilder.setView(layoutResId);
        else {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            materialDialogBuilder.setView(mInflater.inflate(layoutResId, null));
        }
        return this;
    }

    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the trace with its cause chain into the PrintWriter; flush makes
        // sure all of it reaches the StringWriter before it is read.
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public UsMaterialDlgSimple setException(Exception ex) {
        // The exception message fills the placeholder of msg_error_title; a null message is
        // formatted as the text null.
        setTitle(String.format(mContext.getString(R.string.msg_error_title), ex.getMessage()));
        materialDialogBuilder.setMessage(getStackTrace(ex));
        return this;
    }

    /**
     * Adapter whose rows come from res(): each resource id becomes a key and its resolved text the
     * value, kept in insertion order, so a repeated id yields a single row. Subclasses supply
     * res() and onItemClick, and may override getTitleResArgs.
     */
    public static abstract class OnItemClickListener extends BaseAdapter {
        Context mContext;
        Map<Integer, String> map = new LinkedHashMap<>();
        int textSize;
        int padding;
        AlertDialog dialog;

        protected void init(Context context) {
            mContext = context;
            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.font_kor_size_def);
            padding = mContext.getResources().getDimensionPixelSize(R.dimen.list_padding);

            // Calling init a second time would keep the existing keys and only rewrite their
            // texts.
            for (int i : res()) {
                map.put(i, mContext.getString(i, getTitleResArgs(i)));
            }
        }

        @Override
        public int getCount() {
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            // Walks the entries because a LinkedHashMap has no index access; position 2 returns
            // the third inserted entry, and a position at or past the size returns null.
            int i = 0;
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                if (i == position) {
                    return entry;
                }
                i++;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected abstract int[] res();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            final Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) getItem(position);

            View ref = convertView;
            // A new row is a LinearLayout wrapping a full-width UsButton with the dialog list
            // margins; the Holder is stored as the tag so a recycled row reuses its button.
            if (convertView == null) {
                holder = new Holder();
                holder.parent = new LinearLayout(mContext);

                holder.btn = new UsButton(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.margin_dlg_list_view_left),
                        mContext.getResources().getDimensionPixelSize(R.dimen.margin_dlg_list_view_top),
                        mContext.getResources().getDimensionPixelSize(R.dimen.margin_dlg_list_view_right),
                        mContext.getResources().getDimensionPixelSize(R.dimen.margin_dlg_list_view_bottom));
                holder.btn.setLayoutParams(layoutParams);

                holder.parent.addView(holder.btn);
                holder.parent.setTag(holder);
                ref = holder.parent;
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Text and click listener are rebound on every call because a recycled row may have
            // shown a different entry.
            holder.btn.setText(entry.getValue());
            holder.btn.setOnClickListener(v -> {
                onItemClick(entry.getKey(), entry.getValue());
                // dialog is set only once the dialog has been shown, through onAfterShowingDialog.
                if (dialog != null)
                    dialog.dismiss();
            });
            return ref;
        }

        protected abstract void onItemClick(int res, String selValue);

        /**
         * Returning null supplies no format arguments to getString; override to fill placeholders
         * in the string resource with id res.
         */
        protected Object[] getTitleResArgs(int res) {
            return null;
        }

        class Holder {
            LinearLayout parent;
            UsButton btn;
        }
    }
}
