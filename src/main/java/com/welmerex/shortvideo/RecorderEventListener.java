package com.welmerex.shortvideo;

import android.view.View;

/**
 * Shows the delete and OK buttons once a clip is saved and hides them otherwise; keeps the saved
 * clip's path and length on the activity.
 */
class RecorderEventListener implements RecorderCallback {
	final VideoRecordActivity activity;

	RecorderEventListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordStart() {
		activity.recordingStarted = true;
		activity.deleteButton.setVisibility(View.GONE);
		activity.okButton.setVisibility(View.GONE);
		activity.onRecordStarted();
	}

	@Override
	public void onRecordStop() {
		activity.recordingStarted = false;
		activity.onRecordStopped();
	}

	@Override
	public void onRecordSaved(String videoPath, int duration) {
		activity.stringField = videoPath;
		activity.intField = duration;
		activity.deleteButton.setVisibility(View.VISIBLE);
		activity.okButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordCancel() {
		activity.recordingStarted = false;
		activity.onRecordCancelled();
	}

	@Override
	public void onRecordDelete() {
		activity.deleteButton.setVisibility(View.GONE);
		activity.okButton.setVisibility(View.GONE);
	}
}
