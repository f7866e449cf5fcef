package com.welmerex.shortvideo;

/**
 * Events of VideoRecorderView. onRecordSaved gives the clip's path and its length in seconds.
 */
public interface RecorderCallback {
	void onRecordStart();

	void onRecordStop();

	void onRecordSaved(String videoPath, int duration);

	void onRecordCancel();

	void onRecordDelete();
}
