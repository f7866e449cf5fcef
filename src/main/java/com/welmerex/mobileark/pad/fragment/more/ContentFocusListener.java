package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

/**
 * Puts the cursor at the end when the attribute box gains focus and hides the keyboard when it
 * loses it.
 */
class ContentFocusListener implements View.OnFocusChangeListener {
    final UserInfoModifyPadFragment fragment;

    ContentFocusListener(UserInfoModifyPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.contentEdit.setSelection(fragment.contentEdit.getText().length());
        } else {
            KeyboardUtils.hideKeyboard(v);
        }
    }
}
