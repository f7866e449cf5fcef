/*
 * Click handler for the confirm button: it sets the activity's keepOnPause flag and then closes
 * the activity.
 */
package com.welmerex.mobileark.watchdog.service;

import android.util.Log;
import android.view.View;

// 点击确定的监听器
class PasswordOkListener implements View.OnClickListener {

	PasswordOkListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.v("PasswordActivity", "password");
		// The flag is set before finish(), so it is already true when the finishing activity is
		// paused.
		activity.keepOnPause = true;
		activity.finish();
	}

	final PasswordActivity activity;

}
