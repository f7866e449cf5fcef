/*
 * Submit-click handler that posts a message to the comment activity's handler.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class CommentSubmitListener implements android.view.View.OnClickListener {
	final AppCommentActivity activity;

	CommentSubmitListener(AppCommentActivity commentActivity) {
		super();
		activity = commentActivity;
	}

	@Override
	public void onClick(View view) {
		// Skipped while the wait dialog shows or the comment fails validation, so a repeat tap
		// sends nothing.
		if (!activity.isWaitDialogShowing() && activity.isCommentValid()) {
			activity.getHandler().sendEmptyMessage(0x4e24);
		}
	}
}
