/*
 * Clear-button handler for the share-user search that sets the fragment's search input to an empty
 * string. Results are not touched here.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

/**
 * 清空监听器
 * 
 */
class ShareUserSearchClearListener implements View.OnClickListener {
    final ShareUserSearchPadFragment fragment;

    ShareUserSearchClearListener(
            ShareUserSearchPadFragment shareUserSearchPadFragment) {
        this.fragment = shareUserSearchPadFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchInput.setText("");
    }
}
