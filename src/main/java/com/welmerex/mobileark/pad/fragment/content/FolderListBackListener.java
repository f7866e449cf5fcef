/*
 * Click handler that moves the folder fragment up one level through navigateUp.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class FolderListBackListener implements View.OnClickListener {
	final FolderListPadFragment fragment;

	FolderListBackListener(FolderListPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.navigateUp();
	}
}
