/*
 * Toggles the share view's directory panel, but only while the bottom bar is not visible. When
 * opening the panel, it gives the adapter the current folderPath so the panel lists the path being
 * browsed.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class ShareToolbarClickListener implements View.OnClickListener {

	final EnterpriseSharePadFragment fragment;

	ShareToolbarClickListener(EnterpriseSharePadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.bottomBar.getVisibility() != View.VISIBLE) {
			if (fragment.isDirShowing()) {
				fragment.setDirVisibility(View.GONE);
			} else {
				fragment.setDirVisibility(View.VISIBLE);
				fragment.dirAdapter.setFolders(fragment.folderPath);
			}
		}
	}

}
