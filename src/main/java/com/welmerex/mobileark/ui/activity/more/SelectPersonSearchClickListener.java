package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

class SelectPersonSearchClickListener implements View.OnClickListener {

	final SelectPersonInfoActivity activity;

	SelectPersonSearchClickListener(SelectPersonInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// checkValueChanged runs only when no wait dialog is showing, and message 100 is sent only
		// if it returns true.
		if (!activity.isWaitDialogShowing() && activity.checkValueChanged()) {
			activity.getHandler().sendEmptyMessage(100);
		}
	}

}
