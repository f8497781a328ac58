/*
 * Base fragment for sub-menu screens: it puts a subclass's content view inside a shared frame with
 * a top bar (customer and brand or department titles), a scrolling content area and a bottom
 * button row, and it relays scanner callbacks to hooks. Each lifecycle callback pushes its
 * FragmentEvent into a BehaviorSubject, and the RxLifecycle bindings end streams at chosen events
 * from that subject. onCreateView builds the frame, asks the subclass for content, wires the
 * top-bar pickers, then calls onAfterViews and subscribes to two bus events. Top-bar text and
 * picker choices come from static DefSetting fields shared by all screens, so updateTopbar shows
 * whatever another screen last stored there.
 */
package com.ixmenex.common.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import com.ixmenex.R;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.app.menu.MenuState;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxCustomerDepartChangedEvent;
import com.ixmenex.common.utils.rx.RxTouchDispatchEvent;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses must supply getContentView, onTouchSubscribeEvent and onCustomerDepartChanged; the
 * host activity must be a MenuActivity because onAttach casts to it.
 */
@SuppressWarnings({"deprecation", "unused"}) public abstract class AbstSubMenuFragment extends Fragment implements View.OnClickListener, OnScannerListener, LifecycleProvider<FragmentEvent> {

    protected final String TAG = getClass().getSimpleName();
    protected View mBaseView;

    public MenuActivity root;
    protected LinearLayout mBottomButtonLayout;
    private View mTopBar;
    protected TextView mTvTopCustomer;
    protected TextView mTvTopBrand;

    // Replays the latest lifecycle event to each new subscriber, so a stream bound mid-lifecycle
    // knows the current stage; every overridden callback feeds it.
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    // Holds the two bus subscriptions made in onCreateView; it is disposed in onDestroy, and by
    // RxJava rules anything added after that is disposed at once.
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public RxDataManager mRxDataManager = RxDataManager.getInstance();
    public RxLocalDbManager mRxLocalDataManager;

    @NonNull
    @Override
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        // Hides the subject behind a plain Observable so callers of lifecycle() cannot push events
        // into it.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event paired with the current one, e.g. subscribed after RESUME
        // it ends at PAUSE, after CREATE_VIEW at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A ClassCastException here means the fragment was attached to some other activity; root
        // is later used for dialogs, toasts and the scanner mode display.
        root = (MenuActivity) activity;
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The sub-menu descriptor is read from the key named after the MenuType class; without
            // arguments mManutype stays null.
            mManutype = (FormSub) getArguments().getSerializable(MenuType.class.getName());

