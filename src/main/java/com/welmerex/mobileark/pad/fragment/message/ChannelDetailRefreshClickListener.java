/*
 * Reloads the channel detail page by posting message 2 to the fragment handler on click.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class ChannelDetailRefreshClickListener implements View.OnClickListener {
    final ChannelDetailPadFragment fragment;

    ChannelDetailRefreshClickListener(ChannelDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getHandler().sendEmptyMessage(2);
    }
}
