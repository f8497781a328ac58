package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.database.rx.LocalDbObserver;

/**
 * Saves through the helper only when the preceding step emits true. False saves nothing.
 */
class IFactPackingSQLiteHelper$4 extends LocalDbObserver<Boolean> {
    final IFactPackingSQLiteHelper helper;

    IFactPackingSQLiteHelper$4(IFactPackingSQLiteHelper factPackingSQLiteHelper, Context context) {
        super(context);
        this.helper = factPackingSQLiteHelper;
    }

    @Override
    protected void onHandleSuccess(Boolean aBoolean) {
        if (aBoolean)
            helper.save();
    }
}
