/*
 * Runs the fragment's search for any editor action on the input field, whatever the action id or
 * key event.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * AppSearchPadFragment中，为输入框设置的OnEditorActionListener子类，
 * 监听输入框的编辑动作。
 */
class AppSearchEditorActionListener implements TextView.OnEditorActionListener {
    final AppSearchPadFragment fragment;

    AppSearchEditorActionListener(AppSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.doSearch(fragment.searchInput);
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
