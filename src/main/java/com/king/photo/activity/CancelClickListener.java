package com.king.photo.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the picture grid on the pad without a result.
 */
class CancelClickListener implements View.OnClickListener {
	final PhotoPreviewActivity activity;

	CancelClickListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
