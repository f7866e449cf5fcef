/*
 * Gesture callback for PasswordResetActivity. On a single tap it hides the keyboard for both
 * password fields, then returns the GestureAdapter result, so the base class decides whether the
 * tap is consumed.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;

import com.welmerex.mobileark.ui.widget.GestureAdapter;
import com.welmerex.util.KeyboardUtils;

class PasswordResetGestureListener extends GestureAdapter {
    final PasswordResetActivity activity;

    PasswordResetGestureListener(
        PasswordResetActivity passwordresetactivity) {
        super();
        activity = passwordresetactivity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent) {
        KeyboardUtils.hideKeyboard(activity.newPasswordEdit);
        KeyboardUtils.hideKeyboard(activity.queryPasswordEdit);
        return super.onSingleTapUp(motionevent);
    }
}
