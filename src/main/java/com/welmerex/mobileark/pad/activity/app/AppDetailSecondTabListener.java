/*
 * Moves the detail pager to its second page, index 1, once this tab is checked. The unchecked
 * callback returns without touching the pager.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.widget.CompoundButton;

class AppDetailSecondTabListener implements CompoundButton.OnCheckedChangeListener {

	final AppDetailPadActivity activity;

	AppDetailSecondTabListener(AppDetailPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			return;
		}
		activity.pager.setCurrentItem(1);
	}
}
