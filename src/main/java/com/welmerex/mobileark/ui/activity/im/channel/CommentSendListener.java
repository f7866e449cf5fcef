/*
 * Turns text sent from the comment input bar into a handler message for ChannelCommentActivity,
 * with the text carried as obj.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.os.Message;

import com.welmerex.mobileark.ui.widget.ChannelSendCallback;

class CommentSendListener implements ChannelSendCallback {

	final ChannelCommentActivity activity;

	CommentSendListener(ChannelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void send(String text, boolean isPrivate) {
		// Private sends use message code 5 and all others code 1, so the activity's handler tells
		// them apart only by what.
		if (isPrivate) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = text;
			activity.getHandler().sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = text;
			activity.getHandler().sendMessage(msg);
		}
	}
}
