/*
 * On creation, goes straight to the login activity through startLoginActivity.
 */
package com.ixmenex.common.project.service;

import android.app.Activity;

public abstract class DefaultIntroLayoutService extends IntroLayoutService {

	@Override
	public void onCreated(Activity context) {
		this.startLoginActivity(context);

	}
}
