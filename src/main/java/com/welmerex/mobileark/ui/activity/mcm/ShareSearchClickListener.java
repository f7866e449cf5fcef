/*
 * Clears the activity's users and then runs searchUser on the initViews field, in that order, on
 * each click.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/**
 * 用户搜索
 * 
 * 
 */
class ShareSearchClickListener implements View.OnClickListener {

	final ShareUserSearchActivity activity;

	ShareSearchClickListener(ShareUserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearUsers();
		activity.searchUser(activity.initViews);
	}

}
