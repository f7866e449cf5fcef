package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.net.obj.SecurityInfo;

/**
 * The violation row of the device pane: shows the broken rules. They are read when clicked.
 */
class SecurityInfoClickListener implements View.OnClickListener {
	final DevicePadFragment fragment;
	final SecurityInfo securityInfo;

	SecurityInfoClickListener(DevicePadFragment fragment, SecurityInfo securityInfo) {
		this.fragment = fragment;
		this.securityInfo = securityInfo;
	}

	@Override
	public void onClick(View v) {
		fragment.showDetailFragment(DeviceAccordPadFragment.newInstance(securityInfo.getRuleinfos()));
	}
}
