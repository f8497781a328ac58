/*
 * Shows a summary table with one row per work type found in the last main menu, counting records
 * not yet transmitted, transmitted, confirmed and in total over a chosen date range. Each search
 * reads untransmitted and transmitted counts from the local work database on a background thread,
 * then asks the server for transmitted and confirmed counts and rebuilds the rows. Tapping a count
 * cell opens a list dialog built by TransPopupListener, where records of that state can be
 * switched between modes, sent, deleted or closed. The work object behind the row loads and acts
 * on the records, and FormListener hooks let the host form adjust both views. The static
 * mCurrentLocalWork and mCompositeDisposable are shared by every instance and every popup.
 */
package com.ixmenex.common.form;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.Gson;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstSubMenuFragment;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Business;
import com.ixmenex.common.model.Info_Qty;
import com.ixmenex.common.model.Info_TransQty;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.UsDateView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Summary fragment. It finds its work types from the menu, not from a fixed list, so a work type
 * appears only if its form is reachable from the last main menu.
 */
public class Form_Def_Cmn_Trans extends AbstSubMenuFragment implements DefaultForm<Form_Def_Cmn_Trans.FormListener> {
    UsDatePicker   mDvWork;
    UsListView     mListView;
    UsSpinner      mUsSpinner;
    TextView       mTvHint;
    /**
     * Date texts captured at the start of each search. Popups get these values, so a dialog shows
     * the same range as the summary row it was opened from, even if the picker changes later.
     */
    String         DT_FROM;
    String         DT_TO;
    /**
     * Set by every TransPopupListener constructor, so it holds the work of the most recently
     * opened popup across all instances of this fragment. It is null until the first popup opens.
     */
    static LocalWork mCurrentLocalWork;
    /**
     * Static, so one container is shared by all instances. It is disposed both in onDestroy and
     * when any popup's close button is pressed.
     */
    static CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Hooks the host form can override. Every method has a do-nothing or false/null default, so a
     * listener only needs to override what it uses.
     */
    public interface FormListener extends DefaultFormListener {
        default void onCreateView(Context context, UsDatePicker mDvWork, UsSpinner mUsSpinner) {
        }

        default boolean useInquiryBaseDate() {
            return false;
        }

        default boolean useTotal() {
            return false;
        }

        /**
         * No call to this hook appears in this class.
         */
        default void onDateChange(Form_Def_Cmn_Trans parent, UsDateView.Type FLAG, String date) {
        }

        /**
         * A non-null return replaces the standard send confirmation text with the returned
         * message. The send still goes ahead only if the user confirms.
         */
        default String useTransAlertDiffQty(LocalWork mCurrentLocalWork, RowList rows) {
            return null;
        }

        /**
         * Only the UsThemedButton overload below is called by the popup. It runs after every radio
         * change and after a successful delete.
         */
        default void onTransTypeChanged(Context context, final Boolean YN_TRANS, UsButton btnTrans, UsButton btnDelete) {
        }

        default void onTransTypeChanged(Context context, final Boolean YN_TRANS, UsThemedButton btnTrans, UsThemedButton btnDelete) {
        }

        default void onDlgListViewScanBarcode(Context context, UsListView mListView, String barcode) {
        }

        /**
         * Called once while the popup is built, after the disabled date picker is added and before
         * the radio group, so views added here appear between them.
         */
        default void onAdditionalDlgListView(final Context context, final UsListView mMstListView, UsDlgListView dlg, UsDatePicker dvWork, final TransPopupListener listener) {
        }

        default void onDlgComponentChangeNotify(Context context, UsListView mListView, boolean isTransMode) {
        }
    }

    @Override
    public Class<FormListener> getDefaultFormListenerClass() {
        return FormListener.class;
    }

    @Override
    public FormListener getDefaultInstatnt_2() {
        // A listener that keeps every default behaviour.
        return new FormListener() {
        };
    }

