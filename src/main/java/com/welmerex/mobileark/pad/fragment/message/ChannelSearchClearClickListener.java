/*
 * Empties the search input when the clear control is clicked, without running a search.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class ChannelSearchClearClickListener implements View.OnClickListener {
    final ChannelSearchPadFragment fragment;

    ChannelSearchClearClickListener(ChannelSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchInput.setText("");
    }
}
