/*
 * Click handler that, unless the fragment's progress indicator is showing, marks the clicked view
 * as the selected tab, clears old results and searches again with the current input.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocSearchRefreshClickListener implements View.OnClickListener {
    final DocSearchPadFragment fragment;

    DocSearchRefreshClickListener(DocSearchPadFragment docSearchPadFragment) {
        this.fragment = docSearchPadFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isProgressShowing()) {
            fragment.selectTab(v);
            fragment.clearResults();
            fragment.startSearch(fragment.searchInput);
        }
    }

}
