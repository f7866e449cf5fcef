/*
 * Mirror of the first tab listener: when this button becomes checked, it moves the detail pager to
 * page index 1; becoming unchecked does nothing.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.widget.CompoundButton;

class SecondTabCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final AppDetailActivity activity;

	SecondTabCheckedListener(AppDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			activity.viewPager.setCurrentItem(1);
		}
	}
}
