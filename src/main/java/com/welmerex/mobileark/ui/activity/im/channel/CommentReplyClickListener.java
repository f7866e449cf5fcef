/*
 * Tapping reply on the comment screen switches the input area back to its normal comment bar.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.View;

class CommentReplyClickListener implements View.OnClickListener {

	final ChannelCommentActivity activity;

	CommentReplyClickListener(ChannelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击回复，显示评论栏，隐藏回复栏
		activity.inputLayout.showNormalBar();
	}
}
