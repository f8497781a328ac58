/*
 * Holds the list, input widgets, content view, context, dialog and UsMaterialDlgSimple of a shown
 * notice popup, and on each click hands them, with the clicked view, to
 * UsNoticePopup.hideShownNotice. The values are fixed at construction, so every click acts on the
 * same dialog and widgets.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.UsEditText;

public final class NoticePopupClickListener implements View.OnClickListener {
    public final UsList noticeList;
    public final UsDatePicker datePicker;
    public final UsEditText etSeq;
    public final Context context;
    public final AlertDialog noticeDialog;
    public final UsEditText etTitle;
    public final TextView etContent;
    public final UsMaterialDlgSimple simple;

    /**
     * Stores each argument unchanged and checks none for null, so a null reaches hideShownNotice
     * as it is.
     */
    public NoticePopupClickListener(UsList noticeList, UsDatePicker datePicker, UsEditText etSeq, Context context, AlertDialog noticeDialog, UsEditText etTitle, TextView etContent, UsMaterialDlgSimple simple) {
        this.noticeList = noticeList;
        this.datePicker = datePicker;
        this.etSeq = etSeq;
        this.context = context;
        this.noticeDialog = noticeDialog;
        this.etTitle = etTitle;
        this.etContent = etContent;
        this.simple = simple;
    }

    @Override
    public final void onClick(View view) {
        // Passes every captured value, plus the clicked view, to UsNoticePopup.hideShownNotice;
        // the argument order must match that method's parameter list.
        UsNoticePopup.hideShownNotice(this.noticeList, this.datePicker, this.etSeq, this.context, this.noticeDialog, this.etTitle, this.etContent, this.simple, view);
    }
}
