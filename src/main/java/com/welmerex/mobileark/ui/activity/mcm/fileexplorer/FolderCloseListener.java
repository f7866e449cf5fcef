/*
 * Click handler that finishes FolderExplorerActivity at once without setting a result, whatever
 * folder is showing.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;

class FolderCloseListener implements  View.OnClickListener {
	final FolderExplorerActivity activity;

	FolderCloseListener(FolderExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
