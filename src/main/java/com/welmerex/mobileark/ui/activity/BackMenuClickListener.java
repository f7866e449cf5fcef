package com.welmerex.mobileark.ui.activity;

import android.view.View;

/**
 * The back arrow over the photos closes the viewer.
 */
class BackMenuClickListener implements View.OnClickListener {
	final PhotoViewActivity activity;

	BackMenuClickListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
