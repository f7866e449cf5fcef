/*
 * Forwards every touch on the view to the activity's gestureDetector, returning false so the view
 * still handles the touch.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchForwardListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginTouchForwardListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		activity.gestureDetector.onTouchEvent(motionEvent);
		return false;
	}
}
