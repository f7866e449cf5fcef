package com.welmerex.shortvideo;

import android.view.View;

/**
 * Turns the torch on or off.
 */
class LightToggleListener implements View.OnClickListener {
	final VideoRecordActivity activity;

	LightToggleListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recorderView.toggleFlash();
	}
}
