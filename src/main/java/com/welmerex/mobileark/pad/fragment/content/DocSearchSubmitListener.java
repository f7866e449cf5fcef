/*
 * Submit-button handler that clears previous results, then starts a search on the current input.
 * Unlike the tab listeners, it does not check for progress first.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocSearchSubmitListener implements View.OnClickListener {
    final DocSearchPadFragment fragment;

    DocSearchSubmitListener(DocSearchPadFragment docSearchPadFragment) {
        this.fragment = docSearchPadFragment;
    }

    @Override
    public void onClick(View v) {

        fragment.clearResults();
        fragment.startSearch(fragment.searchInput);

    }
}
