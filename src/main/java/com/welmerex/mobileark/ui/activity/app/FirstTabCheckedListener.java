/*
 * Switches the detail activity's pager to the first page when this tab button becomes checked;
 * unchecking is ignored, because the other tab's listener sets its own page.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.widget.CompoundButton;

class FirstTabCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final AppDetailActivity activity;

	FirstTabCheckedListener(AppDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			activity.viewPager.setCurrentItem(0);
		}
	}
}
