package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards every touch on the bound view to the activity's gestureDetector and returns false, so
 * the view still receives the event for its own handling.
 */
class PasswordResetTouchListener implements View.OnTouchListener {
    final PasswordResetActivity activity;

    PasswordResetTouchListener(
        PasswordResetActivity passwordresetactivity) {
        activity = passwordresetactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.gestureDetector.onTouchEvent(motionevent);
        return false;
    }
}
