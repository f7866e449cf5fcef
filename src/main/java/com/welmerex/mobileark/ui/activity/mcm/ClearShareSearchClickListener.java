/*
 * Click handler that empties the initViews text field of its ShareUserSearchActivity; the user
 * list is left untouched.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/**
 * 清除搜索内容
 * 
 * 
 */
class ClearShareSearchClickListener implements
		View.OnClickListener {

	final ShareUserSearchActivity activity;

	ClearShareSearchClickListener(ShareUserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initViews.setText("");
	}

}
