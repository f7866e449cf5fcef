/*
 * Positive-button handler that passes the stored message to AppUtils.downloadApk, reporting
 * progress through a system download notification, and then sends the user home.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.welmerex.mobileark.ui.widget.OnPositiveClickListener;
import com.welmerex.util.AppUtils;
import com.welmerex.util.UpdateFlow;

class PhoneBindNotifyListener implements OnPositiveClickListener {
	final PhoneBindPadFragment fragment;
	final String message;
	
	PhoneBindNotifyListener(PhoneBindPadFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}
	
	@Override
	public void onPositiveClick(View v) {
		final Notification notification = UpdateFlow.createDownloadNotification(fragment.activity);
		final NotificationManager manager = (NotificationManager) fragment.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The three nulls sit where PhoneBindSubmitListener passes its dialog, progress bar and
		// progress text. Here the notification and its manager fill the last two arguments
		// instead.
		AppUtils.downloadApk(fragment.activity, message, null, null, null, notification, manager);
		UpdateFlow.goHome(fragment.activity);
	}

}
