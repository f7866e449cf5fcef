/*
 * Ends a swipe-open: when the open animation finishes, only the animation layout is hidden, so the
 * delete panel made visible at the start stays shown for the user to tap.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;
import android.view.animation.Animation;

class PorposalOpenAnimationListener implements Animation.AnimationListener {
    final PorposalSwipeTouchListener touchListener;

    PorposalOpenAnimationListener(PorposalSwipeTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void onAnimationEnd(Animation animation) {
        touchListener.holder.animLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
