/*
 * Opens the comment list for the current content from the web page's comment button, passing the
 * content, the title and the follow state.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.view.View;

class CommentClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	CommentClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 查看评论
		Intent intent = new Intent();
		// 跳转
		intent.setClass(activity, ChannelCommentActivity.class);
		intent.putExtra("contentinfo", activity.contentInfo);
		intent.putExtra("channeltitle", activity.title);
		intent.putExtra("isAttended", activity.attended);
		// Request code 11 is the same value as WebViewActivity's commentRequestCode; that
		// activity's onResume fetches the comment count again when this screen returns.
		activity.startActivityForResult(intent, 11);
	}
}
