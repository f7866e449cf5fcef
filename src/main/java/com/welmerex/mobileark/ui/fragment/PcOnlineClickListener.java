/*
 * Delegates to PcOnlineActivity.start with the fragment's getActivity(), where the sibling
 * listeners use the mActivity field.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

import com.welmerex.mobileark.ui.activity.im.PcOnlineActivity;

class PcOnlineClickListener implements View.OnClickListener {
	PcOnlineClickListener(IMFragment fragment) {
		ownerFragment = fragment;
	}

	final IMFragment ownerFragment;

	@Override
	public void onClick(View v) {
		PcOnlineActivity.start(ownerFragment.getActivity());
	}
}
