/*
 * Click handler that calls FolderExplorerActivity.onBackPressed. That climbs one folder, or leaves
 * when the root is shown.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;

class FolderBackListener implements View.OnClickListener {
	final FolderExplorerActivity activity;

	FolderBackListener(FolderExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
