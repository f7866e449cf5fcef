package com.welmerex.shortvideo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hold to record: pressing starts, releasing stops and keeps the clip.
 */
class TouchRecordListener implements View.OnTouchListener {
	final VideoRecordActivity activity;

	TouchRecordListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.recorderView.startRecording();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.recorderView.stopRecording();
			break;
		default:
			break;
		}
		return true;
	}
}
