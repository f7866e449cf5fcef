/*
 * Jumps the preview to page one, shows "1/total" and posts message 10020 to the activity's
 * handler.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class FirstPageClickListener implements
		View.OnClickListener {

	final DocFilePreviewActivity activity;

	FirstPageClickListener(DocFilePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isWaitDialogShowing()) {
			// On page one already, nothing changes and no message is sent.
			if (activity.currentIndex != 0) {
				activity.currentIndex = 0;
				activity.pageText.setText("1/"
						+ activity.urls.size());
				activity.getHandler().sendEmptyMessage(
						10020);
			}
		}
	}

}
