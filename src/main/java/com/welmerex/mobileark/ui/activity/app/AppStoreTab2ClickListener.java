/*
 * Handles a click on the third store tab. It posts message 2004 before marking the tab and moving
 * the pager to page 2. Clicks are ignored while a wait dialog shows.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class AppStoreTab2ClickListener implements View.OnClickListener {

	final AppStoreActivity activity;

	AppStoreTab2ClickListener(AppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isWaitDialogShowing()) {
			return;
		}

		activity.getHandler().sendEmptyMessage(2004);

		activity.selectTab(v);
		activity.pager.setCurrentItem(2);
	}

}
