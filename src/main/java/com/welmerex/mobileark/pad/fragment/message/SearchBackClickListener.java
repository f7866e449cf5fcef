/*
 * Handles the back button inside search. After a chat drill-down (fromChat), it returns to the
 * rebuilt chat result list; otherwise it leaves the paged search view and puts pendingText back
 * into the search input.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    SearchBackClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.fromChat) {
            fragment.buildChatMoreList();
            fragment.searchListView.setAdapter(fragment.listAdapter);
            fragment.listAdapter.setNotices(fragment.gongGaoList, false);
            fragment.listAdapter.notifyDataSetChanged();
            fragment.searchListView.setVisibility(View.VISIBLE);
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.searchBackButton.setVisibility(View.GONE);
            fragment.searchChatMoreName.setVisibility(View.GONE);
            fragment.fromChat = false;
        } else {
            fragment.searchListView.setVisibility(View.VISIBLE);
            fragment.searchBackButton.setVisibility(View.GONE);
            fragment.searchXListView.setVisibility(View.GONE);
            fragment.loaded = false;
            // Setting the text fires MessageSearchTextWatcher, which reruns or clears the search
            // for pendingText; loaded is reset first, so a blank value takes the normal-list
            // branch.
            fragment.searchInput.setText(fragment.pendingText);
        }
    }
}
