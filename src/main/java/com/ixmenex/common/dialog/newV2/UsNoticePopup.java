/*
 * Shows two start-up notices. noticeNonTransPopup is gated by the MOB_C0001 menu option. It finds
 * the menu screens whose fragment implements OnlineCheckableLocalWork, queries each for its
 * untransmitted-work status in parallel, and shows one dialog with the total when any count is
 * above zero. noticePopup loads notices from the server, drops those dated before a cut-off and
 * those recorded as hidden in the local database, and hands the rest to showNoticeDlg. That dialog
 * pages through the list from the last entry toward the first, finding the current item by the
 * date and id shown in its views, while hideShownNotice stores the current notice as hidden under
 * noticeGoneKey and moves on.
 */
package com.ixmenex.common.dialog.newV2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.R;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.common.LocalWorkDeleteLog;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.recycler.model.NoticeItem;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UsNoticePopup {

    /**
     * 미전송 작업 알림
     */
    public static void noticeNonTransPopup(Context context) {
        AppMenuOptions appMenuOption = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "MOB_C0001"));
        // A missing option, a blank DS_VALUE1 or the value N all skip the popup.
        if (appMenuOption != null && !(StringUtils.equals(appMenuOption.DS_VALUE1, "N") || StringUtils.isBlank(appMenuOption.DS_VALUE1))) {
            // Used as an ordered set of work objects; the values are always null.
            Map<OnlineCheckableLocalWork, String> map = new LinkedHashMap<>();

            if (MenuActivity.getLastMainMenu() != null) {
                // Quick menus come first, so their order decides which of several screens with the
                // same work name is kept.
                List<BaseSub> menuList = new ArrayList<>(MenuActivity.getLastMainMenu().getQuickMenus());

                // 빠른메뉴에 미포함된, 일반메뉴의 서브메뉴 추가
                for (AbstSubGroup subGroup : MenuActivity.getLastMainMenu().getGroups()) {
                    for (BaseSub sub : subGroup.getSubs()) {
                        // contains relies on BaseSub equality, so a sub that is both a quick menu
                        // and a group sub is added only once.
                        if (!menuList.contains(sub)) {
                            menuList.add(sub);
                        }
                    }
                }

                menuListIterator:
                for (BaseSub sub : menuList) {
                    // Only FormSubs whose fragment class implements OnlineCheckableLocalWork can
                    // report untransmitted work.
                    if (sub instanceof FormSub && OnlineCheckableLocalWork.class.isAssignableFrom(((FormSub) sub).getFragmentClass())) {
                        try {
                            // A fresh fragment instance is created only to query it; if the class
                            // cannot be instantiated, the exception is printed and that menu is
                            // skipped.
                            OnlineCheckableLocalWork workObject = (OnlineCheckableLocalWork) ((FormSub) sub).getFragmentClass().newInstance();

                            // Two screens with the same work name resource count as one work, so
                            // the later one is skipped by the labeled continue.
                            for (OnlineCheckableLocalWork key : map.keySet()) {
                                if (key.getWorkNameRes() == workObject.getWorkNameRes()) {
                                    continue menuListIterator;
                                }
                            }

                            map.put(workObject, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (map.size() != 0) {
                UsList<WorkCheckItem> items = new UsList<>();

                for (Map.Entry<OnlineCheckableLocalWork, String> workObjectEntry : map.entrySet()) {
                    OnlineCheckableLocalWork workObject = workObjectEntry.getKey();
                    WorkCheckItem workCheckItem = new WorkCheckItem();
                    workCheckItem.setDsWork(context.getString(workObject.getWorkNameRes()));
                    workCheckItem.setLocalWorkObject(workObject);
                    items.add(workCheckItem);
                }

                List<Observable<TransStatus>> list = new ArrayList<>();
                for (WorkCheckItem item : items) {
                    // The same date is passed as both bounds of the status query, so each work is
                    // checked for that single day.
                    String date = DefCommon.getDate(-1);
                    // fromCallable defers the database query until subscription, so it runs on the
                    // scheduler applied below rather than on the calling thread.
                    list.add(Observable.fromCallable(
                            () -> item.getLocalWorkObject().getTransStatus(context,
                                    WorkDatabase.getWorkDatabase(context, null), date, date)
                    ));
                }

                // zip waits for every query and passes the results in list order, which matches
                // items, so objectArray[i] belongs to items.get(i).
                Observable.zip(list,
                        objectArray -> {
                            for (int i = 0; i < objectArray.length; i++) {
                                TransStatus transStatus = (TransStatus) objectArray[i];
                                // A null status counts as zero untransmitted records.
                                int QT_TRANS_NO = transStatus != null ? transStatus.QT_TRANS_NO : 0;
                                items.get(i).setQtNotTrans(QT_TRANS_NO);
                            }

                            // The returned value only lets the observer fire; onHandleSuccess
                            // reads the counts from items instead.
                            return (TransStatus) objectArray[0];
                        })
                        .compose(RxUtil.applyScheduler())
                        .subscribe(new LocalDbObserver<TransStatus>(context) {
                            @Override
                            protected void onHandleSuccess(TransStatus data) {
                                // Example: counts 0, 3 and 2 leave two items and a message total
                                // of 5; when every count is zero, no dialog appears.
                                UsList<WorkCheckItem> filteredItems = items.findAll(item -> item.getQtNotTrans() > 0);
                                if (filteredItems.size() > 0) {
                                    UsMaterialDlgSimple.build(context)
                                            .removeNegativeButton()
                                            .setTitle(String.format("%s %s", context.getString(R.string.common_trans_not), context.getString(R.string.text_notice)))
                                            .setMsg(context.getString(R.string.text_notice_non_trans_qty, filteredItems.sum((Function.P1<WorkCheckItem, Integer>) WorkCheckItem::getQtNotTrans)))
                                            .show();
                                }
                            }
                        });
            }
        }
    }

    public static void noticePopup(Context context) {
        RxDataManager.getInstance().getNotice()
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> {
                    if (!(throwable instanceof RxUtil.NoSuchDataException)) {
                        UsToast.show(context, throwable.getMessage());
                    }
                    return new UsList<>();
                })
                .subscribe(new NetworkObserver<UsList<NoticeItem>>(context) {
                    @Override
                    protected void onHandleSuccess(UsList<NoticeItem> noticeItems) {
                        Observable.fromCallable(
                                () -> WorkDatabase.getWorkDatabase(context, null)
                                        .commonDao()
                                        .getNoticeGoneList())
                                .compose(RxUtil.applyScheduler())
                                .onErrorReturn(throwable -> {
                                    // A NullPointerException while reading the hidden list is
                                    // treated as an expired session, and the dialog is built with
                                    // a callback that finishes the current screen and opens
                                    // LoginActivity. Every error then yields an empty list.
                                    if (throwable instanceof NullPointerException) {
                                        UsMaterialDlgSimple.build(context, () -> DefCommon.finishAndNextActivity(context, LoginActivity.class))
                                                .setTitle(R.string.common_notify)
                                                .setMsg(R.string.msg_expire_login_session)
                                                .removeNegativeButton()
                                                .show();
                                    }

                                    return new ArrayList<>();
                                })
                                .subscribe(new LocalDbObserver<List<LocalWorkDeleteLog>>(context) {
                                    @Override
                                    protected void onHandleSuccess(List<LocalWorkDeleteLog> data) {
                                        // forEachIterator passes the iterator so items can be
                                        // removed while the list is being walked.
                                        noticeItems.forEachIterator((iterator, item) -> {
                                            // Notices whose date string sorts before this literal
                                            // are removed without checking the hidden list.
                                            if (item.getDate().compareTo("20220701") < 0) {
                                                iterator.remove();
                                                return;
                                            }

                                            if (data.size() > 0) {
                                                for (LocalWorkDeleteLog workLog : data) {
                                                    // The hidden key is the notice id's digits followed
                                                    // by the date's digits, parsed as an int. For
                                                    // example, id 12 and date "345" give 12345. It must
                                                    // match the key built in hideShownNotice.
                                                    // Keys beyond int range use a negative hash of the
                                                    // digits instead.
                                                    if (workLog.ID == noticeGoneKey(item)) {
                                                        iterator.remove();
                                                        return;
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        // The dialog is shown only when some notice survives both
                                        // filters.
                                        if (noticeItems.size() > 0) {
                                            showNoticeDlg(context, noticeItems);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Each handler finds the current notice again by matching the date text and id text in the
     * views, so those views act as the dialog's only cursor into noticeList.
     */
    public static void showNoticeDlg(Context context, UsList<NoticeItem> noticeList) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlgView = inflater.inflate(R.layout.dlg_notice, null);

        UsEditText etTitle = dlgView.findViewById(R.id.etTitle);
        etTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        TextView etContent = dlgView.findViewById(R.id.etContent);
        etContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        UsEditText etSeq = dlgView.findViewById(R.id.etSeq);
        UsDatePicker datePicker = dlgView.findViewById(R.id.datePicker);
        datePicker.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        UsMaterialDlgSimple simple = UsMaterialDlgSimple.build(context)
                .setTitle(R.string.submenu_title_cmn_notice)
                .setView(dlgView)
                .setNeutralButton(R.string.btn_never_see_again)
                .setNegativeButton(R.string.btn_next)
                .setUnRegistAutoCloseDialog(false);

        // Starts at the last notice; noticeList must not be empty, or get throws.
        NoticeItem lastNoticeItem = noticeList.get(noticeList.size() - 1);
        etTitle.setText(lastNoticeItem.getNoticeTitle());
        etContent.setText(lastNoticeItem.getNoticeContent());
        etSeq.setText(String.valueOf(lastNoticeItem.getNoticeId()));
        datePicker.setDate(lastNoticeItem.getDate());

        simple.removePositiveButton();

        // Right after the views are filled this is the last index, so it equals 0 only for a
        // single notice, whose negative button then reads close.
        int noticeIdx = noticeList.indexOf(noticeList.find(item -> item.getDate().equals(datePicker.getDateText())
                && String.valueOf(item.getNoticeId()).equals(etSeq.getText())));

        if (noticeIdx == 0) {
            simple.setNegativeButton(R.string.btn_close);
        }

        // The listeners are attached to the buttons of the shown dialog; a listener set this way
        // replaces AlertDialog's own handler, so clicking does not dismiss the dialog
        // automatically.
        AlertDialog noticeDialog = simple.show();

        Button neutralBtn = noticeDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutralBtn.setOnClickListener(v ->
                hideShownNotice(noticeList, datePicker, etSeq, context, noticeDialog, etTitle, etContent, simple, v));

        Button positiveBtn = noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Moves one step toward the front. Example with three notices showing index 2: clicks show
        // index 1, then index 0 with the button relabeled close, and a click at index 0 gives -1
        // and dismisses the dialog.
        positiveBtn.setOnClickListener(v -> {
            int index = noticeList.indexOf(noticeList.find(item -> item.getDate().equals(datePicker.getDateText())
                    && String.valueOf(item.getNoticeId()).equals(etSeq.getText())));
            boolean bClosePopup = false;

            index--;
            if (index >= 0) {
                NoticeItem item = noticeList.get(index);

                String title = item.getNoticeTitle();
                String content = item.getNoticeContent();
                String date = item.getDate();
                String seq = String.valueOf(item.getNoticeId());

                etTitle.setText(title);
                etContent.setText(content);
                datePicker.setDate(date);
                etSeq.setText(seq);

                // After leaving the last notice, the negative button is made visible again; it
                // gets the prev label and handler only if its text is blank.
                if (index != noticeList.size() - 1) {
                    Button button = noticeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (button.getVisibility() != View.VISIBLE) {
                        button.setVisibility(View.VISIBLE);
                    }

                    if (StringUtils.isBlank(button.getText())) {
                        button.setText(R.string.btn_prev);

                        button.setOnClickListener(view -> {
                            int idx = noticeList.indexOf(noticeList.find(notice -> notice.getDate().equals(datePicker.getDateText())
                                    && String.valueOf(notice.getNoticeId()).equals(etSeq.getText())));

                            // Steps one toward the end but stops at the last index; reaching it
                            // hides this button, and the positive button reads next again.
                            if (idx < noticeList.size() - 1) {
                                idx++;
                            }

                            NoticeItem previous = noticeList.get(idx);

                            etTitle.setText(previous.getNoticeTitle());
                            etContent.setText(previous.getNoticeContent());
                            datePicker.setDate(previous.getDate());
                            etSeq.setText(String.valueOf(previous.getNoticeId()));

                            if (idx == noticeList.size() - 1) {
                                noticeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                            }

                            noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.btn_next);
                        });
                    }
                }

                if (index == 0) {
                    noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.btn_close);
                }
            } else {
                bClosePopup = true;
            }

            if (bClosePopup) {
                simple.dismiss();
            }
        });
    }

    /**
     * Worked example: id 12 and date 20220701 give 1220220701, which fits in an int; id 30 gives
     * 3020220701, above Integer.MAX_VALUE, so the hash path is taken. Text that is not all digits
     * also takes the hash path.
     */
    private static int noticeGoneKey(NoticeItem item) {
        String key = item.getNoticeId() + item.getDate();
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            // OR-ing in the sign bit makes the result negative, which keeps hashed keys apart from
            // non-negative parsed keys.
            return key.hashCode() | Integer.MIN_VALUE;
        }
    }

    static void hideShownNotice(UsList<NoticeItem> noticeList, UsDatePicker datePicker, UsEditText etSeq, Context context, AlertDialog noticeDialog, UsEditText etTitle, TextView etContent, UsMaterialDlgSimple simple, View view) {
        // Finds the notice currently shown in the dialog.
        int index = noticeList.indexOf(noticeList.find(item -> item.getDate().equals(datePicker.getDateText())
                && String.valueOf(item.getNoticeId()).equals(etSeq.getText())));

        // The row reuses LocalWorkDeleteLog: ID holds noticeGoneKey so noticePopup can match it,
        // DT_DATE holds the notice date and DS_TABLENAME its title.
        LocalWorkDeleteLog workDeleteLog = new LocalWorkDeleteLog();
        NoticeItem item = noticeList.get(index);
        workDeleteLog.ID = noticeGoneKey(item);
        workDeleteLog.DT_DATE = item.getNoticeDate();
        workDeleteLog.DS_TABLENAME = item.getNoticeTitle();
        // The register key is part of the log's primary key (NOT NULL): the time it was hidden.
        workDeleteLog.DM_REGISTER = DefCommon.getTodayDate("yyyyMMddHHmmss");

        Observable.fromCallable(() ->
                WorkDatabase.getWorkDatabase(context, null)
                        .commonDao()
                        .insertNoticeGone(workDeleteLog))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Long>(context) {
                    @Override
                    protected void onHandleSuccess(Long data) {
                        // Only a successful insert removes the notice from the list that the
                        // dialog handlers share.
                        noticeList.remove(item);
                    }

                    @Override
                    protected void onHandleFinal() {
                        // After the removal, the notice before the hidden one is still at index -
                        // 1. Example: hiding index 2 of three leaves two notices; index 1 is now
                        // last, so the negative button is hidden, and since it is not 0 the
                        // positive label stays.
                        if (noticeList.size() > 0 && index != 0) {
                            NoticeItem item = noticeList.get(index - 1);

                            if (index - 1 == noticeList.size() - 1) {
                                noticeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                            }

                            if (index - 1 == 0) {
                                noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.btn_close);
                            }

                            String title = item.getNoticeTitle();
                            String content = item.getNoticeContent();
                            String date = item.getDate();
                            String seq = String.valueOf(item.getNoticeId());

                            etTitle.setText(title);
                            etContent.setText(content);
                            datePicker.setDate(date);
                            etSeq.setText(seq);
                        }
                    }
                });

        // Hiding the first notice closes the dialog at once, without waiting for the insert to
        // finish.
        if (index == 0) {
            simple.dismiss();
        }
    }
}
