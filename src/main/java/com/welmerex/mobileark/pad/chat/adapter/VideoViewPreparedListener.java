/*
 * Prepared callback bound directly to one VideoView. It mutes the MediaPlayer's left and right
 * volume and starts both the player and that VideoView, so playback begins silent.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
* 视频播放加载完成回调
*/
class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoView				videoView;

	final ChatMessageAdapter	adapter;

	VideoViewPreparedListener(final ChatMessageAdapter adapter,
			final VideoView view) {
		super();
		this.adapter = adapter;
		videoView = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setVolume(0f, 0f);
		mp.start();
		videoView.start();
	}
}