    @Override
    public boolean isInstanceOf(DefaultFormListener listener) {
        // False until some popup has set mCurrentLocalWork. The check is then delegated to that
        // work.
        return mCurrentLocalWork != null && mCurrentLocalWork.onFormListenerIsInstanceOf(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        // Search reruns the summary query. Close asks the activity to show its initial fragment.
        setBtnTitle(R.id.submenu_btn1, R.string.btn_search, v -> searchWorks());
        setBtnTitle(R.id.submenu_btn2, R.string.btn_close, v -> root.replaceInitFragment());

        View view = inflater.inflate(R.layout.form_def_cmn_trans, null, false);
        mDvWork = view.findViewById(R.id.dv_work);
        mUsSpinner = view.findViewById(R.id.dv_range);
        // Default range is today with a zero offset. The host hook and the inquiry base date below
        // may both move it afterwards.
        mDvWork.setToday(Calendar.DAY_OF_MONTH, 0);
        // Any date selection immediately reruns the search.
        mDvWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
            searchWorks();
        });
        // Runs before setInquiryBaseDate. When the inquiry base date is enabled, it resets the
        // range start after the hook has run.
        onDefault().onCreateView(root, mDvWork, mUsSpinner);

        if (onDefault().useInquiryBaseDate()) {
            setInquiryBaseDate();
        }

        mTvHint = view.findViewById(R.id.tvHint);
        mTvHint.setBackgroundColor(Color.parseColor(DefSetting.APP_THEMED_PALETTE.defaultButtonColor));

        mListView = view.findViewById(R.id.us_listView);
        mListView.setAdapter(adapter -> {
            // The column order here is the table order. Each count cell's click passes the row's
            // LocalWork tag, which onHandleFinal sets, plus a state pair.
            adapter.addHeader(DefHeader.TP_WORK, Properties.build().setGravity(Gravity.START));
            // Untransmitted cell opens the popup with YN_TRANS false and no confirm mode.
            adapter.addHeader(DefHeader.QT_TRANS_NO, Properties.build().setCellClickListener((head, row, cell) -> popupTransList((LocalWork) row.getTag(), false, null)));
            adapter.addHeader(DefHeader.QT_TRANS_YES, Properties.build().setTitleRes(R.string.common_trans).setCellClickListener((head, row, cell) -> popupTransList((LocalWork) row.getTag(), true, null)));
            // Close column opens the popup in confirm mode with YN_CONFIRM false. It is visible
            // only when DefSetting.CD_COMPANY matches one of the two listed codes.
            adapter.addHeader(DefHeader.QT_TRANS_CLOSE, Properties.build().setCellClickListener((head, row, cell) -> popupTransList((LocalWork) row.getTag(), true, false))
                    .setVisible(StringUtils.equalsAny(DefSetting.CD_COMPANY, "JAMBANGEE", "CCRTWORKS") && StringUtils.equalsAny("WMS", "SHOP", "WMS")));
            // Total column is shown only when the host enables useTotal. A click opens the popup
            // with YN_TRANS null, meaning all records.
            adapter.addHeader(DefHeader.QT_TRANS_TOT, Properties.build().setVisible(onDefault().useTotal()).setCellClickListener((head, row, cell) -> popupTransList((LocalWork) row.getTag(), null, null))
                    .setIntValueHandleType(Properties.IntValueHandleType.EMPTY_TO_EMPTY));
            adapter.setDecorator(new UsListAdapter.Decorator() {
                @Override
                public void onCellCreate(View view, Row row, AbstHeader head, int rowSeq, int colSeq) {
                    // Casts to MarginLayoutParams, so each cell view's layout params must be of
                    // that type.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    params.setMargins(2, 2, 2, 2);
                }

                @Override
                public void onDecorate(View view, Row row, AbstHeader head, int rowSeq, int colSeq) {
                    // Alternates two pink shades by row parity: even rowSeq gets the darker shade.
                    view.setBackgroundColor(Color.parseColor((rowSeq % 2 == 0) ? "#ffcdd2" : "#ffebee"));
                }
            }).isHaveFooter(true);
        });

