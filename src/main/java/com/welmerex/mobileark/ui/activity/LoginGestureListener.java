/*
 * Gesture callback for the login screen: a single tap hides the password input, then
 * GestureAdapter's default result is returned.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;

import com.welmerex.mobileark.ui.widget.GestureAdapter;

class LoginGestureListener extends GestureAdapter {
	final LoginActivity activity;

	LoginGestureListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		activity.hidePasswordInput();
		return super.onSingleTapUp(motionEvent);
	}
}
