package com.welmerex.e.transfer;

import com.welmerex.common.components.http.ProgressListener;

/**
 * onProgress is called on the download thread. Posting keeps listener calls on the handler thread.
 */
class DownloadListener implements ProgressListener {
	final DownloadManager manager;
	final DownloadJob task;

	DownloadListener(DownloadManager manager, DownloadJob task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void onProgress(int bytes) {
		// hand the progress over to the manager's handler thread
		manager.post(new ProgressUpdateTask(this, bytes));
	}
}
