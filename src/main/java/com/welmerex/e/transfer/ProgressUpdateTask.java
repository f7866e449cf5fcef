/*
 * Adds the listener's reported byte count to the job's completed bytes; e.g. 1,000 reported with
 * 50,000 done reports 51,000.
 */
package com.welmerex.e.transfer;

class ProgressUpdateTask implements Runnable {
	final DownloadListener listener;
	final int progress;
	
	ProgressUpdateTask(DownloadListener listener, int progress) {
		this.listener = listener;
		this.progress = progress;
	}

	@Override
	public void run() {
		listener.manager.reportProgress(listener.task, listener.task.bytesDone + progress);
	}
	
}
