package com.welmerex.mobileark.ui.activity.more;

import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardPopup;

class ConfirmPwdTouchListener implements View.OnTouchListener {

    final PwdModifyActivity activity;

    ConfirmPwdTouchListener(PwdModifyActivity pwdModifyActivity) {
        this.activity = pwdModifyActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus is requested on every touch event, not only ACTION_UP. The cursor move and
        // popup still wait for the up event.
        activity.confirmPasswordInput.requestFocus();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Editable text = activity.confirmPasswordInput.getText();
            Selection.setSelection(text, text.length());
            KeyboardPopup keyboardPopup = new KeyboardPopup(activity.selfActivity,
                    activity.confirmPasswordInput);
            keyboardPopup.show(activity.contentLayout, "", "");
        }
        return true;
    }
}
