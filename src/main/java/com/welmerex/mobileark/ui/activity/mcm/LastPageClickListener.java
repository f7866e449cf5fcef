/*
 * Moves the preview to its last page and posts message 10020 to the activity's handler.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class LastPageClickListener implements
		View.OnClickListener {

	final DocFilePreviewActivity activity;

	LastPageClickListener(DocFilePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isWaitDialogShowing()) {
			// With 5 URLs the index becomes 4 and the label "5/5"; already at 4, nothing is sent.
			if (activity.currentIndex != activity.urls
					.size() - 1) {
				activity.currentIndex = activity.urls
						.size() - 1;
				activity.pageText.setText(activity.urls.size()
						+ "/" + activity.urls.size());
				activity.getHandler().sendEmptyMessage(
						10020);
			}
		}
	}

}
