/*
 * Hides the soft keyboard from the view that loses focus; gaining focus does nothing here, and
 * SearchOpenClickListener shows the keyboard instead.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final MessagePadFragment fragment;

    SearchFocusChangeListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
            KeyboardUtils.hideSoftInput(v);
    }
}
