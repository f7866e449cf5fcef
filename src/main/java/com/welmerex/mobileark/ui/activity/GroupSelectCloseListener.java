/*
 * Closes the group member selection screen by finishing GroupSelectPersonActivity when the
 * attached view is clicked.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class GroupSelectCloseListener implements View.OnClickListener {
	final GroupSelectPersonActivity activity;

	GroupSelectCloseListener(GroupSelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
