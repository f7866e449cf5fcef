/*
 * Runnable that calls MediaDownloader.runTaskSafely for one task on whichever executor thread
 * receives it.
 */
package com.welmerex.e.transfer;

class DownloadTaskStarter implements Runnable {
	final MediaDownloader downloader;
	final DownloadTask task;

	DownloadTaskStarter(MediaDownloader downloader, DownloadTask task){
		this.downloader = downloader;
		this.task = task;
	}

	@Override
	public void run(){
		downloader.runTaskSafely(task);
	}
}
