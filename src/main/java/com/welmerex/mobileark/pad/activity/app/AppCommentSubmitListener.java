package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class AppCommentSubmitListener implements View.OnClickListener {

	final AppCommentPadActivity activity;

	AppCommentSubmitListener(AppCommentPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while progress is showing.
		if (!activity.isProgressShowing()) {

			// Message 20004 is sent only when validateInput returns true; the keyboard is hidden
			// either way.
			if (activity.validateInput())
				activity.getHandler().sendEmptyMessage(20004);

			KeyboardUtils.hideKeyboard(activity.contentEdit);
		}
	}

}
