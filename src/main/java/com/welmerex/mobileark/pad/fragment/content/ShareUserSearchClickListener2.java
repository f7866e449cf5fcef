/*
 * Search-button handler for ShareUserSearchPadFragment that clears previous results and then calls
 * search with the input view, so each search starts from an empty result list.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

/**
 * 搜索点击监听器
 * 
 */
class ShareUserSearchClickListener2 implements View.OnClickListener {
    final ShareUserSearchPadFragment fragment;

    ShareUserSearchClickListener2(
            ShareUserSearchPadFragment shareUserSearchPadFragment) {
        this.fragment = shareUserSearchPadFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearResults();
        fragment.search(fragment.searchInput);
    }
}
