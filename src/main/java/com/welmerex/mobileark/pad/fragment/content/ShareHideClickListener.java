/*
 * Hides the share view's directory panel if it is showing, then hides the other layout and updates
 * the directory background for the hidden state.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class ShareHideClickListener implements View.OnClickListener {
	
	final EnterpriseSharePadFragment fragment;

	ShareHideClickListener(EnterpriseSharePadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isDirShowing()) {
			fragment.setDirVisibility(View.GONE);
		}
		fragment.setOtherLayoutVisibility(View.GONE);
		fragment.updateDirBackground(View.GONE);
	}
	
}
