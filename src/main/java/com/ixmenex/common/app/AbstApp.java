/*
 * Sets up app-wide services and tracks whether the app is in the foreground. attachBaseContext
 * prepares preferences, runs the subclass init(), and sets up ACRA crash reporting only when a
 * report URL exists. onCreate gets the vibrator and sound helper, records the last resumed
 * activity, and listens for screen-off broadcasts. Resumes, screen-off and UI-hidden memory trims
 * all go through setIsBackground, which acts only when the state changes. On a change it tells a
 * resumed MenuActivity to stop or restart its timer and scanner connection.
 */
package com.ixmenex.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.ixmenex.BuildConfig;
import com.ixmenex.common.database.UsSqliteDatabaseDriver;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

public abstract class AbstApp extends MultiDexApplication {
    /**
     * Read as milliseconds, 720000 / 1000 / 60 = 12 minutes, which matches the trailing note.
     */
    private long AUTO_LOGOUT_TIME = 720000; // 12분
    /**
     * Subclass hook that runs after DefPref is ready and before the exception report URL is
     * checked.
     */
    protected abstract void init();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DefPref.init(this);
        init();

        // When no URL is configured, ACRA is never initialized and no crash reports are sent.
        if(ProjectManager.exceptionReportUrl() != null) {
            final CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this);
            // Reports are JSON, are sent even in debug builds, and contain only the fields listed
            // here.
            builder
                    .setBuildConfigClass(BuildConfig.class)
                    .setReportFormat(StringFormat.JSON)
                    .setSendReportsInDevMode(true)
                    .setReportContent(
                            ReportField.ANDROID_VERSION,
                            ReportField.APP_VERSION_CODE,
                            ReportField.APP_VERSION_NAME,
                            ReportField.PACKAGE_NAME,
                            ReportField.TOTAL_MEM_SIZE,
                            ReportField.AVAILABLE_MEM_SIZE,
                            ReportField.DEVICE_ID,
                            ReportField.USER_APP_START_DATE,
                            ReportField.USER_CRASH_DATE,
                            ReportField.STACK_TRACE,
                            ReportField.CUSTOM_DATA
                    );

            // Each report is POSTed to the same URL that enabled reporting above.
            builder.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                    .setUri(ProjectManager.exceptionReportUrl())
                    .setHttpMethod(HttpSender.Method.POST)
                    .setEnabled(true);

            ACRA.init(this, builder);
        }
    }

    private static final String TAG = AbstApp.class.getSimpleName();
    /**
     * Set on every resume and never cleared, so it keeps pointing at the last resumed activity
     * after that activity pauses.
     */
    private Activity mLastResumeActivity;

    public Activity getLastResumeActivity() {
        return mLastResumeActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored in a static field that the static vibrate methods use, so they need onCreate to
        // have run first.
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        SoundHelper.Init(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Any resume marks the app as foreground; if it already was, setIsBackground
                // returns without notifying.
                mLastResumeActivity = activity;
                setIsBackground(false);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen-off counts as going to the background, just as a UI-hidden trim does.
                if(!mIsBackground) setIsBackground(true);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    private Iterable dumperPlugins() {
        return new Stetho.DefaultDumperPluginsBuilder(this)
                .finish();
    }

    /**
     * Stetho's built-in SQLite driver is excluded so that databases are inspected through
     * UsSqliteDatabaseDriver instead.
     */
    private Iterable inspectorModules() {
        return new Stetho.DefaultInspectorModulesBuilder(this)
                .provideDatabaseDriver(new UsSqliteDatabaseDriver(this))
                .excludeSqliteDatabaseDriver(true)
                .finish();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the UI-hidden level counts as background; every other trim level is ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN)     // 어플리케이션의 UI가 더 이상 보이지 않을 때
            setIsBackground(true);
    }

    private boolean mIsBackground;
    private long mLastBackgroundTime;

    /**
     * Acts only on a change of state, so screen-off followed by a UI-hidden trim notifies once.
     * The flag is set last, so the notify methods still see the old value.
     */
    private void setIsBackground(boolean isBackground) {
        if (mIsBackground == isBackground) return;
        if (isBackground) {
            // Records the moment the app entered the background.
            mLastBackgroundTime = System.currentTimeMillis();
            notifyBackground();
        } else {
            notifyForeground();
        }
        mIsBackground = isBackground;
    }

    private void notifyBackground() {
        // Only a resumed MenuActivity reacts: its timer is cancelled and its scanner is
        // disconnected.
        if (mLastResumeActivity instanceof MenuActivity) {
            ((MenuActivity) mLastResumeActivity).cancleTimer();
            ((MenuActivity) mLastResumeActivity).whenScreenLockScannerDisconn();
        }
    }

    private static Vibrator mVibrator;

    /**
     * Uses the default length of 300 ms.
     */
    public static void vibrate() {
        vibrate(300);
    }

    public static void vibrate(int millisecond) {
        mVibrator.vibrate(millisecond);
    }

    private void notifyForeground() {
        // Returning to the foreground counts as a user action, so APP_LAST_ACTION is reset before
        // the timer restarts.
        DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
        if (mLastResumeActivity instanceof MenuActivity) {
            ((MenuActivity) mLastResumeActivity).startTimer();
            ((MenuActivity) mLastResumeActivity).whenScreenUnLockScannerConn();

        }
    }
}
