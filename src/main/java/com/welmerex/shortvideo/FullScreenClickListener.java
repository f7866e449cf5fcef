package com.welmerex.shortvideo;

import android.view.View;

/**
 * A tap on the playing clip closes the player.
 */
class FullScreenClickListener implements View.OnClickListener {
	final VideoPlayFullScreenActivity activity;

	FullScreenClickListener(VideoPlayFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
