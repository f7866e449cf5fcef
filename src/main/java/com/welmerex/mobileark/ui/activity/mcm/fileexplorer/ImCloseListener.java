/*
 * Click handler that finishes IMFileExplorerActivity without setting a result.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;

class ImCloseListener implements  View.OnClickListener {
	final IMFileExplorerActivity activity;

	ImCloseListener(IMFileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
