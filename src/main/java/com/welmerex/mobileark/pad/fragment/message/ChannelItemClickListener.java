/*
 * Opens a channel's content page from the channel list. On item click it clears that channel's
 * unread count in the channel database and broadcasts the com.fh.channel.new action. It then shows
 * a content fragment built from the adapter's code, name and logo at that position, with
 * isAttended set to true.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.im.channel.store.ChannelDbManager;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelPadFragment fragment;

    ChannelItemClickListener(ChannelPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View arg1,
                            int position, long id) {
        // 点击item，进入频道的二级页面
        fragment.channelManager = ChannelDbManager.getInstance();
        // The adapter's channel code at the clicked position is used both here and in the bundle,
        // so both refer to the same row.
        fragment.channelManager.clearUnreadCount(fragment.adapter.getChannelCode(position));
        // The broadcast carries no extras; receivers can tell it apart only by its action string.
        Intent intent = new Intent();
        intent.setAction("com.fh.channel.new");
        fragment.activity.sendBroadcast(intent);
        ContentPadFragment contentFragment = new ContentPadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelcode", fragment.adapter.getChannelCode(position));
        bundle.putString("channelname", fragment.adapter.getChannelName(position));
        bundle.putString("channelhead", fragment.adapter.getChannelLogo(position));
        bundle.putBoolean("isAttended", true);
        contentFragment.setArguments(bundle);
        fragment.showDetailFragment(contentFragment);
    }
}
