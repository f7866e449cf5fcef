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
		// 0 is ACTION_DOWN; returning false lets the field still take focus normally.
		if (motionEvent.getAction() == 0) {
			activity.toggleInputFocus(activity.loginIdEdit);
		}

		return false;
	}
}
