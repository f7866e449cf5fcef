/*
 * Forwards taps on the home screen's back text to HomePadActivity.onBackPressed, which cancels the
 * pick and closes.
 */
package com.welmerex.mobileark.pad.activity.message.selector;

import android.view.View;

class HomeBackListener implements View.OnClickListener {
	final HomePadActivity activity;

	HomeBackListener(HomePadActivity fileHomeActivity) {
		this.activity = fileHomeActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}
}
