/*
 * OK-button handler for the mandatory update dialog built in UpdateFlow.showForceUpdateDialog: it
 * keeps the activity, APK URL and progress views given at construction and passes them to
 * AppUtils.downloadApk when clicked.
 */
package com.welmerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.widget.OnOkClickListener;

final class ForceUpdateClickListener implements OnOkClickListener {
	final Activity activity;
	final String url;
	final AlertDialog dialog;
	final ProgressBar progressBar;
	final TextView textView;

	ForceUpdateClickListener(Activity activity, String url, AlertDialog dialog, ProgressBar progressBar, TextView textView) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
		this.progressBar = progressBar;
		this.textView = textView;
	}

	@Override
	public void onOkClick(View v) {
		// On the login screen, fillAccount runs before the download starts.
		if (activity instanceof LoginActivity) {
			LoginActivity loginActivity = (LoginActivity) activity;
			loginActivity.fillAccount();
		}
		AppUtils.downloadApk(activity, url, dialog, progressBar, textView, null, null);
	}
}
