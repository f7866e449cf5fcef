package com.welmerex.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.welmerex.upload.model.UploadTaskInfo;

/**
 * The hybrid engine's background upload service: UploadProgressHandler reports the progress of
 * currentTask (bytes sent by uploader out of totalSize) in the notification and to the engine's
 * upload manager screen. The engine's form uploads are not part of the app's jobs and nothing in
 * the app starts this service, so a start only ends it again.
 */
public class UpLoadService extends Service {
	/** The transfer in progress: how many bytes of the current task have been sent. */
	public interface Uploader {
		long getUploadedLength();
	}

	Uploader uploader;
	long totalSize;
	Notification notification;
	NotificationManager notificationManager;
	UploadTaskInfo currentTask;
	Handler uploadHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		uploadHandler = new UploadProgressHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
