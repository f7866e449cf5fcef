/*
 * Runs a download's slice loop on the executor thread that DownloadManager handed it to.
 */
package com.welmerex.e.transfer;

class StartTask implements Runnable {
	final DownloadManager manager;
	final DownloadJob task;
	
	StartTask(DownloadManager manager, DownloadJob task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		manager.runDownload(task);
	}
}
