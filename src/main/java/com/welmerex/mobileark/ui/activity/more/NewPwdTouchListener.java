package com.welmerex.mobileark.ui.activity.more;

import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardPopup;

class NewPwdTouchListener implements View.OnTouchListener {

    final PwdModifyActivity activity;

    NewPwdTouchListener(PwdModifyActivity pwdModifyActivity) {
        this.activity = pwdModifyActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, and true is returned for every event. Unlike the old-password
        // field, the system soft input is not hidden first.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.newPasswordInput.requestFocus();
            Editable text = activity.newPasswordInput.getText();
            Selection.setSelection(text,
                    text.length());
            KeyboardPopup keyboardPopup = new KeyboardPopup(activity.selfActivity,
                    activity.newPasswordInput);

            keyboardPopup.show(activity.contentLayout, "", "");
        }
        return true;
    }
}
