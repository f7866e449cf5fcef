/*
 * Closes the comment screen when the bound view is tapped, by finishing the owning
 * ChannelCommentActivity.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final ChannelCommentActivity activity;

	CloseClickListener(ChannelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭按钮
		activity.finish();
	}
}
