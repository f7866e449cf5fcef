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

	UploadProgressHandler(UpLoadService paramExstatic) {
		service = paramExstatic;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		String str = null;
		String result = "0";
		switch (paramMessage.what) {
		case 0:
			str = (String) paramMessage.obj;
			result = paramMessage.getData().getString("result");
			if (result != null) {
				if (result.equals("0"))
					str = str + "上传成功";
				else
					str = str + "上传失败";
			}

			if (paramMessage.arg1 != 0) {
				Toast.makeText(service, str, Toast.LENGTH_LONG).show();
			} else {
				Intent localIntent2 = new Intent(
						service.getApplicationInfo().packageName
								+ ".upload.notify");
				localIntent2.setPackage(service.getApplicationInfo().packageName);
				localIntent2.putExtra("taskname", str);
				localIntent2.putExtra("taskid", paramMessage.arg2);
				service.sendBroadcast(localIntent2);
			}
			service.stopSelf();
			break;
		case 1: 
			result = "0";
			str = result;
			int progress = 0;
			if ((service.uploader != null) && (service.totalSize > 0)) {
				long progressVal = service.uploader.getUploadedLength();
				progress = (int) (progressVal * 1.0F / service.totalSize * 100.0F);

				DecimalFormat df = new DecimalFormat("###.00");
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
					str = df.format(service.totalSize / 1024.0 / 1024.0) + "M";
				} else if (service.totalSize < 1024L) {
					str = "0" + df.format(service.totalSize / 1024.0) + "K";
				} else {
					str = df.format(service.totalSize / 1024.0) + "K";
				}
			} 

			RemoteViews localRemoteViews = service.notification.contentView;
			if ((localRemoteViews != null) && (service.currentTask != null)) {
				localRemoteViews.setTextViewText(ResourceUtil.getResourceId(service, "R.id.exmobi_uploading_item_info_filename"),
						service.currentTask.name);

				localRemoteViews.setTextViewText(ResourceUtil.getResourceId(service, "R.id.exmobi_uploading_item_info_progress"), result
								+ "/" + str + "       " + progress + "%");

				localRemoteViews.setProgressBar(
						ResourceUtil.getResourceId(service,"R.id.exmobi_uploading_item_info_progress_horizontal"),
						100, progress, false);

				service.notificationManager.notify(ResourceUtil.getResourceId(service,"R.drawable.exmobi_exmobi"),
						service.notification);
			}

			if (BgServiceUploadManagerActivity.instance != null && str.length() > 0) {
				String str1 = "";
				if (service.currentTask != null) {
					str1 = service.currentTask.id;
				}
				BgServiceUploadManagerActivity.instance.updateProgress(str1, result, str, progress);
			}
			if (service.currentTask != null)
				service.uploadHandler.sendEmptyMessageDelayed(1, 500L);
			break;
		case 2:
			str = (String) paramMessage.obj;
			result = paramMessage.getData().getString("result");
			if (result != null) {
				if (result.equals("0"))
					str = str + "上传成功";
				else
					str = str + "上传失败";
			}
			if (paramMessage.arg1 != 0) {
				Toast.makeText(service, str, Toast.LENGTH_LONG).show();
			} else {
				Intent localIntent1 = new Intent(
						service.getApplicationInfo().packageName
								+ ".upload.notify");
				localIntent1
						.setPackage(service.getApplicationInfo().packageName);

				localIntent1.putExtra("taskname", str);
				localIntent1.putExtra("taskid", paramMessage.arg2);
				service.sendBroadcast(localIntent1);
			}
			break;
		default:
			break;
		}
	}

}
