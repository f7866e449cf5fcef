/*
 * Closes the work-table screen when the phone header's right-hand title is clicked, going through
 * WsActivity.finish.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class WsPhoneRightClickListener implements View.OnClickListener {

	final WsActivity activity;

	WsPhoneRightClickListener(WsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
	}

}
