/*
 * Swipe handler for one feedback row. On down it records X and resets the gesture state shared in
 * FeedbackAdapter. A move of more than 20 px in X opens the row if contentLayout is invisible and
 * closes it otherwise, using an animation whose listener sets the final visibility. The toggle
 * happens at most once per gesture, and events are consumed only after it.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gzcentaline.mcoaark.R;

class SlideTouchListener implements View.OnTouchListener {

    final FeedbackAdapter slideState;
    final MenuItemHolder panelHolder;

    SlideTouchListener(FeedbackAdapter slideState, MenuItemHolder panelHolder) {
        this.slideState = slideState;
        this.panelHolder = panelHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touch = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A fresh gesture may toggle again; the down event itself returns false, so it is not
            // consumed.
            slideState.touchStartX = event.getX();
            slideState.menuOpen = false;
            slideState.clickEnabled = true;
            touch = slideState.menuOpen;
            break;
        case MotionEvent.ACTION_MOVE:
            // Despite its name, touchStartY holds the current X; for example, down at 100 and a
            // move to 125 gives 25 > 20 and toggles, after which clickEnabled is false, so later
            // moves in the same gesture do nothing.
            slideState.touchStartY = event.getX();
            if (Math.abs(slideState.touchStartY - slideState.touchStartX) > 20 && slideState.clickEnabled) {
                int visibility = panelHolder.contentLayout.getVisibility();

                // Opening shows both layouts right away and SlideHideAnimationListener later hides
                // slideLayout; closing keeps slideLayout visible for the animation and
                // SlideCloseAnimationListener hides both at the end.
                if (visibility == View.INVISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(slideState.context, R.anim.openanim);

                    panelHolder.slideLayout.setAnimation(anim);
                    anim.setAnimationListener(new SlideHideAnimationListener(this));

                    panelHolder.slideLayout.setVisibility(View.VISIBLE);
                    panelHolder.contentLayout.setVisibility(View.VISIBLE);
                    slideState.menuOpen = true;
                    slideState.clickEnabled = false;
                } else {
                    Animation anim = AnimationUtils.loadAnimation(slideState.context, R.anim.closeanim);

                    panelHolder.slideLayout.setAnimation(anim);
                    anim.setAnimationListener(new SlideCloseAnimationListener(this));

                    panelHolder.slideLayout.setVisibility(View.VISIBLE);
                    slideState.menuOpen = true;
                    slideState.clickEnabled = false;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            // Up is consumed only if this gesture toggled the row, so a swipe is not also
            // delivered as a click.
            touch = slideState.menuOpen;
            break;
        }
        return touch;
    }
}
