package com.welmerex.shortvideo;

import android.view.View;

/**
 * Throws the recorded clip away so a new one can be recorded.
 */
class DeleteListener implements View.OnClickListener {
	final VideoRecordActivity activity;

	DeleteListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recorderView.discardRecording();
	}
}
