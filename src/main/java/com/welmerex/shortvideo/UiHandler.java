package com.welmerex.shortvideo;

import android.os.Handler;
import android.os.Message;

/**
 * Stops the recording on the UI thread once the timer reports the maximum length (what 1).
 */
class UiHandler extends Handler {
	final VideoRecorderView view;

	UiHandler(VideoRecorderView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.stopRecording();
		}
	}
}
