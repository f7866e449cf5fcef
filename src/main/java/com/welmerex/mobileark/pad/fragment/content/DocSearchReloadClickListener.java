/*
 * Same steps as the refresh listener: skipped while progress shows; otherwise it selects the
 * clicked tab, clears results and restarts the search on the current input.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocSearchReloadClickListener implements View.OnClickListener {
    final DocSearchPadFragment fragment;

    DocSearchReloadClickListener(DocSearchPadFragment docSearchPadFragment) {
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
