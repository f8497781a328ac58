package com.ixmenex.common.form;

/**
 * Overrides nothing, so every FormListener callback keeps its interface behavior.
 */
class IFactPackingSQLiteHelper$8 implements IFactPackingSQLiteHelper.FormListener
{
    final IFactPackingSQLiteHelper helper;

    IFactPackingSQLiteHelper$8(IFactPackingSQLiteHelper factPackingSQLiteHelper) {
        this.helper = factPackingSQLiteHelper;
    }
}
