/*
 * Opens VideoPlayFullScreenActivity for the owning listener's video. The path is passed through
 * the activity's static videoPath field, set before startActivity, because the intent carries no
 * extras.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;

/**
* 点击后全屏播放视频
*/
class PlayVideoFullScreenClickListener implements View.OnClickListener {
	final PlayVideoClickListener	listener;

	PlayVideoFullScreenClickListener(final PlayVideoClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		VideoPlayFullScreenActivity.videoPath=listener.videoPath;
		// The adapter's context starts the activity.
		Intent intent = new Intent(listener.adapter.context, VideoPlayFullScreenActivity.class);
		listener.adapter.context.startActivity(intent);
	}
}
