/*
 * Restores the preview after inline playback finishes. It hides the player layout and the progress
 * bar and shows the normal layout again, using views shared by the owning PlayVideoClickListener.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.media.MediaPlayer;
import android.view.View;

/**
* 视频播放完成后恢复预览视图
*/
class PlayVideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayVideoClickListener	listener;

	PlayVideoCompletionListener(final PlayVideoClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		listener.playerLayout.setVisibility(View.GONE);
		listener.videoView.setVisibility(View.GONE);
		listener.progressBar.setVisibility(View.GONE);
		listener.normalLayout.setVisibility(View.VISIBLE);
		listener.videoView.setVisibility(View.VISIBLE);
	}
}
