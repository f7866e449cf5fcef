package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.widget.CompoundButton;

class SettingCheckedToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingCheckedToggleListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking shows the VPN details and hides the other layout; unchecking swaps them back.
		if (isChecked) {
			activity.vpnDetailLayout.setVisibility(View.VISIBLE);
			activity.moreDownLayout.setVisibility(View.GONE);
		} else {
			activity.vpnDetailLayout.setVisibility(View.GONE);
			activity.moreDownLayout.setVisibility(View.VISIBLE);
		}
	}
}
