/*
 * Starts AppCommentPadActivity for the app shown on the detail page. It passes the activity's
 * appDetail as the "appInfo" extra and uses request code 2003 for the result.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.content.Intent;
import android.view.View;

class AppDetailCommentClickListener implements View.OnClickListener {

	final AppDetailPadActivity activity;

	AppDetailCommentClickListener(AppDetailPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AppCommentPadActivity.class);
		intent.putExtra("appInfo", activity.appDetail);
		activity.startActivityForResult(intent, 2003);
	}

}
