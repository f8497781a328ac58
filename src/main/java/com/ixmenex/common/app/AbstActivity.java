package com.ixmenex.common.app;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.CallSuper;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsACRAReportPrimer;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxKeyEvent;
import com.ixmenex.common.utils.rx.RxLifeCycleEvent;

import org.acra.ACRA;

/**
 * 모든 Activity Class가 상속받을 수 있는 Activity 추상 클래스.
 */
public class AbstActivity extends RxAppCompatActivity {

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the time of the last user activity; onWindowFocusChanged refreshes it whenever
        // focus comes back.
        DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 처리되지 않은 예외 발생 시 오류 보고 후 앱을 종료한다.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Report only once ACRA is set up; custom fields are attached first so they go out
            // with the silent report.
            if (ACRA.isInitialised()) {
                UsACRAReportPrimer.setErrorReportCustomFieldDatas(this, ACRA.getErrorReporter());
                ACRA.getErrorReporter().handleSilentException(throwable);
            }
            // Lets bus subscribers react to the crash before the process is killed.
            RxBus.getInstance().post(new RxLifeCycleEvent(throwable));
            new Thread() {// app close 알림 후, 4초후 app 강제 exit.
                @Override
                public void run() {
                    // A toast needs a Looper on this new thread; loop() keeps the thread alive so
                    // the message can show.
                    Looper.prepare();
                    Toast.makeText(AbstActivity.this, "예기치 않은 문제로 앱이 종료됩니다.", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
            try {
                // The crashing thread waits so the toast is visible before the process ends.
                Thread.sleep(4000);// 4초 딜레이 ....
            } catch (InterruptedException ignored) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            // Runs only if killProcess returns.
            System.exit(10);
        });
    }

    @CallSuper
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DefSetting.APP_LAST_ACTION = System.currentTimeMillis();
        }
    }

    private void hideSystemUI() {
        // 상태 창과 nav bar 를 숨기는 몰입 모드로 전환한다.
        View rootView = getWindow().getDecorView();
        if (rootView != null) {
            rootView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE/*기존 View 의 크기를 변경하지 않고 System UI 만 나타나게 함*/
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION/*Navigation bar 뒤까지 레이아웃을 배치함*/
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN/*상태 창 뒤까지 레이아웃을 배치함*/
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION/*하단 Navigation bar 가 화면에 나타나지 않음*/
                            | View.SYSTEM_UI_FLAG_IMMERSIVE/*몰입 모드*/
                            | View.SYSTEM_UI_FLAG_FULLSCREEN/*상태 창이 표시 되지 않음*/
            );
        }
    }

    @CallSuper
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down and key up are both posted, so subscribers get each press twice and must check
        // the event's action.
        RxBus.getInstance().post(new RxKeyEvent(keyCode, event));
        return super.onKeyDown(keyCode, event);
    }

    @CallSuper
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        RxBus.getInstance().post(new RxKeyEvent(keyCode, event));
        return super.onKeyUp(keyCode, event);
    }
}
