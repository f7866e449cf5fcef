/*
 * Blocks writing a comment on the web content page until the channel is followed: shouldIntercept
 * shows a notice and returns true whenever attended is false, otherwise returns false.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import com.welmerex.mobileark.ui.widget.ChannelClickInterceptor;
import com.gzcentaline.mcoaark.R;

class CommentAttentionChecker implements ChannelClickInterceptor {

	final WebViewActivity activity;

	CommentAttentionChecker(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldIntercept() {
		if (!activity.attended) {
			activity.showToast(R.string.channel_comment_need_attention);
			return true;
		}
		return false;
	}
}
