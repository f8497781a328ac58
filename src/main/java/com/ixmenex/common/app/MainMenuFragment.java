/*
 * Builds the main menu screen with twelve quick-menu slots, each a paired icon and label. The
 * slots are filled from the AbstMain passed in the arguments under MenuType.class.getName(). Each
 * slot is tagged with its BaseSub, so clicking it hands that menu to MenuActivity.confirmReplace.
 * After the slots are filled, a project listener may take over resource reading and end the setup
 * early. Otherwise, the old-data check runs once, guarded by a DefConst flag. The logo is set
 * through ProjectManager hooks.
 */
package com.ixmenex.common.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixmenex.R;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 메인메뉴 fragment
 *
 * - layout resid설정 (ProjectManager에서 구분가능,기본resid 로드)
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener{

	@SuppressWarnings("unused")
	private static final String TAG = MainMenuFragment.class.getSimpleName();
	
	/**
	 * This is set in onAttach by casting the host, so the fragment must be attached to a
	 * MenuActivity or a ClassCastException follows.
	 */
	protected MenuActivity root;
	
	/**
	 * mQuickIvs and mQuickTvs are parallel lists, so index i in each refers to the same slot.
	 */
	private List<ImageView> mQuickIvs = new ArrayList<ImageView>();
	private List<TextView> mQuickTvs = new ArrayList<TextView>();
	
	AbstMain mManutype;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		root = (MenuActivity)activity;


        // This runs on every attach, before any view is created.
        ScannerHelper.Initialize();

		// 서브메뉴 값 초기화
		DefSetting.DS_SUBMENU = "";


	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
		
		// The lists are cleared because onCreateView can run again on the same instance. Without
		// this, views would pile up and indexes would point at old views.
		mQuickIvs.clear();
		mQuickTvs.clear();
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_1));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_2));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_3));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_4));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_5));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_6));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_7));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_8));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_9));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_10));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_11));
		mQuickIvs.add((ImageView)rootView.findViewById(R.id.mainFrag_quick_iv_12));
		
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_1));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_2));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_3));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_4));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_5));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_6));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_7));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_8));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_9));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_10));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_11));
		mQuickTvs.add((TextView)rootView.findViewById(R.id.mainFrag_quick_tv_12));
		
		// * 로고 설정
		setLogo(rootView);
		
		// Without arguments, only the logo is set up, and the quick menus, resource hook and
		// old-data check are all skipped.
		if(getArguments() != null) {
			// The argument must be an AbstMain or this cast fails.
			mManutype = (AbstMain)getArguments().getSerializable(MenuType.class.getName());
			List<BaseSub> list = mManutype.getQuickMenus();
			int i = 0;
			for(BaseSub sub : list){
				// Only the first twelve quick menus are shown. With 15, the loop breaks at the
				// thirteenth and ignores the rest.
				if(i < mQuickIvs.size() && i< mQuickTvs.size()) {
					TextView tv = mQuickTvs.get(i);
					// A non-blank title text takes priority, and otherwise the title resource id
					// is used.
					if(StringUtils.isBlank(sub.getTitleText())) {
						tv.setText(sub.getTitleRes());
					} else {
						tv.setText(sub.getTitleText());
					}

					// The BaseSub tag on both the label and the icon is what onClick reads, so
					// either view opens the menu.
					tv.setTag(sub);
					tv.setOnClickListener(this);
					
					ImageView iv = mQuickIvs.get(i);
					iv.setImageDrawable(getResources().getDrawable(sub.getIconRes()));
					iv.setTag(sub);
					iv.setOnClickListener(this);
				}
				else{
					break;
				}
				
				i++;
			}

			// * 프로젝트별 resource read 함수 호출
			if(ProjectManager.onProjectListener() != null) {
				// Returning true here also skips the old-data check below. The flag stays false,
				// so the check can still run on a later call.
				if (ProjectManager.onProjectListener().initReadingResource(root) == true) {
					// * 프로젝트별 resource read 함수 - true 리턴시 기존 처리 스킵
					return rootView;
				}
			}

			// * 기존 데이터 확인 (최초 1회)
			if(!DefConst.CREATE_TABLES_AND_CHECK_OLD_DATAS){
				if (ProjectManager.onProjectListener() != null) {
					ProjectManager.onProjectListener().checkOldDatas(root);
				}
				// The flag is set even when there is no project listener, so later views skip this
				// step while it stays true.
				DefConst.CREATE_TABLES_AND_CHECK_OLD_DATAS = true;
			}
		}
		
		return rootView;
	}

	
	@Override
	public void onClick(View v) {
		// Clicks on views without a BaseSub tag are ignored.
		if(v.getTag() != null){
			if(v.getTag() instanceof BaseSub){
				BaseSub subMenu = (BaseSub)v.getTag();

				root.confirmReplace(subMenu);
			}
		}
	}
	
	
	/**
	 * This is called before the arguments check, so the logo hooks apply even without arguments.
	 * Each hook is applied only when ProjectManager supplies it.
	 */
	public void setLogo(View rootView){
		ImageView iv_logo = (ImageView)rootView.findViewById(R.id.ivBrandLogo);

		// 프로젝트별 LongClickListener 적용
		if(ProjectManager.logoLongClickListener() != null) {
			iv_logo.setOnLongClickListener(ProjectManager.logoLongClickListener());
		}

		if(ProjectManager.onProjectListener() != null){
			ProjectManager.onProjectListener().setBrandLogo(root, iv_logo);
		}
	}
}
