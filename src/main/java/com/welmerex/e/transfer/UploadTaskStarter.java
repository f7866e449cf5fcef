/*
 * Runnable that calls MediaUploader.runUpload for one task on the thread that runs it.
 */
package com.welmerex.e.transfer;

class UploadTaskStarter implements Runnable {
	final MediaUploader uploader;
	final UploadTask task;

	UploadTaskStarter(MediaUploader uploader, UploadTask task){
		this.uploader = uploader;
		this.task = task;
	}

	@Override
	public void run(){
		uploader.runUpload(task);
	}
}