            // Stores the current sub-menu in a static shared setting, so the most recently created
            // fragment with arguments decides its value.
            DefSetting.DS_SUBMENU = mManutype.getSubmenu();
        }

        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        // Closing events are emitted before calling super, while the creating events above are
        // emitted after it, so bound streams end while the fragment is still in the stage being
        // left.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Disposes the bus subscriptions here even when their DESTROY_VIEW bindings have already
        // ended them.
        if (!mCompositeDisposable.isDisposed()) mCompositeDisposable.dispose();

        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    // Unlike lifecycle(), this hands out the subject itself, so a caller can also emit events into
    // it.
    public BehaviorSubject<FragmentEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    private View mStatusView;

    private FormSub mManutype;

    @SuppressWarnings("CharsetObjectCanBeUsed")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A DefaultForm whose listener lookup gives null gets no view at all: a toast is shown and
        // null is returned before any layout is inflated.
        if (this instanceof DefaultForm) {
            if (((DefaultForm) this).onDefault() == null) {
                UsToast.show(root, "DefaultFormListener is null.");
                return null;
            }
        }

        mBaseView = inflater.inflate(R.layout.fragment_base_submenu, container, false);
        mBottomButtonLayout = (LinearLayout) mBaseView.findViewById(R.id.submenu_bottom_btn_layout);
        mTopBar = mBaseView.findViewById(R.id.include);
        mTvTopCustomer = (TextView) mBaseView.findViewById(R.id.top_store_title);
        mTvTopBrand = (TextView) mBaseView.findViewById(R.id.top_brand_title);

        try {
            View view;
            // DEBUG-state menus get a placeholder layout instead of the subclass content; any
            // exception in this block, including from getContentView, is printed and leaves the
            // content area empty.
            if (mManutype.state() == MenuState.DEBUG) {
                view = inflater.inflate(R.layout.sub_not_releaseed, null, false);
            } else {
                view = getContentView(inflater);
            }

            // getContentView may return null to leave the scroll area empty.
            if (view != null) ((ScrollView) mBaseView.findViewById(R.id.submenu_content)).addView(view);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // For one company code the customer title gets weight 1 and the brand title weight 4,
        // shifting the row's width toward the brand title.
        if (DefSetting.CD_COMPANY.equals("BLSKOREA")) {
            LinearLayout.LayoutParams paramsStore = (LinearLayout.LayoutParams) mTvTopCustomer.getLayoutParams();
            paramsStore.weight = 1;
            mTvTopCustomer.setLayoutParams(paramsStore);
            LinearLayout.LayoutParams paramsBrand = (LinearLayout.LayoutParams) mTvTopBrand.getLayoutParams();
            paramsBrand.weight = 4;
            mTvTopBrand.setLayoutParams(paramsBrand);
        }

        // Pickers are wired only when there is no assigned list or more than one entry; a null
        // list counts as zero departments and zero customers.
        if (DefSetting.ASSIGNED_CUSTOMER_DEPARTS == null || DefSetting.ASSIGNED_CUSTOMER_DEPARTS.size() > 1) {
            int countDepart = DefSetting.ASSIGNED_CUSTOMER_DEPARTS == null ? 0 : DefSetting.ASSIGNED_CUSTOMER_DEPARTS.distinct(customerDepart -> customerDepart.CD_DEPART).size();
            int countCustomer = DefSetting.ASSIGNED_CUSTOMER_DEPARTS == null ? 0 : DefSetting.ASSIGNED_CUSTOMER_DEPARTS.distinct(customerDepart -> customerDepart.CD_CUSTOMER).size();

            // For customer type "2" each title becomes a picker only when its own distinct count
            // exceeds one, e.g. two entries with one customer but two departments make only the
            // brand title open the department picker.
            if ("2".equals(DefSetting.TP_CUSTOMER)) {
                if (countDepart > 1) {
                    mTvTopBrand.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selector_us_date_view, 0);
                    // After a choice, the titles are refreshed first and then the subclass resets
                    // itself through onCustomerDepartChanged.
                    mTvTopBrand.setOnClickListener(view -> DefStaticDlg.changeCustomerDepart(root, CustomerDepart.Type.DEPART, () -> {
                        updateTopbar();
                        onCustomerDepartChanged();
                    }));
                }
                if (countCustomer > 1) {
                    mTvTopCustomer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selector_us_date_view, 0);
                    mTvTopCustomer.setOnClickListener(view -> DefStaticDlg.changeCustomerDepart(root, CustomerDepart.Type.CUSTOMER, () -> {
                        updateTopbar();
                        onCustomerDepartChanged();
                    }));
                }
            } else {
                // Any other customer type gets one picker on the brand title with no type filter,
                // even when the list is null.
                mTvTopBrand.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selector_us_date_view, 0);
                mTvTopBrand.setOnClickListener(v -> DefStaticDlg.changeCustomerDepart(root, null, () -> {
                    updateTopbar();
                    onCustomerDepartChanged();
                }));
            }
        }

        updateTopbar();

        // With a null list or a single entry there is nothing to choose, so the top bar is hidden;
        // its text was still set just above.
        if (DefSetting.ASSIGNED_CUSTOMER_DEPARTS == null || DefSetting.ASSIGNED_CUSTOMER_DEPARTS.size() == 1) useTopbar(false);

        try {
            // This must be set before onAfterViews, because subclasses may use it there.
            // Exceptions from both lines are logged.
            mRxLocalDataManager = RxLocalDbManager.getInstance(root);
            onAfterViews(mBaseView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Runs on every view creation, so the uptime warning can come back each time a screen is
        // opened.
        alertPdaOperationHour();

        // These are made during onCreateView and end at DESTROY_VIEW, so each view gets one set.
        mCompositeDisposable.add(RxBus.getInstance().filteredObservable(RxTouchDispatchEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(rxTouchDispatchEvent -> onTouchSubscribeEvent()));
        // A change broadcast from another screen refreshes the titles before calling the subclass
        // hook, which does nothing by default.
        mCompositeDisposable.add(RxBus.getInstance().filteredObservable(RxCustomerDepartChangedEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(rxCustomerDepartChangedEvent -> {
                    updateTopbar();
                    onCustomerDepartSubscribeEvent();
                }));

        // This company code always hides the top bar, overriding the visibility chosen above.
        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "DAEHYUN")) {
            useTopbar(false);
        }

        return mBaseView;
    }

    protected final void alertPdaOperationHour() {
        // warn when the device has been running for more than 400 hours
        long ms = SystemClock.uptimeMillis();
        // Uptime excludes deep sleep and the hours are truncated, so 400 h 59 min gives 400 and no
        // warning; only device models starting with one of two prefixes are checked.
        int hour = (int) TimeUnit.MILLISECONDS.toHours(ms);
        if (hour > 400 && StringUtils.startsWithAny(Build.MODEL, "EF4", "EF5")) {
            UsMaterialDlgSimple.build(root, () -> {
                        // todo nothing.
                    })
                    .setMsg(getString(R.string.msg_warning_operate_hour, hour))
                    .show();
        }
    }

    // GONE also frees the top bar's space for the content below.
    protected void useTopbar(boolean isUse) {
        mTopBar.setVisibility(isUse ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The status view starts each visible period marked as not reading.
        isScannerReading(false);

        // The default initializeScanner returns false, so a reconnection to the last scanner is
        // asked for only when a subclass returns true.
        if (initializeScanner(ScannerHelper.IsConnected())) {
            ScannerHelper.requestConnectLastScanner();
        }
        // The activity's mode display is refreshed only if a scanner is already connected.
        if (root != null && ScannerHelper.IsConnected()) root.displayScannerMode(ScannerHelper.getMode());

        onStartView();

        // START comes after onStartView, so bindToLifecycle used inside onStartView sees an
        // earlier event and ends at DESTROY_VIEW rather than STOP.
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    protected void onStartView() {
    }

    // Called once per view creation with the whole frame, after mRxLocalDataManager is set and
    // before the bus subscriptions exist.
    protected void onAfterViews(View baseView) {
    }

    @CallSuper
    protected void clear() {
    }

    // The returned view goes inside the ScrollView; it is not asked for when the menu is in DEBUG
    // state.
    public abstract View getContentView(LayoutInflater inflater);

    // Called for each touch dispatch event on the bus until DESTROY_VIEW.
    protected abstract void onTouchSubscribeEvent();

    protected void onCustomerDepartSubscribeEvent() {
    }

    // Called after a top-bar picker choice and by the clear button, so subclasses reset their
    // screen state here.
    public abstract void onCustomerDepartChanged();

    public void onClick(View v) {
    }

    public FormSub getManutype() {
        return mManutype;
    }

    // The customer title follows the main menu code: empty code shows the customer name, or the
    // user if that is empty too; "M" shows the shop, "S" the supplier warehouse, any other code
    // the user.
    public void updateTopbar() {
        String value;
        if (StringUtils.isEmpty(DefSetting.DS_MAINMENU)) {
            value = (!StringUtils.isEmpty(DefSetting.DS_CUSTOMER)) ? DefSetting.DS_CUSTOMER : DefSetting.DS_USER;
        } else {
            switch (DefSetting.DS_MAINMENU) {
                case "M":
                    value = DefSetting.DS_SHOP;
                    break;

                case "S":
                    value = DefSetting.DS_SUPPLIER_WH;
                    break;

                case "C":
                case "L":
                default:
                    value = DefSetting.DS_USER;
                    break;
            }
        }
        mTvTopCustomer.setText(value);

        // The brand title falls back to the department when no brand is set.
        mTvTopBrand.setText(StringUtils.isEmpty(DefSetting.DS_BRAND) ? DefSetting.DS_DEPART : DefSetting.DS_BRAND);
    }

    //======================== bottom button callback ========================
    @Deprecated
    public Button findBottomBtn(int menuId) {
        // Searches the whole frame, not only the bottom row.
        return mBaseView.findViewById(menuId);
    }

    @Nullable
    @SuppressLint("RtlHardcoded")
    @Deprecated
    public Button setBtnTitle(Integer menuId, int title) {
        // Uses this fragment as the listener; its onClick does nothing unless a subclass overrides
        // it.
        return setBtnTitle(menuId, title, this);
    }

    @Nullable
    @SuppressLint("RtlHardcoded")
    @Deprecated
    public Button setBtnTitle(Integer menuId, int title, @Nullable View.OnClickListener onClickListener) {
        // A null id skips the lookup and always builds a new button, so repeated setBottomButton
        // calls append buttons instead of replacing one.
        Button bottomButton = null;
        if (menuId != null) bottomButton = mBottomButtonLayout.findViewById(menuId);
        if (bottomButton == null) {
            bottomButton = new UsThemedButton(getActivity());

            if (menuId != null) bottomButton.setId(menuId);
            // Text is 80% of the default font dimension in pixels; height is 45 dp converted to
            // pixels, and width 0 with weight 1 lets every added button share the row equally.
            bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.font_kor_size_def) * 0.80f);
            bottomButton.setPadding(0, 0, 0, 0);
            bottomButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()), 1.0f);
            bottomButton.setLayoutParams(params);
            mBottomButtonLayout.addView(bottomButton);
        }
        bottomButton.setText(title);
        // A null listener clears any earlier listener on a reused button.
        bottomButton.setOnClickListener(onClickListener);

        return bottomButton;
    }

    public Button setBottomButton(int title, @Nullable View.OnClickListener onClickListener) {
        return setBtnTitle(null, title, onClickListener);
    }

    public Button setBottomButtonToClear(Function.P0<Boolean> checker) {
        return setBottomButtonToClear(checker, null);
    }

    // When checker returns true the user must confirm before the reset; with a null checker or
    // false the reset runs at once, calling onCustomerDepartChanged and then onClear if given.
    public Button setBottomButtonToClear(Function.P0<Boolean> checker, Action.P0 onClear) {
        return setBottomButton(R.string.btn_clear, view -> {
            if (checker != null && checker.apply()) {
                UsMaterialDlgSimple.build(root, () -> {
                            onCustomerDepartChanged();
                            if (onClear != null) onClear.apply();
                        })
                        .setMsg(R.string.msg_confirm_clear)
                        .setNegativeButton()
                        .show();
            }
            else {
                onCustomerDepartChanged();
                if (onClear != null) onClear.apply();
            }
        });
    }

    public Button setBottomButtonToClose(Collection detailCollection) {
        // The close button hands the collection to the close confirmation with no save callback.
        return setBottomButton(R.string.btn_close, view -> DefStaticDlg.showConfirmClose(root, detailCollection, null));
    }

    public Button setBottomButtonToClose(Collection detailCollection, DefStaticDlg.OnSave onSave) {
        return setBottomButton(R.string.btn_close, view -> DefStaticDlg.showConfirmClose(root, detailCollection, onSave));
    }

    public void clearBottomBtnAll() {
        mBottomButtonLayout.removeAllViews();
    }

    public void setScannerStatusView(View view) {
        mStatusView = view;
    }

    @SuppressLint("SetTextI18n")
    private void isScannerReading(boolean bReading) {
        if (mStatusView == null) return;

        if (mStatusView instanceof UsCountView) {
            UsCountView cntView = (UsCountView) mStatusView;
            cntView.isReading(bReading);
        } else if (mStatusView instanceof UsCountTextView) {
            UsCountTextView cntTextView = (UsCountTextView) mStatusView;
            cntTextView.isReading(bReading);
        } else {
            mStatusView.setSelected(bReading);
        }
    }

    // ------------------------------------------------------------------
    // Scanner
    // ------------------------------------------------------------------
    public boolean initializeScanner(boolean connected) {
        // Returning true from an override makes onStart ask ScannerHelper to reconnect the last
        // scanner.
        return false;
    }

    @Override
    public void onScannerWrite(boolean success, String data) {
    }

    @Override
    public void onInitialize() {
        // Runs after a successful connection, hence the true argument.
        isScannerReading(false);
        initializeScanner(true);
    }

    @Override
    public void onScannerConnect(Context context, boolean success) {
        if (success) {
            UsToast.show(context, R.string.msg_scan_connected);
            ScannerHelper.applyCustomSettings();
            // Stores the connect time as formatted text and zeroes the shared read counter; a
            // failed connect instead adds one to the persisted failure count.
            DefPref.START_READER_CONNECTION_TIME.set(new SimpleDateFormat("yyyy년 MM월 dd일 HH시mm분ss초").format(new Date()));
            DefSetting.TOTAL_READ_TIMES = 0;

            onInitialize();
        } else {
            UsToast.show(context, R.string.msg_scan_conn_failed);
            DefPref.FAIL_CONNECTION_TIMES.set(DefPref.FAIL_CONNECTION_TIMES.get() + 1);
        }
    }

    @Override
    public void onScannerLost() {
        isScannerReading(false);
        if (root != null) {
            // The toast needs an attached activity, so it is skipped once root is null.
            UsToast.show(root, R.string.msg_scan_disconnected);
        }
    }

    @Override
    public void onScannerBarcode(String barcode) {
    }

    @Override
    public void onScannerClear() {
    }

    @Override
    public void onScannerMode(MODE mode) {
        // The top bar's mode toggle follows the scanner when a screen switches it.
        if (root != null) root.displayScannerMode(mode);
    }

    @Override
    public void onScannerStart() {
        isScannerReading(true);
    }

    @Override
    public void onScannerStop() {
        isScannerReading(false);
    }

    public void onScannerStartStop(View v) {
        // The clicked view's selected state is the reading flag: selected means reading, so the
        // tap stops the scanner; otherwise it starts it.
        if (v.isSelected()) {
            ScannerHelper.Stop();
        } else {
            ScannerHelper.Start();
        }
    }
}
