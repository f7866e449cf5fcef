/*
 * Turns the afinal download callbacks for an APK file into visible progress and an install.
 * onStart shows the optional dialog, sets the device's downloading flag and posts 0% to the
 * notification. onLoading converts byte counts into a percentage for the progress bar, the text
 * and the notification. onSuccess launches the installer for the saved file and resets the dialog,
 * notification and flag. onFailure starts the same download again with a new callback carrying the
 * same views, URL and path and a raised retry count; every notification call uses id 1001.
 */
package com.welmerex.mobileark.biz.app;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.biz.DownloadFile;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

public class ApkDownloadCallBack extends AjaxCallBack<File> {
	private static final String logTag = ApkDownloadCallBack.class
			.getSimpleName();
	private Context context;
	private AlertDialog dialog;
	private android.app.NotificationManager notificationManager;
	private android.app.Notification notification;
	private ProgressBar progressBar;
	private TextView progressText;
	private int maxLoadedBytes;
	private String savePath;
	private String downloadUrl;
	/**
	 * Attempts made before this one; each retry is created with this value increased by one.
	 */
	private int retryCount;

	public ApkDownloadCallBack(Context context, AlertDialog dialog,
			ProgressBar progressBar, TextView progressText,
			android.app.NotificationManager notificationManager,
			android.app.Notification notification, String downloadUrl,
			String savePath, int retryCount) {
		this.context = context;
		this.dialog = dialog;
		this.progressBar = progressBar;
		this.progressText = progressText;
		this.notificationManager = notificationManager;
		this.notification = notification;
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
		this.retryCount = retryCount;
		
	}

	/**
	 * Below 100 the percentage is written into the notification's custom layout and reposted; at
	 * 100 or more the notification is removed. Nothing happens unless both the manager and the
	 * notification are present.
	 */
	private void updateProgress(int progress){
		if(notificationManager==null || notification == null){
			return;
		}
		if(progress < 100) {
			RemoteViews contentView = notification.contentView;
			contentView.setTextViewText(R.id.tv_progress, progress+"%");
			contentView.setProgressBar(R.id.progressbar , 100, progress, false) ;
			notificationManager.notify(1001, notification) ;
		} else {
			notificationManager.cancel(1001);
		}
	}
	public void onDownloadComplete(File response, Header[] headers) {
		Log.d(logTag, response.getName() + "：下载完成");
		if(response.exists()){
			try {
				// Install errors are only printed, so the notification, dialog and downloading
				// flag below are still reset.
				AppUtils.installApkIntent(context, response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        updateProgress(100);
		if (dialog != null) {
			dialog.dismiss();
		}
		DeviceUtil.setDownloading(context, false);
	}
	
	public void onFailure(Throwable t, String strMsg) {
		t.printStackTrace();
		Log.d(logTag, "apk：下载失败");
		DeviceUtil.setDownloading(context, false);
		// Starting from 0, failures at counts 0 to 5 each launch one more attempt, so a download
		// that keeps failing runs seven times. The dialog stays open while retrying and is
		// dismissed only when retries end.
		if (retryCount <= 5) {
			Log.d(AppUtils.class.getClass().getSimpleName(),
					"apk download failure, do go on download");
			ApkDownloadCallBack cb = new ApkDownloadCallBack(context, dialog,
					progressBar, progressText, notificationManager,
					notification, downloadUrl, savePath, ++retryCount);
			DownloadFile downloadFile = new DownloadFile();
			downloadFile.startDownloadFileByUrl(downloadUrl, savePath, cb);
		} else if (dialog != null) {
			dialog.dismiss();
		}
		if (notificationManager != null) {
			notificationManager.cancel(1001);
		}
		super.onFailure(t, strMsg);
	}
	
	public void onLoading(long count, long current) {
		Log.d(logTag, "apk：下载中...,current:"+current);
		if (current > maxLoadedBytes) {
			maxLoadedBytes = (int) current;
		}
		// The percentage is truncated, e.g. 999 of 1000 bytes gives 99, so the notification stays
		// until current reaches count.
		int progress = (int) (100L * current / count);
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
		if (progressText != null) {
			progressText.setText(progress+"%");
		}
		updateProgress(progress);
		super.onLoading(count, current);
	}
	
	public void onStart() {
		Log.d(logTag, "apk：开始下载");
		if (dialog != null) {
			dialog.show();
		}
		DeviceUtil.setDownloading(context, true);
        updateProgress(0);
		super.onStart();
	}

	@Override
	public void onSuccess(File t, Header[] headers) {
		onDownloadComplete(t, headers);
	}
	
	
}
