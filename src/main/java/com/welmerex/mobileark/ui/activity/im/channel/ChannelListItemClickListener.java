/*
 * Handles a tap on a row of ChannelListActivity's list. It opens ContentListActivity for that
 * row's channel, reading the code, name and logo from the adapter by position, and then clears
 * that channel's stored unread count.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.im.channel.store.ChannelDbManager;

class ChannelListItemClickListener implements AdapterView.OnItemClickListener
{

    final ChannelListActivity activity;

    ChannelListItemClickListener(ChannelListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 打开某个频道的详情
        Intent intent = new Intent(activity, ContentListActivity.class);
        intent.putExtra("channelcode", activity.adapter.getChannelCode(position));
        intent.putExtra("channelname", activity.adapter.getChannelName(position));
        intent.putExtra("channelhead", activity.adapter.getChannelLogo(position));
        // Fixed to true here, unlike ChannelDetailOpenContentListListener, which forwards the
        // activity's own flag.
        intent.putExtra("isAttended", true);
        activity.startActivity(intent);
        // The unread count is cleared after the new screen is started. The manager is fetched
        // again from the singleton on every click and stored on the activity.
        activity.channelManager = ChannelDbManager.getInstance();
        activity.channelManager.clearUnreadCount(activity.adapter.getChannelCode(position));
    }

}
