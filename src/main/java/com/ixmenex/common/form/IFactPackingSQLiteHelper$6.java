package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsToast;

import io.reactivex.internal.operators.observable.ObservableEmpty;

import java.util.List;

/**
 * Adds up counts from three save results and reports success once, only after all three have
 * arrived.
 */
class IFactPackingSQLiteHelper$6 extends LocalDbObserver<Object> {
    final IFactPackingSQLiteHelper helper;
    final Context context;
    final Action.P0 onClearAction;
    int successCnt = 0, finished = 0;

    IFactPackingSQLiteHelper$6(IFactPackingSQLiteHelper factPackingSQLiteHelper, Context observerContext, Context context, Action.P0 onClearAction) {
        super(observerContext);
        this.helper = factPackingSQLiteHelper;
        this.context = context;
        this.onClearAction = onClearAction;
    }

    @Override
    protected void onHandleSuccess(Object o) {
        // Every emission is counted, including an empty one, so the check for three can still be
        // met.
        finished++;

        if (o instanceof List) {
            // A List is summed element by element. Any other non-empty result must be a Long, or
            // the cast fails.
            for (Long inserted : (List<Long>) o) successCnt += inserted;
        } else if (!(o instanceof ObservableEmpty)) {
            successCnt += (Long) o;
        }
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        // report only once all three results have arrived
        if (successCnt > 0 && finished == 3) {
            UsToast.show(context, R.string.msg_save_success);
            if (onClearAction != null) onClearAction.apply();
        }
    }
}
