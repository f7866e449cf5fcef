package com.welmerex.mobileark.ui.activity.more;

import android.widget.CompoundButton;

class SettingCheckedToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingCheckedToggleListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 0 is View.VISIBLE and 8 is View.GONE. Checking shows the VPN details and hides the other
		// layout; unchecking swaps them back.
		if (isChecked) {
			activity.vpnDetailLayout.setVisibility(0);
			activity.moreDownLayout.setVisibility(8);
		} else {
			activity.vpnDetailLayout.setVisibility(8);
			activity.moreDownLayout.setVisibility(0);
		}
	}
}
