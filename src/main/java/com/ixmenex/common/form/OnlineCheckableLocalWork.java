/*
 * Overrides LocalWork defaults so that a true transaction-type flag changes which buttons show and
 * which success message is used after a delete.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.view.View;

import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.themed.UsThemedButton;

public interface OnlineCheckableLocalWork extends LocalWork {

    /**
     * A true tp_trans hides trans_cancel and relabels trans_delete with btn_trans_cancel. A null
     * or false value shows trans_cancel and restores the btn_delete label. Neither c nor isStarted
     * is read.
     */
    default void onTransTypeChanged(Context c, Boolean tp_trans, Boolean isStarted, UsButton trans_cancel, UsButton trans_delete) {
        if (tp_trans != null && tp_trans){
            trans_cancel.setVisibility(View.GONE);
            trans_delete.setText(R.string.btn_trans_cancel);
        }
        else {
            trans_cancel.setVisibility(View.VISIBLE);
            trans_delete.setText(R.string.btn_delete);
        }
    }

    /**
     * Applies the same rule to the themed button types; isOver is not read.
     */
    default void onTransTypeChanged(Context c, Boolean tp_trans, Boolean isOver, UsThemedButton trans_cancel, UsThemedButton trans_delete) {
        if (tp_trans != null && tp_trans){
            trans_cancel.setVisibility(View.GONE);
            trans_delete.setText(R.string.btn_trans_cancel);
        }
        else {
            trans_cancel.setVisibility(View.VISIBLE);
            trans_delete.setText(R.string.btn_delete);
        }
    }

    /**
     * A null or false isOver yields msg_deleted, and true yields msg_trans_canceled.
     */
    default int getDeleteSuccessTextRes(Boolean isOver) {
        return isOver != null && isOver ? R.string.msg_trans_canceled : R.string.msg_deleted;
    }

    /**
     * Both online-check hooks ignore their arguments and return fresh empty objects until
     * overridden.
     */
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context c, WorkDatabase database, String dm_trans, String tp_trans) {
        return new CheckOnlineWork();
    }

    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork online, WorkCheckItem rowItem, CheckOnlineWork rowCheck) {
        return new WorkCheckItem();
    }
}
