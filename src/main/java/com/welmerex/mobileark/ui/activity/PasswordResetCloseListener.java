/*
 * Finishes PasswordResetActivity on tap, without setting a result or looking at the fields.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class PasswordResetCloseListener implements View.OnClickListener {
    final PasswordResetActivity activity;

    PasswordResetCloseListener(
        PasswordResetActivity passwordresetactivity) {
        activity = passwordresetactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
