/*
 * Turns the upload service's messages into user feedback on the looper this handler belongs to. A
 * what of 0 reports a finished upload by toast or in-package broadcast and then stops the service,
 * and 2 reports the same way without stopping it. A what of 1 refreshes the progress notification
 * and the upload manager screen, then schedules another 1 through service.uploadHandler every 500
 * ms while a task is current. It reads the service's fields directly, and service.notification
 * must be non-null whenever a what of 1 arrives.
 */
package com.welmerex.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.welmerex.gaea.client.html.activity.BgServiceUploadManagerActivity;
import com.welmerex.gaea.client.util.ResourceUtil;

import java.text.DecimalFormat;

class UploadProgressHandler extends Handler {
	final UpLoadService service;

	UploadProgressHandler(UpLoadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		String text = null;
		String result = "0";
		switch (msg.what) {
		case 0:
			text = (String) msg.obj;
			// A result of "0" appends the success text and any other value appends the failure
			// text; a missing result leaves the obj text unchanged.
			result = msg.getData().getString("result");
			if (result != null) {
				if (result.equals("0"))
					text = text + "上传成功";
				else
					text = text + "上传失败";
			}

			// A non-zero arg1 shows a toast. Zero sends a broadcast limited to this package,
			// carrying the text and arg2 as the task id.
			if (msg.arg1 != 0) {
				Toast.makeText(service, text, Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(
						service.getApplicationInfo().packageName
								+ ".upload.notify");
				intent.setPackage(service.getApplicationInfo().packageName);
				intent.putExtra("taskname", text);
				intent.putExtra("taskid", msg.arg2);
				service.sendBroadcast(intent);
			}
			service.stopSelf();
			break;
		case 1: 
			result = "0";
			text = result;
			int progress = 0;
			// With no uploader or no known total, the display stays 0/0 and 0%.
			if ((service.uploader != null) && (service.totalSize > 0)) {
				long progressVal = service.uploader.getUploadedLength();
				// Float division comes before scaling, so 512 bytes of 2097152 gives 0.000244 *
				// 100 = 0.0244, which truncates to 0%.
				progress = (int) (progressVal * 1.0F / service.totalSize * 100.0F);

				DecimalFormat df = new DecimalFormat("###.00");
				// Sizes of 1048576 bytes or more show in M and smaller ones in K, with two
				// decimals. The pattern prints no leading zero below 1, so the under-1024 branch
				// adds one: 512 bytes formats as .50 and becomes 0.50K, and 2097152 becomes 2.00M.
				if (progressVal >= 1048576L) {
					result = df
							.format(progressVal / 1024.0 / 1024.0)
							+ "M";
				} else if (progressVal < 1024L) {
					result = "0" + df.format(progressVal / 1024.0) + "K";
				} else {
					result = df.format(progressVal / 1024.0) + "K";
				}

				if (service.totalSize >= 1048576L) {
					text = df.format(service.totalSize / 1024.0 / 1024.0) + "M";
				} else if (service.totalSize < 1024L) {
					text = "0" + df.format(service.totalSize / 1024.0) + "K";
				} else {
					text = df.format(service.totalSize / 1024.0) + "K";
				}
			} 

			RemoteViews contentView = service.notification.contentView;
			// The notification views are only updated while a task is current. ResourceUtil
			// resolves each view id from its resource name.
			if ((contentView != null) && (service.currentTask != null)) {
				contentView.setTextViewText(ResourceUtil.getResourceId(service, "R.id.exmobi_uploading_item_info_filename"),
						service.currentTask.name);

				contentView.setTextViewText(ResourceUtil.getResourceId(service, "R.id.exmobi_uploading_item_info_progress"), result
								+ "/" + text + "       " + progress + "%");

				contentView.setProgressBar(
						ResourceUtil.getResourceId(service,"R.id.exmobi_uploading_item_info_progress_horizontal"),
						100, progress, false);

				// The resolved drawable id is used as the notification id, so each update replaces
				// the same notification.
				service.notificationManager.notify(ResourceUtil.getResourceId(service,"R.drawable.exmobi_exmobi"),
						service.notification);
			}

			// Pushes the same strings to the manager screen when its static instance is set. With
			// no current task, the task id sent is empty.
			if (BgServiceUploadManagerActivity.instance != null && text.length() > 0) {
				String taskId = "";
				if (service.currentTask != null) {
					taskId = service.currentTask.id;
				}
				BgServiceUploadManagerActivity.instance.updateProgress(taskId, result, text, progress);
			}
			// Polling continues only while currentTask is non-null; once it is null, no further
			// what 1 is scheduled.
			if (service.currentTask != null)
				service.uploadHandler.sendEmptyMessageDelayed(1, 500L);
			break;
		// Reports like what 0 but leaves the service running.
		case 2:
			text = (String) msg.obj;
			result = msg.getData().getString("result");
			if (result != null) {
				if (result.equals("0"))
					text = text + "上传成功";
				else
					text = text + "上传失败";
			}
			if (msg.arg1 != 0) {
				Toast.makeText(service, text, Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(
						service.getApplicationInfo().packageName
								+ ".upload.notify");
				intent
						.setPackage(service.getApplicationInfo().packageName);

				intent.putExtra("taskname", text);
				intent.putExtra("taskid", msg.arg2);
				service.sendBroadcast(intent);
			}
			break;
		default:
			break;
		}
	}

}
