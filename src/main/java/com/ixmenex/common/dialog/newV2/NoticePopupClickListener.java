package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.UsEditText;

/**
 * Holds the values captured when the notice dialog was built, so a later click can reach them
 * after that method has returned.
 */
public final class NoticePopupClickListener implements View.OnClickListener {
    public final UsList usList;
    public final UsDatePicker usDatePicker;
    public final UsEditText usEditText;
    public final Context context;
    public final AlertDialog alertDialog;
    public final UsEditText usEditText2;
    public final TextView textView;
    public final UsMaterialDlgSimple usMaterialDlgSimple;

    public NoticePopupClickListener(UsList usList, UsDatePicker usDatePicker, UsEditText usEditText, Context context, AlertDialog alertDialog, UsEditText usEditText2, TextView textView, UsMaterialDlgSimple usMaterialDlgSimple) {
        this.usList = usList;
        this.usDatePicker = usDatePicker;
        this.usEditText = usEditText;
        this.context = context;
        this.alertDialog = alertDialog;
        this.usEditText2 = usEditText2;
        this.textView = textView;
        this.usMaterialDlgSimple = usMaterialDlgSimple;
    }

    @Override
    public final void onClick(View view) {
        // Passes every captured value, plus the clicked view, to UsNoticePopup.lambdaShowNoticeDlg;
        // the argument order must match that method's parameter list.
        UsNoticePopup.lambdaShowNoticeDlg(this.usList, this.usDatePicker, this.usEditText, this.context, this.alertDialog, this.usEditText2, this.textView, this.usMaterialDlgSimple, view);
    }
}
