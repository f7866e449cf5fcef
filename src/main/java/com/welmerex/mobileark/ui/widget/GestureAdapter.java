/*
 * Empty GestureDetector.OnGestureListener whose boolean callbacks all return false and whose void
 * callbacks do nothing, so a subclass overrides only the gestures it needs.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector.OnGestureListener的适配器.
 */
public class GestureAdapter implements GestureDetector.OnGestureListener {

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning false reports the down event as not consumed.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

}
