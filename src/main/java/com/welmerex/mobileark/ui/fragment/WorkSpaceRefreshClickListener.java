/*
 * On click, resets the modules first and then posts message 2004, the same message the refresh
 * broadcast sends.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

class WorkSpaceRefreshClickListener implements View.OnClickListener {

	WorkSpaceRefreshClickListener(WorkSpackFragment fragment) {
		ownerFragment = fragment;
	}
	final WorkSpackFragment ownerFragment;

	@Override
	public void onClick(View v) {
		ownerFragment.resetModules();
		ownerFragment.getmHandler().sendEmptyMessage(2004);

	}

}
