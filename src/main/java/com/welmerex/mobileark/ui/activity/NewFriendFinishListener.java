/*
 * Closes NewFriendActivity when the bound view is tapped, with no result set before finishing.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

final class NewFriendFinishListener implements View.OnClickListener {

	NewFriendFinishListener(final NewFriendActivity newFriendActivity) {
		activity = newFriendActivity;
	}

	/**
	 * 点击事件执行
	 */
	@Override
	public void onClick(View view) {
		activity.finish();
	}

	private final NewFriendActivity activity;
}
