/*
 * Opens AppDownloadMActivity when the store's download control is clicked. The click carries no
 * data, so the intent has no extras.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.view.View;

class AppStoreDownloadClickListener implements View.OnClickListener {

	final AppStoreActivity activity;

	AppStoreDownloadClickListener(AppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, AppDownloadMActivity.class);
		activity.startActivity(intent);
	}

}
