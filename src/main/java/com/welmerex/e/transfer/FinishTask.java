/*
 * Completes a download on the handler thread; for a cancelled job, finish() and its listener calls
 * are skipped.
 */
package com.welmerex.e.transfer;

class FinishTask implements Runnable {
	final DownloadManager manager;
	final DownloadJob task;
	final int code;
	
	FinishTask(DownloadManager manager, DownloadJob task, int code) {
		this.manager = manager;
		this.task = task;
		this.code = code;
	}

	@Override
	public void run() {
		if (!task.cancelled) {
			manager.finish(task, code);
		}
	}
}
