/*
 * Watches PasswordResetActivity's repeat-password field. It hands text containing a space to
 * stripSpacesFromInput, shows or hides this field's clear button, and enables confirm only while
 * both password fields are non-empty. It mirrors PasswordFirstFieldWatcher, so each watcher must
 * check the other field.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordSecondFieldWatcher implements TextWatcher {
    final PasswordResetActivity activity;

    PasswordSecondFieldWatcher(
        PasswordResetActivity passwordresetactivity) {
        activity = passwordresetactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field hides its clear button, disables the confirm button and returns early.
        if (editable.length() == 0) {
            activity.queryPwdClearButton.setVisibility(View.INVISIBLE);
            activity.confirmButton.setEnabled(false);
            return;
        } else {
            activity.queryPwdClearButton.setVisibility(View.VISIBLE);
        }
        // This field is known to be non-empty here, so the new-password field decides. With ""
        // there the button stays off; with "x" there it turns on.
        if (editable.length() >= 1
            && activity.newPasswordEdit.getText().toString().length() >= 1) {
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
        // i marks where the change began and is passed on with the repeat field as the target.
        if (charsequence.toString().contains(" ")) {
            activity.stripSpacesFromInput(charsequence, i, activity.queryPasswordEdit);
        }
    }
}
