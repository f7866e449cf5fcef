/*
 * Closes the image preview screen by finishing ImagePreviewActivity when the attached view is
 * clicked.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class ImagePreviewCloseListener implements View.OnClickListener {
	final ImagePreviewActivity activity;

	ImagePreviewCloseListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
