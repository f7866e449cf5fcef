/*
 * Click handler for the video explorer's right title. It calls onBackPressed, which leaves the
 * picker.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;

class VideoBackListener implements View.OnClickListener {
	final VideoExplorerActivity activity;

	VideoBackListener(VideoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