        // First load runs as soon as the view is built, before it is returned.
        searchWorks();
        return view;
    }

    /**
     * Adds four spinner entries whose codes are day counts: 7, 14, 21 and 28, labelled 1 to 4
     * weeks.
     */
    private void setInquiryBaseDate() {
        String weekString = getString(R.string.common_week);
        for (int loop = 1; loop <= 4; loop++) {
            mUsSpinner.add(new CDS(loop * 7, String.valueOf(loop) + " " + weekString));
        }
        // Restores the last chosen entry by code. The stored preference is therefore a day count
        // such as 14.
        mUsSpinner.setBy(CDS.Type.CODE, String.valueOf(DefPref.LAST_INQUIRY_BASE_WEEK.get()));
        // The spinner codes are days, not weeks; "2 week" has code 14. The stored code is passed
        // negated, for example setToday(Calendar.DAY_OF_MONTH, -14).
        mDvWork.setToday(Calendar.DAY_OF_MONTH, -DefPref.LAST_INQUIRY_BASE_WEEK.get());
        // A new choice is saved, moves the range start back by that many days, and searches again.
        mUsSpinner.setOnSpinnerListener(cds -> {
            DefPref.LAST_INQUIRY_BASE_WEEK.set(cds.getIntCode());
            mDvWork.setToday(Calendar.DAY_OF_MONTH, -cds.getIntCode());
            searchWorks();
        });
    }

    @Override
    protected void onTouchSubscribeEvent() {
    }

    @Override
    protected void onCustomerDepartSubscribeEvent() {
        searchWorks();
    }

    @Override
    public void onCustomerDepartChanged() {
        searchWorks();
    }

    /**
     * Rebuilds the summary in three stages. First it collects work types from the menu, then local
     * counts on a background thread, then server counts, and finally it draws the rows.
     */
    public void searchWorks() {
        DT_FROM = mDvWork.getFromDateText();
        DT_TO = mDvWork.getToDateText();

        // LinkedHashMap keeps menu order for the rows. Values stay null until the background step
        // fills them.
        final Map<LocalWork, Info_TransQty> localWorks = new LinkedHashMap<>();
        if (MenuActivity.getLastMainMenu() != null) {
            // Quick menus come first, then group subs not already present. A sub listed in both
            // places is counted once, in its quick-menu position.
            List<BaseSub> menuSubs = new ArrayList<>(MenuActivity.getLastMainMenu().getQuickMenus());
            for (AbstSubGroup group : MenuActivity.getLastMainMenu().getGroups()) {
                for (BaseSub sub : group.getSubs()) {
                    if (!menuSubs.contains(sub)) {
                        menuSubs.add(sub);
                    }
                }
            }
            for (BaseSub menuSub : menuSubs) {
                // Only form subs whose fragment class implements OnlineCheckableLocalWork qualify.
                // The fragment is created through its no-argument constructor just to ask it for
                // counts.
                if (menuSub instanceof FormSub && OnlineCheckableLocalWork.class.isAssignableFrom(((FormSub) menuSub).getFragmentClass())) {
                    try {
                        OnlineCheckableLocalWork local = ((OnlineCheckableLocalWork) ((FormSub) menuSub).getFragmentClass().newInstance());
                        boolean isSameWorkName = false;
                        // Work types are deduplicated by name resource. The first sub wins, and
                        // later subs with the same resource are skipped even if their titles
                        // differ.
                        for (LocalWork keyLocal : localWorks.keySet()) {
                            if (keyLocal.getWorkNameRes() == local.getWorkNameRes()) {
                                isSameWorkName = true;
                                break;
                            }
                        }
                        if (isSameWorkName) {
                            continue;
                        } else if (!StringUtils.isBlank(menuSub.getTitleText())) {
                            local.setWorkNameText(menuSub.getTitleText());
                        }
                        localWorks.put(local, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // With no qualifying work types the user sees a toast. The list is not cleared, and no
        // query runs.
        if (localWorks.size() == 0) {
            UsToast.show(root, R.string.msg_no_founds_available_work_type);
            return;
        }

        mListView.clear();
        // Replacing the value of an existing key in a LinkedHashMap is not a structural change, so
        // writing back inside the entrySet loop is allowed.
        Observable.fromCallable(() -> {
            WorkDatabase database = WorkDatabase.getWorkDatabase(root, null);
            for (Entry<LocalWork, Info_TransQty> entry : localWorks.entrySet()) {
                TransStatus status = ((OnlineCheckableLocalWork) entry.getKey()).getTransStatus(root, database, DT_FROM, DT_TO);
                Info_TransQty qty = new Info_TransQty();
                // A null status leaves the fresh Info_TransQty with its default counts.
                if (status != null) {
                    qty.QT_TRANS_YES = status.QT_TRANS_YES;
                    qty.QT_TRANS_NO = status.QT_TRANS_NO;
                }
                localWorks.put(entry.getKey(), qty);
            }
            return true;
        })
            .compose(RxUtil.applyScheduler())
            .subscribe(new LocalDbObserver<Boolean>(root) {
                @Override
                protected void onHandleSuccess(Boolean success) {
                    // Distinct business names are sent to the server. Only the first work per
                    // business has its local transmitted count reset to 0, so for that entry the
                    // server figure replaces the local one.
                    UsList<String> onlineUsages = new UsList<>();
                    for (Entry<LocalWork, Info_TransQty> entry : localWorks.entrySet()) {
                        if (entry.getKey() instanceof OnlineCheckableLocalWork && !onlineUsages.contains(((OnlineCheckableLocalWork) entry.getKey()).getBusinessName())) {
                            onlineUsages.add(((OnlineCheckableLocalWork) entry.getKey()).getBusinessName());
                            entry.getValue().QT_TRANS_YES = 0;
                        }
                    }
                    // Business names are sent as a JSON array, for example ["A","B"] for two works
                    // with businesses A and B.
                    mRxDataManager.getTransBusinessCount(DT_FROM, DT_TO, new Gson().toJson(onlineUsages))
                        .subscribe(new NetworkObserver<UsList<Business<Info_Qty>>>(root) {
                            @Override
                            protected void onHandleSuccess(UsList<Business<Info_Qty>> usages) {
                                for (Business<Info_Qty> usage : usages) {
                                    // Because of the break, only the first work with a matching
                                    // business name receives the server's transmitted and
                                    // confirmed counts.
                                    for (Entry<LocalWork, Info_TransQty> entry : localWorks.entrySet()) {
                                        if (entry.getKey() instanceof OnlineCheckableLocalWork && Objects.equals(usage.CD_BUSINESS, ((OnlineCheckableLocalWork) entry.getKey()).getBusinessName())) {
                                            entry.getValue().QT_TRANS_YES = usage.INFO.QTY;
                                            entry.getValue().QT_TRANS_CONFIRM = usage.INFO.QT_CONFIRM;
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                // Rows are rebuilt from whatever the map holds at this point, so
                                // works the server did not report keep their local counts.
                                mListView.clear();
                                for (Entry<LocalWork, Info_TransQty> entry : localWorks.entrySet()) {
                                    Row row = mListView.newRow();
                                    // A blank name text falls back to the work's name resource.
                                    if (StringUtils.isBlank(entry.getKey().getWorkNameText())) {
                                        row.cell(DefHeader.TP_WORK).setText(entry.getKey().getWorkNameRes());
                                    } else {
                                        row.cell(DefHeader.TP_WORK).setText(entry.getKey().getWorkNameText());
                                    }
                                    row.cell(DefHeader.QT_TRANS_CLOSE).setIntText(entry.getValue().QT_TRANS_CONFIRM);
                                    row.cell(DefHeader.QT_TRANS_YES).setIntText(entry.getValue().QT_TRANS_YES);
                                    row.cell(DefHeader.QT_TRANS_NO).setIntText(entry.getValue().QT_TRANS_NO);
                                    // Total is read back from the two cells: 3 untransmitted and 5
                                    // transmitted gives 8. Confirmed counts are not added.
                                    row.cell(DefHeader.QT_TRANS_TOT).setIntText(row.cell(DefHeader.QT_TRANS_NO).getAsInt() + row.cell(DefHeader.QT_TRANS_YES).getAsInt());
                                    // The row tag is what the cell click listeners cast back to
                                    // LocalWork.
                                    row.setTag(entry.getKey());
                                }
                                mListView.notifyDataSetChanged();
                            }
                        });
                }
            });
    }

    /**
     * YN_TRANS picks transmitted (true), untransmitted (false) or all (null). A non-null
     * YN_CONFIRM opens confirm mode, which only the two inventory business names accept. Any other
     * business gets a notice dialog and no popup.
     */
    private void popupTransList(LocalWork local, Boolean YN_TRANS, Boolean YN_CONFIRM) {
        if (!StringUtils.equalsAny(local.getBusinessName(), "INVENTORY_SHOP", "INVENTORY_WMS") && YN_CONFIRM != null) {
            UsMaterialDlgSimple.build(root).setMsg("마감 기능은 재고실사만 존재합니다.").show();
            return;
        }

        String title = StringUtils.isBlank(local.getWorkNameText()) ? getString(local.getWorkNameRes()) : local.getWorkNameText();
        UsDlgListView dlg = UsDlgListView.build(root, new TransPopupListener(this, root, local, DT_FROM, DT_TO, YN_TRANS, YN_CONFIRM));
        // The dialog's own buttons are removed because TransPopupListener adds its own send,
        // delete and close row.
        dlg.setTitle(getString(R.string.common_tp_work) + " : " + title).removePositiveButton().removeNegativeButton().show();
    }

    /**
     * Builds and drives the popup's contents. It holds the current mode in YN_TRANS and
     * YN_CONFIRM; radio changes update these, and requestReDraw and the send and delete actions
     * read them.
     */
    public static class TransPopupListener implements UsDlgListView.OnLayoutInflateListener {
        Form_Def_Cmn_Trans mFormFragment;
         Context     mContext;
         UsListView  mListView;
         UsDatePicker  dvWork;
         UsRadioGroup  rgTrans;
         UsThemedButton   btnClose, btnDelete, btnSend;
         public LocalWork  mLocalWork;
         public Boolean YN_TRANS;
         public Boolean YN_CONFIRM;
        /**
         * Set once a send or delete is confirmed. Closing the popup then reruns the summary search
         * so its counts refresh.
         */
        boolean needReDrawFragment = false;

        String DT_FROM;
        String DT_TO;

        public TransPopupListener(Form_Def_Cmn_Trans mFormFragment, Context context, LocalWork local, String DT_FROM, String DT_TO, Boolean YN_TRANS, Boolean YN_CONFIRM) {
            this.mFormFragment = mFormFragment;
            this.mContext = context;
            this.mLocalWork = local;
            this.DT_FROM = DT_FROM;
            this.DT_TO = DT_TO;
            this.YN_TRANS = YN_TRANS;
            this.YN_CONFIRM = YN_CONFIRM;
            // Writes the outer static field, making this work the one isInstanceOf consults.
            mCurrentLocalWork = local;
        }

        @Override
        public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
            mListView = listView;
            // The picker is disabled and only shows the range. requestReDraw reads its from and to
            // dates for every reload.
            dvWork = dlg.addView(UsDatePicker.class);
            dvWork.setTitle(R.string.common_dt);
            dvWork.setDayPickCallback(PickType.RANGE_START);
            dvWork.setDateFrom(DT_FROM);
            dvWork.setDateTo(DT_TO);
            dvWork.setEnabled(false);
            mFormFragment.onDefault().onAdditionalDlgListView(mContext, mListView, dlg, dvWork, this);

            rgTrans = new UsRadioGroup(mContext);
            rgTrans.setOrientation(LinearLayout.HORIZONTAL);
            rgTrans.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // TRANS_ALL when totals are used, otherwise TRANS for transmission mode or CONFIRM
            // when YN_CONFIRM is set.
            rgTrans.setPreDefine(mFormFragment.onDefault().useTotal() ? UsRadioGroup.PreDefine.TRANS_ALL : YN_CONFIRM == null ? UsRadioGroup.PreDefine.TRANS : UsRadioGroup.PreDefine.CONFIRM);
            // Preselects the option matching the opening state. For example, the close column's
            // (true, false) checks rb_confirm_no.
            rgTrans.check(YN_CONFIRM == null ? (YN_TRANS == null ? R.id.rb_trans_all : YN_TRANS ? R.id.rb_trans_yes : R.id.rb_trans_no) : YN_CONFIRM ? R.id.rb_confirm_yes : R.id.rb_confirm_no);
            rgTrans.setOnCheckedChangeListener((group, checkedId) -> {
                // Trans options change only YN_TRANS and confirm options change only YN_CONFIRM.
                // The other flag keeps its opening value.
                switch (checkedId) {
                    case R.id.rb_trans_all:
                        YN_TRANS = null;
                        break;
                    case R.id.rb_trans_yes:
                        YN_TRANS = true;
                        break;
                    case R.id.rb_trans_no:
                        YN_TRANS = false;
                        break;
                    case R.id.rb_confirm_yes:
                        YN_CONFIRM = true;
                        break;
                    case R.id.rb_confirm_no:
                        YN_CONFIRM = false;
                        break;
                }
                // The work is notified first with both flags, then the host listener with YN_TRANS
                // only. Both can adjust the send and delete buttons.
                mLocalWork.onTransTypeChanged(mContext, YN_TRANS, YN_CONFIRM, btnSend, btnDelete);
                mFormFragment.onDefault().onTransTypeChanged(mContext, YN_TRANS, btnSend, btnDelete);
                if (mLocalWork.onUseChangeAdapter()) {
                    // Only transmission mode with YN_TRANS true switches to the adapter registered
                    // under the checked id. Every other state returns to the default tag.
                    mListView.changeAdapter(YN_CONFIRM == null && YN_TRANS != null && YN_TRANS ? checkedId : "adapter_tag_default");
                }
                requestReDraw();
            });
            LinearLayout layoutTop = dlg.addView(LinearLayout.class);
            layoutTop.setOrientation(LinearLayout.HORIZONTAL);
            layoutTop.addView(rgTrans);
            ConstraintLayout layoutFunc = dlg.addView(ConstraintLayout.class);
            layoutFunc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The work may add its own controls. If it adds none, the container is hidden so it
            // takes no space.
            mLocalWork.onTransPopupMstInitialize(layoutFunc);
            if (layoutFunc.getChildCount() == 0) {
                layoutFunc.setVisibility(View.GONE);
            }
            btnSend = new UsThemedButton(mContext);
            btnSend.setLayoutParams((new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)));
            btnSend.setText(R.string.btn_trans);
            btnSend.setGravity(Gravity.CENTER);
            btnSend.setOnClickListener(v -> {
                // Acts on the checked rows. With nothing checked the user only gets a toast.
                RowList rows = mListView.getCheckedRow();
                if (rows.size() != 0) {
                    // The host's difference message, when present, replaces the default
                    // confirmation. Either way, sending starts only on confirm.
                    String diff = mFormFragment.onDefault().useTransAlertDiffQty(mLocalWork, rows);
                    if (diff != null) {
                        UsMaterialDlgSimple.build(mContext, () -> {
                            onTransSendBtnClicked(rows);
                        }).setMsg(diff).setNegativeButton().show();
                    } else {
                        UsMaterialDlgSimple.build(mContext, () -> {
                            onTransSendBtnClicked(rows);
                        }).setMsg(R.string.msg_confirm_trans_selected).setNegativeButton().show();
                    }
                } else {
                    UsToast.show(mContext, R.string.msg_no_selected);
                }
            });

            btnDelete = new UsThemedButton(mContext);
            btnDelete.setLayoutParams((new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)));
            btnDelete.setText(R.string.btn_delete);
            btnDelete.setGravity(Gravity.CENTER);
            btnDelete.setOnClickListener(v -> {
                RowList rows = mListView.getCheckedRow();
                if (rows.size() != 0) {
                    UsMaterialDlgSimple.build(mContext, () -> {
                        // Only YN_TRANS true cancels on the server. Untransmitted and all (null)
                        // both delete from the local database.
                        if (Boolean.TRUE.equals(YN_TRANS)) {
                            RxDataManager.getInstance()
                                .preProcess(mLocalWork.onOnlineCancelButtonClicked(mContext, rows))
                                .subscribe(new NetworkObserver<Object>(mContext) {
                                    @Override
                                    protected void onHandleSuccess(Object result) {
                                        // The work interprets the server result and may update the
                                        // local database. The success dialog and button refresh
                                        // need a true return, but the list reloads either way.
                                        if (mLocalWork.onCancelResult(mContext, WorkDatabase.getWorkDatabase(mContext, null), result)) {
                                            UsMaterialDlgSimple.build(mContext).setMsg(mLocalWork.getDeleteSuccessTextRes(true)).show();
                                            mFormFragment.onDefault().onTransTypeChanged(mContext, true, btnSend, btnDelete);
                                        }
                                        requestReDraw();
                                    }
                                });
                        } else {
                            Observable.fromCallable(() -> {
                                    return mLocalWork.onLocalDeleteButtonClicked(WorkDatabase.getWorkDatabase(mContext, null), rows);
                                })
                                .compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<Boolean>(mContext) {
                                    @Override
                                    protected void onHandleSuccess(Boolean deleted) {
                                        // A null result counts as not deleted. Only the success
                                        // dialog and button refresh are skipped; the reload still
                                        // runs.
                                        if (deleted != null && deleted) {
                                            UsMaterialDlgSimple.build(mContext).setMsg(mLocalWork.getDeleteSuccessTextRes(false)).show();
                                            mFormFragment.onDefault().onTransTypeChanged(mContext, false, btnSend, btnDelete);
                                        }
                                        requestReDraw();
                                    }
                                });
                        }
                        // Set as soon as the user confirms, before the asynchronous delete
                        // finishes.
                        needReDrawFragment = true;
                    }).setMsg(R.string.msg_confirm_delete_selected).setNegativeButton().show();
                } else {
                    UsToast.show(mContext, R.string.msg_no_selected);
                }
            });

            btnClose = new UsThemedButton(mContext);
            btnClose.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            btnClose.setText(R.string.btn_close);
            btnClose.setGravity(Gravity.CENTER);

            LinearLayout layoutButton = dlg.addView(UsDlgListView.ContentLayoutType.BOTTOM, LinearLayout.class);
            layoutButton.setOrientation(LinearLayout.HORIZONTAL);
            layoutButton.addView(btnSend);
            layoutButton.addView(btnDelete);
            layoutButton.addView(btnClose);

            // The default adapter is built by the work using YN_CONFIRM as it was when the popup
            // opened.
            mListView.setAdapter(adapter -> {
                mLocalWork.onTransPopupListAdapterInitialize(mContext, adapter, YN_CONFIRM);
            });
            if (mLocalWork.onUseChangeAdapter()) {
                // The alternate adapter is keyed by R.id.rb_trans_yes, the id passed to
                // changeAdapter in trans-yes mode. It receives YN_TRANS as it was at build time.
                mListView.addAdapter(R.id.rb_trans_yes, adapter -> {
                    mLocalWork.onAddChangeAdapter(mContext, adapter, YN_TRANS);
                });
            }
            // Scanner input is routed to onScanBarcode below.
            dlg.listenScanner();
        }

        /**
         * Two stages: the work first prepares the rows in the local database on a background
         * thread, then its result feeds the network send. YN_CONFIRM != null tells each stage
         * whether this is a confirm rather than a transmit.
         */
        private void onTransSendBtnClicked(RowList rows) {
            Observable.fromCallable(() -> mLocalWork.onPreSendExecLocalDatabase(mContext, WorkDatabase.getWorkDatabase(mContext, null), rows, YN_CONFIRM != null))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(mContext) {
                    @Override
                    protected void onHandleSuccess(Object preResult) {
                        super.onHandleSuccess(preResult);
                        onComplete();
                        RxDataManager.getInstance()
                            .preProcess(mLocalWork.onSendButtonClicked(mContext, preResult, YN_CONFIRM != null))
                            .subscribe(new NetworkObserver<Object>(mContext) {
                                @Override
                                protected void onHandleSuccess(Object result) {
                                    // The work checks the server result and may update the local
                                    // database. The success dialog needs a true return.
                                    if (mLocalWork.onSendResult(mContext, WorkDatabase.getWorkDatabase(mContext, null), result, YN_CONFIRM != null)) {
                                        UsMaterialDlgSimple.build(mContext).setMsg(R.string.msg_trans_success).show();
                                    }
                                }

                                @Override
                                protected void onHandleFinal() {
                                    super.onHandleFinal();
                                    // Reloads from onHandleFinal rather than from the success
                                    // handler, so the list is reloaded after the request finishes.
                                    requestReDraw();
                                }
                            });
                    }
                });
            // Marked immediately, so closing the popup refreshes the summary even while the send
            // is still running.
            needReDrawFragment = true;
        }

        @Override
        public boolean onScanBarcode(String barcode) {
            // Every barcode goes to the host hook, and true is returned for each one.
            mFormFragment.onDefault().onDlgListViewScanBarcode(mContext, mListView, barcode);
            return true;
        }

        @Override
        public void onShowingDailog(AlertDialog alertDialog, Button negativeBtn, Button positiveBtn) {
            // Wired here rather than at inflation because the AlertDialog is only available once
            // the dialog is showing.
            btnClose.setOnClickListener(v -> {
                try {
                    alertDialog.dismiss();
                    // Disposes the shared static container and, if a send or delete was confirmed,
                    // reruns the summary search. Any exception while closing is ignored.
                    mCompositeDisposable.dispose();
                    if (needReDrawFragment) {
                        mFormFragment.searchWorks();
                    }
                } catch (Exception e) {
                }
            });
            // Runs the checked-change handler for the preselected option, which triggers the first
            // load through requestReDraw.
            rgTrans.performCurrentCheckedChange();
        }

        /**
         * Clears the list and reloads it from one of three sources. Confirm mode asks the server
         * for confirm data, transmitted asks the server for transmitted records, and untransmitted
         * or all reads the local database. Each uses the picker's range.
         */
        public void requestReDraw() {
            mListView.clear();
            if (YN_CONFIRM == null) {
                if (Boolean.TRUE.equals(YN_TRANS)) {
                    RxDataManager.getInstance()
                        .preProcess(mLocalWork.getOnlineRequestRedraw(mContext, mListView, dvWork.getFromDateText(), dvWork.getToDateText()))
                        .subscribe(new NetworkObserver<Object>(mContext) {
                            @Override
                            protected void onHandleSuccess(Object result) {
                                mLocalWork.onSuccessOnlineRedraw(mContext, mListView, result);
                                mListView.notifyDataSetChanged();
                                mFormFragment.onDefault().onDlgComponentChangeNotify(mContext, mListView, YN_TRANS);
                            }
                        });
                } else {
                    Observable.fromCallable(() -> {
                            WorkDatabase database = WorkDatabase.getWorkDatabase(mContext, null);
                            return mLocalWork.getLocalRequestRedraw(mContext, database, mListView, dvWork.getFromDateText(), dvWork.getToDateText());
                        })
                        .compose(RxUtil.applyScheduler())
                        .subscribe(new LocalDbObserver<Boolean>(mContext) {
                            @Override
                            protected void onHandleSuccess(Boolean result) {
                                mListView.notifyDataSetChanged();
                                // Passes a primitive flag, so the all state (null) is reported as
                                // false.
                                mFormFragment.onDefault().onDlgComponentChangeNotify(mContext, mListView, Boolean.TRUE.equals(YN_TRANS));

                            }
                        });
                }
            } else {
                RxDataManager.getInstance()
                    .preProcess(mLocalWork.getConfirmRequestRedraw(mContext, mListView, dvWork.getFromDateText(), dvWork.getToDateText(), YN_CONFIRM))
                    .subscribe(new NetworkObserver<Object>(mContext) {
                        @Override
                        protected void onHandleSuccess(Object object) {
                            mLocalWork.onSuccessConfirmRedraw(mContext, mListView, object, YN_CONFIRM);
                            mListView.notifyDataSetChanged();
                            // The confirm flag is passed where the other branches pass the
                            // transmission flag.
                            mFormFragment.onDefault().onDlgComponentChangeNotify(mContext, mListView, YN_CONFIRM);
                        }
                    });
            }
        }
    }
}
