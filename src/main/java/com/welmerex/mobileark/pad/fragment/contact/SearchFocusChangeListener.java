/*
 * Hides the soft keyboard from the search view whenever it loses focus. Gaining focus does nothing
 * here; the show listener opens the keyboard.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final ContactPadFragment fragment;

    SearchFocusChangeListener(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(view);
        }
    }
}
