/*
 * Opens a followed channel's content list from the channel detail screen, or passes control to
 * that screen's handler when the channel is not followed.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OpenChannelClickListener implements View.OnClickListener {

	final ChannelDetailActivity activity;

	OpenChannelClickListener(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isAttended) {
			// RESULT_OK is set before finishing, so the screen that started the detail page
			// receives a success result.
			activity.setResult(Activity.RESULT_OK);
			// 打开这个订阅号
			Intent intent = new Intent(activity, ContentListActivity.class);
			intent.putExtra("channelcode", activity.channelInfo.channelCode);
			intent.putExtra("channelname", activity.channelInfo.channelName);
			intent.putExtra("channelhead", activity.channelInfo.logoUrl);
			intent.putExtra("isAttended", true);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// When not followed, the detail screen's handler gets empty message 1 instead of the
			// list being opened.
			activity.getHandler().sendEmptyMessage(1);
		}
	}
}
