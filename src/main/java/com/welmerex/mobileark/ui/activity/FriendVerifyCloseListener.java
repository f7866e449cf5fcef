/*
 * Closes FriendVerifyActivity, returning to the screen beneath it on the back stack.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

// 关闭，返回上一个界面
class FriendVerifyCloseListener implements View.OnClickListener {
	final FriendVerifyActivity	activity;

	FriendVerifyCloseListener(FriendVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
