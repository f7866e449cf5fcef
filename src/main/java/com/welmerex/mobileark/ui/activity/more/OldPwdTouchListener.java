/*
 * Replaces default touch handling on the old-password field: when the finger lifts, it focuses the
 * field, moves the cursor to the end and shows the app keyboard instead of the system one.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardPopup;
import com.welmerex.util.KeyboardUtils;

class OldPwdTouchListener implements View.OnTouchListener {

    final PwdModifyActivity activity;

    OldPwdTouchListener(PwdModifyActivity pwdModifyActivity) {
        this.activity = pwdModifyActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts. Returning true consumes every event, so default touch handling
        // never runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.oldPasswordInput.requestFocus();
            Editable text = activity.oldPasswordInput.getText();
            // With the text "abc", the cursor goes to index 3.
            Selection.setSelection(text,
                    text.length());
            // The system soft input is hidden after focusing, so only the custom popup is left as
            // the keyboard.
            KeyboardUtils.hideSoftInput(activity.oldPasswordInput);
            KeyboardPopup keyboardPopup = new KeyboardPopup(activity.selfActivity,
                    activity.oldPasswordInput);
            keyboardPopup.show(activity.contentLayout, "", "");
        }
        return true;
    }
}
