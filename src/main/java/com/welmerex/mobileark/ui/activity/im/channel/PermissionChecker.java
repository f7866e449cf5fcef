/*
 * Blocks the write action on the comment screen while isAttended is false, showing a notice that
 * the channel must be followed; it returns false to let the action go on.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import com.welmerex.mobileark.ui.widget.ChannelClickInterceptor;
import com.gzcentaline.mcoaark.R;

class PermissionChecker implements ChannelClickInterceptor {

	final ChannelCommentActivity activity;

	PermissionChecker(ChannelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldIntercept() {
		if (!activity.isAttended) {
			activity.showToast(R.string.channel_comment_need_attention);
			return true;
		}
		return false;
	}
}
