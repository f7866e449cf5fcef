/*
 * Click handler that empties the search input of DocSearchPadFragment by setting its text to an
 * empty string.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocSearchClearListener implements View.OnClickListener {
    final DocSearchPadFragment fragment;

    DocSearchClearListener(DocSearchPadFragment docSearchPadFragment) {
        this.fragment = docSearchPadFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchInput.setText("");
    }
}
