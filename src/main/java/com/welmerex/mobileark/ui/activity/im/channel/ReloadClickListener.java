/*
 * Tapping the bound view sends empty message 2 to ChannelDetailActivity's handler and does nothing
 * else.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final ChannelDetailActivity activity;

	ReloadClickListener(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getHandler().sendEmptyMessage(2);
	}
}
