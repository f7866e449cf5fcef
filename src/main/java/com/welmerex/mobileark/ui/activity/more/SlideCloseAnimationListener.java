/*
 * Listener for the close animation: when the animation ends it hides both the content and slide
 * layouts of the row held by the owning SlideTouchListener; start and repeat do nothing.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.view.animation.Animation;

class SlideCloseAnimationListener implements Animation.AnimationListener {

    final SlideTouchListener slideListener;

    SlideCloseAnimationListener(SlideTouchListener slideListener) {
        this.slideListener = slideListener;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE (not GONE) keeps the row's space, and it is the state SlideTouchListener
		// checks when it picks the open animation next time.
		slideListener.panelHolder.contentLayout.setVisibility(View.INVISIBLE);
		slideListener.panelHolder.slideLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
