package com.welmerex.shortvideo;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the recorder without a clip.
 */
class CancelListener implements View.OnClickListener {
	final VideoRecordActivity activity;

	CancelListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recorderView.cancelRecording();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
