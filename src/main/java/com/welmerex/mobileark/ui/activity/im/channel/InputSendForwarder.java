/*
 * Forwards text from the web page's comment bar to WebViewActivity as message 1, its
 * sendCommentWhat; the isPrivate flag is not used.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.os.Message;

import com.welmerex.mobileark.ui.widget.ChannelSendCallback;

class InputSendForwarder implements ChannelSendCallback {

	final WebViewActivity activity;

	InputSendForwarder(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void send(String text, boolean isPrivate) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = text;
		activity.getHandler().sendMessage(msg);
	}
}
