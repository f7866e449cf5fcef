/*
 * On tap, hides the soft keyboard through KeyboardUtils for both password fields of
 * PasswordResetActivity, one after the other.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class PasswordResetClearListener implements View.OnClickListener {
    final PasswordResetActivity activity;

    PasswordResetClearListener(
        PasswordResetActivity passwordresetactivity) {
        activity = passwordresetactivity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(activity.newPasswordEdit);
        KeyboardUtils.hideKeyboard(activity.queryPasswordEdit);
    }
}
