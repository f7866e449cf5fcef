/*
 * Watches PasswordResetActivity's new-password field. It hands text containing a space to
 * stripSpacesFromInput, shows or hides this field's clear button, and enables confirm only while
 * both password fields are non-empty. PasswordSecondFieldWatcher mirrors it for the repeat field,
 * so the button reflects whichever field changed last.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordFirstFieldWatcher implements TextWatcher {
    final PasswordResetActivity activity;

    PasswordFirstFieldWatcher(
        PasswordResetActivity passwordresetactivity) {
        activity = passwordresetactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field hides its clear button, disables the confirm button and returns early.
        if (editable.length() == 0) {
            activity.newPwdClearButton.setVisibility(View.INVISIBLE);
            activity.confirmButton.setEnabled(false);
            return;
        } else {
            activity.newPwdClearButton.setVisibility(View.VISIBLE);
        }
        // Reaching here means this field is non-empty, so the repeat field decides. With "ab" here
        // and "" there the button stays off; with "a" there it turns on.
        if (editable.length() >= 1
            && activity.queryPasswordEdit.getText().toString().length() >= 1) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
        int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // i is the start of the changed range and is passed on along with the field to clean.
        if (charsequence.toString().contains(" ")) {
            activity.stripSpacesFromInput(charsequence, i, activity.newPasswordEdit);
        }
    }
}
