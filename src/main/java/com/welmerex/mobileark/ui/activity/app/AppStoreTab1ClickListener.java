/*
 * Switches AppStoreActivity to page 1 when this tab is clicked. Moving the pager there lets
 * AppStorePageChangeListener fetch categories if none are loaded. Clicks are ignored while a wait
 * dialog shows.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class AppStoreTab1ClickListener implements View.OnClickListener {

	final AppStoreActivity activity;

	AppStoreTab1ClickListener(AppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isWaitDialogShowing()) {
			return;
		}
		
		activity.selectTab(v);
		activity.pager.setCurrentItem(1);
		

	}

}
