/*
 * Once the video is ready, mutes both channels and starts playback through the MediaPlayer and the
 * owner's VideoView.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.media.MediaPlayer;

/**
* 视频播放加载完成回调
*/
class PlayVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayVideoClickListener	listener;

	PlayVideoPreparedListener(final PlayVideoClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setVolume(0f, 0f);
		mp.start();
		listener.videoView.start();
	}
}
