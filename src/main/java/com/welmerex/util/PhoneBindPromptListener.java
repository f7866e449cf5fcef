/*
 * Positive-button action that starts an APK download with a notification from UpdateFlow, then
 * routes by bindType and validateType if a phone check is required. bindType "1" opens phone
 * binding, and bindType "2" with validateType "1" opens the second validation step. Each has a pad
 * or phone variant chosen by DeviceUtil.isPad, and any other combination goes home. Without the
 * check, only the download starts.
 */
package com.welmerex.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.welmerex.mobileark.pad.PhoneBindPadActivity;
import com.welmerex.mobileark.pad.PhoneValidatePadActivity;
import com.welmerex.mobileark.ui.activity.PhoneBindActivity;
import com.welmerex.mobileark.ui.activity.PhoneValidateActivity;
import com.welmerex.mobileark.ui.widget.OnPositiveClickListener;
import com.gzcentaline.mcoaark.R;

/**
 * 开始下载更新包，需要时跳转到手机绑定或二次验证界面
 */

final class PhoneBindPromptListener implements OnPositiveClickListener {

	final String validateType;
	final String bindType;
	final boolean phoneCheckRequired;
	final String title;
	final Activity activity;

	PhoneBindPromptListener(Activity context, String title, boolean phoneCheckRequired, String bindType, String validateType) {
		this.activity = context;
		this.title = title;
		this.phoneCheckRequired = phoneCheckRequired;
		this.bindType = bindType;
		this.validateType = validateType;
	}

	@Override
	public void onPositiveClick(View v) {
		Notification notification = UpdateFlow.createDownloadNotification(activity);
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		AppUtils.downloadApk(activity, title, null, null, null, notification, notificationManager);
		if (phoneCheckRequired) {
			// Calling equals on the literal keeps a null bindType out of both branches, so it goes
			// home.
			if ("1".equals(bindType)) {
				// 启动手机绑定界面
				if (DeviceUtil.isPad(activity)) {
					PhoneBindPadActivity.start(activity, AppUtils.getString(R.string.more_phone_bind_title1), "phone_bind", "");
				} else {
					PhoneBindActivity.launch(activity, AppUtils.getString(R.string.more_phone_bind_title1), "phone_bind", "");
				}
				// Finishing removes this screen from the back stack, so leaving the new screen
				// does not return here.
				activity.finish();
			} else if ("2".equals(bindType) && "1".equals(validateType)) {
				// 启动二次验证界面
				if (DeviceUtil.isPad(activity)) {
					PhoneValidatePadActivity.start(activity, AppUtils.getString(R.string.more_phone_bind_title2), "double_validate");
				} else {
					PhoneValidateActivity.start(activity, AppUtils.getString(R.string.more_phone_bind_title2), "double_validate");
				}
				activity.finish();
			} else {
				UpdateFlow.goHome(activity);
			}

		}

	}
}
