/*
 * Deferred call to MediaDownloader.finishTask with a task and code, posted so completion runs on
 * the downloader's handler thread.
 */
package com.welmerex.e.transfer;

class DownloadFinishRunnable implements Runnable {
	final MediaDownloader downloader;
	final DownloadTask task;
	final int code;

	DownloadFinishRunnable(MediaDownloader downloader, DownloadTask task, int code){
		this.downloader = downloader;
		this.task = task;
		this.code = code;
	}

	@Override
	public void run() {
		downloader.finishTask(task, code);
	}
}
