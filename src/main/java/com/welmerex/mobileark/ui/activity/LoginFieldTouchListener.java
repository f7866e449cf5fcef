/*
 * Touch listener that hands focus handling to loginIdEdit when a press starts; it returns false so
 * the touched view still processes the event.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginFieldTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginFieldTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// On ACTION_DOWN, focus goes to loginIdEdit.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			activity.toggleInputFocus(activity.loginIdEdit);
		}

		return false;
	}
}
