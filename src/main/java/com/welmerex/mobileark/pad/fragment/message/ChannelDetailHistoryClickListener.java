/*
 * Opens a content page in history mode for the channel on the detail page. It passes code, name,
 * logo, ISHISTORY true and the current isAttended flag. Unlike the attend button, it does not pop
 * the back stack first.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;

class ChannelDetailHistoryClickListener implements View.OnClickListener {
    final ChannelDetailPadFragment fragment;

    ChannelDetailHistoryClickListener(ChannelDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("channelcode", fragment.channelInfo.channelCode);
        bundle.putString("channelname", fragment.channelInfo.channelName);
        bundle.putString("channelhead", fragment.channelInfo.logoUrl);
        bundle.putBoolean("ISHISTORY", true);
        bundle.putBoolean("isAttended", fragment.isAttended);
        fragment.contentFragment = new ContentPadFragment();
        fragment.contentFragment.setArguments(bundle);
        fragment.showDetailFragment(fragment.contentFragment);
    }
}
