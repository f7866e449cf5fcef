/*
 * Ends a swipe-close: once the close animation finishes, both the delete panel and the animation
 * layout are hidden. It does the same as PorposalCloseAnimationListener but is reached from the
 * swipe listener instead of a row click.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;
import android.view.animation.Animation;

class PorposalSwipeCloseAnimationListener implements Animation.AnimationListener {
    final PorposalSwipeTouchListener touchListener;

    PorposalSwipeCloseAnimationListener(PorposalSwipeTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void onAnimationEnd(Animation animation) {
        touchListener.holder.deleteLayout.setVisibility(View.INVISIBLE);
        touchListener.holder.animLayout.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
