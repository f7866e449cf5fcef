/*
 * Runs the channel search with the current text of the search input when the submit control is
 * clicked.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class ChannelSearchSubmitClickListener implements View.OnClickListener {
    final ChannelSearchPadFragment fragment;

    ChannelSearchSubmitClickListener(ChannelSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.search(fragment.searchInput);
    }
}
