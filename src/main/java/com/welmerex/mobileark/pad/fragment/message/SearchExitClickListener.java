/*
 * Leaves the chat drill-down completely. The chat result list is rebuilt and reattached with the
 * notices, the normal search bar and input are shown again, the back button and drilled-down name
 * are hidden, and fromChat is cleared so a later back tap takes the non-chat path.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class SearchExitClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    SearchExitClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.buildChatMoreList();
        fragment.searchLayoutView.setVisibility(View.VISIBLE);
        fragment.chatMoreSearchLayout.setVisibility(View.GONE);
        fragment.searchListView.setAdapter(fragment.listAdapter);
        fragment.listAdapter.setNotices(fragment.gongGaoList, false);
        fragment.listAdapter.notifyDataSetChanged();
        fragment.searchListView.setVisibility(View.VISIBLE);
        fragment.searchInput.setVisibility(View.VISIBLE);
        fragment.searchLayoutMsg.setVisibility(View.VISIBLE);
        fragment.searchAdapter.notifyDataSetChanged();
        fragment.searchBackButton.setVisibility(View.GONE);
        fragment.searchChatMoreName.setVisibility(View.GONE);
        fragment.fromChat = false;
    }
}
