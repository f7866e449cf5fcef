package com.welmerex.shortvideo;

import java.util.TimerTask;

/**
 * Ticks every 100 ms while recording: advances the progress bar and, at the maximum length, asks
 * the UI thread to stop.
 */
class ProgressTimerTask extends TimerTask {
	final VideoRecorderView view;

	ProgressTimerTask(VideoRecorderView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.elapsedSeconds++;
		view.progressBar.setProgress(view.elapsedSeconds);
		if (view.elapsedSeconds >= VideoRecorderView.maxDurationSeconds * 10) {
			view.uiHandler.sendEmptyMessage(1);
		}
	}
}
