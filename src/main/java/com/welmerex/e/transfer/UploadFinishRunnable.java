/*
 * Deferred call to MediaUploader.finishUpload with a task and code, posted so completion runs on
 * the uploader's handler thread.
 */
package com.welmerex.e.transfer;

class UploadFinishRunnable implements Runnable {
	final MediaUploader uploader;
	final UploadTask task;
	final int code;

	UploadFinishRunnable(MediaUploader uploader, UploadTask task, int code){
		this.uploader = uploader;
		this.task = task;
		this.code = code;
	}

	@Override
	 public void run() {
		uploader.finishUpload(task, code);
	}
}
