/*
 * Advances the preview one page and posts message 10020 to the activity's handler.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class NextPageClickListener implements
		View.OnClickListener {

	final DocFilePreviewActivity activity;

	NextPageClickListener(DocFilePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isWaitDialogShowing()) {
			if (activity.currentIndex < activity.urls
					.size() - 1) {
				activity.currentIndex++;
				// The label is one-based: stepping from index 1 to 2 of 5 URLs shows "3/5"; at
				// index 4 the click is ignored.
				activity.pageText
						.setText((activity.currentIndex + 1) + "/"
								+ activity.urls.size());
				activity.getHandler().sendEmptyMessage(
						10020);
			}
		}
	}

}
