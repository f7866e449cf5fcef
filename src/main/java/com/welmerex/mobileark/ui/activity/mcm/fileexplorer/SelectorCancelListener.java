/*
 * Click handler for the selector's right title that finishes FolderSelectorActivity without
 * setting a result.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;

class SelectorCancelListener implements View.OnClickListener {
	final FolderSelectorActivity activity;

	SelectorCancelListener(FolderSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
