/*
 * Opens a channel search page in local mode, with FROMLOCAL true. Unlike the remote search button,
 * it sets no BundleConsumer callback on the new fragment.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;

class ChannelSearchLocalClickListener implements View.OnClickListener {
    final ChannelPadFragment fragment;

    ChannelSearchLocalClickListener(ChannelPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChannelSearchPadFragment channelSearchPadFragment = new ChannelSearchPadFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROMLOCAL", true);
        channelSearchPadFragment.setArguments(bundle);
        fragment.showDetailFragment(channelSearchPadFragment);
    }
}
