/*
 * Forwards taps on the folder screen's back menu to FolderPadActivity.onBackPressed, which climbs
 * one folder or closes the screen.
 */
package com.welmerex.mobileark.pad.activity.message.selector;

import android.view.View;

class FolderBackListener implements View.OnClickListener {
	final FolderPadActivity activity;

	FolderBackListener(FolderPadActivity fileFolderActivity) {
		this.activity = fileFolderActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}
}
