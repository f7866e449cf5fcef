/*
 * Finishes the close animation started by a row click: when it ends, both the delete panel and the
 * animation layout are hidden, which returns the row to its closed state. Start and repeat need no
 * action.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;
import android.view.animation.Animation;

class PorposalCloseAnimationListener implements Animation.AnimationListener {
    final PorposalItemClickListener itemListener;

    PorposalCloseAnimationListener(PorposalItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void onAnimationEnd(Animation animation) {
        itemListener.holder.deleteLayout.setVisibility(View.INVISIBLE);
        itemListener.holder.animLayout.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
