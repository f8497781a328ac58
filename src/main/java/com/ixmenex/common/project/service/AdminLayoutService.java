/*
 * Base for admin menu screens. onCreated(Activity) keeps the activity and has the subclass fill an
 * insertion-ordered menu map through setDisplayButtons, which getDisplayButtons then exposes. View
 * clicks are turned into MenuType calls using the stored activity, so onCreated(Activity) must run
 * before any click.
 */
package com.ixmenex.common.project.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixmenex.R;
import com.ixmenex.common.app.AdminMenuActivity;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.views.old.UsSpinner;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AdminLayoutService extends LayoutService implements View.OnClickListener {
	Map<MenuType, Integer> mMenuMap;
	Activity mActivity;

	@Override
	public void onCreated(Activity context) {
		mActivity = context;
		mMenuMap = new LinkedHashMap<>();
		setDisplayButtons(mMenuMap);
	};

	public abstract void onCreated(AdminMenuActivity context, UsSpinner spDeparts);

	@Override
	public void onClick(View view) {
		// The clicked view's tag must hold a MenuType, otherwise this cast throws.
		onClick((MenuType) view.getTag(), mActivity);

	};

	public abstract void onClick(MenuType menuType, Context context);

	protected abstract void setDisplayButtons(Map<MenuType, Integer> menus);

	public Map<MenuType, Integer> getDisplayButtons() {
		return mMenuMap;

	};

	@Override
	public int getLayoutRes() {
		return R.layout.activity_menu_admin;
	}

	public abstract String getTitleRes(Context context);

}
