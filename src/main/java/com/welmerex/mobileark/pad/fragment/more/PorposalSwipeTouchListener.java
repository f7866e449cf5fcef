/*
 * Toggles a row's delete panel on a horizontal swipe. ACTION_DOWN records the start X and resets
 * the shared gesture flags. Once the finger has moved more than 20 units sideways, ACTION_MOVE
 * opens the panel if it is hidden or closes it if it is shown, then blocks further toggles until
 * the next down. ACTION_UP reports whether a toggle happened.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gzcentaline.mcoaark.R;

class PorposalSwipeTouchListener implements View.OnTouchListener {
    final FeedbackMineAdapter adapter;
    final FeedbackMineViewHolder holder;

    PorposalSwipeTouchListener(FeedbackMineAdapter adapter, FeedbackMineViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adapter.downX = event.getX();
                adapter.opened = false;
                adapter.swipeEnabled = true;
                // Always false here because opened was just reset; returning false leaves the down
                // event to the view so its own click handling can start.
                result = adapter.opened;
                break;
            case MotionEvent.ACTION_MOVE:
                adapter.moveX = event.getX();
                // Either direction counts: a down at 100 and a move to 125 or to 75 both give 25,
                // which is more than 20.
                if (Math.abs(adapter.moveX - adapter.downX) > 20 && adapter.swipeEnabled) {
                    if (holder.deleteLayout.getVisibility() == View.INVISIBLE) {
                        Animation openAnim = AnimationUtils.loadAnimation(adapter.context, R.anim.openanim);
                        holder.animLayout.setAnimation(openAnim);
                        openAnim.setAnimationListener(new PorposalOpenAnimationListener(this));

                        holder.animLayout.setVisibility(View.VISIBLE);
                        // The delete panel is shown at once; the animation listener later hides
                        // only animLayout, leaving the panel visible.
                        holder.deleteLayout.setVisibility(View.VISIBLE);

                        adapter.opened = true;
                        adapter.swipeEnabled = false;
                    } else {
                        Animation closeAnim = AnimationUtils.loadAnimation(adapter.context, R.anim.closeanim);
                        holder.animLayout.setAnimation(closeAnim);
                        closeAnim.setAnimationListener(new PorposalSwipeCloseAnimationListener(this));

                        holder.animLayout.setVisibility(View.VISIBLE);

                        adapter.opened = true;
                        adapter.swipeEnabled = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Returning true after a toggle consumes the up event, so the view's own click
                // handling never receives it and a swipe does not also fire the row's click
                // listener.
                result = adapter.opened;
                break;
        }

        return result;
    }
}
