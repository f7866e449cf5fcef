/*
 * Opens the comment screen for the app shown on the detail screen, passing it as the appInfo extra
 * and waiting for a result under a fixed request code.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.view.View;

class OpenCommentListener implements android.view.View.OnClickListener {
	final AppDetailActivity activity;

	OpenCommentListener(AppDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, AppCommentActivity.class);
		intent.putExtra("appInfo", activity.currentApp);
		activity.startActivityForResult(intent, 0x7d3);
	}
}
