/*
 * Empties the verification message input and hides the clear button beside it.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

// 清除按钮：清空
class FriendVerifyClearListener implements View.OnClickListener {
	final FriendVerifyActivity	activity;

	FriendVerifyClearListener(FriendVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageInput.setText("");
		activity.clearButton.setVisibility(View.GONE);
	}
}
