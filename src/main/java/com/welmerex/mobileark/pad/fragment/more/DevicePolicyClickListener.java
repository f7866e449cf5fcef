package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import java.util.ArrayList;

/**
 * The policy row of the device pane, when several policies apply: lists them.
 */
class DevicePolicyClickListener implements View.OnClickListener {
	final DevicePadFragment fragment;
	final ArrayList policies;

	DevicePolicyClickListener(DevicePadFragment fragment, ArrayList policies) {
		this.fragment = fragment;
		this.policies = policies;
	}

	@Override
	public void onClick(View v) {
		fragment.showDetailFragment(DevicePolicyPadFragment.newInstance(policies));
	}
}
