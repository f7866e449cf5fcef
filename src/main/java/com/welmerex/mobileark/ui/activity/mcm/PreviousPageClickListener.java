/*
 * Steps the preview back one page and posts message 10020 to the activity's handler.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class PreviousPageClickListener implements
		View.OnClickListener {

	final DocFilePreviewActivity activity;

	PreviousPageClickListener(DocFilePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isWaitDialogShowing()) {
			// At index 0 nothing happens; from index 2 of 5 it shows "2/5".
			if (activity.currentIndex > 0) {
				activity.currentIndex--;
				activity.pageText
						.setText((activity.currentIndex + 1) + "/"
								+ activity.urls.size());
				activity.getHandler().sendEmptyMessage(
						10020);
			}
		}
	}

}
