/*
 * Click handler that hides the overlay views. The path list is closed only if it is open, while
 * the other overlay and the bar background are always hidden.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class FolderListHideListener implements View.OnClickListener {
	final FolderListPadFragment fragment;

	FolderListHideListener(FolderListPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isDirListShown()) {
			fragment.setContentVisibility(View.GONE);
		}
		fragment.setOtherVisibility(View.GONE);
		fragment.setDirBarBackground(View.GONE);
	}
}
