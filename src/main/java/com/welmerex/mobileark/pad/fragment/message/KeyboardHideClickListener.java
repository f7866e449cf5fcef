/*
 * Hides the soft keyboard attached to the message fragment's search input whenever the view
 * carrying this listener is tapped.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class KeyboardHideClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    KeyboardHideClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(fragment.searchInput);
    }
}
