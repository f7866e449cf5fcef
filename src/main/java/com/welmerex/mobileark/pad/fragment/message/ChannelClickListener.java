/*
 * Shows the channel page in the detail pane when its row is tapped, creating ChannelPadFragment on
 * the first tap and reusing fragment.channelFragment afterwards, then highlights the tapped row.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    ChannelClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.channelFragment == null) {
            fragment.channelFragment = new ChannelPadFragment();
        }
        fragment.replaceDetailFragment(fragment.channelFragment);
        fragment.selectItemView(v);
    }
}
