package com.welmerex.shortvideo;

import android.media.MediaPlayer;

/**
 * Closes the player when the clip has played to its end.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayFullScreenActivity activity;

	VideoCompletionListener(VideoPlayFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.finish();
	}
}
