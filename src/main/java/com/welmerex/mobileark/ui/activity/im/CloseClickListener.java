/*
 * Closes the chat-info screen on click by finishing the activity it was built with.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final ChatInfoActivity activity;

	CloseClickListener(ChatInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
