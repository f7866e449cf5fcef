/*
 * Swaps the search placeholder for the real search input, making it focusable by touch, focusing
 * it and raising the soft keyboard on it.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.annotation.SuppressLint;
import android.view.View;

import com.welmerex.util.KeyboardUtils;

class SearchOpenClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    SearchOpenClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {

        fragment.searchLayoutMsg.setVisibility(View.GONE);
        fragment.searchInput.setVisibility(View.VISIBLE);
        fragment.searchInput.setFocusable(true);
        fragment.searchInput.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is shown, because the soft keyboard attaches to
        // the focused input.
        fragment.searchInput.requestFocus();
        KeyboardUtils.showSoftInput(fragment.searchInput);
    }
}
