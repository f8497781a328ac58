/*
 * Chooses the intro screen from ProjectManager, or starts login directly when no project layout
 * exists. It then works out the screen diagonal in whole inches and stores it in
 * DefSetting.APP_INCHES. Back presses are ignored.
 */
package com.ixmenex.common.app;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.service.IntroLayoutService;
import com.ixmenex.common.utils.DefSetting;

/**
 * 인트로 액티비티
 *
 * - layout resid설정 (ProjectManager에서 구분가능,기본resid 로드)
 */
public class IntroActivity extends AbstActivity{
	
	@SuppressWarnings("unused")
	private static final String TAG = IntroActivity.class.getSimpleName();

    /** 프로젝트별 시작화면처리 */
    IntroLayoutService layoutService = ProjectManager.introLayoutService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // * layout resid 설정 (ProjectManager에서 구분가능,기본resid 로드)
		if(layoutService == null) {
            // The inch calculation below still runs on this path.
            IntroLayoutService.startLoginActivity(this);
        } else {
            setContentView(layoutService.getLayoutRes());

		    // * 프로젝트별 화면 초기화
            layoutService.onCreated(this);
        }

        // * 화면 크기(인치) 구하기
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthPixels is divided by a float dpi, so this is float division. For example, 720x1280
        // px at 320 dpi gives 2.25² + 4² = 21.0625, whose square root is about 4.59.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double appinches = Math.sqrt(x+y);

        appinches = Math.round(appinches*10)/10.0;

        DefSetting.APP_INCHES = Math.round(appinches);
	}

	// * 뒤로가기 무시
	@Override
	public void onBackPressed() {
	}
}
