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
		// 0 is ACTION_DOWN; focus goes to loginIdEdit.
		if (motionEvent.getAction() == 0) {
			activity.toggleInputFocus(activity.loginIdEdit);
		}

		// False so the view still handles the touch itself.
		return false;
	}
}
