/*
 * Listener for the open animation: when it ends it hides only the slide layout of the held row, so
 * the content layout stays visible; start and repeat do nothing.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.view.animation.Animation;

class SlideHideAnimationListener implements Animation.AnimationListener {

    final SlideTouchListener slideListener;

    SlideHideAnimationListener(SlideTouchListener slideListener) {
        this.slideListener = slideListener;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		slideListener.panelHolder.slideLayout
				.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
