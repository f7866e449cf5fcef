package com.welmerex.shortvideo;

import android.content.Intent;
import android.view.View;

/**
 * Plays the recorded clip full screen.
 */
class PlayButtonListener implements View.OnClickListener {
	final VideoRecorderView view;

	PlayButtonListener(VideoRecorderView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		VideoPlayFullScreenActivity.videoUrl = view.videoPath;
		view.context.startActivity(new Intent(view.context, VideoPlayFullScreenActivity.class));
	}
}
