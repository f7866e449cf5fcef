/*
 * On click, asks the owning MoreFragment to show its exit dialog.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

class MoreActionClickListener implements View.OnClickListener {
	MoreActionClickListener(MoreFragment fragment) {
		ownerFragment = fragment;
	}
	final MoreFragment ownerFragment;

	@Override
	public void onClick(View v) {
		ownerFragment.showExitDialog();
	}
}
