package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsToast;

/**
 * The deleted toast and the clear callback both run in onHandleFinal, after the base class has
 * done its own final handling.
 */
class IFactPackingSQLiteHelper$7 extends LocalDbObserver<Object> {
    final IFactPackingSQLiteHelper helper;
    final Context context;
    final Action.P0 onClearAction;

    IFactPackingSQLiteHelper$7(IFactPackingSQLiteHelper factPackingSQLiteHelper, Context observerContext, Context context, Action.P0 onClearAction) {
        super(observerContext);
        this.helper = factPackingSQLiteHelper;
        this.context = context;
        this.onClearAction = onClearAction;
    }

    @Override
    protected void onHandleFinal() {
        super.onHandleFinal();
        UsToast.show(context, R.string.msg_deleted);
        if (onClearAction != null) onClearAction.apply();
    }
}
