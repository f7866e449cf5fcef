/*
 * Reports the job's byte count after a whole slice is written, reading bytesDone when the task
 * runs on the handler.
 */
package com.welmerex.e.transfer;

class ProgressTask implements Runnable {
	final DownloadManager manager;
	final DownloadJob task;
	
	ProgressTask(DownloadManager manager, DownloadJob task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		manager.reportProgress(task, task.bytesDone);
	}
}
