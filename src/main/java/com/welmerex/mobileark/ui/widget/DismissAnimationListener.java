/*
 * Animation callback for ActionSheetPopup's slide-out. When the animation ends, the real window
 * close is posted rather than run inside the callback.
 */
package com.welmerex.mobileark.ui.widget;

import android.os.Handler;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

	final ActionSheetPopup owner;

	DismissAnimationListener(final ActionSheetPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The Handler is tied to the current thread's looper, so dismissPopup runs on that thread
		// only after this callback has returned.
		Handler handler = new Handler();
		handler.post(new DismissRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
