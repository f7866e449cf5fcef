/*
 * Deferred progress notification; task.downloaded is read when this runs on the handler thread,
 * not when posted.
 */
package com.welmerex.e.transfer;

class DownloadProgressRunnable implements Runnable {
	final MediaDownloader downloader;
	final DownloadTask task;

	DownloadProgressRunnable(MediaDownloader downloader, DownloadTask task){
		this.downloader = downloader;
		this.task = task;
	}

	@Override
	public void run(){
		downloader.notifyProgress(task, task.downloaded);
	}
}
