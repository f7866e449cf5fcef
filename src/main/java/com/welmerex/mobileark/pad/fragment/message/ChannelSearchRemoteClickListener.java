/*
 * Opens a channel search page in remote mode, with FROMLOCAL false. The channel list fragment is
 * registered as the new page's BundleConsumer callback.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.pad.BundleConsumer;

class ChannelSearchRemoteClickListener implements View.OnClickListener {
    final ChannelPadFragment fragment;

    ChannelSearchRemoteClickListener(ChannelPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChannelSearchPadFragment channelSearchPadFragment = new ChannelSearchPadFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROMLOCAL", false);
        channelSearchPadFragment.setArguments(bundle);
        // If ChannelPadFragment does not implement BundleConsumer, this cast throws
        // ClassCastException on click.
        channelSearchPadFragment.setCallback((BundleConsumer) fragment);
        fragment.showDetailFragment(channelSearchPadFragment);
    }
}
