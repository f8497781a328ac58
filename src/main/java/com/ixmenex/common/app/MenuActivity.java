/*
 * Runs the main menu screen: a top bar, a navigation drawer and one content area that shows one
 * fragment for the selected MenuType. Drawer picks, the home icon and the back key all lead to
 * confirmReplace, replaceFragment or replaceInitFragment. replaceFragment builds the fragment,
 * wires its folding and replace listeners and records the current menu type in static fields. The
 * activity also relays scanner state (battery broadcasts, mode toggle) and passes activity results
 * and camera scans to the current fragment when it implements the matching interface. Two
 * minute-interval timers share DefSetting.APP_LAST_ACTION, which touches and fragment changes
 * stamp: one locks EF4/EF5 devices after 600 s idle, the other offers logout after 21600 s.
 */
package com.ixmenex.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixmenex.R;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.ActionableSub;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.dialog.newV2.UsLoadingProgress;
import com.ixmenex.common.dialog.newV2.UsNoticePopup;
import com.ixmenex.common.dialog.old.AbstListenDialog;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgSimple;
import com.ixmenex.common.model.Common.ThemedColorPalette;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.listener.ScreenLockListener;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxLifeCycleEvent;
import com.ixmenex.common.utils.rx.RxTouchDispatchEvent;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the drawer's selection callback and as the click listener for the top-bar home and
 * menu icons.
 */
