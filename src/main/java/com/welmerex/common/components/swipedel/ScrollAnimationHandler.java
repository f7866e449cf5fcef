/*
 * Scrolls a view horizontally from a start x to a target x in timed steps. The first message
 * carries the view and both offsets. Each later empty message to this same handler moves the view
 * one step and redraws the list, until the target is reached.
 */
package com.welmerex.common.components.swipedel;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class ScrollAnimationHandler extends Handler {

    int step = 0;

    int startX;

    int targetX;

    View targetView;

    final SwipeListView listView;

    private boolean animating = false;

    ScrollAnimationHandler(SwipeListView list) {
        this.listView = list;
    }

    private void reset() {
        animating = false;
        step = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (step == 0) {
            if(animating) return;
            animating = true;
            targetView = (View)msg.obj;
            startX = msg.arg1;
            targetX = msg.arg2;
            // The step is a tenth of the distance, truncated toward zero. For example, going from
            // 0 to 300 gives a step of 30, so the view makes ten moves 10 ms apart.
            step = (int)((targetX - startX) * 10  * 1.0/100);
            if (step < 0 && step > -1) {
                step = -1;
            }
            else if (step > 0 && step < 1) {
                step = 1;
            }
            // Below 10 pixels the truncated step would be 0, so the view jumps straight to the
            // target instead.
            if (Math.abs(targetX - startX) < 10) {
                targetView.scrollTo(targetX, 0);
                this.reset();
                return;
            }
        }

        startX = startX + step;

        // A step that passes the target is clamped to it, and this ends the animation.
        boolean last = ((step > 0 && startX > targetX) || (step < 0 && startX < targetX));
        if (last) {
            startX = targetX;
        }
        targetView.scrollTo(startX, 0);
        listView.invalidate();
        if (!last) {
            // schedule the next step while the animation is not over
            this.sendEmptyMessageDelayed(0, 10);
        } else {
            this.reset();
        }
    }
}
