package com.welmerex.shortvideo;

import android.view.View;

/**
 * Switches between the front and the back camera.
 */
class CameraSwitchListener implements View.OnClickListener {
	final VideoRecordActivity activity;

	CameraSwitchListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recorderView.switchCamera();
		activity.onCameraSwitched();
	}
}
