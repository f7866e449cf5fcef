/*
 * Any editor action on the search field clears the user list and runs searchUser with initViews,
 * as the search button does.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 用户搜索
 * 
 * 
 */
class ShareUserSearchEditorListener implements
		TextView.OnEditorActionListener {

	final ShareUserSearchActivity activity;

	ShareUserSearchEditorListener(ShareUserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		activity.clearUsers();
		activity.searchUser(activity.initViews);
		// Returning false leaves the action unconsumed.
		return false;
	}

}
