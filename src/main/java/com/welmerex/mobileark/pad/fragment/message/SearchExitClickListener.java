package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

/**
 * Leaves chat drill-down entirely: rebuilds the chat list, brings back the title and search bar,
 * and resets fromChat whatever its value.
 */
class SearchExitClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    SearchExitClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.buildChatMoreList();
        fragment.titleLayout.setVisibility(View.VISIBLE);
        fragment.exitLayout.setVisibility(View.GONE);
        fragment.resultListView.setAdapter(fragment.listAdapter);
        fragment.listAdapter.setItems(fragment.chatMoreList, false);
        fragment.listAdapter.notifyDataSetChanged();
        fragment.resultListView.setVisibility(View.VISIBLE);
        fragment.searchEditText.setVisibility(View.VISIBLE);
        fragment.searchBarLayout.setVisibility(View.VISIBLE);
        fragment.searchAdapter.notifyDataSetChanged();
        fragment.backLayout.setVisibility(View.GONE);
        fragment.chatMoreTitle.setVisibility(View.GONE);
        fragment.fromChat = false;
    }
}
