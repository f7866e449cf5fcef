/*
 * Runs a fresh search from a keyboard action. Old results are cleared before startSearch reads the
 * search input.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.KeyEvent;
import android.widget.TextView;

class DocSearchEditorActionListener implements TextView.OnEditorActionListener {
    final DocSearchPadFragment fragment;

    DocSearchEditorActionListener(DocSearchPadFragment docSearchPadFragment) {
        this.fragment = docSearchPadFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.clearResults();
        fragment.startSearch(fragment.searchInput);

        // Returning false leaves the action unconsumed, so the editor's default handling also
        // runs.
        return false;
    }

}
