package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

/**
 * Back has two modes: inside a chat drill-down it restores the chat list; otherwise it hides
 * search results and restores the last search text.
 */
class SearchBackClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    SearchBackClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.fromChat) {
            fragment.buildChatMoreList();
            fragment.resultListView.setAdapter(fragment.listAdapter);
            fragment.listAdapter.setItems(fragment.chatMoreList, false);
            fragment.listAdapter.notifyDataSetChanged();
            fragment.resultListView.setVisibility(View.VISIBLE);
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.backLayout.setVisibility(View.GONE);
            fragment.chatMoreTitle.setVisibility(View.GONE);
            fragment.fromChat = false;
        } else {
            fragment.resultListView.setVisibility(View.VISIBLE);
            fragment.backLayout.setVisibility(View.GONE);
            fragment.searchListView.setVisibility(View.GONE);
            // With loaded false, later clears and empty input return to the content view instead
            // of only hiding the search list.
            fragment.loaded = false;
            fragment.searchEditText.setText(fragment.lastSearchText);
        }
    }
}
