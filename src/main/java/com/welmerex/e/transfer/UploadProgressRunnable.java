/*
 * Deferred progress notification; task.uploaded is read when this runs on the handler thread, not
 * when posted.
 */
package com.welmerex.e.transfer;

class UploadProgressRunnable implements Runnable {
	final MediaUploader uploader;
	final UploadTask task;

	UploadProgressRunnable(MediaUploader uploader, UploadTask task){
		this.uploader = uploader;
		this.task = task;
	}

	@Override
	public void run() {
		uploader.notifyProgress(task, task.uploaded);
	}
}
