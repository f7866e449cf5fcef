/*
 * Keyboard-action handler for the share-user search box that does what the search button does:
 * clear results, then search the current input.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 编辑完成行为监听器
 * 
 */
class ShareUserSearchEditorActionListener implements TextView.OnEditorActionListener {
    final ShareUserSearchPadFragment fragment;

    ShareUserSearchEditorActionListener(
            ShareUserSearchPadFragment shareUserSearchPadFragment) {
        this.fragment = shareUserSearchPadFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.clearResults();
        fragment.search(fragment.searchInput);
        // Returning false lets the editor also apply its default handling of the action.
        return false;
    }
}