public class MenuActivity extends AbstActivity
    implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener {
  private static final String TAG = MenuActivity.class.getSimpleName();

  /**
   * Holds subscriptions that fragments register through addObserverDisposable; onDestroy disposes
   * them together, and RxJava disposes anything added to a disposed composite at once.
   */
  private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  /**
   * Menu type from the launching intent; onClick and onBackPressed compare the current type
   * against it to tell whether the start screen is showing.
   */
  private MenuType mInitMenuType;
  /**
   * Fragment now in R.id.content; only replaceFragment reassigns it, and scanner input, activity
   * results, camera scans and unlock events are routed by testing its interfaces.
   */
  private Fragment mFragment;

  public static final int REQUEST_CODE_FILE_SELECT = 1;

  /**
   * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
   */
  private NavigationDrawerFragment mNavigationDrawerFragment;

  private TextView topTitle;
  /**
   * Static, so it outlives this instance and is readable through getCurrentMenuType;
   * onMenuTypeChanged is its only writer.
   */
  private static MenuType mCurrentMenuType;
  /**
   * Keeps the most recent AbstMain even after a sub menu replaces it as the current type.
   */
  private static AbstMain mLastMainMenu;

  private TextView topMode;
  private TextView topVersion;
  private ImageView topLeftMenu;
  private ImageView topHome;
  ToggleButton mTbFoldMst;
  ToggleButton mTbFoldDet;
  ToggleButton mTbScannerMode;
  private OnFoldingListener mOnFoldingListener;

  private OnReplaceFragmentListener mReplaceFragmentListener;

  private TextView tvBrand;
  private TextView tvCustomer;
  TextView mPbBettery;

  InputMethodManager mInputMethodManager ;

  /**
   * Re-entry guard for dispatchTouchEvent: while the keyboard is being hidden and the touch event
   * posted, nested dispatches go straight to super.
   */
  private static boolean mIsDispatching = false;

  private Context context = this;
  /**
   * Screen-lock timer; non-null means the lock check is running, which startTimer uses to avoid a
   * second schedule.
   */
  private TimerTask mTimerTask;
  private Timer mTimer;
  /**
   * Idle-logout timer, separate from the lock timer so cancleTimer does not stop it.
   */
  private Timer mActionTimer;
  private TimerTask mActionTimerTask;
  private DevicePolicyManager mDPM;
  private KeyguardManager keyguardManager;
  /**
   * Set when the device-admin request is opened, so the minute-by-minute lock check does not open
   * it again while the result is pending.
   */
  private boolean isShowing = false;
  /**
   * True after the lock task called lockNow; onStart uses it to restart the timer, and
   * whenScreenUnLockScannerConn clears it.
   */
  private boolean isScreenLockState = false;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Only EF4 and EF5 models dismiss the keyguard; the same model check gates the lock timer and
    // scanner disconnect and reconnect.
    if (StringUtils.startsWithAny(Build.MODEL, "EF4", "EF5")) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

    mInitMenuType = (MenuType)getIntent().getSerializableExtra(MenuType.class.getName());
    // Updates the static menu state before the layout and drawer are built, so it already reflects
    // the start menu.
    onMenuTypeChanged(mInitMenuType);

    setContentView(R.layout.activity_menu_base);

    mNavigationDrawerFragment = (NavigationDrawerFragment)getFragmentManager().findFragmentById(R.id.navigation_drawer);
    // The drawer gets the start menu only when it is an AbstMain; otherwise null.
    mNavigationDrawerFragment.setUp(mInitMenuType instanceof AbstMain ? (AbstMain)mInitMenuType : null,
        R.id.navigation_drawer,
        (DrawerLayout)findViewById(R.id.drawer_layout));

    LinearLayout layoutTop = (LinearLayout)findViewById(R.id.layoutTop);
    // A missing palette or a blank topBarColor is replaced by a new default palette before the
    // color is parsed.
    if (DefSetting.APP_THEMED_PALETTE == null) DefSetting.APP_THEMED_PALETTE = new ThemedColorPalette();
    String mainColor = DefSetting.APP_THEMED_PALETTE.topBarColor;
    if (StringUtils.isBlank(mainColor)) DefSetting.APP_THEMED_PALETTE = new ThemedColorPalette();
    layoutTop.setBackgroundColor(Color.parseColor(DefSetting.APP_THEMED_PALETTE.topBarColor));

    topTitle = (TextView) findViewById(R.id.top_title);
    topMode = (TextView) findViewById(R.id.top_mode);
    topVersion = (TextView) findViewById(R.id.top_version);
    topLeftMenu = (ImageView) findViewById(R.id.ivTopLeftMenu);
    topHome = (ImageView) findViewById(R.id.ivTopHome);
    mTbFoldMst = (ToggleButton) findViewById(R.id.top_btn_fold_mst);
    mTbFoldMst.setOnCheckedChangeListener((compoundButton, isChecked) ->
    {
      if (mOnFoldingListener != null) mOnFoldingListener.onFoldingMst(isChecked);;
    });

    mTbFoldDet = (ToggleButton) findViewById(R.id.top_btn_fold_det);
    mTbFoldDet.setOnCheckedChangeListener((compoundButton, isChecked) ->
    {
      if (mOnFoldingListener != null) mOnFoldingListener.onFoldingDet(isChecked);;
    });

    mTbScannerMode = findViewById(R.id.top_btn_scanner_mode);
    // Checked means RFID. The mode is switched only when a scanner is connected and its mode
    // differs, so displayScannerMode's setChecked does not reissue the current mode.
    mTbScannerMode.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (ScannerHelper.IsConnected())
      {
        MODE scannerMode = ScannerHelper.getMode();
        if (isChecked && scannerMode == MODE.BARCODE) ScannerHelper.SetMode(MODE.RFID);
        else if (!isChecked && scannerMode == MODE.RFID) ScannerHelper.SetMode(MODE.BARCODE);
      }
    });

    mPbBettery = (TextView)findViewById(R.id.top_pb_battery);
    // Tapping the battery text asks the scanner for its battery state.
    mPbBettery.setOnClickListener((v) -> {
      ScannerHelper.requestBatteryState();
    });

    topTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_kor_size_l));
    tvBrand = (TextView) findViewById(R.id.top_brand_title);
    tvCustomer = (TextView) findViewById(R.id.top_store_title);
    updateTopbar();

    // Set up the drawer.
    topLeftMenu.setOnClickListener(this);
    topHome.setOnClickListener(this);

    // The stored reader mode is reset to RFID on each creation.
    DefPref.LAST_READER_MODE.set(MODE.RFID.name());

    startTimer();
    // 일정 시간 화면을 터치 하지 않으면 로그인으로 이동 6시간 이후에
    startActionGestureTimer();
    // Both timers are scheduled before the first fragment is shown, and each task's first run
    // happens at once.
    replaceInitFragment();

    UsNoticePopup.noticePopup(context);
    UsNoticePopup.noticeNonTransPopup(context); // 변환하지 않는 화면으로 이동

    ScannerHelper.initHelper(this);

    //최초 스캔찾기
    UsLoadingProgress dlgLoading = new UsLoadingProgress(context);
    dlgLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // The loading dialog covers a 2000 ms wait on the main thread; afterwards a connect to the
    // last scanner is requested and the dialog dismissed.
    dlgLoading.show();
    new Handler().postDelayed(() -> {
      ScannerHelper.requestConnectLastScanner();
      dlgLoading.dismiss();
    }, 2000);

  }

  private void showScannerInputDialog(View target)
  {
    if (!(mFragment instanceof OnScannerListener)) return;

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);

    UsRadioGroup radioGroup = new UsRadioGroup(this);
    radioGroup.setOrientation(LinearLayout.HORIZONTAL);
    radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    radioGroup.setPreDefine(UsRadioGroup.PreDefine.WORK);
    radioGroup.check(R.id.rb_work_barcode);
    layout.addView(radioGroup);

    UsEditText etInput = new UsEditText(this);
    etInput.setAllCaps(true);
    layout.addView(etInput);

    UsDlgSimple.build(this,
        (AbstListenDialog.OnListenDialogListener) () -> {
          if (etInput.isEmpty()) return;
          if (radioGroup.getCheckedId() == R.id.rb_work_barcode) ((OnScannerListener)mFragment).onScannerBarcode(etInput.getText());
          else ((OnScannerListener)mFragment).onScannerRfidcode(etInput.getText());
        })
        .setView(layout)
        .setNegativeButton()
        .show();
  }

  /**
   * Stamps user activity, then does nothing unless the keyguard restricts input. The wake lock
   * with ACQUIRE_CAUSES_WAKEUP turns the screen on; it is acquired with a 1000 ms timeout and
   * released at once, and ON_AFTER_RELEASE keeps the screen on briefly afterwards.
   */
  public void wakeLock() {
    DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
    if (!keyguardManager.inKeyguardRestrictedInputMode()) {
      return;
    }
    if (mPowerManager == null) {
      mPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
    }
    if (mWakeLock == null) {
      mWakeLock = mPowerManager.newWakeLock(
          PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ACQUIRE_CAUSES_WAKEUP
              | PowerManager.ON_AFTER_RELEASE,
          "WAKELOCK");
      // mWakeLock is set back to null right after release, so each call that passes the keyguard
      // check builds a fresh lock.
      mWakeLock.acquire(1000);
      mWakeLock.release();
      mWakeLock = null;
    }
  }

  public void showBatteryStateText(String message){
    if (mPbBettery.getVisibility() != TextView.VISIBLE) mPbBettery.setVisibility(TextView.VISIBLE);
    mPbBettery.setText(message);
  }
  public void hideBatteryStateText(){
    if (mPbBettery.getVisibility() != TextView.GONE) mPbBettery.setVisibility(TextView.GONE);
    mPbBettery.setText("");
  }

  public void addObserverDisposable(Disposable disposable){
    mCompositeDisposable.add(disposable);
  }

  public void removeObserverDisposable(Disposable disposable){
    mCompositeDisposable.remove(disposable);
  }

  /**
   * Returns the drawer fragment's view, not this activity's window root.
   */
  public View getRootView(){
    return mNavigationDrawerFragment.getView();
  }

  /**
   * Both timers are cancelled before super.onDestroy so neither task runs against a destroyed
   * activity; subscriptions and the database instance are released after.
   */
  @Override protected void onDestroy() {
    cancleTimer();
    if (mActionTimer != null) {
      mActionTimer.cancel();
      mActionTimer = null;
      mActionTimerTask = null;
    }
    super.onDestroy();
    onDisposeComposite();
    WorkDatabase.destroyInstance();
  }

  /**
   * Activity destroy 시점에서 호출하여 RxJava 감지를 종료 한다.
   */
  public void onDisposeComposite(){
    if (!mCompositeDisposable.isDisposed()) mCompositeDisposable.dispose();
  }

  /**
   * Static back-press state shared by every twoCountExit call, whatever the context.
   */
  private static final long FINISH_INTERVAL_TIME = 2000;
  private static long backPressedTime = 0;
  private static Toast mBackPressedToast;

  /**
   * A resId of 0 clears the icon; the drawables are cleared first, then the new one is set at its
   * intrinsic size.
   */
  public void setBatteryResource(int resId) {
    if (mPbBettery.getVisibility() != TextView.VISIBLE) mPbBettery.setVisibility(TextView.VISIBLE);
    mPbBettery.setCompoundDrawables(null, null, null, null);
    // resId 가 0 이면 아이콘 제거
    mPbBettery.setCompoundDrawablesWithIntrinsicBounds(resId == 0 ? null : ContextCompat.getDrawable(this, resId), null, null, null);
  }

  /**
   * Static so menu actions can report a change without this instance.
   */
  public static void onMenuTypeChanged(MenuType menuType) {
    mCurrentMenuType = menuType;
    if (mCurrentMenuType instanceof AbstMain) {
      mLastMainMenu = (AbstMain)mCurrentMenuType;
    }
  }

  /**
   * Shows the mode toggle if hidden and checks it only for RFID.
   */
  public void displayScannerMode(MODE mode) {
    if (mTbScannerMode.getVisibility() == ToggleButton.GONE) mTbScannerMode.setVisibility(ToggleButton.VISIBLE);
    mTbScannerMode.setChecked(mode == MODE.RFID);
  }
  public void hideScannerMode() {
    if (mTbScannerMode.getVisibility() == ToggleButton.VISIBLE) mTbScannerMode.setVisibility(ToggleButton.GONE);
  }

  /**
   * Brand and customer titles are hidden when the depart list is null or has exactly one entry.
   * With two entries and an empty DS_BRAND, the brand view shows DS_DEPART. Only onCreate calls
   * this.
   */
  private void updateTopbar() {
    if (DefSetting.ASSIGNED_CUSTOMER_DEPARTS == null || DefSetting.ASSIGNED_CUSTOMER_DEPARTS.size() == 1) {
      tvBrand.setVisibility(TextView.GONE);
      tvCustomer.setVisibility(TextView.GONE);
    }
    else {
      tvBrand.setText(StringUtils.isEmpty(DefSetting.DS_BRAND) ? DefSetting.DS_DEPART : DefSetting.DS_BRAND);
      tvCustomer.setText(DefSetting.DS_USER);
    }

    topMode.setText("");
    topVersion.setText("v" + DefSetting.DS_VERSION);
  }

  public MenuType getInitMenuType() {
    return mInitMenuType;
  }

  public Fragment getFragment() {
    return mFragment;
  }

  /**
   * The project listener may reset its reading resources before the replace, which it may still
   * refuse in confirmReplace.
   */
  @Override
  public void onNavigationDrawerItemSelected(BaseSub menuType) {
    if (ProjectManager.onProjectListener() != null)
    {
      ProjectManager.onProjectListener().initReadingResource(this);
    }
    confirmReplace(menuType);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
    case R.id.ivTopHome:
      // On the start menu, home leads admins to AdminMenuActivity. Elsewhere, a ConfirmCloseable
      // fragment or a paging fragment's current page gets a confirm-close dialog fed by its
      // collection and OnSave. Any other fragment is replaced by the start menu at once.
      if (mInitMenuType == mCurrentMenuType) {
        // 관리자는 관리자 메뉴로 이동
        if(!StringUtils.equals("WMS", "MANAGER") && DefSetting.IS_ADMIN){
          DefCommon.finishAndNextActivity(context, AdminMenuActivity.class);
          DefConst.CREATE_TABLES_AND_CHECK_OLD_DATAS = false;
        }
      }
      else if(mFragment instanceof ConfirmCloseable){
        DefStaticDlg.showConfirmClose(this
            , ((ConfirmCloseable)mFragment).getCollection()
            , (mFragment instanceof DefStaticDlg.OnSave) ? (DefStaticDlg.OnSave)mFragment : null);
      }
      else if (mFragment instanceof AbstPagingableSubMenuFragment) {
        AbstPagingableSubMenuFragment frag = (AbstPagingableSubMenuFragment)mFragment;
        AbstPageFragment pageFragment = frag.getCurrentPage();
        DefStaticDlg.showConfirmClose(this
            , pageFragment instanceof ConfirmCloseable ? ((ConfirmCloseable)pageFragment).getCollection() : null
            , pageFragment instanceof DefStaticDlg.OnSave ? (DefStaticDlg.OnSave)pageFragment : null
        );
      }
      else {
        replaceInitFragment();
      }
      break;
    case R.id.ivTopLeftMenu:
      // The menu icon opens the drawer.
      mNavigationDrawerFragment.openDrawer();
      break;
    default:
      break;
    }
  }

  public void replaceInitFragment() {
    replaceFragment(mInitMenuType);
  }

  @Override protected void onResume() {
    super.onResume();
    // Resume and pause are posted on RxBus so subscribers can follow this activity's lifecycle.
    RxBus.getInstance().post(new RxLifeCycleEvent(ActivityEvent.RESUME));
  }

  @Override protected void onPause() {
    super.onPause();
    RxBus.getInstance().post(new RxLifeCycleEvent(ActivityEvent.PAUSE));
  }

  /**
   * Registered in onStart and removed in onStop, so it only hears broadcasts while the activity is
   * started.
   */
  BroadcastReceiver mBatteryBroadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action != null)
      {
        switch (intent.getAction()) {
          case "com.ixmenex.onScannerConnected":
          {
            mPbBettery.setVisibility(TextView.VISIBLE);
            // A missing battery extra reads as 0, shown as "0%".
            int batteryScanner = intent.getIntExtra("extraBatteryCurrent", 0);
            mPbBettery.setText(batteryScanner + "%");
            break;
          }
          case "com.ixmenex.onScannerDisConnected":
            mPbBettery.setVisibility(TextView.GONE);
            break;
          case "com.ixmenex.onScannerBatteryChanged":
            mPbBettery.setText(intent.getIntExtra("extraBatteryCurrent", 0) + "%");
            break;
          case Intent.ACTION_USER_PRESENT:
            // On unlock, the lock timer is stopped, idle time restarts from now and the scanner is
            // reconnected before the timer restarts, so the 600 s count starts fresh.
            cancleTimer();
            DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
            whenScreenUnLockScannerConn();
            startTimer();
            break;
        }
      }
    }

  };

  @Override protected void onStart() {
    super.onStart();

    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ixmenex.onScannerConnected");
    filter.addAction("com.ixmenex.onScannerDisConnected");
    filter.addAction("com.ixmenex.onScannerBatteryChanged");
    filter.addAction(Intent.ACTION_USER_PRESENT);
    registerReceiver(mBatteryBroadcastReceiver, filter);
    // The lock timer stopped at the lock starts again here when the unlock came while stopped.
    if (isScreenLockState) {
      DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
      startTimer();
    }

    // On TC20 models the alarm stream volume is set here and set again in onStop.
    if(Build.MODEL.contains("TC20")){
      AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
      audioManager.setStreamVolume(AudioManager.STREAM_ALARM, -100, 0);
    }

    RxBus.getInstance().post(new RxLifeCycleEvent(ActivityEvent.START));
  }

  @Override protected void onStop() {
    super.onStop();

    unregisterReceiver(mBatteryBroadcastReceiver);
    if(Build.MODEL.contains("TC20")){
      AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
      audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 100, 0);
    }
    RxBus.getInstance().post(new RxLifeCycleEvent(ActivityEvent.STOP));
  }

  /**
   * A project listener can refuse the change; without one every request is carried out.
   */
  public void confirmReplace(MenuType menuType) {
    if (ProjectManager.onProjectListener() == null
        || ProjectManager.onProjectListener().confirmReplaceMenu(this, menuType)) {
      replaceFragment(menuType);
    }
  }

  public void replaceFragment(MenuType menuType) {
    replaceFragment(menuType, null);
  }

  /**
   * Each call stamps user activity. An ActionableSub runs its action instead of showing a
   * fragment, so mFragment and the current menu type stay as they are.
   */
  public void replaceFragment(MenuType menuType, Serializable serializable) {
    DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
    if (menuType instanceof ActionableSub) {
      ScannerHelper.removeSearch();
      ((ActionableSub)menuType).getAction().onAction(context, this, mInitMenuType, mCurrentMenuType);
    }
    else {
      try {
        ScannerHelper.SetTagEncode(false);
        // Scanner tag encoding and searching stop so the old screen's reads do not reach the new
        // one.
        ScannerHelper.removeSearch();      // fragment 변경시 scanner 데이타 처리 중지

        View view = getCurrentFocus();
        if (view != null && mInputMethodManager != null)
        {
          // edittext focus를 해제하기 전에 키보드 제거를 위해 키보드 df과정을 수행하는듯
          mInputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
          view.clearFocus();
        }

        // FormSub supplies its fragment class and anything else gets MainMenuFragment; newInstance
        // needs a public no-argument constructor, and any exception in this block is only printed.
        mFragment = (Fragment) (menuType instanceof FormSub ? ((FormSub)menuType).getFragmentClass() : MainMenuFragment.class).newInstance();
        if (mFragment instanceof OnFoldingListener) {
          // Toggles are reset while mOnFoldingListener still points at the outgoing fragment, so
          // the new fragment gets no unfold call from the reset.
          mTbFoldMst.setChecked(false);
          mTbFoldDet.setChecked(false);
          mOnFoldingListener = (OnFoldingListener)mFragment;
          mTbFoldMst.setVisibility(mOnFoldingListener.useFoldingMst() ? ToggleButton.VISIBLE : ToggleButton.GONE);
          mTbFoldDet.setVisibility(mOnFoldingListener.useFoldingDet() ? ToggleButton.VISIBLE : ToggleButton.GONE);
        }
        else {
          mTbFoldMst.setVisibility(ToggleButton.GONE);
          mTbFoldDet.setVisibility(ToggleButton.GONE);
          mOnFoldingListener = null;
        }
        Bundle args = new Bundle();
        // The fragment reads its menu type under the MenuType class name and the optional extra
        // under "FRAGMENT_SERIALIZABLE".
        args.putSerializable(MenuType.class.getName(), menuType);
        if (serializable != null) {
          args.putSerializable("FRAGMENT_SERIALIZABLE", serializable);
        }
        mFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, mFragment);
        transaction.commit();
        // Title text wins when not blank; otherwise the title resource is shown.
        setTopTitle(StringUtils.isBlank(menuType.getTitleText()) ? getString(menuType.getTitleRes()) : menuType.getTitleText());
        onMenuTypeChanged(menuType);
        // This listener is still the outgoing fragment, so it learns the new menu type, or that
        // the start menu returned, before the new fragment takes the slot.
        if (mReplaceFragmentListener != null) {
          if (menuType == mInitMenuType) mReplaceFragmentListener.onReplaceInitMenuType();
          else mReplaceFragmentListener.onReplace(menuType);
        }
        if (mFragment instanceof OnReplaceFragmentListener) mReplaceFragmentListener = (OnReplaceFragmentListener)mFragment;
        else mReplaceFragmentListener = null;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setTopTitle(String message) {
    topTitle.setText(String.format("%s", message));
  }

  public static MenuType getCurrentMenuType() {
    return mCurrentMenuType;
  }

  public static AbstMain getLastMainMenu() {
    return mLastMainMenu;
  }

  /**
   * Off the start menu, two presses within 2 s act like the home icon. On it, admins need two
   * presses to reach AdminMenuActivity. Others get a dialog whose negative button, labeled OK,
   * finishes the activity; the positive button, labeled cancel, only closes the dialog.
   */
  @Override public void onBackPressed() {
    if (mInitMenuType != mCurrentMenuType) {
      if (twoCountExit(context)) {
        onClick(topHome);
      }
    }
    else if(DefSetting.IS_ADMIN){
      if (twoCountExit(context)) {
        DefCommon.finishAndNextActivity(context, AdminMenuActivity.class);
        DefConst.CREATE_TABLES_AND_CHECK_OLD_DATAS = false;
      }
    }else{
      AlertDialog dialog = new AlertDialog.Builder(context)
          .setCancelable(false)
          .setMessage(context.getString(R.string.msg_exit_msg2))
          .setNegativeButton(context.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              MenuActivity.this.finish();
            }
          })
          .setPositiveButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
          }).show();
    }
  }

  /**
   * Returns true only for a second press within 2000 ms. From 0, a press at 10000 gives 10000 >
   * 2000, records it, toasts and returns false; a press at 11500 is not above 12000, so it resets
   * to 0 and returns true.
   */
  public static boolean twoCountExit(Context context) {
    if (mBackPressedToast != null) {
      mBackPressedToast.cancel();
    }
    long tempTime = System.currentTimeMillis();
    if (tempTime > backPressedTime + FINISH_INTERVAL_TIME) {
      backPressedTime = tempTime;
      mBackPressedToast = Toast.makeText(context, context.getString(R.string.msg_exit_msg1), Toast.LENGTH_SHORT);
      mBackPressedToast.show();
    }
    else {
      backPressedTime = 0;
      return true;
    }
    return false;
  }

  /**
   * Stops, clears, disposes and releases the scanner whenever the activity finishes, whatever path
   * calls finish.
   */
  @Override public void finish() {
    ScannerHelper.Stop();
    ScannerHelper.Clear();
    ScannerHelper.Dispose();
    ScannerHelper.Release(true);
    super.finish();
  }

  /**
   * Defaults show both fold toggles and ignore their changes, so fragments override only what they
   * use.
   */
  public interface OnFoldingListener {
    default boolean useFoldingMst() {return true;}
    default boolean useFoldingDet() {return true;}
    default void onFoldingMst(boolean isFold) {return;}
    default void onFoldingDet(boolean isFold) {return;}
  }

  public interface OnCameraBarcodeScanListener {
    void onCameraBarcodeScan(String code);
  }


  /**
   * fragment 에서 onActivityResult 를 처리하기 위한 listener (처리했으면 true)
   */
  public interface OnActivityResultListener {
    /**
     * Returns true when the fragment handled the result; false sends it on to the default
     * handling.
     */
    boolean onFragmentResult(int requestCode, int resultCode, Intent intent);
  }

  /**
   * 바코드 스캔 처리를 위해 fragment에서 activity로 request opencamera barcode 전송
   */
  public void requestBarcodeCameraScan(){
    // The scan result returns through onActivityResult, where IntentIntegrator parses it for an
    // OnCameraBarcodeScanListener fragment.
    IntentIntegrator integrator = new IntentIntegrator(this);
    integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
    integrator.initiateScan();// 스캔 시작
  }

  public interface OnReplaceFragmentListener {
    default void onReplace(MenuType menuType) {};
    default void onReplaceInitMenuType() {};
  }

  /******************************************************************************
   * timer
   *******************************************************************************/
  private PowerManager.WakeLock mWakeLock;
  /**
   * Used only by wakeLock and created on its first use there.
   */
  private PowerManager mPowerManager;

  /**
   * Called from the lock task on the timer thread, so the battery view is hidden via
   * runOnUiThread. Skipped once the lock state is set or on other models.
   */
  public void whenScreenLockScannerDisconn() {
    //spp 스캐너를 사용하는 장지에서만 사용해야한다.
    if(!isScreenLockState && StringUtils.startsWithAny(Build.MODEL, "EF4", "EF5")){
      ((Activity)context).runOnUiThread(() -> {
        mPbBettery.setVisibility(TextView.GONE);
      });
      ScannerHelper.Release(true);
      ScannerHelper.Disconnect();
    }
  }
  /**
   * Reconnects only if no scanner is connected on EF4/EF5. It stores the mode, falling back to
   * RFID when getMode is null, and passes a ScreenLockListener fragment today's date as yyyyMMdd.
   * The lock state is cleared either way.
   */
  public void whenScreenUnLockScannerConn() {
    //lock에서 해제할때 스캐너가 연결이 해제 되어 있으면 스캐너를 다시 연결한다.
    //spp 스캐너를 사용하는 장지에서만 사용해야한다.
    if(!ScannerHelper.IsConnected() &&  StringUtils.startsWithAny(Build.MODEL, "EF4", "EF5")){
      ScannerHelper.requestConnectLastScanner();
      MODE mode = ScannerHelper.getMode() != null ? ScannerHelper.getMode() : MODE.RFID;
      DefPref.LAST_READER_MODE.set(mode.name());
      if (mFragment instanceof ScreenLockListener) {
        String currentTime = DefCommon.getTodayDate("yyyyMMdd");
        ((ScreenLockListener)mFragment).onUnLockScreenEvent(currentTime);
      }
    }
    isScreenLockState = false;
  }

  /**
   * Marks the device-admin request so onActivityResult can tell its result apart.
   */
  private static final int REQUEST_CODE_ENABLE = 101;
  /**
   * Each touch stamps activity for both timers. A touch outside the focused view's visible bounds
   * hides the keyboard and posts RxTouchDispatchEvent; the touch is still dispatched normally.
   */
  @Override public synchronized boolean dispatchTouchEvent(MotionEvent ev) {
    DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
    if( mIsDispatching ) return super.dispatchTouchEvent(ev);

    View v = getCurrentFocus();
    if( v != null ) {
      Rect boundsRect = new Rect();
      v.getGlobalVisibleRect(boundsRect);
      if( boundsRect.contains((int)ev.getX(), (int)ev.getY()) == false && mInputMethodManager != null ) {
        mIsDispatching = true;
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        /* 화면 터치 발생시 매시지 전송 */
        RxBus.getInstance().post(RxTouchDispatchEvent.getInstance());
        mIsDispatching = false;
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  /*****************************************************************************
   *  Timer를 연계한 화변 잠금 처리
   *****************************************************************************/

  public synchronized void startTimer() {
    //spp 스캐너를 사용하는 장지에서만 사용해야한다.
    if (mTimer == null && StringUtils.startsWithAny(Build.MODEL, "EF4", "EF5")) {
      // Created only when no lock timer exists and the model is EF4 or EF5, so repeated starts do
      // not stack tasks.
      mTimer = new Timer();
      mTimerTask = new TimerTask() {
        // Runs on the Timer thread and checks only while the keyguard is not restricting input.
        // Idle time is whole seconds: 601 s passes 600 and locks, but exactly 600 s waits for the
        // next minute.
        public void run() {
        //화면이 꺼져있는지 확인한다.
        if(!keyguardManager.inKeyguardRestrictedInputMode()){
          //10분간 사용자 입력이 없는경우 디바이스 잠금
          // (600이면 10분임)
          if ((System.currentTimeMillis() - DefSetting.APP_LAST_ACTION)/1000 > 600) {
            ComponentName mAdminName = new ComponentName(context,  ScreenLockDeviceAdminReceiver.class);
            if (mDPM == null) mDPM = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
            //App이 디바이스 어드민으로 허용되어 있는지 체크..
            //어드민 권한부여 Activity로 이동한다.
            if (!mDPM.isAdminActive(mAdminName) && !isShowing) {
              isShowing = true;
              Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
              intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,mAdminName);
              intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "잠금 설정 권한");
              startActivityForResult(intent, REQUEST_CODE_ENABLE);
            }else if(mDPM.isAdminActive(mAdminName)){
              cancleTimer();
              //스캐너에 무선 연결이 되었다면 스캐너를 끊어준다.
              whenScreenLockScannerDisconn();
              isScreenLockState = true;
              mDPM.lockNow();
            }
          }
        }
        }
      };
      // 1분 마다 timer 를 실행한다.
      mTimer.schedule(mTimerTask, 0, 1000 * 60);
    }
  }

  /**
   * Safe to call repeatedly; clearing mTimer lets a later startTimer schedule again.
   */
  public synchronized void cancleTimer() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
      mTimerTask = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Synchronized with startTimer and cancleTimer so the admin result and the timer's own changes
    // to isShowing do not interleave.
    synchronized (this) {
      if (requestCode == REQUEST_CODE_ENABLE) {
        // Granting admin leaves isShowing true. Refusing clears it and stops the lock timer until
        // the next unlock starts it again.
        isShowing = resultCode == Activity.RESULT_OK;
        if (isShowing == false) {
          cancleTimer();
        }
      }
    }

    // All results are offered to IntentIntegrator first. A non-null parse is treated as a camera
    // scan and its contents forwarded if present; otherwise the fragment's
    // OnActivityResultListener gets it, falling back to super when unhandled or absent.
    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (result != null) {
      if (mFragment instanceof OnCameraBarcodeScanListener) {
        if (result.getContents() != null){
          ((OnCameraBarcodeScanListener)mFragment).onCameraBarcodeScan(result.getContents());
        }
      }
    }
    else {
      if (mFragment instanceof OnActivityResultListener) {
        boolean handled = ((OnActivityResultListener)mFragment).onFragmentResult(requestCode, resultCode, data);
        if (!handled) {
          super.onActivityResult(requestCode, resultCode, data);
        }
      }
      else {
        super.onActivityResult(requestCode,resultCode,data);
      }
    }
  }

  /*************************************************************
   * 디바이스 활성화 권한 BroadcastReceiver
   **************************************************************/
  public static class ScreenLockDeviceAdminReceiver extends DeviceAdminReceiver {
    /**
     * Both callbacks only defer to the base class; the receiver gives the ComponentName used in
     * the admin request and isAdminActive checks.
     */
    @Override
    public void onEnabled(Context context, Intent intent) {
      super.onEnabled(context, intent);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
      super.onDisabled(context, intent);
    }
  }

  public void hideImplicitKeybarod(boolean hide) {
    if (getCurrentFocus() != null && mInputMethodManager != null) {
      // Needs a focused view; hide uses HIDE_IMPLICIT_ONLY, otherwise SHOW_FORCED, and both go
      // through toggleSoftInput.
      mInputMethodManager.toggleSoftInput(hide ? InputMethodManager.HIDE_IMPLICIT_ONLY : InputMethodManager.SHOW_FORCED, 0);
    }
  }

  // 일정시간 아무 동작이 없는 경우 자동으로 로그인으로 이동
  private void startActionGestureTimer() {
    // Not guarded like startTimer; onCreate starts it once and onDestroy cancels it.
    mActionTimer = new Timer();
    mActionTimerTask = new TimerTask() {
      // Runs on the Timer thread. Past 21600 s idle it shows the auto-logout dialog; confirming
      // turns off auto login, resets the table-check flag, releases the scanner and opens
      // LoginActivity.
      public void run() {
        //6시간 마지막 세션정보 확인 로그인 팝업으로 이동
        //여기서 session 삭제
        if ((System.currentTimeMillis() - DefSetting.APP_LAST_ACTION)/1000 > 21600) {
          UsDlgSimple.build(context, (AbstListenDialog.OnListenDialogListener) () -> {
            DefPref.CHECK_AUTO_LOGIN.set(false);
            DefConst.CREATE_TABLES_AND_CHECK_OLD_DATAS = false;
            ScannerHelper.Release(true);
            DefCommon.finishAndNextActivity(context, LoginActivity.class);
          })
          .setTitle(R.string.title_dialog_auto_logout)
          .setMsg(R.string.msg_dialog_auto_logout)
          .show();
        }
      }
    };
    // 1분 마다 timer 를 실행한다.
    mActionTimer.schedule(mActionTimerTask, 0, 1000 * 60);
  }
}
