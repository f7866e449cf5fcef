/*
 * Clears the search box: the keyword is emptied and the keyboard hidden. Then either the normal
 * message list returns or, while paged results are loaded, the hint is reset for contact or group
 * search.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class SearchClearClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    SearchClearClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchKeyword = "";
        KeyboardUtils.hideSoftInput(fragment.searchDeleteButton);
        if (!fragment.loaded) {
            fragment.messageListView.setVisibility(View.VISIBLE);
            // Clearing the text also runs the text watcher's blank-text branch.
            fragment.searchInput.setText("");
            fragment.searchListView.setVisibility(View.GONE);
            fragment.searchInput.setVisibility(View.VISIBLE);
        } else {
            if ("contact".equals(fragment.searchType)) {
                // Any other search type keeps the hint it already had.
                fragment.searchHint = "\u641c\u7d22\u8054\u7cfb\u4eba";
            } else if ("group".equals(fragment.searchType)) {
                fragment.searchHint = "\u641c\u7d22\u7fa4\u7ec4";
            }
            fragment.searchXListView.setVisibility(View.GONE);
            fragment.searchInput.setText("");
            fragment.searchInput.setHint(fragment.searchHint);
        }
    }
}
