package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginPasswordTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginPasswordTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// On ACTION_DOWN; returning false lets the field still take focus normally.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			activity.toggleInputFocus(activity.loginIdEdit);
		}

		return false;
	}
}
