/*
 * Click handler that calls FolderExplorerActivity.onBackPressed, so the back image climbs one
 * folder like the back key.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;

class FolderUpListener implements View.OnClickListener {
	final FolderExplorerActivity activity;

	FolderUpListener(FolderExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
