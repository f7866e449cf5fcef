/*
 * Shows the password input when a touch ends; returning true consumes every event, so the view's
 * own touch handling never runs.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			activity.showPasswordInput();
		}

		return true;
	}
}
