/*
 * Runs a channel search with the current input on any editor action, whatever actionId is.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.KeyEvent;
import android.widget.TextView;

class ChannelSearchEditorActionListener implements TextView.OnEditorActionListener {
    final ChannelSearchPadFragment fragment;

    ChannelSearchEditorActionListener(ChannelSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        fragment.search(fragment.searchInput);
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
