/*
 * Finishes closing a feedback row's slide-out delete menu. When the close animation ends, it hides
 * both the delete layout and the animated layout of the row held by the owning
 * FeedbackItemClickListener. Repeat and start need no action.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class CloseAnimationListener implements AnimationListener{

	final FeedbackItemClickListener listener;
	
	CloseAnimationListener(FeedbackItemClickListener listener) {
	  this.listener=listener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		listener.holder.contentLayout.setVisibility(View.INVISIBLE);
		listener.holder.slideLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
