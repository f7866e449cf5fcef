/*
 * Hides the soft keyboard through KeyboardUtils as soon as the watched view loses focus, and
 * leaves the keyboard alone when focus is gained.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class FeedbackPadFirstFocusListener implements View.OnFocusChangeListener {
    final FeedbackPadFragment fragment;

    FeedbackPadFirstFocusListener(FeedbackPadFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus == false) {
            KeyboardUtils.hideKeyboard(view);
        }
    }
}
